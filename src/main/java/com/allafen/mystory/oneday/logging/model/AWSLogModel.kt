/*
 * Holds a password string and an array of Logs entries, replacing the generated equals and
 * hashCode so array contents decide equality.
 */
package com.allafen.mystory.oneday.logging.model

data class AWSLogModel(
    val devAuthPwd: String,
    val log: Array<Logs>
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AWSLogModel

        if (devAuthPwd != other.devAuthPwd) return false
        if (!log.contentEquals(other.log)) return false

        return true
    }

    override fun hashCode(): Int {
        // Both fields feed the hash, so instances whose arrays hold equal elements in the same
        // order get equal hashes.
        return devAuthPwd.hashCode() * 31 + log.contentHashCode()
    }
}

/*
 * Wraps a dotted numeric version string and orders versions by comparing their numeric parts from
 * left to right.
 */
package com.allafen.mystory.oneday.util

class Version(private val version: String) : Comparable<Version> {

    init {
        // Only digit groups joined by single dots pass, e.g. "2.10.3"; strings such as "1." or
        // "v1" throw.
        if (!version.matches(Regex("[0-9]+(\\.[0-9]+)*"))) {
            throw IllegalArgumentException("Invalid version format")
        }
    }

    fun get(): String = version

    override fun compareTo(other: Version): Int {
        val thisParts = get().split(".")
        val otherParts = other.get().split(".")
        val length = maxOf(thisParts.size, otherParts.size)

        for (i in 0 until length) {
            // Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so
            // "1.10" is above "1.9" because 10 > 9.
            val thisPart = thisParts.getOrNull(i)?.toInt() ?: 0
            val otherPart = otherParts.getOrNull(i)?.toInt() ?: 0
            if (thisPart < otherPart) return -1
            if (thisPart > otherPart) return 1
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return compareTo(other as Version) == 0
    }


}

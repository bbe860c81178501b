/*
 * Holds one log record, with required text fields and nullable extra details, plus named string
 * constants for the event and level fields.
 */
package com.allafen.mystory.oneday.logging.model

data class Logs(
    val level: String,
    val appVersion: String,
    val event: String,
    val date: String,
    val user: String,
    val device: String,
    val error: String,
    val stack: String,
    val story: String?,
    val themeId: Int?,
    val community: String?,
    val internetSource: String?,
    val audioPath: String?,
    val hasNameplate: String?,
    val clipDurations: String?,
    val androidVersion: String?,
    val allFilesPresent: String?

){
    /**
     * Defines two event texts, "Share failure" and "Compilation failure".
     */
    object Event{
        const val shareFailure = "Share failure"
        const val compilationFailure="Compilation failure"
    }
    /**
     * "error" is the only level defined here.
     */
    object Level{
        const val error="error"
    }
}

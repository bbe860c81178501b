package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.widget.Toast

import java.io.File

/**
 * @file AppExtns.kt
 * Extensions to help out for the common tasks
 */

/**
 * Extension to show Toast
 * @param text String to show on toast
 * @param duration Duration... Toast.LENGTH_SHORT and Toast.LENGTH_LONG
 */
fun Context.showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Extension to get the error message for an exception
 */
fun Exception.errorMessage(): String {
    // Throwable.toString() falls back to the class name, so this never returns null.
    return message ?: toString()
}

/**
 * Extension to get the error message for an error
 */
fun Error.errorMessage(): String {
    return message ?: toString()
}

/**
 * Function forms of [Exception.errorMessage] and [Error.errorMessage], for callers that pass the exception
 */
@JvmName("errorMessageOfException")
fun errorMessage(e: Exception): String = e.errorMessage()
@JvmName("errorMessageOfError")
fun errorMessage(e: Error): String = e.errorMessage()

/**
 * Integer division truncates, so 1,572,864 bytes gives "1 MB" and anything under 1024 bytes gives
 * "0 KB".
 */
fun File.getFileSize(): String {
    return when {
        length() < 1024 * 1024 -> "${length() / (1024)} KB"
        length() < 1024 * 1024 * 1024 -> "${length() / (1024 * 1024)} MB"
        else -> "${length() / (1024 * 1024 * 1024)} GB"
    }
}

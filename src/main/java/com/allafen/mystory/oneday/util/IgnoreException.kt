/*
 * Calls block once and turns any Exception into a debug log line; Errors still propagate.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Runs block and swallows any exception it throws, logging it. Inline, so block may call suspend
 * functions.
 */
inline fun ignoreException(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        OneDayLog.d("ignoreException", e.message ?: e.toString())
    }
}

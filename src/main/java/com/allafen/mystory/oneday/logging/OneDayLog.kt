/*
 * Writes each message both through the Logger library and through Android's Log at the matching
 * level, passing the same tag and message to each.
 */
package com.allafen.mystory.oneday.logging

import android.util.Log

import com.orhanobut.logger.Logger

object OneDayLog {
    fun d(TAG: String, message: String) {
        Logger.d(TAG, message)
        Log.d(TAG, message)
    }

    fun e(TAG: String, message: String) {
        Logger.e(TAG, message)
        Log.e(TAG, message)
    }

    fun i(TAG: String, message: String) {
        Logger.i(TAG, message)
        Log.i(TAG, message)
    }

    fun v(TAG: String, message: String) {
        Logger.v(TAG, message)
        Log.v(TAG, message)
    }
}

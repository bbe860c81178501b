/*
 * Context helpers for the app's private preferences file, the soft keyboard, and checking whether
 * a given service class is running.
 */
package com.allafen.mystory.oneday.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.view.inputmethod.InputMethodManager

/**
 * getSharedPreferences caches per name, so each access returns the same file "AllaFen".
 */
val Context.preferences: SharedPreferences
    get() = getSharedPreferences(
            "AllaFen",
            Context.MODE_PRIVATE
    )

fun Context.showKeyboard() {
    val imm= (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
    // This toggles the keyboard, so if it is already shown, the call may hide it.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
}

/**
 * Hide the keyboard
 */
fun Context.hideKeyBoard() {
    // For contexts that are not an Activity, this does nothing.
    if (this is Activity) {
        hideKeyBoard(this)
    }
}


/**
 * A service counts as running when any running service's class name equals this class's name.
 */
fun <T> Context.isServiceRunning(service: Class<T>) =
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Integer.MAX_VALUE)
                .any { it.service.className == service.name }

@JvmName("isServiceRunningOf")
fun <T> isServiceRunning(context: Context, service: Class<T>) = context.isServiceRunning(service)

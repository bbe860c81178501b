/*
 * Posted task that calls hideKeyBoard on the activity held by the given email cancel callback.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import com.allafen.mystory.oneday.extensions.hideKeyBoard

class EmailHideKeyboardRunnable(private val callback: EmailCancelCallback): Runnable {
    override fun run() {
        hideKeyBoard(callback.activity)
    }
}

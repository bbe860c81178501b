/*
 * Posted task that calls hideKeyBoard on the activity held by the given mobile cancel callback.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import com.allafen.mystory.oneday.extensions.hideKeyBoard

class MobileHideKeyboardRunnable(private val callback: MobileCancelCallback): Runnable {
    override fun run() {
        hideKeyBoard(callback.activity)
    }
}

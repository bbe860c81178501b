/*
 * Runnable that the email dialog's cancel handler posts to hide the review activity's soft
 * keyboard.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.extensions.hideKeyBoard

internal class EmailDialogKeyboardHider(private val owner:EmailDialogNegativeCallback) : Runnable{
        override fun run() {
            owner.activity.hideKeyBoard()
        }

}

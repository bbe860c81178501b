/*
 * Runnable that the mobile dialog's cancel handler posts to hide the review activity's soft
 * keyboard.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.extensions.hideKeyBoard

internal class MobileDialogKeyboardHider(private val owner: MobileDialogNegativeCallback) : Runnable{
  override fun run() {
    owner.activity.hideKeyBoard()
  }

}

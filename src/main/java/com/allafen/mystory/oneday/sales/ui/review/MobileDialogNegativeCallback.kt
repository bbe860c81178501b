/*
 * Cancel-button handler for the mobile dialog that logs the click, schedules keyboard hiding, then
 * dismisses the dialog.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.DialogInterface
import com.allafen.mystory.oneday.logging.OneDayLog

internal class MobileDialogNegativeCallback(internal val activity: ReviewActivity) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        OneDayLog.d(ReviewActivity.TAG, "cancel button clicked")
        // Hiding runs 100 ms later on the toolbar's queue; if toolBar is null, nothing is posted.
        activity.toolBar?.postDelayed(MobileDialogKeyboardHider(this), 100)
        dialog.dismiss()
    }

}

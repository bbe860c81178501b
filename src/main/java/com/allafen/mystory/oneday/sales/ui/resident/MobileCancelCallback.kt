/*
 * On a dialog's cancel button, logs the tap, posts the keyboard-hiding task on the activity's
 * toolbar to run 100 ms later, then dismisses the dialog.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import android.content.DialogInterface
import com.allafen.mystory.oneday.logging.OneDayLog

class MobileCancelCallback(val activity: CreateResidentActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        OneDayLog.d(activity.TAG, "cancel button clicked")
        // If the toolbar is null, no task is posted.
        activity.toolBar?.postDelayed(MobileHideKeyboardRunnable(this),100L)

        dialog.dismiss()
    }
}

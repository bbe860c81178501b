/*
 * Cancel handler for the mobile dialog: it logs the click, dismisses the dialog and schedules the
 * activity's soft keyboard to be hidden.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.content.DialogInterface
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog

internal class ShowMobileDialogNegativeCallback constructor(private val activity: CreateVideoActivity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        OneDayLog.d(CreateVideoActivity.TAG, "cancel button clicked")
        // Hiding is posted 100 ms later via the toolbar, and skipped when the toolbar is null, so
        // it runs after the dismiss below.
        activity.toolBar?.postDelayed({ activity.hideKeyBoard() }, 100)
        di.dismiss()
    }

}

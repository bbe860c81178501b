/*
 * Closes the dialog on a button press, then writes a debug log entry; the button index is ignored,
 * so one shared object fits any dialog.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.content.DialogInterface
import com.allafen.mystory.oneday.logging.OneDayLog

internal object RenameDialogNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        OneDayLog.d(EditVideoActivity.TAG, "Cancel clicked")
    }
}

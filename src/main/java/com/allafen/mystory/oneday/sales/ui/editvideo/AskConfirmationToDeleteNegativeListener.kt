/*
 * Dismisses the dialog it is attached to and ignores which button was pressed, so one shared
 * object can serve any dialog.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.content.DialogInterface

internal object AskConfirmationToDeleteNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

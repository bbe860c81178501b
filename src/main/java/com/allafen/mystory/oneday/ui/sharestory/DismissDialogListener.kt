/*
 * Closes whichever dialog it is attached to, whichever button was pressed.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

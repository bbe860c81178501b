/*
 * Negative-button handler for the failed contacts name dialog that only dismisses the dialog.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.DialogInterface

val FailedContactsNameNegativeCallback = object:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        // dismiss dialog.
        dialog.dismiss()
    }
}

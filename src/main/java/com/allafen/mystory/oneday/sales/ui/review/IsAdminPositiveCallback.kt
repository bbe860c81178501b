/*
 * Positive-button handler for the admin dialog that only closes the dialog and does nothing else.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.DialogInterface

val IsAdminPositiveCallback = object:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/*
 * Negative-button handler for the resident creation error dialog that only dismisses the dialog.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.DialogInterface

val ResidentCreationErrorNegativeCallback = object:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

package com.allafen.mystory.oneday.sales.ui.review

import android.content.DialogInterface

    /**
     * Dismisses the warning dialog for contacts failed
     */
val ContactsFailedNegativeCallback = object:DialogInterface.OnClickListener{
    // Just dismisses; the pressed button is ignored, so nothing else happens.
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

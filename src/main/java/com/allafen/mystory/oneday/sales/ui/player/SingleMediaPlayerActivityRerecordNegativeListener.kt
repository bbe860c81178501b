/*
 * Click handler that only dismisses the dialog, and does nothing if the dialog is null.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface

internal object SingleMediaPlayerActivityRerecordNegativeListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, idx: Int) {
        dialogInterface?.dismiss()
    }
}

/*
 * Dialog button listener that only dismisses its dialog; as an object, one shared instance serves
 * every dialog.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import android.content.DialogInterface

object ProspectCreationErrorNegativeCallback: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/*
 * Dialog click listener that only dismisses the dialog, as a stateless singleton.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface

object DeleteCancelListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}

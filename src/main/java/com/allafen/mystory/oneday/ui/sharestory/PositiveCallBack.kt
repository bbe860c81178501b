/*
 * Dialog click listener that just dismisses the dialog on any button.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface

internal object PositiveCallBack : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

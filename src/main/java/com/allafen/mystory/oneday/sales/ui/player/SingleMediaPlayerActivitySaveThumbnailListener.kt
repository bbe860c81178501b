/*
 * Click handler that only dismisses the dialog, which it requires to be non-null.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface

internal object SingleMediaPlayerActivitySaveThumbnailListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, idx: Int) {
        dialogInterface.dismiss()
    }
}

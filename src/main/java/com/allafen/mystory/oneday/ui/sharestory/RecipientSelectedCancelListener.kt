/*
 * Click listener that cancels the bottom sheet dialog it was built with, whichever view is
 * clicked.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class RecipientSelectedCancelListener(private val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}

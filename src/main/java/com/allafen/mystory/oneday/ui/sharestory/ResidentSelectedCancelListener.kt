/*
 * Click listener that cancels its bottom sheet dialog; it behaves the same as
 * RecipientSelectedCancelListener.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ResidentSelectedCancelListener(private val dialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}

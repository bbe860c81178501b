/*
 * Closes the given bottom sheet dialog when the attached view is clicked.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissOptionListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}

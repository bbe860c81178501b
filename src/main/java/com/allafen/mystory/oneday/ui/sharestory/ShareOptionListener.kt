/*
 * Handles a bottom-sheet option click: on the UI thread it dismisses the sheet, then starts
 * sharing by calling startShareProcess with true.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareOptionListener(
    private val activity: ShareStoryActivity,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.runOnUiThread {
            dialog.dismiss()
            activity.startShareProcess(true)
        }
    }

}

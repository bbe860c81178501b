/*
 * UI-thread step that colors the bottom sheet's save-to-camera-roll label with the company
 * secondary color, and does nothing if the sheet or the label is missing.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.CompanyAttributes

class SaveToCameraSecondaryColorTask(private val parent: EnableSaveToCameraTask): Runnable {
    override fun run() {
        parent.activity.shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)?.setTextColor(CompanyAttributes.secondaryColor)
    }

}

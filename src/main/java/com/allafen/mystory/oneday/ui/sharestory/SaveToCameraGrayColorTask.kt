/*
 * UI-thread step that turns the bottom sheet's save-to-camera-roll label gray, and does nothing if
 * the sheet or the label is missing.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allafen.mystory.R

class SaveToCameraGrayColorTask(private val parent: EnableSaveToCameraTask): Runnable {
    override fun run() {
        parent.activity.shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)?.setTextColor(ContextCompat.getColor(parent.activity, R.color.gray))
    }

}

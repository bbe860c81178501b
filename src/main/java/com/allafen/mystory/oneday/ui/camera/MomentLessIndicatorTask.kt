/*
 * Switches the fragment into moment-less recording: it sets recordState to MOMENT_LESS, greys the
 * moments question button by multiplying its image with grey, and calls hideMoments.
 */
package com.allafen.mystory.oneday.ui.camera

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageButton

import com.allafen.mystory.R

internal class MomentLessIndicatorTask(private val task: AutoScrollRerecordTask) : Runnable {
    override fun run() {
        task.fragment.recordState = RecordState.MOMENT_LESS
        // requireView throws if the fragment's view is gone when this runs.
        task.fragment.requireView().findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(
            Color.GRAY,
            PorterDuff.Mode.MULTIPLY
        )
        task.fragment.hideMoments()
    }
}

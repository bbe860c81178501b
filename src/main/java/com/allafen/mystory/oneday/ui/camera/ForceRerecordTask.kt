/*
 * Smooth-scrolls the moments pager to the given position, then re-enables the record button 900 ms
 * later through EnableVideoRecordButtonTask.
 */
package com.allafen.mystory.oneday.ui.camera

import android.os.Handler

import com.allafen.mystory.R

import fr.castorflex.android.verticalviewpager.VerticalViewPager

internal class ForceRerecordTask(val fragment: CameraVideoFragment, val position: Int) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<VerticalViewPager>(R.id.momentsList)
            .setCurrentItem(position, true)
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        Handler().postDelayed(EnableVideoRecordButtonTask(this), 900)
    }
}

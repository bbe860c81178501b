package com.allafen.mystory.oneday.ui.camera

import android.widget.ImageButton

import com.allafen.mystory.R

internal class EnableVideoRecordButtonTask(private val task: ForceRerecordTask) : Runnable {
    override fun run() {
        // requireView throws before the safe call is reached if the view has been destroyed.
        task.fragment.requireView().findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
    }
}

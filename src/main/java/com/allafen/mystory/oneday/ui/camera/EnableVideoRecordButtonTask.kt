package com.allafen.mystory.oneday.ui.camera

import android.widget.ImageButton

import com.allafen.mystory.R

internal class EnableVideoRecordButtonTask(private val task: ForceRerecordTask) : Runnable {
    override fun run() {
        // The view may already have been destroyed when this runs, so it is read as nullable.
        task.fragment.view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
    }
}

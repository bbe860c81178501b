/*
 * Wraps a video list in a Runnable that hands it to a new UpdateVideoDBTask when run.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.asynctask.UpdateVideoDBTask

internal class RequestVideoSuccessRunnable(private val videos: List<*>?) : Runnable {

    override fun run() {
        // A null list stays null through the cast and is passed on as null.
        UpdateVideoDBTask().execute(videos as List<com.allafen.mystory.oneday.model.VideoModel>?)
    }
}

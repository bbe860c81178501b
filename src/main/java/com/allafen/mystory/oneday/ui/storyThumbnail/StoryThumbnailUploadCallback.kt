/*
 * Handles AWS upload events for a story thumbnail file: success starts an UploadSuccessRunnable on
 * a new thread, while progress and failure are only logged.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.logging.OneDayLog

import java.io.File

class StoryThumbnailUploadCallback(val fragment: StoryThumbnailFragment,
                                   val file: File) : AWSCallback<String> {

    override fun onSuccess(key: String) {
        // Passes this callback to the runnable, which exposes the fragment and file as public
        // properties.
        Thread(UploadSuccessRunnable(this)).start()
    }

    override fun onProgress(percentage: Int) {
        // If mVideoDbEntry is null, the string template prints the text null in place of the video
        // name.
        OneDayLog.d(fragment.TAG, "${fragment.mVideoDbEntry?.videoName}" +
                " video thumbnail update progress : $percentage ")
    }

    override fun onFailure(error: Error) {
        OneDayLog.d(fragment.TAG, "${fragment.mVideoDbEntry?.videoName} video " +
                "thumbnail failed")
    }

}

package com.allafen.mystory.oneday.ui.camera

import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Handles the review click action: stores the clip entry in the database and then
 * plays the clip on the UI thread.
 */
internal class OnReviewClickRunnable(private val fragment: CameraVideoFragment) : Runnable {
    override fun run() {
        OneDayLog.d(fragment.TAG, "pressed review moment button")
        // Add to DB
        fragment.addClipDbEntry(
            fragment.mUniqueStoryId,
            fragment.mUniqueMomentId,
            false,
            false
        )
        // The database write runs on the calling thread first; playback is then posted to the UI
        // thread, and skipped if detached.
        fragment.activity?.runOnUiThread { fragment.playClip(fragment.mUniqueStoryId, fragment.mUniqueMomentId) }
    }
}

/*
 * Reads the story's isComposed flag from the video table, then on the UI thread opens the story
 * preview screen with the story id, that flag, and a marker showing it came from sharing.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.content.Intent

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity

internal class NavigateToStoryPreviewRunnable(private val activity: ShareStoryActivity) :
    Runnable {
    override fun run() {
        // Null when the database, dao or video row is absent.
        val isComposed =
            OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(activity.mVideoUniqueId)?.isComposed

        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val intent = Intent(activity, StoryPreviewActivity::class.java)
                intent.putExtra("STORY_ID", activity.mVideoUniqueId)
                intent.putExtra("VIDEO_IS_COMPOSED", isComposed)
                intent.putExtra("CLIP_PREVIEW_FROM_SHARE", true)
                activity.startActivity(intent)
            }
        })
    }
}

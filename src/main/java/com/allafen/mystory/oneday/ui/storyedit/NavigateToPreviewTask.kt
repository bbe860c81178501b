/*
 * Reads the story's composed flag and posts NavigateToPreviewStartTask to the UI thread with that
 * value.
 */
package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.database.OneDayDataBase

class NavigateToPreviewTask(val activity: StoryEditActivity): Runnable {

    override fun run() {
        val dataBase = OneDayDataBase.getAppDataBase(activity)
        // Null if the database or the video row is missing.
        val isComposed = dataBase?.getVideoDao()?.getVideo(activity.mVideoUniqueId)?.isComposed
        activity.runOnUiThread(NavigateToPreviewStartTask(this, isComposed))
    }

}

/*
 * Loads the story's clips and video row and copies the user id, title and theme onto the activity.
 * It then posts PromptSettingTask to the UI thread and passes the clips to drag-and-drop setup.
 */
package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.AssetsUtil

class InitUiTask(val activity: StoryEditActivity): Runnable {

    override fun run() {
        val database = OneDayDataBase.getAppDataBase(activity)
        var clipsInDatabase = database?.getClipsDao()?.getClip(activity.mVideoUniqueId)
        if (clipsInDatabase == null)
            clipsInDatabase = emptyList()
        val databaseForVideo = OneDayDataBase.getAppDataBase(activity)
        activity.videoModel = databaseForVideo?.getVideoDao()?.getVideo(activity.mVideoUniqueId)
        // Nothing is set and nothing is scheduled when no video row exists. An empty or null
        // userId becomes "", and a null name becomes "My Story".
        if (activity.videoModel != null) {
            activity.mUserId = if (activity.videoModel?.userId?.isNotEmpty() == true) activity.videoModel?.userId!! else ""
            activity.mVideoTitle = activity.videoModel?.videoName ?: "My Story"
            activity.theme = AssetsUtil.getThemeFor(activity.videoModel?.videoThemeId)
            activity.runOnUiThread(PromptSettingTask(this))
            activity.initDragAndDrop(ArrayList(clipsInDatabase))
        }
    }
}

/*
 * Runs on a new thread after story deletion is confirmed. It removes the story's video row,
 * deletes the story folder recursively, then posts DeleteVideoFinishTask to the UI thread.
 */
package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

class DeleteVideoFileTask (val owner: DeleteVideoPositiveCallBack): Runnable {

    override fun run() {
        val dataBase = OneDayDataBase.getAppDataBase(owner.owner.activity)
        val videoInDatabase = dataBase?.getVideoDao()?.getVideo(owner.owner.activity.mVideoUniqueId)
        // A missing row is skipped, so folder removal and navigation still happen.
        if (videoInDatabase != null) {
            OneDayDataBase.getAppDataBase(owner.owner.activity)?.getVideoDao()?.deleteVideo(videoInDatabase)
        }
        val storyFolder = File(FileUtils.getUniqueStoryPath(owner.owner.activity.mUserId, owner.owner.activity.mVideoUniqueId))
        if (storyFolder.exists()) {
            FileUtils.deleteRecursive(storyFolder)
        }
        owner.owner.activity.runOnUiThread(DeleteVideoFinishTask(this))
    }

}

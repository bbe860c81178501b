/*
 * Deletes the current story's database row and its folder on disk, then posts DeleteVideoDoneTask
 * to the UI thread.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

class DeleteVideoWorker(val listener: DeleteConfirmListener) : Runnable {
    override fun run() {
        val activity = listener.task.activity

        val video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(activity.mVideoUniqueId)

        if (video != null) {
            OneDayDataBase.getAppDataBase(activity)?.videoDao?.deleteVideo(video)
        }

        // The folder path is built even when no row was found, and it then uses an empty user id.
        val path = FileUtils.getUniqueStoryPath(video?.userId ?: "", activity.mVideoUniqueId ?: "")
        val fileToDelete = File(path)
        if (fileToDelete.exists()) {
            FileUtils.deleteRecursive(fileToDelete)
        }

        // Navigation and finish must run on the UI thread.
        activity.runOnUiThread(DeleteVideoDoneTask(this))
    }
}

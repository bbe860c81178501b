package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

class DeleteClipRemoveTask(private val owner: DeleteClipFileTask): Runnable {

    override fun run() {
        // The moment path is built from user id, video id and clip id before removeItem runs on
        // position.
        val recordedClipFile = File(FileUtils.getStoryMomentsRootPath(owner.owner.owner.activity.mUserId, owner.owner.owner.activity.mVideoUniqueId, (owner.owner.owner.clipsList[owner.owner.owner.position] as Clips).clipUniqueId))
        if (recordedClipFile.exists())
            recordedClipFile.delete()
        // A null adapter skips the removal.
        owner.owner.owner.activity.mClipAdapter?.removeItem(owner.owner.owner.position)
        // Checked after removal, so deleting the last clip reports an empty list.
        val isEmpty = owner.owner.owner.clipsList.isEmpty()
        owner.owner.owner.activity.onClipsListUpdated(isEmpty)
    }

}

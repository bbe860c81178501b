package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

class DeleteClipRemoveTask(private val owner: DeleteClipFileTask): Runnable {

    override fun run() {
        // The moment path is built from user id, video id and the deleted clip's id before
        // removeItem runs on that clip's current position.
        val recordedClipFile = File(FileUtils.getStoryMomentsRootPath(owner.owner.owner.activity.mUserId, owner.owner.owner.activity.mVideoUniqueId, owner.clipModel.clipUniqueId))
        if (recordedClipFile.exists())
            recordedClipFile.delete()
        // A null adapter skips the removal.
        val position = owner.owner.owner.clipsList.indexOf(owner.clipModel)
        if (position >= 0) owner.owner.owner.activity.mClipAdapter?.removeItem(position)
        // Checked after removal, so deleting the last clip reports an empty list.
        val isEmpty = owner.owner.owner.clipsList.isEmpty()
        owner.owner.owner.activity.onClipsListUpdated(isEmpty)
    }

}

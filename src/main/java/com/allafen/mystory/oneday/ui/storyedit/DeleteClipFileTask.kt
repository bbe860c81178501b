package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import java.io.File

class DeleteClipFileTask(val owner: DeleteClipPositiveCallBack): Runnable {

    // The clip chosen when the dialog was built is read when this task is created.
    val clipModel = owner.owner.clipsList[owner.owner.position] as Clips

    override fun run() {
        // This runs on a background thread and uses the clip read at creation.
        val clipFile = File(clipModel.clipPath)
        val thumbFile = File(clipModel.clipThumbnailPath)
        // A missing file is skipped.
        if (clipFile.exists())
            clipFile.delete()
        if (thumbFile.exists())
            thumbFile.delete()
        val dataBase = OneDayDataBase.getAppDataBase(owner.owner.activity)
        // If the database or DAO is null, the row is left in place.
        dataBase?.getClipsDao()?.deleteClip(clipModel)
        // The adapter and views are updated back on the UI thread.
        owner.owner.activity.runOnUiThread(DeleteClipRemoveTask(this))
    }

}

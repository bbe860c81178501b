package com.allafen.mystory.oneday.ui.storyedit

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import java.io.File

class DeleteClipFileTask(val owner: DeleteClipPositiveCallBack): Runnable {

    override fun run() {
        // This runs on a background thread and reads the clip chosen when the dialog was built.
        val clipModel = owner.owner.clipsList[owner.owner.position] as Clips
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

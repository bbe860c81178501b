/*
 * Clears the stored recording of the current story moment so it can be recorded again. It looks up
 * the clip row by story id and moment id, deletes the video and thumbnail files that exist, and
 * removes the row. On the UI thread, it then deletes the path built from member id, story id and
 * moment id. Nothing is removed when no row matches.
 */
package com.allafen.mystory.oneday.ui.camera

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File

/**
 * Deletes the stored clip, its thumbnail, its database entry and the moment file
 * so that the moment can be recorded again.
 */
internal class RerecordMomentRunnable(private val fragment: CameraVideoFragment) : Runnable {
    override fun run() {
        // The as cast throws unless the fragment is attached to a CameraVideoActivity.
        val db = OneDayDataBase.getAppDataBase(fragment.activity as CameraVideoActivity)
        val clip = db?.clipsDao?.getClip(fragment.mUniqueStoryId, fragment.mUniqueMomentId)
        if (clip != null) {
            val clipPath = clip.clipPath ?: ""
            val clipFile = File(clipPath)
            val thumbnailPath = clip.clipThumbnailPath ?: ""
            val clipThumbnailFile = File(thumbnailPath)
            if (clipFile.exists()) clipFile.delete()
            if (clipThumbnailFile.exists()) clipThumbnailFile.delete()
            OneDayDataBase.getAppDataBase(fragment.activity as CameraVideoActivity)?.clipsDao?.deleteClip(clip)
            fragment.activity?.runOnUiThread {
                val storyPath: String = FileUtils.getStoryMomentsRootPath(
                    (fragment.activity as? CameraVideoActivity)?.memberId ?: "",
                    fragment.mUniqueStoryId,
                    fragment.mUniqueMomentId
                )
                val momentFile = File(storyPath)
                // File.delete removes only a file or an empty directory.
                if (momentFile.exists()) momentFile.delete()
            }
        }
    }
}

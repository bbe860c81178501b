/*
 * Applies a newly chosen thumbnail to the fragment's video. For a shared video, the file goes to
 * the fragment's upload method on the UI thread, with memberId defaulting to "0". For an unshared
 * video, if the file exists, the old thumbnail is deleted and the new path is saved through the
 * DAO; if it does not, a toast is shown. In either unshared case the activity is then finished.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.widget.Toast

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

internal class ThumbnailUpdater(private val fragment: StoryThumbnailFragment, private val thumbnailPath: String, private val memberId: String?) : Runnable {
    override fun run() {
        // This throws if the entry or its videoShared flag is null.
        if (fragment.mVideoDbEntry?.videoShared!!) {
            fragment.activity?.runOnUiThread {
                val thumbnailFile = File(thumbnailPath)
                fragment.uploadThumbnailToAWS(thumbnailFile, memberId ?: "0")
            }
        } else {
            if (FileUtils.doesFileExist(thumbnailPath)) {
                fragment.deleteOldThumbnail()
                fragment.mVideoDbEntry?.videoThumbnailPath = thumbnailPath
                fragment.activity?.let { OneDayDataBase.getAppDataBase(it)?.getVideoDao()?.updateVideo(fragment.mVideoDbEntry!!) }
            } else {
                fragment.activity?.runOnUiThread {
                    Toast.makeText(fragment.activity, "There was a problem importing the video from your gallery. Please try again or contact support@videodiary.example", Toast.LENGTH_LONG).show()
                }
            }
            fragment.activity?.runOnUiThread {
                fragment.activity?.finish()
            }
        }
    }
}

/*
 * Completes a thumbnail upload by storing the uploaded file's path on the video record and closing
 * the screen. The record is written only when the file still exists and both the activity and the
 * entry are present. Database errors are logged rather than rethrown. Logging, hiding the loading
 * dialog and finishing the activity run on the UI thread whether or not the file was found.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils

internal class UploadSuccessRunnable(
    private val upload: StoryThumbnailUploadCallback,
) : Runnable {
    override fun run() {
        if (FileUtils.doesFileExist(upload.file.path)) {
            upload.fragment.deleteOldThumbnail()
            upload.fragment.mVideoDbEntry?.videoThumbnailPath = upload.file.path
            if (upload.fragment.activity != null && upload.fragment.mVideoDbEntry != null) {
                try {
                    OneDayDataBase.getAppDataBase(upload.fragment.activity!!)?.getVideoDao()
                        ?.updateVideo(upload.fragment.mVideoDbEntry!!)
                } catch (e: NullPointerException) {
                    OneDayLog.d(upload.fragment.TAG, errorMessage(e))
                } catch (e: Exception) {
                    OneDayLog.d(upload.fragment.TAG, errorMessage(e))
                }
            }
        }
        upload.fragment.activity?.runOnUiThread {
            OneDayLog.d(upload.fragment.TAG, "${upload.fragment.mVideoDbEntry?.videoName} video thumbnail updated")
            (upload.fragment.activity as? OneDayBaseActivity)?.hideLoadingDialog()
            upload.fragment.activity?.finish()
        }
    }
}

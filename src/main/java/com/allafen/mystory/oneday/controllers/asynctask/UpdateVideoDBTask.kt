/*
 * Runs in the background to bring the stored video table in line with server data and with the
 * share work still running. It loads every stored video once and copies resident name and id from
 * server models matched by id. It then checks each in-progress share status against
 * OneDayMovieShare, the saved timelines and the pending uploads, marks stale ones failed, and
 * writes every video back. When done it broadcasts DB_UPDATE_RECEIVER.
 */
package com.allafen.mystory.oneday.controllers.asynctask

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.model.VideoShareStatus

class UpdateVideoDBTask : AsyncTask<List<VideoModel>, Void?, Boolean>() {

    private val TAG = UpdateVideoDBTask::class.java.name

    override fun doInBackground(vararg objects: List<VideoModel>): Boolean? {
        // Only the first list passed to execute is read, and a null list skips the name update.
        val videoModels = objects[0] as ArrayList<VideoModel>?

        val context: Context = OneDayApplication.getSharedInstance().applicationContext
        val videoList = DBHelper.getVideoList(context)
        videoModels?.let { videoModelServer ->
            //Update Resident Name & ID
            for (videoModel in videoModelServer) {
                // find returns the object held in videoList, so the name set here is written again
                // by the status loop below. Server models with no stored match are skipped, and
                // for duplicate ids the first stored video is used.
                val videoAndClips = videoList.find { it.video.videoUniqueId == videoModel.id }
                OneDayLog.d(TAG, "Video in Db = ${videoAndClips?.video?.videoName}")
                videoAndClips?.let {
                    val video = it.video
                    OneDayLog.d(TAG, "VideoAndClip!=null for  = ${video.videoName}")
                    video.userName = "${videoModel.firstName} ${videoModel.lastName}"
                    video.userId = videoModel.residentId
                    val dataBase = OneDayDataBase.getAppDataBase(context)
                    dataBase?.videoDao?.updateVideo(video)
                }
            }
        }
        val timelines = getTimelines(getPreferences(OneDayApplication.getSharedInstance()))
        val pendingUploads = getPendingUploads(getPreferences(OneDayApplication.getSharedInstance()))
        //Update status of Videos depending on whether their Timeline, Composer & Uploader are running or not.
        for (videoAndClips in videoList) {
            val video = videoAndClips.video
            val timeline = timelines.find { it.videoUniqueId == video.videoUniqueId }
            val pendingUpload = pendingUploads.find { it.videoUniqueId == video.videoUniqueId }
            // Statuses are stored as enum names, so matching is on strings. Any other status keeps
            // its value, but the video is still saved.
            when (video.videoShareStatus) {
                VideoShareStatus.Rendering.name -> {
                    if (!OneDayMovieShare.isComposing(video)) {
                        // Below Android O, a Rendering video with a saved timeline keeps
                        // Rendering. From O on, a composer that is not running always means
                        // RenderFailed. For example, on API 25 with no composing and a timeline
                        // present, the status stays Rendering; on API 26 it becomes RenderFailed.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            if (timeline != null)
                                video.videoShareStatus = VideoShareStatus.Rendering.name
                            else
                                video.videoShareStatus = VideoShareStatus.RenderFailed.name
                        } else {
                            video.videoShareStatus = VideoShareStatus.RenderFailed.name
                        }
                    }
                }
                VideoShareStatus.Sharing.name -> {
                    if (!OneDayMovieShare.isSharing(video)) {
                        video.videoShareStatus = VideoShareStatus.ShareFailed.name
                    }
                }
                VideoShareStatus.Inviting.name -> {
                    if (!OneDayMovieShare.isInviting(video)) {
                        video.videoShareStatus = VideoShareStatus.InviteFailed.name
                    }
                }
                VideoShareStatus.Uploading.name -> {
                    if (!OneDayMovieShare.isUploading(video)) {
                        // Uploads follow the same rule: below O, a matching pending upload keeps
                        // Uploading, and otherwise the status becomes UploadFailed.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            if (pendingUpload != null)
                                video.videoShareStatus = VideoShareStatus.Uploading.name
                            else
                                video.videoShareStatus = VideoShareStatus.UploadFailed.name
                        } else {
                            video.videoShareStatus = VideoShareStatus.UploadFailed.name
                        }
                    }
                }

            }

            val dataBase = OneDayDataBase.getAppDataBase(context)
            dataBase?.videoDao?.updateVideo(video)
        }
        return true
    }

    /**
     * Runs on the main thread after doInBackground. The result is not checked, and doInBackground
     * only returns true.
     */
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        OneDayLog.d(TAG, "Database updated")
        val context: Context? = OneDayApplication.getSharedInstance().applicationContext
        context?.sendBroadcast(Intent("DB_UPDATE_RECEIVER"))
    }

}

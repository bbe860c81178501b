/*
 * Handles each completed step of a video's pipeline. Each handler sets the Video's flags and
 * videoShareStatus, then calls saveVideoLocally with an onSave lambda that posts a
 * NotificationSystem event keyed by videoUniqueId. Some of these lambdas also start the next step:
 * upload success leads to shareVideo, and share success leads to sendInvites when recipients
 * exist. Thumbnail success calls startUploadProcess directly. The upload, share and invite
 * handlers remove the finished request from their handler after the save call.
 */
package com.allafen.mystory.oneday.controllers.share

import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare.InviteVideo
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare.ShareVideo
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare.UploadVideo
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter

fun OneDayMovieShare.handleVideoPrepared(video: Video) {
    val onSave = {
        val data = HashMap<String, Value>()
        data.put("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.VideoSaved,
            data
        )
    }
    // Clearing this flag means the saved record is no longer treated as prepare-only; the status
    // is marked Rendered.
    video.isPrepareOnly = false
    video.videoShareStatus = VideoShareStatus.Rendered.name
    saveVideoLocally(video, onSave)
}

fun OneDayMovieShare.handleThumbnailUploadSuccess(video: Video) {
    OneDayLog.d(
        TAG,
        video.videoName + " video thumbnail updated"
    )
    video.videoThumbnailUpload = true
    // The thumbnail flag is set before startUploadProcess receives the same Video object.
    startUploadProcess(video)
}

fun OneDayMovieShare.handleVideoUploadSuccess(video: Video, uploadVideo: UploadVideo) {
    OneDayLog.d(TAG, video.videoName + " : Video file uploaded")
    video.videoUpload = true
    // Besides posting UploadVideoSuccess and logging the event, this lambda starts the share step.
    val onSave = {
        val data = HashMap<String, Value>()
        data.put("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoSuccess,
            data
        )
        EventLogging.uploadVideoSuccess(video)
        shareVideo(video)
    }

    // The global custom message and subject are reset once the upload finishes.
    AppConstants.customMessage = ""
    AppConstants.customSubject = ""
    video.videoShareStatus = VideoShareStatus.Uploaded.name
    // Drops this video's progress entry, so the adapter no longer tracks it as uploading.
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    saveVideoLocally(video, onSave)
    uploadHandler.remove(uploadVideo)
}

fun OneDayMovieShare.handleInviteSuccess(video: Video, inviteVideo: InviteVideo) {
    OneDayLog.d(
        TAG,
        video.videoName + " : Video invite sent"
    )
    EventLogging.videoShare(video)
    // Clears the custom message and subject and writes the record on a separate thread,
    // independent of saveVideoLocally below.
    removeMessageFromDB(video)
    val onSave = {
        val data = HashMap<String, Value>()
        data.put("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.InviteVideoSuccess,
            data
        )
    }
    video.resend = false
    video.videoInvited = true
    video.videoShareStatus = VideoShareStatus.Invited.name
    saveVideoLocally(video, onSave)
    inviteHandler.remove(inviteVideo)
}

fun OneDayMovieShare.handleShareSuccess(t: String?, video: Video, shareVideo: ShareVideo) {
    OneDayLog.d(TAG, video.videoName + " : Video shared to cms")
    // The default lambda, kept when there are no recipients, posts InviteVideoSuccess and starts
    // no further step.
    var onSave = {
        val data = HashMap<String, Value>()
        data.put("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.InviteVideoSuccess,
            data
        )
    }

    // Example: "12,34" is non-empty, so the video is marked Shared and the lambda posts
    // ShareVideoSuccess, then calls sendInvites. An empty string skips invites and marks the video
    // Invited directly.
    if(video.recipientIdString.length > 0 && video.recipientIdString.split(",").isNotEmpty()) {
        onSave = {
            val data = HashMap<String, Value>()
            data.put("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))
            NotificationSystem.postNotification(
                NotificationSystem.NotificationType.ShareVideoSuccess,
                data
            )
            sendInvites(video)
        }
        video.videoShareStatus = VideoShareStatus.Shared.name
    } else {
        video.videoInvited = true
        video.videoShareStatus = VideoShareStatus.Invited.name
    }
    // A null or empty server reply keeps any existing videoShareId.
    if (t != null && t.isNotEmpty()) {
        video.videoShareId = t
    }
    video.videoShared = true
    sendUploadStatus("success")
    saveVideoLocally(video, onSave)
    shareHandler.remove(shareVideo)
}

fun OneDayMovieShare.handleSaveSuccess(video: Video) {
    val onSave = {
        val data = HashMap<String, Value>()
        data.put("INTENT_EXTRA_UPLOAD_VIDEO_ID", Value(video.videoUniqueId))
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.VideoSaved,
            data
        )
    }

    // Precedence is restored, then shared, then rendered; a video that is both restored and shared
    // is marked Restored.
    video.videoShareStatus = if (video.videoRestored) {
        VideoShareStatus.Restored.name
    } else if (video.videoShared) {
        VideoShareStatus.Invited.name
    } else {
        VideoShareStatus.Rendered.name
    }
    video.isSaveOnly = false
    saveVideoLocally(video, onSave)
}

/**
 * Top-level function, not an extension. If getAppDataBase returns null, the safe calls skip the
 * update.
 */
fun removeMessageFromDB(video: Video) {
    val thread = Thread {
        video.customMessage = ""
        video.customSubject = ""
        OneDayDataBase.getAppDataBase(OneDayApplication.getSharedInstance().applicationContext)?.videoDao?.updateVideo(video)
    }
    thread.start()
}

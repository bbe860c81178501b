/*
 * Extension functions on OneDayMovieShare that turn each kind of share-pipeline failure into one
 * shared sequence. The sequence marks the Video with a failed or reverted share status, then
 * persists it through saveVideoLocally along with a lambda that posts a NotificationSystem
 * notification keyed by the video's unique id. It then reports to CloudWatchLogging and broadcasts
 * a "failed" upload status. The handlers differ in status, notification type and which shared
 * companion state they touch: VideoAdapter.progressMap, the upload, invite and share handler
 * collections, or uploadVideoQueue and its persisted copy in preferences. Where a handler saves,
 * it assigns the status first so the stored record carries it.
 */
package com.allafen.mystory.oneday.controllers.share

import android.content.Context
import android.content.Intent

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.CloudWatchLogging
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter

import java.util.Date
import java.util.HashMap

/**
 * Handles a failed thumbnail upload; error may be null, in which case nothing goes to OneDayLog
 * and CloudWatch receives only the fixed fallback texts.
 */
fun OneDayMovieShare.handleThumbnailUploadFailure(
    video: Video,
    error: Error?
) {
    if (error != null) {
        OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " video thumbnail failed")
        OneDayLog.d(OneDayMovieShare.TAG, error.message ?: "Thumbnail Upload failed")
    }
    // Built here but not run: the lambda is handed to saveVideoLocally, which decides when the
    // UploadVideoFailed notification for this video id is posted.
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoFailed,
            json
        )
    }
    // Failure time and status are set before saving so the persisted row reflects the failure.
    video.videoUploadFailedTime = Date()
    // Drops the progress entry keyed by videoUniqueId so the adapter no longer holds a progress
    // value for this video.
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, failure)
    CloudWatchLogging.handleShareFailure(
        video,
        error?.message ?: "Thumbnail Upload failed",
        error?.message ?: "Thumbnail Upload failure"
    )
    // The "failed" broadcast is issued last, after the save and the CloudWatch report.
    sendUploadStatus("failed")
}

/**
 * Handles a failed video file upload; unlike the thumbnail path the error is non-null, and the
 * UploadVideo entry is also removed from the shared uploadHandler.
 */
fun OneDayMovieShare.handleVideoUploadFailure(
    video: Video,
    error: Error,
    uploadVideo: OneDayMovieShare.UploadVideo
) {
    OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " : Video file upload failed")
    video.videoUploadFailedTime = Date()
    if (error.message != "aws_upload_failed" || error != Error("aws_upload_failed")) {
        EventLogging.uploadVideoFailed(video, error)
    }
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoFailed,
            json
        )
    }
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, failure)
    sendUploadStatus("failed")
    CloudWatchLogging.handleShareFailure(
        video,
        error.message ?: "Video Upload failed",
        error.message ?: "Video Upload failure"
    )
    // The UploadVideo entry leaves uploadHandler only after the video is saved, the status
    // broadcast and the failure reported.
    OneDayMovieShare.uploadHandler.remove(uploadVideo)
}

/**
 * Handles failure of the upload-settings request: the same steps as a video upload failure, but
 * with no EventLogging call and no handler entry to remove.
 */
fun OneDayMovieShare.handleAmazonSettingsFailure(
    video: Video,
    error: RestResponseError
) {
    OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " : Video file upload failed")
    video.videoUploadFailedTime = Date()
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoFailed,
            json
        )
    }
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, failure)
    // The first text uses the REST error message when present; the second is always the fixed
    // text.
    CloudWatchLogging.handleShareFailure(
        video,
        error.message ?: "Amazon Settings failed",
        "Amazon Settings failed"
    )
    sendUploadStatus("failed")
}

/**
 * Invite failures record InviteFailed and post InviteVideoFailed, but leave the failure time and
 * progressMap untouched and send no upload-status broadcast.
 */
fun OneDayMovieShare.handleInviteFailure(
    video: Video,
    error: RestResponseError,
    inviteVideo: OneDayMovieShare.InviteVideo
) {
    OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " : Video invite failed")
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)

        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.InviteVideoFailed,
            json
        )
    }
    video.videoShareStatus = VideoShareStatus.InviteFailed.name
    saveVideoLocally(video, failure)
    CloudWatchLogging.handleShareFailure(
        video,
        error.message ?: "Invite failed",
        "Sending Invites failed"
    )
    // The InviteVideo entry is removed from inviteHandler after the save and report calls.
    OneDayMovieShare.inviteHandler.remove(inviteVideo)
}

/**
 * Share-to-cms failures record ShareFailed, post ShareVideoFailed, broadcast "failed", then drop
 * the ShareVideo entry from shareHandler.
 */
fun OneDayMovieShare.handleShareFailure(
    video: Video,
    error: RestResponseError,
    shareVideo: OneDayMovieShare.ShareVideo
) {
    OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " : Video share to cms failed")
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)

        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.ShareVideoFailed,
            json
        )
    }
    video.videoShareStatus = VideoShareStatus.ShareFailed.name
    saveVideoLocally(video, failure)
    sendUploadStatus("failed")
    CloudWatchLogging.handleShareFailure(
        video,
        error.message ?: "Sharing to cms failed",
        "Sharing to cms failed"
    )

    OneDayMovieShare.shareHandler.remove(shareVideo)
}

/**
 * Saves the video as UploadFailed with an UploadVideoFailed notification and no CloudWatch report;
 * with needBroadCast false the status broadcast is skipped entirely.
 */
fun OneDayMovieShare.handleNoInternetFailure(video: Video, needBroadCast: Boolean) {
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoFailed,
            json
        )
    }
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, failure)
    if (needBroadCast) {

        sendUploadStatus("failed")
    }
}

/**
 * Used when uploading over cell data is not permitted: the video is saved as UploadFailed, and the
 * lambda posts AllowCellDataUpload then UploadVideoFailed and cancels every queued upload.
 */
fun OneDayMovieShare.handleNoPermissionForDataUpload(video: Video, context: Context) {
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.AllowCellDataUpload,
            json
        )
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoFailed,
            json
        )
        OneDayLog.d(
            OneDayMovieShare.TAG,
            "uploadVideoQueue size = " + OneDayMovieShare.uploadVideoQueue.size
        )
        // Drop all pending uploads and stop the upload services
        if (!OneDayMovieShare.uploadVideoQueue.isEmpty()) {
            // The queue is cleared before setPendingUploads so the pending list written to
            // preferences matches the now empty in-memory queue.
            OneDayMovieShare.uploadVideoQueue.clear()
            setPendingUploads(
                OneDayApplication.sharedInstance.getPreferences(),
                OneDayMovieShare.uploadVideoQueue
            )
            // Both TransferService and VideoUploadService are stopped through the captured
            // context; this is skipped when the queue was already empty.
            val intentService = Intent(context, TransferService::class.java)
            val intentVideoService = Intent(context, VideoUploadService::class.java)
            context.stopService(intentService)
            context.stopService(intentVideoService)
            OneDayLog.d(OneDayMovieShare.TAG, "Upload Service stopped")
        }

    }
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, failure)
}

/**
 * A failed save to gallery is not treated as an upload failure: the status reverts to Rendered,
 * isSaveOnly is cleared and no upload status is broadcast.
 */
fun OneDayMovieShare.handleSaveFailed(
    video: Video,
    e: Exception
) {
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.VideoSaveFailed,
            json
        )
    }

    // Here the CloudWatch report is issued before the status change and save, the reverse of most
    // other handlers.
    CloudWatchLogging.handleShareFailure(
        video, e.message ?: "Save to gallery failed",
        "Save to gallery failed"
    )
    video.videoShareStatus = VideoShareStatus.Rendered.name
    video.isSaveOnly = false
    saveVideoLocally(video, failure)
}

/**
 * Same notifications and queue cancellation as handleNoPermissionForDataUpload, but the video is
 * saved back as Rendered rather than UploadFailed.
 */
fun OneDayMovieShare.handleCellDataUpload(video: Video, context: Context) {
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.AllowCellDataUpload,
            json
        )
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.UploadVideoFailed,
            json
        )
        OneDayLog.d(
            OneDayMovieShare.TAG,
            "uploadVideoQueue size = " + OneDayMovieShare.uploadVideoQueue.size
        )
        // Drop all pending uploads and stop the upload services
        if (!OneDayMovieShare.uploadVideoQueue.isEmpty()) {
            OneDayMovieShare.uploadVideoQueue.clear()
            setPendingUploads(
                OneDayApplication.sharedInstance.getPreferences(),
                OneDayMovieShare.uploadVideoQueue
            )
            val intentService = Intent(context, TransferService::class.java)
            val intentVideoService = Intent(context, VideoUploadService::class.java)
            context.stopService(intentService)
            context.stopService(intentVideoService)
            OneDayLog.d(OneDayMovieShare.TAG, "Upload Service stopped")
        }
    }
    video.videoShareStatus = VideoShareStatus.Rendered.name
    saveVideoLocally(video, failure)
}

/**
 * Failure of re-uploading the video: recorded as ShareFailed with a ShareVideoFailed notification,
 * without touching progressMap or any handler collection.
 */
fun OneDayMovieShare.handleVideoReuploadFailed(video: Video, error: Error) {
    OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " : Video move to aws failed")
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.ShareVideoFailed,
            json
        )
    }
    video.videoShareStatus = VideoShareStatus.ShareFailed.name
    saveVideoLocally(video, failure)
    CloudWatchLogging.handleShareFailure(
        video,
        error.message ?: "Re-Video Upload failed",
        error.message ?: "Re-Video Upload failure"
    )
    sendUploadStatus("failed")
}

/**
 * Thumbnail counterpart of handleVideoReuploadFailed, with the same steps and only different log
 * and fallback texts.
 */
fun OneDayMovieShare.handleThumbnailReuploadFailure(video: Video, error: Error) {
    OneDayLog.d(OneDayMovieShare.TAG, video.videoName + " : Video thumbnail move to aws failed")
    val failure = {
        val json = HashMap<String, Value>()
        json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
            Value(video.videoUniqueId)
        NotificationSystem.postNotification(
            NotificationSystem.NotificationType.ShareVideoFailed,
            json
        )
    }
    video.videoShareStatus = VideoShareStatus.ShareFailed.name
    saveVideoLocally(video, failure)
    CloudWatchLogging.handleShareFailure(
        video,
        error.message ?: "Re-Thumbnail Upload failed",
        error.message ?: "Re-Thumbnail Upload failure"
    )
    sendUploadStatus("failed")
}

/**
 * Neither changes the status nor saves the video; the UploadVideoFailed notification is posted at
 * once instead of being passed to saveVideoLocally.
 */
fun OneDayMovieShare.handleFileNotFoundFailure(video: Video) {
    OneDayLog.d(OneDayMovieShare.TAG, "Video file not found :: " + video.videoPath)
    val json = HashMap<String, Value>()
    json["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
        Value(video.videoUniqueId)
    NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed, json)

    // Both report texts are fixed, since there is no error object here.
    CloudWatchLogging.handleShareFailure(
        video,
        "video file not found",
        "video file not found"
    )
    sendUploadStatus("failed")
}

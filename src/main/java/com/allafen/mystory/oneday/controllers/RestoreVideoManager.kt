/*
 * Restores stories from remote storage into local records, one download at a time. restore
 * confirms that the remote thumbnail exists. proceedRestore then builds a RestoreRecord and
 * appends it to restoringVideos, and beginRestore either starts downloadStory or leaves the record
 * queued with a Restoring status. downloadStory fetches the thumbnail and the video in parallel,
 * and a callback that sees both statuses completed calls handleDownloadsComplete, which deletes
 * the local row on failure or saves it as Restored, then frees the slot and starts the next queued
 * record. The record list and the download counter are shared state guarded by this object's
 * monitor, which every @Synchronized method and synchronized block here takes.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import java.io.File

object RestoreVideoManager {

    private val TAG = RestoreVideoManager::class.java.simpleName

    /**
     * Holds the record being downloaded and those waiting for a slot; a record leaves only in
     * handleDownloadsComplete, so it also blocks duplicate restores of the same story.
     */
    private val restoringVideos = ArrayList<RestoreRecord>()
    /**
     * Downloads in flight; raised in downloadStory, lowered in handleDownloadsComplete, and
     * compared to maxDownloadStory before a new one starts.
     */
    private var currentDownloads = 0
    private const val maxDownloadStory = 1 // stories downloaded at a time

    /**
     * Matches by videoUniqueId, so a Video loaded separately from the one in the record still
     * counts; true when any queued or active record has that id.
     */
    @Synchronized
    fun isRestoringVideo(video: Video): Boolean {
        val videoRestoreItem = restoringVideos.mapNotNull {
            it.takeIf { it.video?.videoUniqueId == video.videoUniqueId }
        }

        return videoRestoreItem.isNotEmpty()
    }

    fun restore(videoModel: VideoModel) {
        // Returns early when an equal VideoModel is already queued or downloading.
        if (isRestoringVideo(videoModel)) return

        // The restore proceeds only when the remote thumbnail is found; on failure the error is
        // logged and nothing is queued.
        OneMovieDownloadManager.checkFileExists(videoModel.thumbnailPath,
            videoModel.residentId, object : AWSCallback<String> {
            override fun onSuccess(success: String) {
                OneDayLog.d(TAG, "Video thumbnail exists")
                proceedRestore(videoModel)
            }

            override fun onFailure(error: Error) {
                OneDayLog.e(TAG, error.message ?: "Video thumbnail not present")
            }

            override fun onProgress(percentage: Int) {
                OneDayLog.d(TAG, "Video thumbnail check :: $percentage%")

            }
        })
    }

    /**
     * Compares with VideoModel equality (== calls equals), unlike the public overload, which
     * compares videoUniqueId.
     */
    @Synchronized
    private fun isRestoringVideo(videoModel: VideoModel): Boolean {
        val videoRestoreItem = restoringVideos.mapNotNull {
            it.takeIf { it.videoModel == videoModel }
        }

        return videoRestoreItem.isNotEmpty()
    }

    /**
     * The video from OneStorySource.restoreStory may be null, in which case the local status saves
     * and notifications below are skipped.
     */
    internal fun proceedRestore(videoModel: VideoModel) {
        val restoreRecord = RestoreRecord()
        restoreRecord.videoModel = videoModel

        restoreRecord.video = OneStorySource.restoreStory(videoModel)
        restoreRecord.video?.videoInvited = true
        // Appended under the lock, so list order is insertion order, which handleDownloadsComplete
        // relies on when it takes index 0 as the next record.
        synchronized(this) { restoringVideos.add(restoreRecord) }

        beginRestore(restoreRecord)
    }

    private fun beginRestore(restoreRecord: RestoreRecord) {

        // The slot check runs on a new thread but holds the same monitor as downloadStory and
        // handleDownloadsComplete, so the counter cannot change between the check and the
        // increment.
        Thread(Runnable { synchronized(RestoreVideoManager) {

            // With maxDownloadStory = 1, if A and B are queued together, whichever thread takes
            // the lock first sees 0 < 1 and starts, raising the counter to 1; the other sees 1 < 1
            // false and is only marked Restoring. When the first finishes, the counter drops to 0
            // and the waiting record, now at index 0, is begun again and sees 0 < 1.
            if (currentDownloads < maxDownloadStory) {
                downloadStory(restoreRecord)
            } else if (restoreRecord.video != null) {
                // Queued: mark the local record as restoring until a download slot frees up
                restoreRecord.video!!.videoShareStatus = VideoShareStatus.Restoring.name
                OneDayMovieShare.saveVideoLocally(restoreRecord.video!!) {
                    val map = HashMap<String, Value>()
                    map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
                        Value(restoreRecord.video!!.videoUniqueId)
                    NotificationSystem.postNotification(
                        NotificationSystem.NotificationType.RestoreBegin, map
                    )
                }
            }

        } }).start()
    }

    /**
     * Reenters the lock beginRestore already holds; the increment comes first so the slot stays
     * taken even though the downloads below finish asynchronously.
     */
    @Synchronized
    internal fun downloadStory(restoreRecord: RestoreRecord) {
        currentDownloads++
        // Mark the local video record as restoring and save it
        if (restoreRecord.video != null) {
            restoreRecord.video!!.videoShareStatus = VideoShareStatus.Restoring.name
            OneDayMovieShare.saveVideoLocally(restoreRecord.video!!) {

                val map = HashMap<String, Value>()
                map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
                    Value(restoreRecord.video!!.videoUniqueId)
                NotificationSystem.postNotification(
                    NotificationSystem.NotificationType.RestoreBegin, map
                )
            }
        }

        // Both downloads start back to back without waiting; completion is coordinated only
        // through the two status fields.
        downloadThumbnail(restoreRecord)
        downloadVideo(restoreRecord)

    }

    private fun downloadThumbnail(restoreRecord: RestoreRecord) {

        restoreRecord.thumbnailStatus = DownloadStatus.Downloading;
        // The temp path becomes the restored path; an empty string is used when video or its temp
        // path is null.
        restoreRecord.video?.restoredThumbnailPath = restoreRecord.video?.restoredThumbnailTempPath ?: ""

        val thumbnail = File(restoreRecord.video?.restoredThumbnailPath)
        // Creates an empty target file when absent so the download has a file to write into.
        if (!thumbnail.exists())
            thumbnail.createNewFile()

        OneMovieDownloadManager.downloadVideoFromAws(
            thumbnail,
            restoreRecord.videoModel?.thumbnailPath ?: "",
            restoreRecord.videoModel?.residentId ?: "",
            object : AWSCallback<String> {

                override fun onSuccess(success: String) {
                    restoreRecord.thumbnailStatus = DownloadStatus.Finished
                    // Only the second download to finish calls handleDownloadsComplete; while the
                    // video is None or Downloading this returns and the video callback finishes
                    // the record.
                    if (restoreRecord.videoStatus.isCompleted()) {
                        handleDownloadsComplete(restoreRecord);
                    }
                }

                override fun onFailure(error: Error) {
                    // A failure also counts as completed, so handleDownloadsComplete still runs
                    // and takes its failure branch.
                    restoreRecord.thumbnailStatus = DownloadStatus.Failed

                    if (restoreRecord.videoStatus.isCompleted()) {
                        handleDownloadsComplete(restoreRecord);
                    }
                }

                override fun onProgress(percentage: Int) {
                    OneDayLog.d(
                        TAG,
                        restoreRecord.videoModel?.videoDesc + " :: thumbnail progress $percentage%"
                    )
                }

            })

    }

    private fun downloadVideo(restoreRecord: RestoreRecord) {
        restoreRecord.videoStatus = DownloadStatus.Downloading;
        restoreRecord.video?.restoredVideoPath = restoreRecord.video?.restoredVideoTempPath ?: ""

        val videoFile = File(restoreRecord.video?.restoredVideoPath)
        if (!videoFile.exists())
            videoFile.createNewFile()

        OneMovieDownloadManager.downloadVideoFromAws(
            videoFile,
            restoreRecord.videoModel?.videoPath ?: "",
            restoreRecord.videoModel?.residentId ?: "",
            object : AWSCallback<String> {

                override fun onSuccess(success: String) {
                    OneDayLog.d(
                        TAG,
                        restoreRecord.videoModel?.videoDesc + " :: video finished"
                    )
                    restoreRecord.videoStatus = DownloadStatus.Finished

                    if (restoreRecord.thumbnailStatus.isCompleted()) {
                        handleDownloadsComplete(restoreRecord);
                    }
                }

                override fun onFailure(error: Error) {
                    restoreRecord.videoStatus = DownloadStatus.Failed

                    if (restoreRecord.thumbnailStatus.isCompleted()) {
                        handleDownloadsComplete(restoreRecord);
                    }

                }

                override fun onProgress(percentage: Int) {
                    OneDayLog.d(
                        TAG,
                        restoreRecord.videoModel?.videoDesc + " :: video progress $percentage%"
                    )

                    // Progress is posted only while the video is still downloading, so a progress
                    // callback after Finished or Failed posts nothing.
                    if (!restoreRecord.videoStatus.isCompleted()) {
                        val map = HashMap<String, Value>()
                        map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
                            Value(restoreRecord.video!!.videoUniqueId)
                        map["INTENT_EXTRA_UPLOAD_PROGRESS"] =
                            Value(percentage)

                        NotificationSystem.postNotification(
                            NotificationSystem.NotificationType.RestoreProgress, map
                        )
                    }
                }

            })

    }

    /**
     * A failure of either file fails the whole restore. Both branches fall through to the final
     * block, which frees the slot and starts the next record.
     */
    internal fun handleDownloadsComplete(restoreRecord: RestoreRecord) {

        if (restoreRecord.thumbnailStatus == DownloadStatus.Failed
            || restoreRecord.videoStatus == DownloadStatus.Failed
        ) {
            // The context is fetched on the calling thread; the database deletion then runs on the
            // new thread.
            val context = OneDayApplication.getSharedInstance().applicationContext
            Thread(Runnable {

                if (restoreRecord.video != null) {
                    // The restore failed, so drop the local record of this story
                    val db = OneDayDataBase.getAppDataBase(context)

                    // Removes the local row for this story, so a failed restore leaves no record
                    // of it.
                    db?.videoDao?.deleteVideo(restoreRecord.video!!)

                    val map = HashMap<String, Value>()
                    // The progress entry is cleared on both failure and success, so the adapter
                    // stops holding progress for this id.
                    VideoAdapter.getRestoreProgressMap().remove(
                        restoreRecord.video!!.videoUniqueId
                    )
                    map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
                        Value(restoreRecord.video!!.videoUniqueId)
                    NotificationSystem.postNotification(
                        NotificationSystem.NotificationType.RestoreFailed, map
                    )
                }

            }).start()

        } else {
            restoreRecord.video?.let {
                EventLogging.videoRestore(restoreRecord.video!!)
            }

            if (restoreRecord.video != null) {
                VideoAdapter.getRestoreProgressMap().remove(restoreRecord.video!!.videoUniqueId)

                // Mark the local video record as restored and save it
                restoreRecord.video!!.videoShareStatus = VideoShareStatus.Restored.name
                // The Restored status is saved first; RestoreFinished is posted from the save
                // callback.
                OneDayMovieShare.saveVideoLocally(restoreRecord.video!!) {
                    val map = HashMap<String, Value>()
                    map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] =
                        Value(restoreRecord.video!!.videoUniqueId)
                    NotificationSystem.postNotification(
                        NotificationSystem.NotificationType.RestoreFinished, map
                    )
                }
            }
        }

        // Runs for both outcomes; the > 0 guard keeps the counter from going below zero.
        synchronized(this) {
        if (currentDownloads > 0)
            currentDownloads--

        restoringVideos.remove(restoreRecord)

        // This record was just removed, so index 0 is the oldest remaining record, which
        // beginRestore starts or, if the slot is taken, leaves queued.
        if (restoringVideos.size > 0) {
            val restoreRecord = restoringVideos[0]
            beginRestore(restoreRecord)
        }
        }

    }

    internal enum class DownloadStatus {
        None, Downloading, Finished, Failed;

        /**
         * Finished and Failed count as completed; None and Downloading do not.
         */
        fun isCompleted(): Boolean {
            return when (this) {
                DownloadStatus.Finished, DownloadStatus.Failed -> true
                else -> false
            }
        }
    }

    /**
     * Mutable state for one restore, read and written by both download callbacks; both statuses
     * start at None.
     */
    internal class RestoreRecord {
        var video: Video? = null
        var videoModel: VideoModel? = null

        var thumbnailStatus: DownloadStatus = DownloadStatus.None
        var videoStatus: DownloadStatus = DownloadStatus.None
    }
}

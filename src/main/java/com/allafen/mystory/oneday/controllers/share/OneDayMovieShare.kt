/*
 * Moves a story video through sharing stages: composition, thumbnail and video upload to AWS, a
 * CMS create or update call, and then invitations. beginVideoUpload picks the stage from flags on
 * the Video, and beginVideoUploadProcess checks the network before uploading or sharing. AWS and
 * REST callbacks are wrapped in UploadVideo, ShareVideo and InviteVideo, which forward results to
 * this object's handle methods. Every status change is written to the database by saveVideoLocally
 * on a worker thread, and its notification runs on the main thread about 500 ms later. The
 * singleton's lists and the pending-uploads preference are the shared state that the is* queries
 * read.
 */
package com.allafen.mystory.oneday.controllers.share

import android.content.Context
import android.content.Intent
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieUploadManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.controllers.videocomposition.ONECompositionManager
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.getAllowedCellDataUpload
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.database.OneDayDataBase

import java.io.File
import java.io.IOException
import java.util.Date

/**
 * Every caller, the worker threads started here and the main-thread handler all share this single
 * object's queue and lists.
 */
object OneDayMovieShare {
    /**
     * These are status values for the broadcast that sendUploadStatus sends.
     */
    const val SHARE_STATUS_FAILED = "failed"
    const val SHARE_STATUS_SUCCESS = "success"

    internal var TAG = OneDayMovieShare::class.java.simpleName
    /**
     * beginVideoUpload appends to this queue. A size of exactly 1 after the add starts the upload
     * service, and each add also copies the queue into the pending-uploads preference.
     */
    var uploadVideoQueue: ArrayList<Video> = arrayListOf()
    /**
     * The property already produces a JVM getter named getUploadVideoQueue, so this explicit
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("uploadVideoQueueOf") fun getUploadVideoQueue() = uploadVideoQueue
    /**
     * This handler is bound to the main looper, so runnables posted from worker threads run on the
     * UI thread.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * These three lists hold the callback owners of in-flight operations. isSharing and isInviting
     * look up videos by unique id in the share and invite lists.
     */
    var uploadHandler: ArrayList<UploadVideo> = arrayListOf()
    var inviteHandler: ArrayList<InviteVideo> = arrayListOf()
    var shareHandler: ArrayList<ShareVideo> = arrayListOf()

    /**
     * beginVideoUpload sets this to true on every call.
     */
    var isShareActive = false


    /*
   * Upload Video on AWS
   * */
    class UploadVideo {
        /**
         * The constructor assigns this before any callback can fire.
         */
        lateinit var video: Video

        constructor(video: Video) {
            this.video = video
        }

        /**
         * This is created before the constructor body runs, but it reads video only when one of
         * its methods is called.
         */
        val callback = object : AWSCallback<String> {
            override fun onSuccess(result: String) {
                OneDayMovieShare.handleVideoUploadSuccess(video, this@UploadVideo)
            }

            // Each progress tick posts an UploadVideoProgress notification with the video's unique
            // id and the percentage.
            override fun onProgress(percentage: Int) {
                OneDayLog.d(TAG, "${video.videoName} : Video file upload progress : $percentage")
                val params = HashMap<String, Value>()
                params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                params["INTENT_EXTRA_UPLOAD_PROGRESS"] = Value(percentage)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoProgress, params)
            }

            override fun onFailure(error: Error) {
                OneDayMovieShare.handleVideoUploadFailure(video, error, this@UploadVideo)
            }

        }
    }

    /*
    * Create Video call to CMS for sharing video
    * */
    class ShareVideo {
        lateinit var video: Video
        constructor(video: Video) {
            this.video = video
        }
        /**
         * A CMS create or update result is forwarded together with this wrapper, so the handler
         * can identify which in-flight entry finished.
         */
        val callback: RestCallback<String> = object  : RestCallback<String> {
            override fun onSuccess(result: String?) {
                OneDayMovieShare.handleShareSuccess(result, video, this@ShareVideo)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayMovieShare.handleShareFailure(video, error, this@ShareVideo)
            }

        }
    }

    /*
    * Send Invitation
    * */
    class InviteVideo {
        lateinit var video: Video
        constructor(video: Video) {
            this.video = video
        }
        /**
         * The invitation response body is ignored. Only success or failure and the video are
         * passed on.
         */
        val callback: RestCallback<Any> = object  : RestCallback<Any> {
            override fun onSuccess(result: Any?) {
                OneDayMovieShare.handleInviteSuccess(video, this@InviteVideo)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayMovieShare.handleInviteFailure(video, error, this@InviteVideo)
            }

        }
    }

    /*
    * Broadcast Video Upload status
    * */
    fun sendUploadStatus(status:String) {
        // This sends a plain broadcast with the status under the "status" extra, using the
        // application context.
        val uploadStatusIntent = Intent("INTENT_UPLOAD_STATUS_RECEIVER")
        uploadStatusIntent.putExtra("status", status)
        OneDayApplication.sharedInstance.applicationContext.sendBroadcast(uploadStatusIntent)
    }

    /*
    * Entry point for upload video
    * */
    fun beginVideoUpload(video: Video) {
        // This is the single entry point. The branch order decides which stage runs.
        isShareActive = true
        val context = OneDayApplication.sharedInstance.applicationContext
        // An uncomposed, unrestored video always goes to composition first, even if resend or
        // save-only is set. Only after that are resend, prepare-only, save-only and a network
        // upload tried, in that order.
        if (!video.isComposed && !video.videoRestored) {
            initiateComposition(video.videoUniqueId)
            video.videoShareStatus = VideoShareStatus.Rendering.name
            // A video with no recipients is reported to the server at composition time.
            if (video.recipients.size == 0) {
                this.trackNoRecipient(video.userId, video.videoShared)
            }
            // The Rendering status is persisted before the VideoComposing notification is posted.
            saveVideoLocally(video) {
                val params = HashMap<String, Value>()
                params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoComposing, params)
            }
        } else if (video.resend) {
            this.sendInvites(video)
        } else if (video.isPrepareOnly) {
            handleVideoPrepared(video)
        } else if (video.isSaveOnly == true) {
            saveVideoToDevice(video, context)
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            OneDayLog.d(TAG, "uploadVideoQueue size = ${uploadVideoQueue.size}")
            // The queue and its persisted copy are updated before the service starts, so
            // isUploading already sees the video.
            uploadVideoQueue.add(video)
            context.getPreferences().setPendingUploads(ArrayList(uploadVideoQueue))
            // Only the first queued video starts the service. Any later video is only marked
            // Uploading and announced with UploadVideoBegin.
            if (uploadVideoQueue.size == 1) {
                val uploadService = Intent(context, VideoUploadService::class.java)
                // On Android O and later, a service started from the background must be started as
                // a foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.applicationContext?.startForegroundService(uploadService)
                } else {
                    context.applicationContext?.startService(uploadService)
                }
            } else {
                video.videoShareStatus = VideoShareStatus.Uploading.name
                this.saveVideoLocally(video) {
                    val params = HashMap<String, Value>()
                    params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoBegin, params)
                }
            }
        } else {
            // The flag is false here, while beginVideoUploadProcess passes true for the same
            // no-network case.
            handleNoInternetFailure(video, false)
        }
    }

    /*
    * Begin video upload process
    * */
    fun beginVideoUploadProcess(video: Video) {
        OneDayLog.d(TAG, "${video.videoName} : Begin Upload Process  Video Composed = ${video.isComposed}")
        val context = OneDayApplication.sharedInstance.applicationContext
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Uploading goes ahead on Wi-Fi, or on mobile data only when the cell-data preference
            // is exactly "ON".
            if (NetworkUtil.isConnectedWifi(context) || (NetworkUtil.isConnectedMobile(context) && context.getPreferences().getAllowedCellDataUpload() == "ON")) {
                // A video that is already uploaded or restored has its files on AWS, so it skips
                // straight to the share step.
                if (!video.videoUpload && !video.videoRestored) {
                    this.startUploadProcess(video)
                } else {
                    this.shareVideo(video)
                }
            } else {
                // Without permission to upload, every queued video is handled, not just this one.
                // The handling depends on whether the app's activity is visible.
                for (uploadVideo in uploadVideoQueue) {
                    if (OneDayApplication.activityVisible) {
                        handleCellDataUpload(uploadVideo, context)
                    } else {
                        handleNoPermissionForDataUpload(uploadVideo, context)
                    }
                }
            }
        } else {
            handleNoInternetFailure(video, true)
        }
    }

    /*
    * Start Video Composition
    * */
    private fun initiateComposition(videoId: String) {
        val context = OneDayApplication.sharedInstance.applicationContext
        // This starts a timeline composition keyed by the video's unique id. isComposing later
        // checks the stored timelines for that id.
        ONECompositionManager.initONETimeline(context, videoId)
    }

    /*
    * Start Video uploading
    * */
    fun startUploadProcess(video: Video) {
        OneDayLog.d(TAG, "${video.videoName} : start Upload Process")
        // The clip list is filled on the worker thread and then read by the runnable it posts to
        // the main handler.
        var clipList: ArrayList<Clips>? = null
        // Database reads and the status write run on a worker thread, and the upload calls are
        // made from the main thread.
        Thread(Runnable {
            val context = OneDayApplication.sharedInstance.applicationContext
            val oneDayDataBase = OneDayDataBase.getAppDataBase(context)
            clipList = oneDayDataBase?.getClipsDao()?.getClip(video.videoUniqueId) as ArrayList<Clips>
            video.videoShareStatus = VideoShareStatus.Uploading.name
            this.saveVideoLocally(video) {
                val params = HashMap<String, Value>()
                params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoBegin, params)
            }

            // The thumbnail must be uploaded before the video. Until videoThumbnailUpload is true,
            // this only starts the thumbnail upload.
            mHandler?.post(Runnable {
                if (!video.videoThumbnailUpload) {
                    this.startThumbnailUpload(video, clipList!!)
                } else {
                    val uploadVideoObj = UploadVideo(video)
                    video.videoUploadStartTime = Date()
                    // The wrapper is kept in uploadHandler while its callback is pending.
                    uploadHandler.add(uploadVideoObj)
                    // A null videoPath becomes File(""), which does not exist, so it ends in
                    // handleFileNotFoundFailure.
                    val videoFile = File(if (video.videoPath != null) video.videoPath!! else "")
                    val destFolder = video.userId
                    // The user id is used as the destination folder, so an empty id is treated the
                    // same as a missing file.
                    if (videoFile.exists() && destFolder.isNotEmpty()) {
                        OneMovieUploadManager.saveMemberVideoAws(videoFile, video.shareVideoPath, destFolder, awsCallback = uploadVideoObj.callback)
                    } else {
                        handleFileNotFoundFailure(video)
                    }
                }
            })

        }).start()
    }

    /*
    * Export video file to device storage
    * */
    private fun saveVideoToDevice(video: Video, context: Context) {
        try {
            // The restored path is used when videoPath is null.
            val videoPath = video.videoPath ?: video.restoredVideoPath
            exportFile(File(videoPath), File(FileUtils.getSavedVideoPath()), context)
            handleSaveSuccess(video)
        } catch (e: IOException) {
            OneDayLog.d(TAG, "IOException: ${e.message}")
            handleSaveFailed(video, e)
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Exception: ${e.message}")
            handleSaveFailed(video, e)
        }
    }

    /*
    * Start Thumbnail Uploading process for each video
    * */
    private fun startThumbnailUpload(video: Video, clipList: ArrayList<Clips>) {
        OneDayLog.d(TAG, "${video.videoName} : start thumbnail Upload Process")
        // The image comes from the stored thumbnail if it is non-empty and on disk, otherwise from
        // the restored thumbnail, otherwise from the first clip's thumbnail. An empty clip list
        // throws, which is caught and gives "".
        val imagePath = when {
            (video.videoThumbnailPath != null && video.videoThumbnailPath!!.isNotEmpty() && FileUtils.doesFileExist(video.videoThumbnailPath!!)) -> video.videoThumbnailPath!!
            video.videoRestored -> video.restoredThumbnailPath
            else -> try {
                clipList[0].thumbnail
            } catch (ex: Exception) {
                ""
            }
        }
        val imgFile = File(imagePath)
        val memberId = video.userId
        // An upload is attempted only when the chosen image exists and the member id is non-empty.
        if (imgFile.exists() && memberId.isNotEmpty()) {
            OneMovieUploadManager.saveMemberThumbnailAws(imgFile, video.shareThumbnailPath, memberId, object : AWSCallback<String> {
                override fun onSuccess(result: String) {
                    OneDayMovieShare.handleThumbnailUploadSuccess(video)
                }

                override fun onProgress(percentage: Int) {
                    OneDayLog.d(TAG, "${video.videoName} video thumbnail update progress : $percentage ")
                }

                override fun onFailure(error: Error) {
                    OneDayMovieShare.handleThumbnailUploadFailure(video, error)
                }
            })
        } else {
            // Otherwise a thumbnail is regenerated from a frame of the local video file.
            if (FileUtils.doesFileExist(video.videoPath ?: "")) {
                val bitmapFromVideo = ThumbnailUtils.createVideoThumbnail(
                        video.videoPath ?: "",
                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
                )
                if (bitmapFromVideo != null) {
                    // The frame is resized to 1920 by 1080 before it is compressed to disk.
                    val originalWidth = 1920
                    val originalHeight = 1080
                    val resizedBitmap = FileUtils.getResizedBitmap(
                            bitmapFromVideo,
                            originalWidth,
                            originalHeight,
                            true
                    )
                    // After the file is written, the method calls itself. The second pass finds
                    // the image on disk and takes the upload branch.
                    if (!imgFile.exists()) {
                        FileUtils.createFile(imgFile)
                        ImageHelper.compressBitmap(resizedBitmap, imgFile.path)
                        if (memberId.isNotEmpty()) {
                            if (FileUtils.doesFileExist(imgFile.path))
                                this.startThumbnailUpload(video, clipList)
                            else
                                handleThumbnailUploadFailure(video, Error("File not found"))
                        } else
                            handleThumbnailUploadFailure(video, Error("memberId is empty"))
                    }
                } else {
                    handleThumbnailUploadFailure(video, Error("File not found"))
                }
            } else {
                handleThumbnailUploadFailure(video, Error("video file does not exists"))
            }
        }
    }


    /*
    * Call aws setting API to get aws credentials
    * */
    fun shareVideo(video: Video) {
        // The AWS settings call is made first because its videoRoot prefixes every path in the
        // video model.
        val header = OneDayAccountSessionManager.getInstance().authHeader()
        val call = OneDayAccountSessionManager.getInstance().api.refreshAmazonSettings(header, video.userId)
        // The Sharing status is persisted, and ShareVideoBegin is posted, before the settings
        // response arrives.
        video.videoShareStatus = VideoShareStatus.Sharing.name
        this.saveVideoLocally(video) {
            val params = HashMap<String, Value>()
            params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoBegin, params)
        }

        OnedayApiManager.doCallOperation(call, object : RestCallback<AWS3AccessInfo> {

            override fun onSuccess(result: AWS3AccessInfo?) {
                val root = result!!.videoRoot
                val createModel = createVideoModel(video, root)
                // A video that was never shared and not restored gets a new CMS record. Shared or
                // restored videos are compared by path instead. For example, with root "r/" and
                // shareVideoPath "a.mp4", the model path is "r/a.mp4", and a stored videoUrlPath
                // of "a.mp4" or "r/a.mp4" needs no move.
                if (!video.videoShared && !video.videoRestored) {
                    this@OneDayMovieShare.createVideoInCMS(video, createModel, false)
                } else if (createModel.path != video.videoUrlPath && createModel.path != root + video.videoUrlPath) {
                    // A restored story holds the server's path, which is under the video root.
                    // The moves are chained: the thumbnail moves first and the video only moves
                    // after it succeeds. A failure at either step stops the chain before the CMS
                    // call.
                    Thread(Runnable {
                        // This is declared first because the thumbnail callback starts the video
                        // move with it. Its success updates the existing CMS record rather than
                        // creating a new one.
                        val moveVideoCallback = object : AWSCallback<String> {
                            override fun onSuccess(mainResult: String) {
                                this@OneDayMovieShare.createVideoInCMS(video, createModel, true)
                            }

                            override fun onFailure(error: Error) {
                                this@OneDayMovieShare.handleVideoReuploadFailed(video, error)
                            }

                            override fun onProgress(percentage: Int) {
                                OneDayLog.d(TAG, "${video.videoName} : Video move progress $percentage%")
                            }

                        }
                        val moveThumbnailCallback = object : AWSCallback<String> {
                            override fun onSuccess(mainResult: String) {
                                OneMovieUploadManager.moveAwsFile(video.videoUrlPath ?: "", createModel.path, result, moveVideoCallback)
                            }

                            override fun onFailure(error: Error) {
                                this@OneDayMovieShare.handleThumbnailReuploadFailure(video, error)
                            }

                            override fun onProgress(percentage: Int) {
                                OneDayLog.d(TAG, "${video.videoName} : Video thumbnail move progress $percentage%")
                            }

                        }
                        // The move chain starts on its own thread with the fetched AWS access
                        // info.
                        OneMovieUploadManager.moveAwsFile(video.thumbnailUrlPath ?: "", createModel.thumbnailPath, result, moveThumbnailCallback)
                    }).start()
                } else {
                    // This is reached when the files are already at the model path, so no AWS or
                    // CMS call is made.
                    val postNotification: () -> Unit
                    // With recipients, the video is marked Shared and its notification then sends
                    // invites. Without recipients, it is marked Invited directly and only
                    // InviteVideoSuccess is posted.
                    if (video.recipientIdString.isNotEmpty() && video.recipientIdString.split(",").isNotEmpty()) {
                        postNotification = {
                            val params = HashMap<String, Value>()
                            params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                            NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoSuccess, params)
                            this@OneDayMovieShare.sendInvites(video)
                        }
                        video.videoShareStatus = VideoShareStatus.Shared.name
                    } else {
                        postNotification = {
                            val params = HashMap<String, Value>()
                            params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                            NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoSuccess, params)
                        }
                        // This flag makes a later sendInvites mark the request as a re-share.
                        video.videoInvited = true
                        video.videoShareStatus = VideoShareStatus.Invited.name
                    }

                    if (video.recipients.size == 0) {
                        this@OneDayMovieShare.trackNoRecipient(video.userId, video.videoShared)
                    }
                    // The video is marked shared only after the no-recipient check, so that check
                    // reports the earlier value.
                    video.videoShared = true
                    sendUploadStatus("success")
                    // The chosen notification, and the sending of invites, run only after the
                    // record is written and the 500 ms delay has passed.
                    this@OneDayMovieShare.saveVideoLocally(video, postNotification)
                }
            }

            override fun onFailure(error: RestResponseError) {
                // A settings failure stops the share before any move or CMS call.
                handleAmazonSettingsFailure(video, error)
            }

        })
    }

    /**
     * This is a fire-and-forget report. Both the success and the failure only log.
     */
    private fun trackNoRecipient(userId: String, videoShared: Boolean) {
        val header = OneDayAccountSessionManager.getInstance().authHeader()
        val call = OneDayAccountSessionManager.getInstance().api.invitationWithoutRecipients(header, userId, videoShared)

        OnedayApiManager.doCallOperation(call, object : RestCallback<Any> {
            override fun onSuccess(result: Any?) {
                OneDayLog.d(TAG, "InvitationWithoutRecipients success")
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, "InvitationWithoutRecipients failure")
                OneDayLog.e(TAG, error.message ?: error.toString())
            }
        })
    }

    /**
     * isVideoShared chooses between updating the record identified by videoShareId and creating a
     * new one.
     */
    private fun createVideoInCMS(video: Video, map: VideoModel, isVideoShared: Boolean) {

        val header = OneDayAccountSessionManager.getInstance().authHeader()
        val shareVideo = ShareVideo(video)
        // Adding the wrapper here makes isSharing return true for this video from now on.
        shareHandler.add(shareVideo)
        video.videoShareStatus = VideoShareStatus.Sharing.name
        this.saveVideoLocally(video) {
            val params = HashMap<String, Value>()
            params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoBegin, params)
        }

        // The video's URL paths are overwritten with the model's root-prefixed paths before the
        // CMS call is sent.
        video.videoUrlPath = map.path
        video.thumbnailUrlPath = map.thumbnailPath
        if (isVideoShared) {
            OneDayLog.d(TAG, "${video.videoName} : updated video in cms")
            // A null share id is sent as an empty string.
            val call = OneDayAccountSessionManager.getInstance().api.updateVideo(header, video.videoShareId ?: "", map)
            OnedayApiManager.doCallOperation(call, shareVideo.callback)
        } else {
            OneDayLog.d(TAG, "${video.videoName} : created video in cms")
            val call = OneDayAccountSessionManager.getInstance().api.createVideo(header, map)
            OnedayApiManager.doCallOperation(call, shareVideo.callback)
        }
    }

    /**
     * The share id is parsed as an integer. Null becomes "0", so the id is 0, and a non-numeric
     * value such as "abc" throws, is caught, and also leaves 0. "42" gives 42.
     */
    fun createVideoModel(video: Video, videoRoot: String): VideoModel {
        var videoId = 0
        try {
            videoId = Integer.parseInt(video.videoShareId ?: "0")
        } catch (ex: Exception) {

        }
        val model = VideoModel()
        model.videoId = videoId
        model.videoDesc = video.videoName ?: ""
        // Both paths are the AWS video root followed by the video's share path, with no separator
        // added.
        model.thumbnailPath = videoRoot + video.shareThumbnailPath
        model.path = videoRoot + video.shareVideoPath
        model.duration = video.videoDuration.toString()
        model.residentIds = arrayOf(video.userId)
        model.communityId = video.communityId

        return model
    }

    internal fun sendInvites(video: Video) {
        OneDayLog.d(TAG, "${video.videoName} : sent video invites")
        val header = OneDayAccountSessionManager.getInstance().authHeader()
        val inviteVideo = InviteVideo(video)
        inviteHandler.add(inviteVideo)
        // A resend sends an empty custom message and no subject line.
        val message = if (video.resend) "" else video.customMessage
        val params = HashMap<String, Any>()
        params["VideoId"] = video.videoShareId ?: ""
        // A comma-separated id string becomes a list. An empty string gives a one-element list
        // holding "".
        params["RecipientUserIds"] = video.recipientIdString.split(",")
        params["CustomMessage"] = "$message"
        if (!video.resend) params["EmailSubjectLine"] = video.customSubject ?: ""
        // IsVideoReShare is set for resends and for videos already marked invited.
        if (video.resend || video.videoInvited) params["IsVideoReShare"] = true

        // The invited flag is cleared after it has been read into the request, so the next invite
        // is not a re-share unless the flag is set again.
        video.videoInvited = false
        video.videoShareStatus = VideoShareStatus.Inviting.name
        this.saveVideoLocally(video) {
            val params = HashMap<String, Value>()
            params["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoBegin, params)
        }
        // Resends and first sends use different endpoints but the same parameter map and callback.
        val call = if (video.resend) OneDayAccountSessionManager.getInstance().api.resendInvitations(header, video.userId, params) else OneDayAccountSessionManager.getInstance().api.sendInvitations(header, video.userId, params)
        OnedayApiManager.doCallOperation(call, inviteVideo.callback)
    }

    /**
     * The video is written on a new thread, so field changes made before that thread runs may also
     * be saved.
     */
    fun saveVideoLocally(video: Video, postNotification: () -> Unit) {
        val context = OneDayApplication.sharedInstance.applicationContext
        Thread(Runnable {
            val tempDataBase = OneDayDataBase.getAppDataBase(context)
            tempDataBase?.getVideoDao()?.updateVideo(video)
            // The callback is posted to the main thread 500 ms after the write. If the database is
            // null, nothing is written and the callback still runs.
            mHandler?.postDelayed(Runnable {
                postNotification()
            }, 500)
        }).start()
    }

    fun isUploading(video: Video): Boolean {
         // This reads the persisted pending uploads, not the in-memory queue.
         val uploadQueue = (OneDayApplication.sharedInstance as Context).getPreferences().getPendingUploads()
         return (uploadQueue.filter { it.videoUniqueId.equals(video.videoUniqueId)}).any()
     }

    fun isSharing(video: Video): Boolean {
        return (shareHandler.filter { it.video.videoUniqueId.equals(video.videoUniqueId)}).any()
    }

    fun isInviting(video: Video): Boolean {
        return (inviteHandler.filter { it.video.videoUniqueId.equals(video.videoUniqueId)}).any()
    }

    fun isComposing(video: Video) : Boolean {
        // Composition is counted as in progress while a stored timeline has this video's unique
        // id.
        val currentTimelineList = (OneDayApplication.sharedInstance as Context).getPreferences().getTimelines()
        return (currentTimelineList.filter { it.videoUniqueId.equals(video.videoUniqueId)}).any()
    }

    fun isInProgress(video: Video) : Boolean {
        // The log line and the return statement each call all four checks, so every check runs
        // twice.
        OneDayLog.d(TAG,"isInProgress ----> isUploading = ${isUploading(video)} isSharing = ${isSharing(video)} isInviting = ${isInviting(video)} isComposing = ${isComposing(video)}")
        return (isUploading(video) || isSharing(video) || isInviting(video) || isComposing(video))
    }

    /**
     * This sends a broadcast with the password-expire action and changes no state of this object.
     */
    fun clearQueueAndStopService() {
        val resultExpireReceiverIntent = Intent("INTENT_PASSWORD_EXPIRE_RECEIVER")
        OneDayApplication.sharedInstance.applicationContext.sendBroadcast(resultExpireReceiverIntent)
    }

}

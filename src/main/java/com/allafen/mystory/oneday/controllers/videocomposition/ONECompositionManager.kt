/*
 * Turns a stored video into a composition job and queues it for rendering. A worker thread loads
 * the video and its clips from the database, then hands them to the main looper, where
 * composeTimeline builds an ONETimeline from the theme, audio, intro and outro images and
 * contact-info image. addTimeline appends the job to the shared timeLines list, saves that list to
 * preferences, and starts VideoCompositionService when no composition is flagged as running. The
 * failure and progress paths each reload the video, set its share status, save it, and post a
 * notification from the callback passed to saveVideoLocally.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.contactInfo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.timelines
import com.allafen.mystory.oneday.extensions.setTimelines
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

object ONECompositionManager {
    private val TAG = ONECompositionManager::class.java.name

    /**
     * Milliseconds to wait on the main looper before composeTimeline runs.
     */
    private const val COMPOSER_DELAY_TIME = 500L

    var currentVideoCompositionId = ""
    /**
     * addTimeline reads this to decide whether to only queue the new timeline or also start the
     * service.
     */
    var isCompositionInProgress = false

    /**
     * Reset to 0 by notifyCompositionFailed.
     */
    var compositionProgress = 0

    /**
     * Loaded from preferences once, when this object is first touched, so
     * OneDayApplication.sharedInstance must already be set. Worker and main threads both reach
     * this list.
     */
    var timeLines : ArrayList<ONETimeline> = OneDayApplication.sharedInstance!!.preferences.timelines

    /**
     * Bound to the main looper, so posted work runs on the main thread.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper() )

    /**
     * Entry point: database reads happen on a new thread, and a timeline is composed only when the
     * video has at least one clip.
     */
    fun initONETimeline(context: Context, videoUniqueId: String) {
        Thread {
            val db: OneDayDataBase? = OneDayDataBase.getAppDataBase(context.applicationContext)
            val video = db?.videoDao?.getVideo(videoUniqueId)

            //Get Clip from DB
            var videoClipList = OneDayDataBase.getAppDataBase(context.applicationContext)?.clipsDao?.getClip(videoUniqueId) as ArrayList<Clips>
            if (videoClipList.size > 0) {
                // The video is passed on even if the lookup returned null; composeTimeline then
                // uses null ids and defaults.
                mHandler?.postDelayed({
                    composeTimeline(context, video, videoClipList)
                }, COMPOSER_DELAY_TIME)
            } else {
                // No clips means nothing to render, so this reports a failure instead of queuing a
                // timeline.
                notifyCompositionFailed("empty cliplist from DB for compilation", videoUniqueId)
            }
        }.start()
    }

    /**
     * Runs on its own thread. If the video row is missing, it skips logging, saving and notifying
     * but still clears the adapter's progress entry.
     */
    internal fun notifyCompositionFailed(error : String, videoUniqueId: String) {
        OneDayLog.d(TAG, "Video Composition Failed")
        compositionProgress = 0

        Thread {
            var db: OneDayDataBase? = OneDayDataBase.getAppDataBase(OneDayApplication.sharedInstance!!)

            val video = db?.videoDao?.getVideo(videoUniqueId)
            video?.let {
                EventLogging.videoCompositionFailed(it, error)

                // Deferred until saveVideoLocally invokes it, so the notification follows the
                // save.
                val function : () -> Unit = {
                    val map = HashMap<String, Value>()
                    map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoCompositionFailed, map)
                }
                // Set before saving so the stored record carries the RenderFailed status.
                video.videoShareStatus = VideoShareStatus.RenderFailed.name
                OneDayMovieShare.saveVideoLocally(video, function)
            }

            // Clears the cached progress for this video. When the video is null, the key passed is
            // null.
            VideoAdapter.composeProgressMap.remove(video?.videoUniqueId)
        }.start()
    }

    /**
     * Gathers every input for one timeline. Lookups that find nothing leave the matching fields
     * null, and composition still goes ahead.
     */
    internal fun composeTimeline(context: Context, video: Video?, videoClipList: ArrayList<Clips>) {
        val userSession = OneDayAccountSessionManager.getInstance()
        // A null account or communityId becomes the text "null" because of toString. That text is
        // then used for the audio path and the intro and outro images.
        val community: String = userSession.account?.communityId.toString()

        OneDayLog.d(TAG, "Theme list size : " + AssetsUtil.themeList?.size)
        OneDayLog.d(TAG, "Theme id : " + video?.videoThemeId)

        val theme : Theme? = AssetsUtil.getThemeFor(video?.videoThemeId)
        val audio = AssetsUtil.getAudioFor(video?.videoAudioId)

        OneDayLog.d(TAG, "audio id for story = " + theme?.cmsAudioId.toString())

        if(theme?.cmsAudioId != null){
            OneDayLog.d(TAG, "themeAudioId  =" + theme.cmsAudioId)
        }

        var contactInfoPath : String? = null
        // The contact image is included only when the video asks for it, contact info exists in
        // preferences, and the image file exists on disk.
        if(video != null && video.showContactInfo) {
            val contactInfo = context.preferences.contactInfo
            if(contactInfo != null){
                // A null path constant is checked as "", which leaves contactInfoPath null.
                if(FileUtils.doesFileExist(AppConstants.CONTACT_INFO_IMAGE_PATH ?: "")){
                    contactInfoPath = AppConstants.CONTACT_INFO_IMAGE_PATH
                }
            }
        }

        var introImageModel: ThemeImageModel? = null
        var outroImageModel: ThemeImageModel? = null

        if(theme != null){
            // Without a matching theme, no images are generated and both intro and outro stay
            // null.
            IntroOutroImageGenerator(theme).run {
                generateImage(community)
                introImageModel = introImage
                outroImageModel = outroImage

                OneDayLog.d(TAG, outroImageModel?.fileName ?: "File not found")
            }
        }

        OneDayLog.d(TAG, "videoClipList = $videoClipList")

        // Check if name plate present in clip list
        val isNamePlatePresent = videoClipList.any { it.hasNamePlate() }
        OneDayLog.d(TAG, "isNamePlatePresent = $isNamePlatePresent")

        val composeTimeline : ONETimeline
        // The two branches differ only in the audio argument: a path built as
        // getAudioPath(community, isGlobal) + "/" + fileName when audio was found, or null
        // otherwise. isNamePlatePresent is true if any clip has a name plate.
        if(audio != null){
            composeTimeline =
                ONETimeline(
                    video?.videoUniqueId,
                    videoClipList,
                    FileUtils.getAudioPath(community, audio.isGlobal) + "/" + audio.fileName,
                    introImageModel,
                    outroImageModel,
                    theme?.cmsThemeId,
                    AudioVolume.VOLUME_HIGH,
                    isNamePlatePresent,
                    PRIORITY.HIGH,
                    CompositionQuality(
                        Quality.Standard
                    ),
                    video?.doNotShowPrompts ?: false,
                    contactInfoPath
                )
        }else{
            composeTimeline =
                ONETimeline(
                    video?.videoUniqueId,
                    videoClipList,
                    null,
                    introImageModel,
                    outroImageModel,
                    theme?.cmsThemeId,
                    AudioVolume.VOLUME_HIGH,
                    isNamePlatePresent,
                    PRIORITY.HIGH,
                    CompositionQuality(
                        Quality.Standard
                    ),
                    video?.doNotShowPrompts ?: false,
                    contactInfoPath
                )
        }

        // Set after construction because the constructor takes no background volume. It may be
        // null.
        composeTimeline.backgroundVolume = video?.backgroundVolume
        addTimeline(composeTimeline, context)
    }


    /**
     * Appends the timeline and persists the list in both branches. Only the not-running branch
     * starts the service.
     */
    private fun addTimeline(timeline: ONETimeline, context: Context) {
        if(isCompositionInProgress){
            timeLines.add(timeline)
            context.preferences.setTimelines(timeLines)
            OneDayLog.d(TAG, "timeLines in preference = " + context.preferences.timelines)

            // sort timelines
            if(timeLines.size > 1){
                // Ascending stable sort on priority. It runs after setTimelines, so preferences
                // keep insertion order while memory holds sorted order.
                timeLines.sortBy { it.priority}
            }
        }else{
            OneDayLog.d(TAG, "Composition was not in progress" + "\nvideoUniqueId = " + timeline.videoUniqueId )
            timeLines.add(timeline)
            context.preferences.setTimelines(timeLines)
            // Starts the service only after the timeline is stored, so it is in the list before
            // the service begins.
            startComposition(context)
        }
    }

    private fun startComposition(context: Context){
        // On Android O and later this uses startForegroundService, which requires the service to
        // call startForeground shortly after starting.
        ContextCompat.startForegroundService(context, Intent(context, VideoCompositionService::class.java))
        OneDayLog.d(TAG, "timeLines size = ${timeLines.size}")
    }

    private fun stopComposition(context: Context){
        context.stopService(Intent(context, VideoCompositionService::class.java))
        OneDayLog.d(TAG, "Composition stopped")
        OneDayLog.d(TAG, "timeLines size = ${timeLines.size}")
    }

    /**
     * Logs on the caller's thread, then reloads the video on a worker thread to persist the
     * Rendering status and post a progress notification carrying videoId and progress.
     */
    fun updateCompositionProgress(context: Context, videoId: String, progress: Int) {
        OneDayLog.d(TAG, "CompositionProgress = $progress")
        Thread{
            val db = OneDayDataBase.getAppDataBase(context)
            val video = db?.videoDao?.getVideo(videoId)

            video?.let {
                val function: () -> Unit = {
                    //Show video compose progress notification
                    val map = HashMap<String, Value>()
                    map["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                    map["VIDEO_COMPOSE_PROGRESS"] = Value(progress)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoComposeProgress, map)
                }
                // Saved as Rendering before the progress notification fires from the callback.
                video.videoShareStatus = VideoShareStatus.Rendering.name
                OneDayMovieShare.saveVideoLocally(video, function)
            }
        }.start()
    }
}

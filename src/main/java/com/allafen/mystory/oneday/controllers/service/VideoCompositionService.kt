/*
 * Runs as a foreground service that renders the first timeline of a persisted queue into a single
 * video with a chain of FFmpeg commands, hands the result to upload, and repeats until the queue
 * is empty. Each command is started through FFmpegManager.execute with a callback, and each
 * success callback starts the next stage in a fixed order: give audio-less clips a silent track,
 * blur-pad portrait clips, render the contact image, the intro and the outro, turn prompt texts
 * into title clips, loop the background audio, draw the nameplate, and finally concatenate and mix
 * everything. The mutable fields carry state from one stage to the next, so initComposition runs
 * deleteIntermediates and resetComposition before each new timeline. A failed FFmpeg step goes to
 * notifyCompositionFailed, which marks the video as failed and moves the queue on. Two broadcast
 * receivers either resume a merge that paused for a logo download or drop the whole queue.
 */
package com.allafen.mystory.oneday.controllers.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.Statistics
import com.arthenica.mobileffmpeg.StatisticsCallback
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionHelper
import com.allafen.mystory.oneday.controllers.videocomposition.FFmpegManager
import com.allafen.mystory.oneday.controllers.videocomposition.ONECompositionManager
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.extensions.setTimelines
import com.allafen.mystory.oneday.logging.CloudWatchLogging
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.ParseException

/**
 * Implements CompanyListener so that, after CompanyAttributes.addReceiver in onCreate, company
 * attributes arrive through applyCompanyAttributes and can supply the logo that the final merge
 * overlays.
 */
class VideoCompositionService : Service(), CompanyListener {
    private val TAG = VideoCompositionService::class.java.name
    /**
     * Taken from the signed-in account in onCreate. It is turned into a string with toString()
     * when image folders are built, so a null id ends up as the text "null" inside those paths.
     */
    var communityId: Int? = null
    /**
     * Assigned only in initComposition, from the head of a non-empty queue. Every later stage, the
     * receivers and the failure handler read it afterwards.
     */
    lateinit var oneTimeline: ONETimeline
    private val commandArray = ArrayList<String>()
    private val intermediateFiles = ArrayList<String>()
    /**
     * Final paths of the generated prompt title clips, in the order they were produced. The list
     * is passed to getConcatFileString for the merge and deleted as intermediates.
     */
    private var questionList = ArrayList<String>()
    /**
     * Set to the timeline's videoPathList itself, not to a copy, so it is the same list the
     * timeline holds.
     */
    private var momentList = ArrayList<Clips>()
    private val finalVideoList = ArrayList<String>()
    /**
     * Paths of intermediate files (fade inputs, re-muxed intro, outro and contact clips, the m4a
     * conversion, the looped audio) that deleteIntermediates removes after a merge, after a
     * failure, and before the next timeline starts.
     */
    private var byProductList = ArrayList<String>()
    /**
     * Segment durations in seconds for the prompts and clips, filled by
     * updateTotalDurationLoopedAudio. Its size is also used as the number of those segments when
     * the concat count is built.
     */
    private val durationList = ArrayList<Double>()
    /**
     * FIFO queue of prompt title images. Only the head is processed, and it is removed only after
     * its last FFmpeg step succeeds, so prompts render one at a time.
     */
    private var imageToVideoOperations = ArrayList<ImageToVideoOperation>()
    /**
     * Clips without an audio track, processed head first by proceedSilentAudioOperation and
     * removed one at a time as each succeeds.
     */
    private var silentAudioOperations = ArrayList<Clips>()
    /**
     * Clips whose orientation is exactly "portrait", blurred head first by
     * processPortraitOperations and removed as each succeeds.
     */
    private var portraitOperations = ArrayList<Clips>()
    /**
     * Suffix of the faded clip: for example "/r/Q7-dd.mp4" becomes "/r/Q7-dd_fade.mp4".
     */
    private var filteredVideoName = "_fade.mp4"
    /**
     * Null means the final video has no intro. When it is set, it adds one concat segment, adds
     * the intro length to the total duration, and is passed to the effect and volume builders.
     */
    private var introPath : String? = null
    private var outroPath : String? = null
    /**
     * Non-null means the merge takes the looped background track as an extra audio input; null
     * selects the commands that carry only the segments' own audio.
     */
    var loopedAudioPath : String? = null
    /**
     * Total length in seconds of the composed video. It sets the looped audio length, where the
     * music fade-out starts, and the scale of the merge progress.
     */
    private var durationComposedVideo = 0.0
    /**
     * Built by initLogoPath from the company logo. It stays empty until a logo is resolved, and
     * the nameplate command checks it to choose its width.
     */
    var logoPath = ""
    private var intro:ThemeImageModel?=null
    /**
     * Set when a logo download is requested during the merge and cleared when logoDownloadReceiver
     * sees that file arrive.
     */
    var waitingForLogo = false
    private var backgroundImage : ThemeImageModel? = null
    private var fontPathPrimary : String = ""
    private var fontPathSecondary : String = ""
    /**
     * Full width and height in pixels of the transparent nameplate canvas used when no logo file
     * is present.
     */
    private val NAMEPLATE_WIDTH = 1180
    private val NAMEPLATE_HEIGHT = 100
    private var colorImagePath : String = ""
    /**
     * Empty when no nameplate was rendered for the current timeline. It is set only after the
     * nameplate command succeeds.
     */
    private var baseNamePlatePath = ""
    private var companyLogo:ThemeImageModel?=null
    private var audioPath : String? = null
    private var audioType : String? = null
    private var outro:ThemeImageModel?=null
    /**
     * Re-muxed contact clip. Like introPath, a non-null value adds one concat segment and its
     * duration to the total.
     */
    private var contactVideoPath: String?=null
    /**
     * In-memory copy of the persisted queue; index 0 is always the timeline being composed.
     */
    private var timelines = ArrayList<ONETimeline>()
    /**
     * Suffix of a freshly rendered still-image clip. Later stages cut at the last "-" to derive
     * names: "/r/Q7.jpg" becomes "/r/Q7-dd.mp4", its fade step is given "/r/Q7-fo.mp4", and the
     * final silent-audio output is "/r/Q7.mp4".
     */
    private val videoSubPathName = "-dd.mp4"
    /**
     * Only used to derive the final name: applySilentAudio strips everything from its last "-" and
     * appends ".mp4".
     */
    private val videoFadeSubPath = "-fo.mp4"
    /**
     * Pixel size of the bitmap drawn for each prompt title before it is scaled to the timeline
     * quality by FFmpeg.
     */
    private var imageWidth = 1280
    private var imageHeight = 720
    private var theme : Theme? = null
    /**
     * Set only through applyCompanyAttributes, so reading it before attributes arrive would throw.
     */
    private lateinit var companyAttribute: CompanyAttributes

    /**
     * Composition starts here rather than in onStartCommand, so it begins once per service
     * creation. Later start commands arriving while the service is alive do not start a second
     * chain.
     */
    override fun onCreate() {
        super.onCreate()
        OneDayMovieShare.isShareActive = true
        OneDayLog.d(TAG, "VideoComposition started")
        val userAccount = OneDayAccountSessionManager.getInstance().account
        communityId = userAccount?.communityId
        OneDayLog.d(TAG,"community Id = "+communityId)

        // Registers for company attributes before composing, so a logo can be known by the time
        // the merge runs.
        CompanyAttributes.addReceiver(this)
        // From API 26 the work is promoted to a foreground service with a notification before any
        // FFmpeg job starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callForegroundMethod()
        }
        // Both receivers are registered before initComposition, because the merge may pause for a
        // logo and depends on the download broadcast to continue.
        ContextCompat.registerReceiver(this, logoDownloadReceiver, IntentFilter("LOGO_DOWNLOAD_RECEIVER"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, passwordExpireReceiver, IntentFilter("INTENT_PASSWORD_EXPIRE_RECEIVER"), ContextCompat.RECEIVER_NOT_EXPORTED)

        Log.d(TAG, "-----------------onStartCommand called")
        OneDayLog.d(TAG, "preference timelines = $timelines")

        // initComposition loads the queue and starts the first FFmpeg stage; the rest of the chain
        // is driven by callbacks.
        initComposition("onStartCommand")

    }
    /**
     * Start-only service: binding is refused by returning null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, which runs onCreate and so restarts composition from the persisted queue head.
        return START_REDELIVER_INTENT
    }

    /**
     * Deletes any files left over from an unfinished composition and undoes the three
     * registrations made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        OneDayLog.d(TAG, "onDestroy called")
        deleteIntermediates()
        intermediateFiles.clear()
        unregisterReceiver(logoDownloadReceiver)
        unregisterReceiver(passwordExpireReceiver)
        CompanyAttributes.removeReceiver(this)

    }

    /**
     * Builds the required ongoing notification, whose tap intent targets this service, and calls
     * startForeground with a fixed id of 111.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun callForegroundMethod() {
        val notificationIntent = Intent(this, VideoCompositionService::class.java)
        val pendingIntent =
            PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val NOTIFICATION_CHANNEL_ID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        } else {
            ""
        }
        val notification: Notification = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("Service running")
            .setContentText("Video Composition in process")
            .setContentIntent(pendingIntent)
            .setTicker("ticker")
            .build()

        val notificationId = 111
        startForeground(notificationId, notification)
    }

    /**
     * Creates the channel the foreground notification needs on API 26 and later and returns its
     * id. IMPORTANCE_NONE keeps the notification from alerting the user.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String {
        val channelId = "my_service"
        val channelName = "My Background Service"
        val chan = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel with an id that already exists does not add a second channel, so
        // calling this on every start is harmless.
        manager.createNotificationChannel(chan)
        return channelId
    }

    /**
     * Stores the attributes and, when a video player image id is present, resolves it to a theme
     * image and rebuilds logoPath. A null id leaves any earlier companyLogo in place.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        companyAttribute = attributes
        OneDayLog.d(TAG, "company logo  = "+companyAttribute.videoPlayerImageId)
        if (companyAttribute.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(companyAttribute.videoPlayerImageId)
            initLogoPath()
        }
    }

    /**
     * Starts composing the queue head. It first deletes the previous run's files and clears
     * per-run state, then reloads the queue, loads the intro, outro, theme and fonts, scans the
     * clips, and dispatches the first needed stage. The same priority chain (silent audio,
     * portrait, contact, intro, outro, prompts) is repeated in every stage's success callback, so
     * a stage that is not needed is simply skipped.
     */
    private fun initComposition(msg: String) {
        OneDayLog.d(TAG, "initComposition Called from ----------------------->>$msg")
        // Runs before resetComposition so the lists still hold the previous run's paths; clearing
        // first would leave those files on disk.
        deleteIntermediates()
        ONECompositionManager.isCompositionInProgress = true
        // Clears the per-run lists and nulls the intro, outro, contact and audio paths, so stale
        // values from the previous timeline cannot reach the merge.
        resetComposition()
        // The queue is re-read from storage each time, so timelines added or removed since the
        // last run are seen.
        timelines = getTimelines(getPreferences(this))
        OneDayLog.d(TAG, "ONEComposition timelines.size = " + timelines.size)
        // An empty queue goes straight to stopSelf at the else branch.
        if (timelines.isNotEmpty()) {
            oneTimeline = timelines[0]
            intro = oneTimeline.intro
            outro = oneTimeline.outro
            ONECompositionManager.currentVideoCompositionId = oneTimeline.videoUniqueId.toString()
            // The theme may be null. In that case prompt titles are drawn in black and the
            // nameplate bar defaults to black.
            theme = AssetsUtil.getThemeFor(oneTimeline.themeId)
            theme?.let {
                OneDayLog.d(
                    TAG,
                    "theme color = ${it.titleColor} theme background = ${it.titleBackgroundImageId}"
                )
                backgroundImage = AssetsUtil.getThemeImageFor(it.titleBackgroundImageId)
                OneDayLog.d(TAG,"Image background name = "+backgroundImage?.fileName)

            }
            // Primary font lookup order: the bundled bold font in the internal root, then the same
            // file in the external root, then two system fonts. If none exists, the last
            // candidate's path is still used.
            var primaryFont = File(FileUtils.getRootPath()+"/"+"Proxima-Nova-Bold.otf")
            if (!primaryFont.exists()) {
                primaryFont = File(FileUtils.getExternalRootPath()+File.separator+"Proxima-Nova-Bold.otf")
            }
            if (!primaryFont.exists()) {
                primaryFont = File("/system/fonts/Roboto-Regular.ttf")
            }
            if (!primaryFont.exists()) {
                primaryFont = File("/system/fonts/DroidSerif-Regular.ttf")
            }

            // The secondary font follows the same order with the regular weight of the bundled
            // font.
            var secondaryFont = File(FileUtils.getRootPath()+"/"+"Proxima-Nova-Reg.otf")
            if (!secondaryFont.exists()) {
                secondaryFont = File(FileUtils.getExternalRootPath()+File.separator+"Proxima-Nova-Reg.otf")
            }
            if (!secondaryFont.exists()) {
                secondaryFont = File("/system/fonts/Roboto-Regular.ttf")
            }

            if (!secondaryFont.exists()) {
                secondaryFont = File("/system/fonts/DroidSerif-Regular.ttf")
            }

            // Both font paths are passed to the effect string builder for the final merge.
            this.fontPathPrimary=primaryFont.absolutePath
            this.fontPathSecondary = secondaryFont.absolutePath

            // Clip scan: a clip can be queued for both silent-audio patching and portrait blur.
            momentList = oneTimeline.videoPathList
            for (moment in momentList) {
                // The final merge runs concat with a=1, which expects one audio stream from every
                // segment, so clips without audio are queued to get a silent track.
                if(!VideoHelper.doesVideoHaveAudioTrack(moment.path)) {
                    OneDayLog.d(TAG,"moment audio not present for clip= "+moment.clipOrder)
                    silentAudioOperations.add(moment)
                }
                // Exact, case-sensitive match: only the value "portrait" queues a blur.
                if (moment.clipOrientation == "portrait") {
                    portraitOperations.add(moment)
                }
            }

            // Priority chain: the first non-empty stage starts, and its success callback works
            // down the same chain.
            if (silentAudioOperations.size>0) {
                proceedSilentAudioOperation()
            } else if (portraitOperations.size>0) {
                processPortraitOperations()
            } else if (oneTimeline.contactFilePath != null) {
                generateContactVideo()
            } else if (intro != null) {
                OneDayLog.d(TAG,"community id = "+communityId+" intro file type = "+FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal)
                        +"   outro contentType = "+intro!!.contentType+" filename = "+intro!!.finalImageName)

                // Requires contentType and finalImageName to be non-null; the !! operators throw
                // otherwise.
                generateIntro(intro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal),intro!!.finalImageName!!)
            } else if (outro != null){
                generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
            } else {
                initiateImageToVideo()
            }

        } else {
            // No queued timeline, so the service ends.
            stopSelf()
        }
    }

    /**
     * Renders the contact image as a 3-second clip when the file exists. Otherwise it skips to the
     * intro, then the outro, then the prompts. The contact chain continues from the Contact branch
     * in applySilentAudio.
     */
    private fun generateContactVideo() {
        // Only called after contactFilePath was checked to be non-null.
        val path = oneTimeline.contactFilePath!!
        if (FileUtils.doesFileExist(path)) {
            convertImageToVideo(
                path,
                path.substringBeforeLast(".") + videoSubPathName,
                ImageType.Contact
            )
        } else if (intro!=null) {
            generateIntro(intro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal),intro!!.finalImageName!!)
        } else if (outro!= null) {
            generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
        } else {
            initiateImageToVideo()
        }
    }

    /**
     * Prepares the intro at progress 8. An image is rendered into a 3-second faded clip; a video
     * only gets a silent track added. Both continue to the outro, or to the prompts if there is no
     * outro. If the source file is missing, introPath is reset to null and the chain moves on as
     * if there were no intro.
     */
    private fun generateIntro(contentType: String, inputPath: String,
                              fileName: String) {
        ONECompositionManager.compositionProgress = 8
        ONECompositionManager.updateCompositionProgress(
            this,
            oneTimeline.videoUniqueId!!,
            ONECompositionManager.compositionProgress
        )
        val imageFileFullPath = inputPath + "/" + fileName
        // Any content type containing "image" (for example "image/png") takes the still-image
        // route; everything else is treated as video.
        if (contentType.contains("image")) {
            OneDayLog.d(TAG, "intro contentType = image")
            val firstClipPath = oneTimeline.videoPathList[0].path
            // substringBefore returns the text before the first "Moments", or the whole path if it
            // is absent. For "/r/T1/Moments/c1.mp4" this gives "/r/T1/", and getIntroPath builds
            // the intro folder from that.
            introPath = FileUtils.getIntroPath(firstClipPath.substringBefore("Moments", oneTimeline.videoPathList[0].path))
            if (FileUtils.doesFileExist(imageFileFullPath)) {
                // For "logo.png" the first-stage output becomes "<introPath>/logo-dd.mp4".
                val imagOutputFile = introPath + "/" + fileName
                convertImageToVideo(
                    imageFileFullPath,
                    imagOutputFile.substringBeforeLast(".") + videoSubPathName,
                    ImageType.Intro
                )
            } else if (outro!= null) {
                // Cleared so the merge neither counts an intro segment nor adds its duration.
                introPath = null
                generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
            } else {
                introPath = null
                initiateImageToVideo()
            }
        } else {
            OneDayLog.d(TAG,"contentType = video")
            // Temporarily set to the source file; processIntroOutroVideo replaces it with the
            // re-muxed output path.
            introPath = imageFileFullPath
            if (FileUtils.doesFileExist(imageFileFullPath)) {
                processIntroOutroVideo(imageFileFullPath, "Intro", fileName)
            } else if (outro!= null) {
                introPath = null
                generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
            } else {
                introPath = null
                initiateImageToVideo()
            }
        }
    }

    /**
     * Same as generateIntro for the outro at progress 12, with a 5-second still clip. A missing
     * source skips straight to the prompts, since contact and intro have already been handled.
     */
    private fun generateOutro(contentType: String, inputPath: String,
                              fileName: String) {
        ONECompositionManager.compositionProgress = 12
        ONECompositionManager.updateCompositionProgress(
            this,
            oneTimeline.videoUniqueId!!,
            ONECompositionManager.compositionProgress
        )
        val imageFileFullPath = inputPath + "/" + fileName
        // Same content-type rule as the intro: "image" anywhere in the value selects the
        // still-image route.
        if (contentType.contains("image")) {
            OneDayLog.d(TAG, " outro contentType = image")
            val firstClipPath = oneTimeline.videoPathList[0].path
            outroPath = FileUtils.getOutroPath(firstClipPath.substringBefore("Moments", oneTimeline.videoPathList[0].path))
            if (FileUtils.doesFileExist(imageFileFullPath)) {
                val imagOutputFile = outroPath + "/" + fileName
                convertImageToVideo(
                    imageFileFullPath,
                    imagOutputFile.substringBeforeLast(".") + videoSubPathName,
                    ImageType.Outro
                )
            } else {
                // Cleared so the merge has no outro segment.
                outroPath = null
                initiateImageToVideo()
            }

        } else {
            OneDayLog.d(TAG,"contentType = video")
            outroPath  = imageFileFullPath
            if (FileUtils.doesFileExist(imageFileFullPath)) {
                processIntroOutroVideo(imageFileFullPath, "Outro", fileName)

            } else {
                outroPath = null
                initiateImageToVideo()
            }
        }
    }

    /**
     * Queues a title image for each clip that needs a prompt, at progress 15. If any are queued,
     * it starts rendering them; otherwise it moves straight to the audio stage. The same
     * audio/nameplate/merge tail also runs in applySilentAudio once the last prompt finishes.
     */
    private fun initiateImageToVideo() {

        ONECompositionManager.compositionProgress = 15
        ONECompositionManager.updateCompositionProgress(
            this,
            oneTimeline.videoUniqueId!!,
            ONECompositionManager.compositionProgress
        )
        // Prompts are queued in clip order, which is also the order their clips are later added to
        // questionList.
        for (moment in momentList) {
            OneDayLog.d(TAG,"text = "+moment.clipName+" isMomentLess = "+moment.isMomentLess)
            if (VideoHelper.needPrompt(oneTimeline.doNotShowPrompts,moment.isMomentLess)) {
                val operation = ImageToVideoOperation()
                operation.text = moment.clipName
                // For a clip with clipId 7 at "/r/Moments/a.mp4", the image is
                // "/r/Moments/Q7.jpg", next to the clip.
                operation.imageName = "Q" + moment.clipId + ".jpg"
                operation.imagePath = moment.path.substringBeforeLast("/")+"/"+operation.imageName
                imageToVideoOperations.add(operation)
            }
        }

        if (imageToVideoOperations.size>0) {
            proceedConvertOperation()
        } else {
            audioPath = oneTimeline.audioPath
            audioType = audioPath?.substringAfterLast(".")
            OneDayLog.d(TAG,"audioPath = $audioPath, audioType = $audioType")
            // createLoopedAudio calls updateComposedDuration itself. Each route calls it once
            // before the merge, because a repeated call would append the segment durations to
            // durationList a second time.
            if (audioPath != null) {
                createLoopedAudio()
            } else {
                updateComposedDuration()
                if (oneTimeline.isNamePlateNeeded) {
                    createNamePlateBaseVideo()
                } else {
                    concatFilterMerge()
                }
            }
        }

    }

    /**
     * Renders the head prompt's text to its image path. That starts its image-to-clip, fade and
     * silent-audio steps.
     */
    private fun proceedConvertOperation() {
        val msg = imageToVideoOperations[0].text
        val imagePath = imageToVideoOperations[0].imagePath
        OneDayLog.d(TAG, "proceedConvertOperation for ------------   $msg")
        createImage(msg, imageWidth, imageHeight, imagePath)
    }

    /**
     * Adds a silent track to the head clip, writing to the path CompositionHelper derives for that
     * clip.
     */
    private fun proceedSilentAudioOperation() {
        val clips = silentAudioOperations[0]
        applySilentAudioOnVideo(clips.path,
            CompositionHelper.getSilentVideoNewPath(clips))
    }

    /**
     * Blurs the head portrait clip, reading and writing paths derived by CompositionHelper.
     */
    private fun processPortraitOperations() {
        val clip = portraitOperations[0]
        applyPortraitBlur(inputPath =  CompositionHelper.getVideoClipPath(clip),
            outputPath = CompositionHelper.getPortraitVideoNewPath(clip))
    }

    /**
     * Draws the prompt text as a bitmap (font size 48, theme title colour or black, over the theme
     * background image) and saves it as a JPEG at imagePath. It then renders that image as a
     * 4-second clip.
     */
    private fun createImage(msg: String, w: Int, h: Int, imagePath: String) {
        val fontSize = 48f
        val b = if (theme!=null)ImageHelper.textAsBitmap(msg, fontSize, Color.parseColor(theme!!.titleColor), h, w,backgroundImage,theme) else
            ImageHelper.textAsBitmap(msg, fontSize, Color.BLACK, h, w,backgroundImage,null)
        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")
        val file = File(imagePath)
        // Any file from an earlier attempt is deleted before writing.
        if (FileUtils.doesFileExist(imagePath)) file.delete()
        var fOut: OutputStream? = null
        // The first try writes at quality 100. If it throws, a single retry at quality 50 follows;
        // if that also throws, the composition is marked failed with the error message.
        try {
            fOut = FileOutputStream(file)
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
            convertImageToVideo(
                imagePath,
                imagePath.substringBeforeLast(".") + videoSubPathName,
                ImageType.Normal
            )
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 50, fOut)
                fOut?.flush()
                fOut?.close()
                convertImageToVideo(
                    imagePath,
                    imagePath.substringBeforeLast(".") + videoSubPathName,
                    ImageType.Normal
                )

            } catch (error: Exception) {
                val exMessage = error.message
                notifyCompositionFailed(exMessage?:"Out of memory exception")
            }

        }
        finally {
            // The bitmap is recycled in every case, after compression is done. Later steps read
            // the saved file, not the bitmap.
            b.recycle()
        }
    }

    /**
     * Gives an intro or outro video a silent stereo track while copying its video stream, and
     * writes the result into the intro or outro folder. On success it continues to the outro
     * (after an intro) or to the prompts.
     */
    private fun processIntroOutroVideo(inputPath: String, type: String,filename:String) {
        var outputFile = ""
        try {
            if (type == "Intro") {
                val firstClipPath = oneTimeline.videoPathList[0].path
                val introFolderPath = FileUtils.getIntroPath(firstClipPath.substringBefore("Moments", oneTimeline.videoPathList[0].path))
                // Name derivation, for example "My Intro.mp4": ex is "mp4", name is "My
                // Intro-US.mp4", cutting at the last "-" gives "<folder>/My Intro.mp4", and
                // removing spaces gives "<folder>/MyIntro.mp4". A name without "." uses the whole
                // name as the extension: "clip" becomes "clip.clip".
                val ex = filename.substringAfterLast(".",filename)
                val name = filename.substringBeforeLast(".",filename)+"-US."+ex
                val fullPath = introFolderPath+"/"+name
                introPath = fullPath.substringBeforeLast("-")+"."+ex
                // Spaces are removed from the whole path, so the output can stand unquoted in the
                // space-separated command, while the input path is quoted.
                introPath= introPath!!.replace(" ","")
                outputFile = introPath!!
                OneDayLog.d(
                    TAG, "processIntroOutroVideo\n" +
                            "inputPath = "+inputPath+"\n"+
                        "output = $outputFile\nintroPath = $introPath "
            )
            } else if (type == "Outro") {
                val firstClipPath = oneTimeline.videoPathList[0].path
                val outroFolderPath = FileUtils.getOutroPath(firstClipPath.substringBefore("Moments", oneTimeline.videoPathList[0].path))
                val ex= filename.substringAfterLast(".",filename)
                val name = filename.substringBeforeLast(".",filename)+"-US."+ex
                val fullPath = outroFolderPath+"/"+name
                outroPath = fullPath.substringBeforeLast("-")+"."+ex
                outroPath= outroPath!!.replace(" ","")
                outputFile = outroPath!!
                OneDayLog.d(
                    TAG, "processIntroOutroVideo\n" +
                            "inputPath = "+inputPath+"\n"+
                        "output = $outputFile\noutroPath = $outroPath "
            )
            }

        } catch (ex: Exception) {
            OneDayLog.d(TAG, "processIntroOutroVideo exception --------- " + ex.message)
            val errorMsg = "processIntroOutroVideo------ "+ex.message
            notifyCompositionFailed(errorMsg)
        }

        // Registered for deletion before the command runs, so a failed or partial output is also
        // removed.
        byProductList.add(outputFile)
        OneDayLog.d(TAG, "processIntroOutroVideo outputFile --------------> $outputFile")
        // A missing source ends the composition as failed and starts no command.
        if (!FileUtils.doesFileExist(inputPath)) {
            notifyCompositionFailed("IntroOutro ------- video file does not exist")
            return
        }

        // anullsrc provides an endless silent stereo track at 44.1 kHz, and -shortest ends the
        // output with the video. -c:v copy keeps the video stream unchanged; only the audio is
        // encoded.
        val cmd = "-loglevel error -i \"$inputPath\" -f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -c:v copy -shortest $outputFile -y"

        if (cmd.isNotEmpty()) {
            // The callback decides the next stage from the type string: after "Intro" it goes to
            // the outro or the prompts, after "Outro" to the prompts. A cancelled run stops the
            // chain without marking a failure.
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    OneDayLog.d(TAG, "processIntroOutroVideo success--------- $cmd")
                    if (type == "Intro") {
                        OneDayLog.d(TAG,"processIntroVideo success--------- Calling generateOutro()")
                        if (outro!=null) {
                            generateOutro(outro!!.contentType!!, FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal)
                                , outro!!.finalImageName!!)
                        } else {
                            initiateImageToVideo()
                        }
                    }
                    if (type == "Outro") {
                        OneDayLog.d(TAG,"processOutroVideo success--------- Calling initiateImageToVideo()")
                        initiateImageToVideo()
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    val msg = "processIntroOutroVideo------" + cmd + " ----> " + cmd
                    notifyCompositionFailed(msg)
                }
            })
        } else {
            notifyCompositionFailed("processIntroOutroVideo empty command")
        }
    }

    /**
     * Loops a still image into an H.264 clip at the timeline quality size, with a 16:9 display
     * aspect, square pixels, 2.5 Mbit/s and yuv420p. Intro and contact clips last 3 s, the outro 5
     * s and prompts 4 s. On success each clip goes to applyFadeInOutText.
     */
    private fun convertImageToVideo(path: String, output: String, imageType: ImageType) {
        // Only prompt images, which are generated per run, are queued for deletion; intro, outro
        // and contact images are source assets and are kept.
        if (imageType != ImageType.Intro && imageType != ImageType.Outro && imageType !=ImageType.Contact) {
            byProductList.add(path)
        }
        OneDayLog.d(TAG,"input = $path")
        OneDayLog.d(TAG, "convertImageToVideo outputFile --------------> $output")
        // The command differs only in the -t duration. The 4-second prompt length matches the 4.0
        // that updateTotalDurationLoopedAudio counts for each prompt.
        val cmd = when (imageType) {
            ImageType.Intro,ImageType.Contact -> {
                "-loglevel error -y -loop 1 -i $path -filter_complex [0:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1:1[v] -map [v] -c:v libx264 -framerate 60 -b:v 2500000 -t 3 -pix_fmt yuv420p -preset ultrafast $output"
            }
            ImageType.Outro -> {
                "-loglevel error -y -loop 1 -i $path -filter_complex [0:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1:1[v] -map [v] -c:v libx264 -framerate 60 -b:v 2500000 -t 5 -pix_fmt yuv420p -preset ultrafast $output"
            }
            else ->{
                "-loglevel error -y -loop 1 -i $path -filter_complex [0:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1:1[v] -map [v] -c:v libx264 -framerate 60 -b:v 2500000 -t 4 -pix_fmt yuv420p -preset ultrafast $output"
            }
        }

        if (cmd.isNotEmpty()) {
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    OneDayLog.d(TAG, "ImageToVideo success--------- $cmd")
                    val fadeInDuration = VideoHelper.getVideoDurationInSeconds(this, output)
                    OneDayLog.d(TAG, "fadeIn duration = $fadeInDuration")
                    // Fades last 1 s. The fade-out start is set one second before the clip ends:
                    // 2.0 for the 3-second intro and contact, 4.0 for the 5-second outro, 3.0 for
                    // a 4-second prompt. Contact clips get only the fade-in.
                    when(imageType) {
                        ImageType.Intro, ImageType.Contact -> {
                            applyFadeInOutText(output, 0.0, 1.0, 2.0, 1.0,output.substringBeforeLast("-")+videoFadeSubPath, imageType)
                        }
                        ImageType.Outro-> {
                            applyFadeInOutText(output, 0.0, 1.0, 4.0, 1.0,output.substringBeforeLast("-")+videoFadeSubPath, imageType)
                        }
                        else -> {

                            applyFadeInOutText(output, 0.0, 1.0, 3.0, 1.0,output.substringBeforeLast("-")+videoFadeSubPath, imageType)
                        }
                    }

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    OneDayLog.d(TAG, "ImageToVideo Failure--------- s")
                    val msg = "ImageToVideo -----" + cmd + " --->  " + cmd
                    notifyCompositionFailed(msg)
                }
            })
        } else {
            notifyCompositionFailed("convertImageToVideo empty command")
        }
    }

    /**
     * Adds a silent stereo track to a faded still-image clip, copying the video, then routes by
     * imageType. Contact goes to the intro, outro or prompts; Intro goes to the outro or prompts;
     * Outro goes to the prompts; Normal records the prompt clip and either renders the next prompt
     * or moves on to audio, nameplate and merge.
     */
    private fun applySilentAudio(
        path: String,
        output: String,
        imageType: ImageType
    ) {
        // The faded input is deleted later along with the other intermediates.
        byProductList.add(path)
        OneDayLog.d(TAG, "applySilentAudio outputFile--------------> $output")
        // Same silent-track recipe as the intro/outro video step; -shortest trims the endless
        // silence to the video length.
        val cmd = "-loglevel error -y -i $path -f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -c:v copy -shortest $output"
        if (cmd.isNotEmpty()) {
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    OneDayLog.d(TAG, "applySilentAudio success--------- $cmd")
                    when(imageType) {
                        ImageType.Contact -> {
                            OneDayLog.d(TAG,"Contact video generated at --------->> $output")
                            // Setting the path adds the contact segment to the merge and its
                            // length to the total duration.
                            contactVideoPath = output
                            byProductList.add(contactVideoPath!!)
                            if (intro!=null) {
                                generateIntro(intro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal),intro!!.finalImageName!!)
                            } else if (outro != null) {
                                generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
                            } else {

                                initiateImageToVideo()
                            }
                        }
                        ImageType.Intro -> {
                            OneDayLog.d(TAG,"Intro video Generated at----->> $output")
                            introPath= output
                            byProductList.add(introPath!!)
                            if (outro != null) {
                                generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
                            } else {
                                initiateImageToVideo()
                            }
                        }
                        ImageType.Outro -> {
                            OneDayLog.d(TAG,"Outro video Generated at----->> $output")
                            outroPath= output
                            byProductList.add(outroPath!!)
                            initiateImageToVideo()
                        }
                        ImageType.Normal -> {
                            // The finished prompt clip is added before the queue head is removed,
                            // so questionList order matches prompt order.
                            questionList.add(output)
                            // The head is removed only after its last step succeeds, which keeps
                            // the prompts strictly sequential.
                            imageToVideoOperations.removeAt(0)
                            if (imageToVideoOperations.size>0) {
                                proceedConvertOperation()
                            } else {
                                OneDayLog.d(TAG,"------------   Convert Image to video Operation completed   ----------------")
                                audioPath = oneTimeline.audioPath
                                audioType = audioPath?.substringAfterLast(".")
                                OneDayLog.d(TAG,"audioPath = $audioPath, audioType = $audioType")
                                if (audioPath != null) {
                                    createLoopedAudio()
                                } else {
                                    updateComposedDuration()
                                    if (oneTimeline.isNamePlateNeeded) {
                                        createNamePlateBaseVideo()
                                    } else {
                                        concatFilterMerge()
                                    }
                                }
                            }
                        }
                    }

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    OneDayLog.d(TAG, "applySilentAudio Failure--------- $cmd")
                    val msg = "applySilentAudio ------" + cmd + " ---> " + cmd
                    notifyCompositionFailed(msg)
                }
            })
        } else {
            notifyCompositionFailed("applySilentAudio empty command")
        }
    }

    /**
     * Adds a silent track to an original clip that has none, then continues the same priority
     * chain that initComposition starts: the next silent clip, portraits, contact, intro, outro,
     * prompts. The source clip is not added to the by-products.
     */
    private fun applySilentAudioOnVideo(
        path: String,
        output: String
    ) {
        OneDayLog.d(TAG, "applySilentAudioOnVideo outputFile--------------> $output")
        val cmd = "-loglevel error -y -i $path -f lavfi -i anullsrc=channel_layout=stereo:sample_rate=44100 -c:v copy -shortest $output"
        if (cmd.isNotEmpty()) {
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    OneDayLog.d(TAG, "applySilentAudioOnVideo success--------- $cmd")
                    // The finished head is removed before the next check, so the chain advances
                    // and the queue ends empty.
                    silentAudioOperations.removeAt(0)
                    if (silentAudioOperations.size>0) {
                        proceedSilentAudioOperation()
                    } else if (portraitOperations.size>0) {
                        processPortraitOperations()
                    } else if (oneTimeline.contactFilePath != null) {
                        generateContactVideo()
                    } else if (intro!=null) {
                        OneDayLog.d(TAG,"community id = "+communityId+" intro file type = "
                                +FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal)+"   outro contentType = "+intro!!.contentType+" filename = "+intro!!.finalImageName)
                        generateIntro(intro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal),intro!!.finalImageName!!)
                    } else if (outro!= null) {
                        generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
                    } else {
                        initiateImageToVideo()
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    OneDayLog.d(TAG, "applySilentAudioOnVideo Failure on Video--------- $cmd")
                    val msg = "applySilentAudioOnVideo------" + cmd + " ---> " + cmd
                    notifyCompositionFailed(msg)
                }
            })
        } else {
            notifyCompositionFailed("applySilentAudioOnVideo empty command")
        }
    }

    /**
     * Pads a portrait clip to landscape: a blurred, enlarged copy fills the frame and the sharp
     * original is centred on it. Each success removes the head and continues the chain. The audio
     * map takes the first audio stream, so it relies on the silent-audio stage running earlier in
     * the chain.
     */
    private fun applyPortraitBlur(inputPath: String, outputPath: String) {
        // Integer division over the remaining queue. With 3 portraits the progress shown is 2,
        // then 3, then 6; with more than 6 it is 0.
        ONECompositionManager.compositionProgress = 6 / portraitOperations.size
        ONECompositionManager.updateCompositionProgress(
            this,
            oneTimeline.videoUniqueId!!,
            ONECompositionManager.compositionProgress
        )
        OneDayLog.d(TAG, "applyPortraitBlur outputFile--------------> $outputPath")
        // For a 720x1280 input, the copy is scaled to about 2275 wide (1280*16/9) with its aspect
        // kept, then cropped to a height of about 1280 (iw*9/16) and blurred. The original is
        // overlaid at x of about (2275-720)/2 = 777. -g 2 places a keyframe every 2 frames.
        val cmd = "-i $inputPath -lavfi [0:v]split=2[original][copy];[copy]scale=ih*16/9:-1,crop=h=iw*9/16,boxblur=luma_radius=50:chroma_radius=25:luma_power=2[blurred];[blurred][original]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2[final] -map [final] -map a:0 -g 2 -preset ultrafast $outputPath -y"
        if (cmd.isNotEmpty()) {
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    OneDayLog.d(TAG, "applyPortraitBlur success--------- $cmd")
                    portraitOperations.removeAt(0)
                    if (portraitOperations.size>0) {
                        processPortraitOperations()
                    } else if (oneTimeline.contactFilePath != null) {
                        generateContactVideo()
                    } else if (intro!=null) {
                        OneDayLog.d(TAG,"community id = "+communityId+" intro file type = "
                                +FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal)+"   outro contentType = "+intro!!.contentType+" filename = "+intro!!.finalImageName)
                        generateIntro(intro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),intro!!.isGlobal),intro!!.finalImageName!!)
                    } else if (outro!= null) {
                        generateOutro(outro!!.contentType!!,FileUtils.getImagePath(communityId.toString(),outro!!.isGlobal),outro!!.finalImageName!!)
                    } else {
                        initiateImageToVideo()
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    OneDayLog.d(TAG, "applyPortraitBlur Failure on Video--------- $cmd")
                    val msg = "applyPortraitBlur------" + cmd + " ---> " + cmd
                    notifyCompositionFailed(msg)
                }
            })
        } else {
            notifyCompositionFailed("applyPortraitBlur empty command")
        }
    }

    /**
     * Appends 4.0 s before each clip that needs a prompt, then the clip's own duration. Example:
     * clips of 5, 6 and 7 s with prompts on the first two add 4, 5, 4, 6 and 7, which sum to 26.
     */
    private fun updateTotalDurationLoopedAudio() {
        for (index in momentList.indices) {
            if (VideoHelper.needPrompt(oneTimeline.doNotShowPrompts,momentList[index].isMomentLess)) durationList.add(4.0)
            durationList.add(momentList[index].getDuration(true))
        }
    }

    /**
     * Total length = segment sum plus the probed durations of the intro, outro and contact clips
     * that are set. For example 26 + 3 (intro) + 5 (outro) = 34 s.
     */
    private fun updateComposedDuration() {
        updateTotalDurationLoopedAudio()
        durationComposedVideo = durationList.sum()
        if (introPath != null) {
            val introDuration = VideoHelper.getVideoDurationInSeconds(this,introPath.toString())
            durationComposedVideo += introDuration
        }
        if (outroPath != null) {
            val outroDuration = VideoHelper.getVideoDurationInSeconds(this,outroPath.toString())
            durationComposedVideo += outroDuration
        }
        if (contactVideoPath != null) {
            val contactDuration = VideoHelper.getVideoDurationInSeconds(this,contactVideoPath.toString())
            durationComposedVideo += contactDuration
        }

    }

    /**
     * Builds the background track at progress 20. An mp3 is first converted to m4a and this method
     * runs again on the result. Any other type is repeated through a concat list to cover the
     * video and trimmed to its exact length. A missing audio file skips music entirely and goes on
     * to the nameplate or the merge.
     */
    fun createLoopedAudio() {
        ONECompositionManager.compositionProgress = 20
        ONECompositionManager.updateCompositionProgress(
            this,
            oneTimeline.videoUniqueId!!,
            ONECompositionManager.compositionProgress
        )
        // Case-insensitive. A null type turns into "null" and takes the non-mp3 branch.
        if (audioType.toString().equals("mp3",true)) {
            OneDayLog.d(TAG,"audioType in createLoopedAudio = $audioType")
            val temp = audioPath?.substringAfterLast("/")
            val audioName = temp?.substringBeforeLast(".")
            if (!FileUtils.doesFileExist(audioPath.toString())) {
                updateComposedDuration()
                loopedAudioPath = null
                if (oneTimeline.isNamePlateNeeded == true) {
                    createNamePlateBaseVideo()
                } else concatFilterMerge()
                return
            }
            // The m4a goes in the timeline's root folder (the first clip's path before "Moments")
            // and keeps the original base name, for example "song.mp3" becomes "<root>song.m4a".
            convertMp3ToM4a(audioPath.toString(),
            oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path) + audioName + ".m4a")
        } else {
            OneDayLog.d(TAG,"audioType in createLoopedAudio = $audioType")
            // Computes the total here, before it is used as the loop target and the -t length.
            updateComposedDuration()
            if (!FileUtils.doesFileExist(audioPath.toString())) {
                loopedAudioPath = null
                if (oneTimeline.isNamePlateNeeded==true) {
                    createNamePlateBaseVideo()
                } else concatFilterMerge()
                return
            }
            OneDayLog.d(TAG,"duration of audio reqiured = $durationComposedVideo")
            val concatFilePath = oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path)+"concat.txt"
            val durationAudio = if (audioPath!=null) VideoHelper.getVideoDurationInSeconds(this,audioPath!!) else 0.0
            // Writes the list for the concat demuxer from the track's own length and a target of
            // the video length plus 5 s, so the repeated audio is never shorter than the video.
            CompositionHelper.writeAudioConcatFile(audioPath!!,durationAudio,durationComposedVideo+5,concatFilePath)
            // The looped track sits next to the list, for example "<root>looped.m4a", and is
            // registered for deletion.
            loopedAudioPath = concatFilePath.substringBefore("concat.txt")+"looped.m4a"
            byProductList.add(loopedAudioPath.toString())
            // Stream copy joins the repeated track without re-encoding, and -t cuts it to the
            // video length, for example 34 s.
            val gillCmd =
                "-loglevel error -t $durationComposedVideo -f concat -safe 0 -i $concatFilePath -c copy -t $durationComposedVideo $loopedAudioPath -y"

            if (gillCmd.isNotEmpty()) {
                FFmpegManager.execute(gillCmd, ExecuteCallback { executionId, returnCode ->
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Log.d(TAG, "audioLoop success--------- $gillCmd")
                        // The list is only needed by this command, so it is deleted as soon as the
                        // command succeeds.
                        FileUtils.deleteFileIfExist(concatFilePath)
                        if (oneTimeline.isNamePlateNeeded==true) {
                            createNamePlateBaseVideo()
                        } else {
                            concatFilterMerge()
                        }
                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                        // cancelled: nothing to do
                    } else {
                        Log.d(TAG, "audioLoop Failure--------- $gillCmd ---- $gillCmd")
                        notifyCompositionFailed(
                            "audioLoop Failure----" + gillCmd + " ----- " + gillCmd
                        )
                    }
                })
            } else {
                notifyCompositionFailed("createLoopedAudio empty command")
            }
        }
    }
    /**
     * Re-encodes an mp3 to AAC at 192 kbit/s and registers the output for deletion. On success,
     * audioPath and audioType point to the m4a, so calling createLoopedAudio again takes the
     * non-mp3 branch instead of converting again.
     */
    private fun convertMp3ToM4a(inputPath: String, output: String) {
        byProductList.add(output)
        val gillCmd = "-loglevel error -i $inputPath -c:a aac -b:a 192k $output -y"
        if (gillCmd.isNotEmpty()) {
            FFmpegManager.execute(gillCmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Log.d(TAG, "convertMp3ToM4a success--------- $gillCmd")
                    audioPath = output
                    audioType = "m4a"
                    createLoopedAudio()
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    Log.d(TAG, "convertMp3ToM4a Failure--------- $gillCmd")
                    notifyCompositionFailed(
                        "convertMp3ToM4a Failure-----" + gillCmd + " ---- " + gillCmd
                    )
                }
            })
        } else {
            notifyCompositionFailed("convertMp3ToM4a empty command")
        }
    }

    /**
     * Applies the fade filters to a still-image clip, writing "<input without
     * extension>_fade.mp4", then passes that file to applySilentAudio. The final name comes from
     * the output argument cut at its last "-".
     */
    private fun applyFadeInOutText(path: String,
                                   fadeInStart:Double, fadeInDuration:Double, fadeOutStart:Double,
                                   fadeOutDuration:Double, output: String, imageType: ImageType) {
        byProductList.add(path)
        val outputFile = path.substringBeforeLast(".") + filteredVideoName
        Log.d(TAG, "filtered video name = $filteredVideoName")
        // Contact clips get only the fade-in; every other type also fades out at fadeOutStart.
        val cmd = if (imageType == ImageType.Contact) {
            "-loglevel error -i $path -y -vf fade=in:st=$fadeInStart:d=$fadeInDuration -preset ultrafast $outputFile"
        } else {
            "-loglevel error -i $path -y -vf fade=in:st=$fadeInStart:d=$fadeInDuration,fade=out:st=$fadeOutStart:d=$fadeOutDuration -preset ultrafast $outputFile"
        }
        if (cmd.isNotEmpty()) {
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Log.d(TAG, "FadeInOutText success--------- $cmd")
                    applySilentAudio(
                        outputFile,
                        output.substringBeforeLast("-") + ".mp4",
                        imageType
                    )
                }
                else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    Log.d(TAG, "FadeInOutText Failure--------- $cmd")
                    notifyCompositionFailed(
                        "FadeInOutText Failure--------- $cmd -----> $cmd"
                    )
                }
            })
        } else {
            notifyCompositionFailed("applyFadeInOutText empty command")
        }
    }

    /**
     * Builds logoPath from the community image folder: the global-aware folder variant is used
     * when companyLogo's isGlobal is set, otherwise the community folder. The logo file name is
     * appended.
     */
    private fun initLogoPath() {
        logoPath = if (companyLogo?.isGlobal != null) {
            FileUtils.getImagePath(communityId.toString(), companyLogo?.isGlobal) + "/" + companyLogo?.fileName
        } else {
            FileUtils.getImagePath(communityId.toString()) + "/" + companyLogo?.fileName
        }
    }

    /**
     * Resumes a merge that stopped to wait for the logo. Only a broadcast whose fileName equals
     * the company logo's file name has any effect.
     */
    private val logoDownloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "logo -----broadcast received from single image Download")
            OneDayLog.d(TAG,"logo -----waitingForDownload = $waitingForLogo")
            val filename = intent?.getStringExtra("fileName")
            if (filename == companyLogo?.fileName) {
                OneDayLog.d(TAG,"logo ------ downloaded for video Composition")
                waitingForLogo = false
                // Re-enters the tail of the chain. When a nameplate is needed, the nameplate is
                // rendered again before concatFilterMerge runs.
                if (oneTimeline.isNamePlateNeeded) {
                    createNamePlateBaseVideo()
                } else concatFilterMerge()
            }
        }
    }

    /**
     * Renders a 6.1-second, 30 fps nameplate animation with the PNG codec, so transparency
     * survives, into "<root>nameplate_no_bg_final.mp4". On success it records the path for the
     * merge.
     */
    private fun createNamePlateBaseVideo() {
        val firstClipPath = oneTimeline.videoPathList[0].path
        // Colour bar image in the timeline root, filled with the theme title colour, or black when
        // there is none.
        colorImagePath = firstClipPath.substringBefore("Moments", oneTimeline.videoPathList[0].path) + "theme_colored_image.png"

        val bgColor = if (!theme?.titleColor.isNullOrEmpty()) {
            Color.parseColor(theme?.titleColor)
        } else
            Color.BLACK

        // The bar is always drawn at 1280x100, whatever canvas width is chosen below.
        ImageHelper.createNamePlateColorImage(1280,100,bgColor,colorImagePath)

        // Expects a background image named bg.png in the root folder as the second input.
        val imagePath = "${FileUtils.getRootPath()}/bg.png"
        val firstClipPathForNamePlate = oneTimeline.videoPathList[0].path
        val namePlateOutputFile = firstClipPathForNamePlate.substringBefore("Moments", oneTimeline.videoPathList[0].path) + "nameplate_no_bg_final.mp4"

        val cmd:String

        // With a logo file present, the canvas is 1000 wide and the final slide starts at -1100;
        // otherwise it is 1180 wide and starts at -1280. In both cases bg.png shows from 0.5 to
        // 5.48 s. The bar slides in from the right during 0 to 1 s (x = 1280*(1-2t): 1280 at t=0,
        // 0 at t=0.5), parks at -1270 until 5 s, then slides back in (without a logo, x = -1280 at
        // t=5, 0 at t=5.5).
        if (logoPath.isNotEmpty() && File(logoPath).exists()) {
            cmd =
                "-loglevel error -f lavfi -i color=color=black@0.0:size=${1000}x${NAMEPLATE_HEIGHT},format=rgba -i $imagePath -i $colorImagePath -i $colorImagePath -i $colorImagePath -filter_complex \"overlay=enable='between(t,0.5,5.48)':x=0:y=0,overlay=enable='between(t,0,1)':x=${1280}*(1-2*t):y=0,overlay=enable='between(t,1,5)':x=-1270:y=0,overlay=enable='between(t,5,6.1)':x=-1100+(1100*(t-5)*2):y=0\" -c:v png -r 30 -t 00:00:06.10 $namePlateOutputFile -y"
        } else {
            cmd =
                "-loglevel error -f lavfi -i color=color=black@0.0:size=${NAMEPLATE_WIDTH}x${NAMEPLATE_HEIGHT},format=rgba -i $imagePath -i $colorImagePath -i $colorImagePath -i $colorImagePath -filter_complex \"overlay=enable='between(t,0.5,5.48)':x=0:y=0,overlay=enable='between(t,0,1)':x=${NAMEPLATE_WIDTH}*(1-2*t):y=0,overlay=enable='between(t,1,5)':x=-1270:y=0,overlay=enable='between(t,5,6.1)':x=-1280+(1280*(t-5)*2):y=0\" -c:v png -r 30 -t 00:00:06.10 $namePlateOutputFile -y"
        }

        if (cmd.isNotEmpty()) {
            FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Log.d(TAG, "NamePlate success--------- $cmd")
                    // A non-empty path makes getConcatFileString include the nameplate in the
                    // merge.
                    baseNamePlatePath = namePlateOutputFile
                    concatFilterMerge()
                }
                else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    Log.d(TAG, "NamePlate Failure--------- $cmd")
                    notifyCompositionFailed(
                        "Nameplate failure ---- "+cmd+" ----> "+cmd
                    )
                }
            })
        } else {
            notifyCompositionFailed("createNamePlateBaseVideo empty command")
        }
    }

 /**
  * Builds and runs the final FFmpeg command. The inputs come from getConcatFileString, the
  * per-segment filters from the effect string, and everything is concatenated with video and
  * audio. It optionally mixes in the looped music and overlays the logo bottom-right. On success
  * it deletes intermediates, queues the upload and starts the next timeline; merge progress is
  * reported through the statistics callback.
  */
 fun concatFilterMerge() {
        val outPutFile = oneTimeline.videoPathList[0].path.substringBefore("Moments", oneTimeline.videoPathList[0].path)+"video.mp4"
        // Must run before inputSize is read, because the input count used as the audio index is
        // read from CompositionHelper afterwards.
        val concatFileString = CompositionHelper.getConcatFileString(introPath, outroPath, baseNamePlatePath, momentList, questionList,
            oneTimeline.doNotShowPrompts, contactVideoPath)
        val effectString = callGetEffectString()
        // Concat segment count = prompts + clips (the durationList size) + intro, outro and
        // contact when present. For example 5 + intro + outro gives n=7.
        var currentVideoInput = durationList.size
        var extraInput = 0
        if (introPath != null) {
            extraInput+=1
        }
        if (outroPath !=null) {
            extraInput+=1
        }
        if (contactVideoPath != null) {
            extraInput+=1
        }
        currentVideoInput+=extraInput
        // The music input follows the inputs from the concat string. The logo follows the music,
        // or takes the music's index when there is no looped audio; with 8 inputs that means music
        // 8 and logo 9.
        val currentAudioInput = CompositionHelper.inputSize
        var logoInput = if (loopedAudioPath != null) currentAudioInput+1 else CompositionHelper.inputSize

        initLogoPath()
        OneDayLog.d(TAG,"logoPath = "+logoPath)
        // When the logo is missing and a download was started with network available, the merge
        // stops here. logoDownloadReceiver calls it again once the file arrives.
        if (isDownloadRequired(logoPath)) return
        val logoPadding = CompositionHelper.getLogoPadding(logoPath,160)
        // "160:-1" scales the logo to 160 px wide and "-1:160" to 160 px tall, keeping the aspect;
        // the choice compares the two padding values.
        val gravity = if (logoPadding[0] < logoPadding[1]) "160:-1" else "-1:160"
        // Music fades out over the last 3 seconds: for a 34-second video the fade starts at 31.
        val audioFadeTiming = durationComposedVideo-3.0
        val audioVolume = oneTimeline.backgroundVolume?:0.5
        // Music volume is the timeline volume times 0.8: the default 0.5 gives 0.4, and 1.0 gives
        // 0.8.
        val adjustedVolume = audioVolume*0.4*2
        // A volume of exactly 1.0 selects the variants that mute the segments' own audio
        // (volume=0.0), so only the music, or silence, is heard.
        val isAudioVolumeAdjusted = audioVolume!=1.0
        // Four command shapes: music with logo, no music with logo, no music and no logo, and
        // music without logo, which is the final else. Each shape has a variant for whether the
        // segments' own audio is kept.
        val cmd = if(loopedAudioPath != null && companyLogo != null){
            if (isAudioVolumeAdjusted) {
                concatFileString +
                "-i $loopedAudioPath -i $logoPath -filter_complex \"" +
                        effectString +
                        "concat=n=$currentVideoInput:v=1:a=1[outv1][outa1]," +
                "[$logoInput:v]scale=$gravity[outv2],[outv1][outv2]overlay=main_w-overlay_w-${logoPadding[0]}:main_h-overlay_h-${logoPadding[1]}[outv];[$currentAudioInput:a]volume=enable='${callGetVolumeControlString()}':volume="+adjustedVolume+",afade=t=out:st=${audioFadeTiming}:d=3[outa2];[outa1][outa2]amix=inputs=2[outa]" +
                        "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $outPutFile -y"
            } else {
                concatFileString +
                        "-i $loopedAudioPath -i $logoPath -filter_complex \"" +
                        effectString +
                        "concat=n=$currentVideoInput:v=1:a=1[outv1][outa1]," +
                        "[$logoInput:v]scale=$gravity[outv2],[outv1][outv2]overlay=main_w-overlay_w-${logoPadding[0]}:main_h-overlay_h-${logoPadding[1]}[outv];[$currentAudioInput:a]volume=enable='${callGetVolumeControlString()}':volume="+adjustedVolume+",afade=t=out:st=${audioFadeTiming}:d=3[outa2];[outa1]volume=0.0[outa3];[outa3][outa2]amix=inputs=2[outa]" +
                        "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $outPutFile -y"
            }
        }
        else if (loopedAudioPath == null) {
            if (companyLogo != null) {
                if (isAudioVolumeAdjusted) {
                    concatFileString +
                    "-i $logoPath -filter_complex \"" + effectString +
                            "concat=n=$currentVideoInput:v=1:a=1[outv1][outa],[$logoInput:v]scale=$gravity[outv2],[outv1][outv2]" +
                            "overlay=main_w-overlay_w-${logoPadding[0]}:main_h-overlay_h-${logoPadding[1]}[outv]" +
                            "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $outPutFile -y"
                } else {
                    concatFileString +
                            "-i $logoPath -filter_complex \"" + effectString +
                            "concat=n=$currentVideoInput:v=1:a=1[outv1][outa],[$logoInput:v]scale=$gravity[outv2],[outv1][outv2]" +
                            "overlay=main_w-overlay_w-${logoPadding[0]}:main_h-overlay_h-${logoPadding[1]}[outv];[outa]volume=0.0[outa3]" +
                            "\" -map [outv] -map [outa3] -r 60 -g 2 -preset ultrafast $outPutFile -y"
                }
            } else {
                OneDayLog.d(TAG,"concatFilterMerge in case ----->> loopedAudioPath == null && companyLogo == null ")
                // Without music or logo, the kept-audio variant relies on FFmpeg mapping the
                // unlabeled concat outputs automatically; the muted variant labels and maps them.
                if (isAudioVolumeAdjusted) {
                    concatFileString +
                    "-filter_complex \"" +
                            effectString +
                            "concat=n=$currentVideoInput:v=1:a=1" +
                            "\" -r 60 -g 2 -preset ultrafast $outPutFile -y"
                    } else {
                    concatFileString +
                    "-filter_complex \"" +
                            effectString +
                            "concat=n=$currentVideoInput:v=1:a=1[outv][outa];[outa]volume=0.0[outa3]" +
                            "\" -map [outv] -map [outa3] -r 60 -g 2 -preset ultrafast $outPutFile -y"
                }
            }

        }
        else {
            if (isAudioVolumeAdjusted) {
                concatFileString +
                "-i $loopedAudioPath -filter_complex \"" +
                        effectString +
                        "concat=n=$currentVideoInput:v=1:a=1[outv][outa1];[$currentAudioInput:a]volume=enable='${callGetVolumeControlString()}':volume="+adjustedVolume+",afade=t=out:st=${audioFadeTiming}:d=3[outa2];[outa1][outa2]amix=inputs=2[outa]" +
                        "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $outPutFile -y"
            } else {
                concatFileString +
                        "-i $loopedAudioPath -filter_complex \"" +
                        effectString +
                        "concat=n=$currentVideoInput:v=1:a=1[outv][outa1];[$currentAudioInput:a]volume=enable='${callGetVolumeControlString()}':volume="+adjustedVolume+",afade=t=out:st=${audioFadeTiming}:d=3[outa2];[outa1]volume=0.0[outa3];[outa3][outa2]amix=inputs=2[outa]" +
                        "\" -map [outv] -map [outa] -r 60 -g 2 -preset ultrafast $outPutFile -y"
            }
        }
        OneDayLog.d(TAG," video concat command = $cmd")
        if (cmd.isNotEmpty()) {
            // The returned execution id is kept so the statistics callback can ignore other FFmpeg
            // runs.
            val id = FFmpegManager.execute(cmd, ExecuteCallback { executionId, returnCode ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Log.d(TAG, "Merged successfully--------- $cmd")
                    // The queue is re-read from storage after the merge; startNextComposition
                    // reads it again before removing the finished head.
                    timelines = getTimelines(getPreferences(this))
                    Log.d(TAG, "Merged successfully--------- size of Composition queue = "+timelines.size)
                    deleteIntermediates()
                    if (loopedAudioPath != null) FileUtils.deleteFileIfExist(loopedAudioPath.toString())
                    // The video is uploaded with its duration truncated to whole seconds, for
                    // example 34.7 becomes 34, before the next timeline starts.
                    CompositionHelper.proceedToVideoUpload(applicationContext, oneTimeline.videoUniqueId.toString(),outPutFile,durationComposedVideo.toInt())
                    startNextComposition()

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    // cancelled: nothing to do
                } else {
                    Log.d(TAG, "Merge Failure--------- $cmd ------> $cmd")
                    notifyCompositionFailed(
                        "Merge Failure--------- "+ cmd+" -----> "+cmd
                    )
                }
            })
            // The id is captured now, so progress reports keep targeting this video even though
            // oneTimeline is reassigned when the next composition starts.
            val videoId = oneTimeline.videoUniqueId!!
            Config.enableStatisticsCallback(object : StatisticsCallback {
                override fun apply(statistics: Statistics?) {
                    try {
                        // Elapsed time arrives in milliseconds; for example 17000 ms of a
                        // 34-second video with 20 already reached gives 0.5*80 + 20 = 60.
                        if (id == statistics!!.executionId) {
                            val time = statistics.time
                            val time1: Double = time/1000.0
                            // merge progress covers 80% of the bar, on top of the progress reached so far
                            var fl: Double = ((time1/ durationComposedVideo)*100* (80.0/100.0)+ONECompositionManager.compositionProgress)
                            val progress = String.format("%.0f", fl)
                            val toInt = progress.toInt()
                            OneDayLog.d(TAG,"ffmpeg progress ------>> $toInt, time = $time1, durationComposedVideo = $durationComposedVideo")
                            // Only values below 100 are posted.
                            if (toInt<100) {
                                ONECompositionManager.updateCompositionProgress(this@VideoCompositionService, videoId, toInt)
                            }
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            notifyCompositionFailed("concatFilterMerge empty command")
        }
    }

    /**
     * Returns true only when the logo file is missing, a company logo is known and the network is
     * available; the caller then waits for the download broadcast. Without network, companyLogo is
     * set to null and false is returned, so the merge picks a command without the logo.
     */
    private fun isDownloadRequired(logoPath: String): Boolean {
        val file = File(logoPath)
        if (file.exists()) {
            OneDayLog.d(TAG,"logoPath file exists")
            return false
        } else {
            OneDayLog.d(TAG,"logoPath file doesn't exist")
            if (companyLogo !=null) {
                CompositionHelper.downloadImage(this,companyLogo!!)
                waitingForLogo = true
                return if (NetworkUtil.isNetworkAvailable(applicationContext)) {
                    true
                } else {
                    companyLogo = null
                    false
                }
            }
        }
        return false
    }

    /**
     * Removes the finished or failed head from the stored queue and from
     * ONECompositionManager.timeLines, saves the queue and resets progress to 0. It then starts
     * the next timeline, or clears the in-progress flag and stops the service when none are left.
     */
    private fun startNextComposition() {
        try {
            timelines = getTimelines(getPreferences(this))
            // An exception while removing, such as an empty list, is only logged, and the method
            // still goes on to read the queue and decide what to do next.
            timelines.removeAt(0)
            ONECompositionManager.timeLines.removeAt(0)
            setTimelines(getPreferences(this), timelines)
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "Index out of bound exception :: startNextComposition")
        }
        ONECompositionManager.compositionProgress = 0
        timelines = getTimelines(getPreferences(this))
        if (timelines.size>0) {
            initComposition("starting next composition")
        } else {
            ONECompositionManager.isCompositionInProgress = false
            stopSelf()
        }
    }

    /**
     * Passes the current intro, outro and contact paths, the clips, the fonts and the timeline to
     * CompositionHelper, which builds the filter text placed before the concat in the merge
     * command.
     */
    private fun callGetEffectString() : String {
        return CompositionHelper.getEffectString(
            context = this,
            introPath = introPath,
            outroPath = outroPath,
            momentList = momentList,
            fontPathPrimary = fontPathPrimary,
            fontPathSecondary = fontPathSecondary,
            oneTimeline = oneTimeline,contactVideoPath
        )
    }
    /**
     * Deletes every file in the tracked lists plus the looped audio. The lists themselves are left
     * as they are; resetComposition clears them for the next run.
     */
    private fun deleteIntermediates() {
        for (file in intermediateFiles) {
            FileUtils.deleteFileIfExist(file)
        }
        for (file in questionList) {
            FileUtils.deleteFileIfExist(file)
        }
        for (file in byProductList) {
            FileUtils.deleteFileIfExist(file)
        }
        if (!loopedAudioPath.isNullOrEmpty()) {
            FileUtils.deleteFileIfExist(loopedAudioPath.toString())
        }

    }

    /**
     * Builds the volume filter's enable expression from the intro, outro, clips and prompt
     * setting; it is used in every music variant of the merge.
     */
    private fun callGetVolumeControlString():String {
        return CompositionHelper.getVolumeControlString(context = this,introPath,outroPath,momentList,oneTimeline.doNotShowPrompts)
    }

    /**
     * Marks the current video as failed. Progress is saved before being reset, and intermediates
     * are deleted. On a new thread the video record is loaded, logged with the error, set to
     * RenderFailed and saved. The queue then moves on, and the video's entry is removed from the
     * adapter's progress map.
     */
    private fun notifyCompositionFailed(error: String) {
        OneDayLog.d(TAG, "Video Composition Failed")

        // Saved before the reset so the failure log can say how far composition got.
        val progress = ONECompositionManager.compositionProgress
        ONECompositionManager.compositionProgress = 0
        deleteIntermediates()
        Thread {
            val dataBase = OneDayDataBase.getAppDataBase(this@VideoCompositionService)
            val videoDao = dataBase?.videoDao
            val video = videoDao?.getVideo(oneTimeline.videoUniqueId)
            if (video!= null) {
                EventLogging.videoCompositionFailed(video, error)
                val postNotification: () -> Unit = {}
                video.videoShareStatus = VideoShareStatus.RenderFailed.name
                OneDayMovieShare.saveVideoLocally(video,postNotification)
                // timelines[0] is still the failed timeline here, because startNextComposition has
                // not yet removed it.
                if (timelines.isNotEmpty()) {
                    val timeline = timelines[0]
                    CloudWatchLogging.handleCompositionFailure(video, timeline, error, "composition error at progress of $progress")
                }
            }

            // Runs on this worker thread, so the next composition, and its first FFmpeg call,
            // starts from it.
            startNextComposition()
            VideoAdapter.composeProgressMap.remove(video?.videoUniqueId)
        }.start()

    }

    /**
     * Clears the per-run lists and nulls the intro, outro, contact, looped-audio and nameplate
     * paths, so a new timeline starts with no segments carried over.
     */
    private fun resetComposition() {
        commandArray.clear()
        intermediateFiles.clear()
        durationList.clear()
        questionList.clear()
        finalVideoList.clear()
        imageToVideoOperations.clear()
        loopedAudioPath = null
        introPath = null
        outroPath = null
        contactVideoPath = null
        baseNamePlatePath = ""
        intro =null
        outro=null
    }

    /**
     * One queued prompt: the text to draw, the image file name, and the full image path next to
     * its clip.
     */
    private class ImageToVideoOperation {
        var text = ""
        var imageName = ""
        var imagePath = ""
    }

    /**
     * Empties the queue both in memory and in storage, then stops the service, so no further
     * timeline is started.
     */
    private val passwordExpireReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            timelines.clear()
            setTimelines(getPreferences(this@VideoCompositionService),ArrayList<ONETimeline>())
            stopSelf()
        }

    }

    companion object {
        const val ACTION_COMPOSITION_COMPLETED = "composition.status.completed"
    }


    // ContextCompat.registerReceiver with flags comes with androidx.core 1.9, whose resources aapt v1 can't
    // take alongside the other libraries: the same call on the framework. Below API 33, as androidx.core
    // does, the receiver takes only broadcasts from holders of the manifest's signature permission.
    private object ContextCompat {
        /**
         * A compile-time constant, so its value is copied into this class and reading it does not
         * touch the framework field on older API levels.
         */
        const val RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED

        /**
         * The flags are used only from API 33 on. The older overload is given a null scheduler, so
         * onReceive runs on the main thread.
         */
        fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, flags: Int) {
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, flags)
            else context.registerReceiver(receiver, filter, context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }
}

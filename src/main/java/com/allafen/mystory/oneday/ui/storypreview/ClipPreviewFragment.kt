/*
 * Plays a preview of one clip from a saved story: one timeline built from an optional question
 * card and the clip's video, with looping background audio under it. onViewCreated reads the video
 * and clip entries from the database on a worker thread. initVideoList then builds mVideoList, and
 * initBackgroundAudio resolves the audio path and posts initUI, which starts playback and wires up
 * the seek bar. Timeline positions are in milliseconds. videoIntervals holds each item's
 * cumulative end time, and seekPosition is advanced once per second by a ticker on mHandler.
 * Question cards move on through questionHandler, while the end of a moment calls finishPlaying.
 * resetPlayerHandler must run before anything re-posts the ticker.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File
import kotlin.concurrent.thread

class ClipPreviewFragment : Fragment(), View.OnClickListener, CompanyListener {
    /**
     * Log tag for every OneDayLog call in this class.
     */
    private val TAG = ClipPreviewFragment::class.java.simpleName
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Length of the loaded background track in ms, read by calculateAudioDuration after
     * playBackgroundAudio has created the player. seekAudioTo uses it to wrap positions, because
     * the track loops.
     */
    private var audioDuration = 0
    /**
     * True while a finger is on the seek bar, set by the seek bar's start and stop tracking
     * callbacks.
     */
    private var isSeeking = false
    /**
     * Current timeline position in ms. The ticker in updateSeekBarInfo adds 1000 to it on each
     * run, a user drag sets it directly, and finishPlaying sets it back to 0.
     */
    private var seekPosition = 0
    private var theme: Theme? = null
    /**
     * Sum of all item durations in ms, built by calculateTotalTime. It is also the seek bar
     * maximum, so seek bar progress is in ms too.
     */
    private var totalTime = 0
    /**
     * Position in mVideoList of the item now on screen. The question timer advances it,
     * seekVideoTo picks it, and finishPlaying resets it to 0.
     */
    private var videoCurrentIndex = 0
    /**
     * Filled on the worker thread by initVideoList and read on the UI thread only after initUI has
     * been posted.
     */
    private var mVideoList = ArrayList<VideoObj>()
    /**
     * Runs the once-per-second seek bar ticker posted by updateSeekBarInfo.
     */
    private var mHandler = Handler()
    /**
     * Stays empty unless the story's audio asset resolves. When no file exists at this path,
     * playBackgroundAudio falls back to the silent raw resource.
     */
    private var storyAudioFilePath = ""
    var intro: ThemeImageModel? = null
    var outro: ThemeImageModel? = null
    private var backgroundImage: ThemeImageModel? = null
    private var companyLogo: ThemeImageModel? = null
    private var mTitle: String? = ""
    /**
     * Cumulative end time of each item. For example, durations 4000 and 12500 give [4000, 16500].
     * The last value equals totalTime.
     */
    private var videoIntervals = ArrayList<Int>()
    /**
     * Both ids are copied from the host activity. They key the database lookups and name the
     * preview directory used for question images.
     */
    private var mVideoUniqueId = ""
    private var mClipUniqueId = ""
    private var mUserId: String? = ""
    private var communityId:Int? = 0

    /**
     * questionHandler moves playback past a question card when its time is up.
     * questionEffectHandler starts that card's fade one second before it ends. resetPlayerHandler
     * clears both.
     */
    private val questionHandler = Handler()
    private val questionEffectHandler = Handler()

    private var mVideoDbEntry: Video? = null
    private var mClipEntry: Clips? = null
    /**
     * Clips of this video whose clipUniqueId matches mClipUniqueId. finishPlaying shows the first
     * one's thumbnail.
     */
    private var mClips: List<Clips>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scales the logo box against a 1280x720 reference. On a 1920x1080 display both factors
        // are 1.5, giving a 240x240 px logo with 30 px right and bottom margins.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val width: Int = displayMetrics.widthPixels
        val height: Int = displayMetrics.heightPixels
        val wFactor = width / 1280.0f
        val hFactor = height / 720.0f

        val layoutParams = FrameLayout.LayoutParams(
                (wFactor * 160).toInt(),
                (hFactor * 160).toInt()
        )
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        layoutParams.setMargins(0,0, (wFactor*20).toInt(), (hFactor*20).toInt())

        requireView().findViewById<ImageView>(R.id.preview_company_logo).layoutParams = layoutParams


        // The fragment is the click listener for these views, and onClick tells them apart by
        // comparing the clicked view with a fresh lookup.
        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.preview_back).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.preview_edit_video).setOnClickListener(this)
        // The next button never appears in this preview.
        requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = GONE

        // Registers for company attributes, which are applied in applyCompanyAttributes.
        // onDestroyView removes the registration again.
        CompanyAttributes.addReceiver(this)

        communityId  = OneDayAccountSessionManager.getInstance().account?.communityId

        // Stops here if the fragment is already detached, before any database work starts.
        activity ?: return

        // Database reads run off the main thread. If anything in this block throws, the exception
        // is printed and logged, and initUI is never reached, so playback does not start.
        thread {
            try{
                // The host must be a StoryPreviewActivity. Any other host throws here, and the
                // catch below handles it.
                mClipUniqueId = (activity as StoryPreviewActivity).mClipUniqueId ?: ""
                mVideoUniqueId = (activity as StoryPreviewActivity).mVideoUniqueId ?: ""

                val database = OneDayDataBase.getAppDataBase(activity!!)
                mVideoDbEntry = database?.getVideoDao()?.getVideo(mVideoUniqueId)
                mClipEntry = database?.getClipsDao()?.getClip(mVideoUniqueId, mClipUniqueId)
                mUserId = mVideoDbEntry?.userId
                mTitle = mClipEntry?.clipName

                initVideoList()
                initBackgroundAudio()
            } catch (e :Exception){
                e.printStackTrace()
                OneDayLog.e(TAG, Unit.toString())
            }
        }
    }

    override fun onClick(v: View?) {
        // Each branch looks its view up again and matches it by equality with the clicked view.
        when (v) {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause) -> playOrPause()
            requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container) -> showOrHideViews()
            requireView().findViewById<ImageButton>(R.id.preview_edit_video) -> {
                // The edit button forces portrait orientation before leaving the preview.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity?.onBackPressed()
            }
            requireView().findViewById<ImageButton>(R.id.preview_back) -> {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Pauses audio and video, stops the ticker and the question timers, and shows the play icon.
     * Playback only resumes when the user taps play, which runs playOrPause.
     */
    override fun onPause() {
        super.onPause()

        mediaPlayer?.pause()

        resetPlayerHandler()

        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)?.setImageResource(R.drawable.ic_video_play)

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Stops the audio and clears the handlers, then deletes the preview directory on a background
     * thread. That directory includes the question images written by createImage.
     */
    override fun onDestroy() {
        super.onDestroy()

        mediaPlayer?.stop()

        resetPlayerHandler()

        Thread(Runnable {
            val path = FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId)

            val tempFile = File(path)
            if (tempFile.exists()) {
                FileUtils.deleteRecursive(tempFile)
            }
        }).start()
    }

    /**
     * Tints the seek bar's progress and thumb with the company's optional button color on the UI
     * thread; SRC_ATOP keeps the drawables' shapes. When a player image id is present, it resolves
     * that image and hands it to showLogoImage.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {

        activity?.runOnUiThread(Runnable {
            requireView().findViewById<SeekBar>(R.id.video_seekbar)
                ?.progressDrawable?.setColorFilter(
                        attributes.optionalButtonColor, PorterDuff.Mode.SRC_ATOP
                )
            requireView().findViewById<SeekBar>(R.id.video_seekbar)
                ?.thumb?.setColorFilter(attributes.optionalButtonColor, PorterDuff.Mode.SRC_ATOP)
        })

        OneDayLog.d(TAG, "company logo  = " + attributes.videoPlayerImageId)
        if (attributes.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(attributes.videoPlayerImageId)

            showLogoImage()
        }
    }

    /**
     * Adds up item durations and records the running total after each item. Run it only once,
     * because a second call would add to the existing totals. Example: 4000 and 12500 give
     * totalTime 16500, so 16 seconds go to the formatter.
     */
    private fun calculateTotalTime() {
        for ((index, value) in mVideoList.withIndex()) {
            try {
                totalTime +=  value.videoDuration
                videoIntervals.add(totalTime)
                OneDayLog.d(TAG, "videoInterval = " + totalTime)
            } catch (e: Exception) {
                totalTime += 0
                OneDayLog.d(TAG, e.message.toString())
            }
        }

        val duration = FileUtils.calculateSecondsToMinutes(totalTime/1000)

        requireView().findViewById<CesTextView>(R.id.total_duration_tv).text = duration
    }

    /**
     * Reads 0 when no player exists. It must run after playBackgroundAudio has prepared the
     * player.
     */
    private fun calculateAudioDuration(){
       audioDuration =  mediaPlayer?.getDuration() ?: 0

    }

    /**
     * Renders the question text as an image. With a theme, it uses the theme's title color and
     * title background image; without one, it draws black text with no background. The result is
     * compressed into imagePath/imageName.
     */
    private fun createImage(msg: String, width: Int, height: Int, imageName: String,
                            imagePath: String) {

        // Loads the theme lazily. initVideoList sets it before calling here, so it is normally
        // already present.
        if (theme == null) {
            theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        }

        backgroundImage = AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)

        val bitmap = if (theme != null) ImageHelper.textAsBitmap(
            msg, 48F,
            Color.parseColor(theme?.titleColor), height, width, backgroundImage, theme
        ) else ImageHelper.textAsBitmap(
            msg, 48F,
            Color.BLACK, height, width, null, null
        )

        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")
        // The directory is created first so the file can be written. An existing image with the
        // same name is removed before the new one is compressed into place.
        File(imagePath).mkdirs()
        val f = File(imagePath + File.separator + imageName)
        if (FileUtils.doesFileExist(imagePath)) {
            f.delete()
        } else {
            f.mkdir()
        }
        // A failure is only logged. playQuestion then finds no file and leaves the video view's
        // background as it was.
        try {
            ImageHelper.compressBitmap(bitmap, f.path)
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    /**
     * Acts only on items flagged with a name plate. Texts, fonts and plate color are refreshed
     * only when the primary text is non-empty. Secondary text is set to "" when missing, so a
     * previous clip's text does not linger.
     */
    private fun displayNamePlate(progress: Int) {
        if (mVideoList[videoCurrentIndex].hasNamePlate == true) {

            if (mVideoList[videoCurrentIndex].primaryText != null
                && mVideoList[videoCurrentIndex].primaryText!!.isNotEmpty()
            ) {
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.setPrimaryText(
                    mVideoList[videoCurrentIndex].primaryText ?: ""
                )
                // Fonts are loaded from app assets only while a video entry exists and the
                // fragment is attached.
                if (mVideoDbEntry != null && activity != null) {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                        ?.setPrimaryTextTypeface(
                            Typeface.createFromAsset(
                                context?.assets,
                                "fonts/Proxima-Nova-Bold.otf"
                            )
                        )
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                        ?.setSecondaryTextTypeface(
                            Typeface.createFromAsset(
                                context?.assets,
                                "fonts/Proxima-Nova-Reg.otf"
                            )
                        )
                }

                // The plate color follows the theme's title color. Without a theme or color, the
                // plate keeps whatever color it had.
                val color = theme?.titleColor
                if (color != null && color.isNotEmpty()) {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.setNamePlateColor(Color.parseColor(color))
                }

                if (mVideoList[videoCurrentIndex].secondaryText != null
                    && mVideoList[videoCurrentIndex].secondaryText!!.isNotEmpty()
                ) {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.setSecondaryText(
                        mVideoList[videoCurrentIndex].secondaryText ?: ""
                    )
                } else {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.setSecondaryText(
                        ""
                    )
                }
            }

            // On first use, the plate is just revealed. When it is already visible, resetViewTo
            // restarts it at the given offset within the clip.
            if (requireView().findViewById<View>(R.id.previewNamePlate).visibility == View.GONE) {
                requireView().findViewById<View>(R.id.previewNamePlate)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(
                    progress.toLong(),
                    true
                )
            }
        }
    }

    /**
     * The seek bar maximum is totalTime, so progress maps one-to-one to timeline milliseconds.
     * updateSeekBarInfo is called before the listener is attached, which starts the ticker.
     */
    private fun initSeekBar() {
        requireView().findViewById<SeekBar>(R.id.video_seekbar).max = totalTime
        updateSeekBarInfo()

        requireView().findViewById<SeekBar>(R.id.video_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                OneDayLog.d(TAG, "onStopTrackingTouch")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
                OneDayLog.d(TAG, "onStartTrackingTouch")
            }

            // A user drag stops the ticker and timers, stores the new position, restarts the
            // ticker, and seeks the audio and video. Changes made by code, such as ticker updates,
            // only matter when they reach the end. For example, progress 16500 with totalTime
            // 16500 pauses the audio and stops the ticker.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                OneDayLog.d(TAG, "seekPosition = " + seekPosition)

                if (fromUser) {
                    OneDayLog.d(TAG, "onProgressChanged")
                    resetPlayerHandler()

                    seekPosition = progress

                    updateSeekBarInfo()
                    seekAudioTo(progress)
                    seekVideoTo(progress)

                } else {
                    if(progress == totalTime){
                        mediaPlayer?.pause()
                        resetPlayerHandler()
                    }
                }
            }
        })
    }

    /**
     * Clears every queued runnable on all three handlers and cancels any running fade. Call it
     * before re-posting the ticker; otherwise two tickers would advance seekPosition by 2000 ms
     * each second.
     */
    private fun resetPlayerHandler(){
        mHandler.removeCallbacksAndMessages(null)

        questionHandler.removeCallbacksAndMessages(null)
        questionEffectHandler.removeCallbacksAndMessages(null)

        val animView = view?.findViewById<View>(R.id.previewFadeView)
        if (animView != null) {
            animView.animate().cancel()
            animView.clearAnimation()
        }
    }

    /**
     * Runs on its own thread. The track path is built from the community id and the asset's global
     * flag, and initUI is called last so the path is set before the UI reads it.
     */
    private fun initBackgroundAudio(){

        Thread(Runnable {

            val audio = AssetsUtil.getAudioFor(mVideoDbEntry?.videoAudioId)

            if (audio != null) {
                storyAudioFilePath = FileUtils.getAudioPath(communityId.toString(), audio.isGlobal) + "/" + audio.fileName
            }

            initUI()
        }).start()

    }

    /**
     * Returns early when the title view is missing or the playlist is empty, which leaves the
     * preview unstarted. The order matters: playBackgroundAudio creates the player that
     * calculateAudioDuration reads, and initSeekBar needs totalTime for its maximum.
     */
    private fun initUI(){
        activity?.runOnUiThread(Runnable {
            if (requireView().findViewById<CesTextView>(R.id.story_preview_title) == null || mVideoList.size <= 0) return@Runnable

            requireView().findViewById<CesTextView>(R.id.story_preview_title).text = mTitle

            calculateTotalTime()

            playVideoInSequence(0)
            playBackgroundAudio()

            calculateAudioDuration()

            initSeekBar()
        })

    }

    /**
     * For each matching clip, it adds an optional question card and then the clip's video.
     * videoIndex counts from 1 across both kinds. Example: two clips, only the first needing a
     * prompt, give Q(1), M(2), M(3).
     */
    private fun initVideoList() {
        if(activity == null) return

        val database = OneDayDataBase.getAppDataBase(activity as StoryPreviewActivity)
        val tempClips = database?.getClipsDao()?.getClips(mVideoUniqueId)
        mClips = tempClips?.filter { clip -> clip.clipUniqueId==mClipUniqueId}

        var questionList: ArrayList<String?> = ArrayList()
        var interestList: ArrayList<String?> = ArrayList()

        theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)

        if (mClips != null) {

            var videoIndex = 0
            for (clip in mClips!!) {

                questionList.add(clip.path)

                // VideoHelper.needPrompt decides from the video's doNotShowPrompts flag (false
                // without an entry) and the clip's isMomentLess flag. A card is added only when
                // mClipPreviewFromCamera is false.
                val showPrompt = mVideoDbEntry?.doNotShowPrompts ?: false

                val qNeedsPrompt = VideoHelper.needPrompt(showPrompt, clip.isMomentLess)
                        && (activity as StoryPreviewActivity).mClipPreviewFromCamera == false
                if (qNeedsPrompt) {
                    interestList.add(clip.clipName)
                    // The question is rendered as an image card shown before its clip
                    createImage(clip.clipName,
                            1280,
                            720,
                            "Q" + clip.clipUniqueId + ".jpg",
                            "${FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId)}${File.separator}Q${clip.clipUniqueId}")

                    // The card's path matches what createImage wrote: directory Q plus id, file Q
                    // plus id plus .jpg. Each card takes a fixed 4000 ms of the timeline.
                    val videoObjQuestion = VideoObj()
                    videoObjQuestion.videoPath = "${FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId)}${File.separator}Q${clip.clipUniqueId}${File.separator}Q${clip.clipUniqueId}.jpg"
                    videoObjQuestion.videoType = VideoType.QUESTION.toString()
                    videoObjQuestion.videoDuration = 4000
                    videoIndex++
                    videoObjQuestion.videoIndex = videoIndex
                    OneDayLog.d(TAG, "initVideoList: Question = " + clip.clipName)
                    mVideoList.add(videoObjQuestion)
                }

                // The video duration is read from the file in ms. It stays 0 when the fragment is
                // detached, and then the item adds nothing to the timeline.
                val videoObj = VideoObj()
                videoObj.videoPath = clip.path
                videoObj.videoType = VideoType.MOMENT.toString()
                if(activity != null) {
                    videoObj.videoDuration =
                        FileUtils.getDurationInMillis(activity as OneDayBaseActivity, clip.path)
                            .toInt()
                }

                if (clip.hasNamePlate()) {
                    videoObj.hasNamePlate = true

                    videoObj.primaryText = clip.namePlatePrimaryText

                    // Secondary text is copied only when non-empty; otherwise it keeps the default
                    // "".
                    if (clip.namePlateSecondaryText.isNotEmpty()) {
                        videoObj.secondaryText = clip.namePlateSecondaryText
                    }
                }

                videoIndex++
                videoObj.videoIndex = videoIndex
                mVideoList.add(videoObj)
            }
        }

        for (clip in mVideoList) {
            OneDayLog.d(TAG, "mVideoList ${clip.videoType} and path ${clip.videoPath}")
        }
    }

    /**
     * The story's track is used only when its file exists and the preview did not come from the
     * camera. Otherwise the raw resource named silent is looked up by name. setDataSource and
     * prepare run synchronously here.
     */
    private fun playBackgroundAudio() {
        if (File(storyAudioFilePath).exists() &&
                (activity as StoryPreviewActivity).mClipPreviewFromCamera == false) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(storyAudioFilePath)
            mediaPlayer?.prepare()
            OneDayLog.d(TAG, "Playing story audio: FilePath: $storyAudioFilePath")

        } else {
            val id = resources.getIdentifier(
                    "silent", "raw",
                    activity?.packageName
            )
            mediaPlayer = MediaPlayer.create(activity, id)
            OneDayLog.d(TAG, "Playing silent audio. FilePath: $storyAudioFilePath is missing ")
        }

        // Looping keeps the audio running for the whole timeline. playQuestion and playMoment set
        // its volume later.
        mediaPlayer?.start()
        mediaPlayer?.isLooping = true

    }

    /**
     * There are three cases. While audio plays, everything pauses and the ticker stops. Before the
     * end, the video resumes at seekPosition, the ticker restarts and the controls hide. At or
     * past the end, the position first steps back one second, so 16500 with totalTime 16500
     * resumes at 15500.
     */
    private fun playOrPause() {
        if (mediaPlayer?.isPlaying == true) {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).pause()
            mediaPlayer?.pause()
            resetPlayerHandler()
        } else if (seekPosition < totalTime) {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
            // seekVideoTo goes through playVideoInSequence, which shows the controls again. The
            // hides that follow override that.
            seekVideoTo(seekPosition)
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
            mediaPlayer?.start()
            updateSeekBarInfo()
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = GONE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = GONE

            if (activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = GONE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = GONE
            }
        } else {
            seekPosition -= 1000
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
            seekVideoTo(seekPosition)
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
            mediaPlayer?.start()
            updateSeekBarInfo()
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = GONE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = GONE

            if (activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = GONE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = GONE
            }
        }

    }

    /**
     * Starts the audio and shows the pause icon if it was paused. Past the track's end, the
     * position wraps because the track loops: with audioDuration 10000, progress 23000 seeks to
     * 3000.
     */
    private fun seekAudioTo(progress: Int) {
        if (!mediaPlayer!!.isPlaying) {
            mediaPlayer?.start()
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
        }

        if (progress > audioDuration) {
            val seekTo = progress % audioDuration
            OneDayLog.d(TAG, "seeking audio to $seekTo")
            mediaPlayer?.seekTo(seekTo)
        } else {
            OneDayLog.d(TAG, "seeking audio to progress")
            mediaPlayer?.seekTo(progress)
        }
    }

    /**
     * Runs on the UI thread and refreshes communityId first. The logo path is the community's
     * image directory plus the logo file name. Only when that file exists does it show the logo
     * and call setLogoAvailable(true) on the name plate.
     */
    private fun showLogoImage() {

        activity?.runOnUiThread(Runnable {

            if (requireView().findViewById<ImageView>(R.id.preview_company_logo) == null) {
                return@Runnable
            }

            communityId  = OneDayAccountSessionManager.getInstance().account?.communityId

            val logoPath = FileUtils.getImagePath(communityId.toString(),  false) + "/" + companyLogo?.fileName
            val file = File(logoPath)

            OneDayLog.d(TAG, "Preview: CompanyLogoPath = $logoPath")

            if (file.exists()) {
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.setLogoAvailable(true)
                requireView().findViewById<ImageView>(R.id.preview_company_logo).visibility = VISIBLE
                requireView().findViewById<ImageView>(R.id.preview_company_logo).setImageURI(Uri.fromFile(file))
                OneDayLog.d(TAG, "Preview: Displaying company logo")
            }

        })
    }

    /**
     * Picks the first item whose cumulative end is greater than progress and plays it at the
     * offset into that item. With intervals [4000, 16500], progress 9000 selects index 1 at offset
     * 5000. Progress at or past the last interval does nothing.
     */
    private fun seekVideoTo(progress: Int) {
        if (videoIntervals.size > 0) {
            var previousVideoInterval = 0
            for (videoInterval in videoIntervals) {
                if (progress < videoInterval) {
                    OneDayLog.d(TAG, "progress= " + progress + " and videoInterval= " + videoInterval + " and index=" + videoIntervals.indexOf(videoInterval))
                    videoCurrentIndex = videoIntervals.indexOf(videoInterval)
                    val curPosition = progress - previousVideoInterval

                    playVideoInSequence(curPosition)

                    OneDayLog.d(TAG, "playing video progress= " + progress + "  videoInterval= " + videoInterval + " previousVideoInterval = " + previousVideoInterval)
                    OneDayLog.d(TAG, "playing video @ $curPosition")

                    return
                }
                previousVideoInterval = videoInterval
            }
        }
    }

    /**
     * Hides the controls only when both the play button and the seek bar row are visible;
     * otherwise shows them. When the preview comes from the camera, back is shown and edit hidden.
     * In other cases edit is shown and back hidden.
     */
    private fun showOrHideViews() {
        if (requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility == View.VISIBLE
                && requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility == View.VISIBLE) {
            OneDayLog.d(TAG, "Views are visible")
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = GONE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = GONE

            if (activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = GONE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = GONE
            }
        } else {
            OneDayLog.d(TAG, "Views are not visible")
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = VISIBLE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = VISIBLE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = VISIBLE

            if (activity is StoryPreviewActivity) {
                if ((activity as StoryPreviewActivity).mClipPreviewFromCamera == true) {
                    requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = GONE
                    requireView().findViewById<ImageButton>(R.id.preview_back).visibility = VISIBLE
                    return
                }
            }

            if (activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = VISIBLE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = GONE
            }
        }
    }

    /**
     * Shows the controls and logo, and shows the back button only for camera previews. It then
     * plays the current item by type at the given offset; an item of any other type is skipped.
     */
    private fun playVideoInSequence(currentVideoPosition: Int) {
        requireView().findViewById<ProgressBar>(R.id.preview_video_progressBar)?.visibility = GONE
        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = VISIBLE
        requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = VISIBLE

        requireView().findViewById<ImageView>(R.id.preview_company_logo)?.visibility = VISIBLE

        if (activity is StoryPreviewActivity &&
                (activity as StoryPreviewActivity).mClipPreviewFromCamera == true) {
            requireView().findViewById<ImageButton>(R.id.preview_back)?.visibility = VISIBLE
        } else {
            requireView().findViewById<ImageButton>(R.id.preview_back)?.visibility = GONE
        }

        if (mVideoList[videoCurrentIndex].videoType == VideoType.QUESTION.toString()) {
            playQuestion(currentVideoPosition)
        } else if (mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString()) {
            playMoment(currentVideoPosition, true)
        }
    }

    /**
     * Fades the black overlay from clear to opaque, over 500 ms for a moment or 1000 ms otherwise.
     * With shouldHide, the overlay turns invisible once the fade ends. The only call here passes
     * isMoment false and shouldHide true.
     */
    private fun fadeOutAnimation(isMoment: Boolean = false, shouldHide: Boolean = false) {

        if (requireView().findViewById<View>(R.id.previewFadeView) == null) {
            return
        }

        requireView().findViewById<View>(R.id.previewFadeView).alpha = 0f
        requireView().findViewById<View>(R.id.previewFadeView)
            ?.background = ContextCompat.getDrawable(context!!, R.color.black)
        requireView().findViewById<View>(R.id.previewFadeView)?.visibility = VISIBLE

        // The 1000 ms fade matches the one-second lead used in playQuestion, so the fade completes
        // just as the card ends.
        val delay = if (isMoment) 500L else 1000L

        requireView().findViewById<View>(R.id.previewFadeView)?.animate()?.alpha(1.0f)?.setDuration(
                delay
        )?.withEndAction(Runnable {
            if (shouldHide) {
                if (requireView().findViewById<View>(R.id.previewFadeView) == null) {
                    return@Runnable
                }

                requireView().findViewById<View>(R.id.previewFadeView)?.visibility =
                    View.INVISIBLE
            }
        })?.start()
    }

    /**
     * Hides the overlay and resets its alpha to 0, so a moment that starts after a faded card is
     * visible.
     */
    private fun clearFade() {
        if (requireView().findViewById<View>(R.id.previewFadeView) == null) {
            return
        }

        requireView().findViewById<View>(R.id.previewFadeView)?.visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.previewFadeView)?.alpha = 0f
    }

    /**
     * Shows the card image as the video view's background, sets background audio to full volume
     * and stops any video. It then schedules the move to the next item after the card's remaining
     * time. Example: a 4000 ms card entered at offset 1500 advances after 2500 ms and starts
     * fading at 1500 ms.
     */
    private fun playQuestion(currentVideoPosition: Int) {

        // A visible name plate from a previous clip is reset with resetViewTo(0, false).
        if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
            requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(0, false)
        }

        if (mVideoList[videoCurrentIndex].videoPath != null
                && FileUtils.doesFileExist(mVideoList[videoCurrentIndex].videoPath)) {
            val d = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = d
        }

        if (mediaPlayer != null) {
            mediaPlayer?.setVolume(1f, 1f)
        }

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()

        questionHandler.postDelayed({

            videoCurrentIndex++
            switchViewByIndex(videoCurrentIndex)
            questionHandler.removeCallbacksAndMessages(null)

        }, (mVideoList[videoCurrentIndex].videoDuration - currentVideoPosition).toLong())

        // Delay before the fade: time left minus one second. Entering at offset 3500 gives -500,
        // so no fade is scheduled.
        val perc = mVideoList[videoCurrentIndex].videoDuration - currentVideoPosition - 1000

        if (perc > 0 ) {
            questionEffectHandler.postDelayed({
                fadeOutAnimation(isMoment = false, shouldHide = true)
            }, perc.toLong())
        }

    }

    /**
     * Clears any fade and removes the card or thumbnail background. It then loads the clip,
     * updates the name plate, seeks only when asked, and starts playback. When the clip completes,
     * finishPlaying runs and resets the whole preview.
     */
    private fun playMoment(videoPosition: Int, seekTo: Boolean) {

        clearFade()

        // Toggling to GONE and back to VISIBLE makes the video view go through a visibility change
        // before it loads the new clip.
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = GONE
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = VISIBLE

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(
                Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
        )

        displayNamePlate(videoPosition)

        if (seekTo) {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(videoPosition)
        }
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()


        // The volume comes from the video entry, defaulting to 0.5. At exactly 1, the clip's own
        // sound is muted once it is prepared.
        val backgroundAudioVolume = if (mVideoDbEntry != null) mVideoDbEntry!!.backgroundVolume.toDouble() else 0.5

        if (backgroundAudioVolume == 1.toDouble()) {

            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener { mp ->
                mp.setVolume(0f, 0f)
                mp.setOnCompletionListener {
                    finishPlaying()
                }
            }

        } else {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener { mp ->
                mp?.setOnCompletionListener {
                    finishPlaying()
                }
            }
        }

        // Background audio volume is 0.8 times the setting: 0.5 gives 0.4, and 1 gives 0.8.
        val vmPerc = (0.4 * 2 * backgroundAudioVolume).toFloat()
        mediaPlayer?.setVolume(vmPerc, vmPerc)
    }

    /**
     * Plays the item at newIndex from its start. An index past the end throws
     * IndexOutOfBoundsException, which is treated as the end of the playlist.
     */
    private fun switchViewByIndex(newIndex: Int) {
        try {
            if (mVideoList[newIndex].videoType == VideoType.QUESTION.toString()) {
                playQuestion(0)
            } else if (mVideoList[newIndex].videoType == VideoType.MOMENT.toString()) {
                playMoment(0, false)
            }
        } catch (e: IndexOutOfBoundsException) {
            finishPlaying()
        }
    }

    /**
     * Resets the preview to its start: it stops audio and video, clears the handlers, sets the
     * position and index to 0, rewinds both players, and zeros the elapsed label and seek bar. It
     * then shows the first clip's thumbnail and the play controls, with edit or back chosen by the
     * camera flag.
     */
    fun finishPlaying() {
        mediaPlayer?.pause()
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()

        resetPlayerHandler()

        seekPosition = 0
        videoCurrentIndex = 0
        mediaPlayer?.seekTo(0)
        mediaPlayer?.pause()

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(0)

        requireView().findViewById<CesTextView>(R.id.video_duration_tv)?.text = FileUtils.calculateSecondsToMinutes(0)
        OneDayLog.d(TAG, "seekPosition = $seekPosition. Reset now")
        requireView().findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition

        if (File(mClips?.get(0)?.thumbnail).exists()) {
            val d = Drawable.createFromPath(
                    mClips?.get(0)?.thumbnail
            )
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = d
        }

        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = VISIBLE
        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
        requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = VISIBLE
        requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = VISIBLE

        if (activity is StoryPreviewActivity) {
            if ((activity as StoryPreviewActivity).mClipPreviewFromCamera == true) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = GONE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = VISIBLE
                return
            }
        }

        if (activity is StoryPreviewActivity) {
            requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = VISIBLE
            requireView().findViewById<ImageButton>(R.id.preview_back).visibility = GONE
        }
    }

    /**
     * The first run is posted to the UI thread, and each run then re-posts itself on mHandler
     * until resetPlayerHandler clears it. Each run writes seekPosition to the seek bar, updates
     * the elapsed label while within totalTime, and then adds 1000 while below totalTime. Reaching
     * totalTime sets progress to the maximum, and the seek bar listener then stops the ticker.
     */
    private fun updateSeekBarInfo() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "Runnable")
                requireView().findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition
                // Re-post itself so the seek bar advances once per second
                mHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS)

                val duration = FileUtils.calculateSecondsToMinutes(seekPosition / 1000)

                if (seekPosition <= totalTime) {
                    requireView().findViewById<CesTextView>(R.id.video_duration_tv).text = duration
                }

                // Hides the controls automatically when seekPosition reaches exactly 2000, about
                // two seconds after playback starts from 0. A drag to 1500 steps through 2500
                // instead, so the controls stay visible.
                if (seekPosition == 2000) {
                    requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility =
                            GONE
                    requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility =
                        GONE
                    requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility =
                        GONE
                    if (activity is StoryPreviewActivity) {
                        requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility =
                                GONE
                        requireView().findViewById<ImageButton>(R.id.preview_back).visibility = GONE
                    }
                }

                OneDayLog.d(TAG, "seekPosition = $seekPosition , to be incremented now.")
                if (seekPosition < totalTime) {
                    seekPosition += 1000
                }
            }
        })

    }

    /**
     * One playlist entry. videoType holds a VideoType name, compared as a string. videoDuration is
     * in ms, and videoIndex is the 1-based order given by initVideoList.
     */
    inner class VideoObj() {
        var videoType = ""
        var videoPath = ""
        var videoIndex = 0
        var videoDuration = 0
        var hasNamePlate: Boolean? = false
        var primaryText: String? = ""
        var secondaryText: String? = ""
    }

    /**
     * The two kinds of playlist item: an image card shown for a fixed time, or a clip's video.
     */
    enum class VideoType {
        QUESTION, MOMENT
    }
}

/*
 * Plays a story preview as one timeline: an optional intro, then an optional question slide and a
 * video for each recorded clip, then an optional outro and an optional contact slide, with a
 * looping background track underneath. onViewCreated reads the story on a worker thread,
 * initVideoList fills mVideoList, and initUI then sums item durations into totalTime and
 * videoIntervals and starts playVideoInSequence and playBackgroundAudio on the UI thread. Image
 * items move on through delayed Handler posts, while updateSeekBarInfo ticks seekPosition once a
 * second and finishes playback at totalTime. Seeks map a timeline position to an item and an
 * offset through videoIntervals, and resetPlayerHandler runs before jumps so stale posts and fades
 * cannot fire.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.videocomposition.IntroOutroImageGenerator
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import kotlinx.android.synthetic.main.fragment_story_preview.*

import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * Registered as a CompanyListener from onViewCreated until onDestroyView, so theme colors and the
 * company logo reach the seek bar and logo view; one onClick handles every button and the
 * container tap.
 */
class StoryPreviewFragment : Fragment(), View.OnClickListener, CompanyListener {

    private val TAG: String = StoryPreviewFragment::class.java.simpleName
    /**
     * Sum of every item's videoDuration in milliseconds, built by calculateTotalTime; it is the
     * seek bar maximum and the point where the ticker finishes playback. calculateTotalTime adds
     * to it without resetting it, and initUI calls it once.
     */
    private var totalTime: Int = 0 // The duration of the whole video
    /**
     * Position on the whole timeline in milliseconds; updateSeekBarInfo adds 1000 each second and
     * user drags overwrite it, without reading the real position of the video view.
     */
    private var seekPosition: Int = 0 // The current position of the video progress bar
    private var audioDuration: Int = 0
    /**
     * Background track position saved in onPause just before the player is released, and applied
     * by onResume to the rebuilt player.
     */
    private var audiocurrentPosition: Int = 0
    private var isSeeking: Boolean = false // Indicates whether the user is seeking on the seek bar
    /**
     * Set by the first playVideoInSequence call; until then showOrHideViews ignores taps and
     * onResume does not build a silent player.
     */
    private var isPreviewReady = false // when the video preview is ready
    private var isLogoAvailable = false // whether the logo is available
    /**
     * Story row loaded on the worker thread in onViewCreated; its theme, audio, prompt flag,
     * background volume and contact setting drive the rest of the playback.
     */
    internal var mVideoDbEntry: Video? = null
    /**
     * Clips of the story as returned by the database, with null rows filtered out; filled in
     * initVideoList.
     */
    internal var mClips: List<Clips>? = null
    internal var mVideoPlayer: MediaPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Ordered timeline entries; entry i ends at videoIntervals[i] and videoCurrentIndex points
     * into this list.
     */
    internal var mVideoList = ArrayList<VideoObj>()
    private var theme: Theme? = null
    /**
     * Drives the one-second seek bar tick from updateSeekBarInfo; the six handlers below hold
     * delayed slide transitions and fades, and resetPlayerHandler clears all seven together.
     */
    private var mHandler: Handler = Handler()
    private var mTitle: String? = ""
    /**
     * Set on the audio thread in initBackgroundAudio and read by onResume and playBackgroundAudio.
     */
    private var storyAudioFilePath = ""
    /**
     * Cumulative end times, one per mVideoList entry in the same order, so entry i spans from
     * entry i-1's value up to its own.
     */
    private var videoIntervals = ArrayList<Int>() // Stores the time at each video ends
    private var mVideoUniqueId: String? = ""
    private var mUserId: String? = ""
    private var companyLogo: ThemeImageModel? = null
    /**
     * Produced by IntroOutroImageGenerator in initVideoList; an intro or outro is used only when
     * its cmsImageId equals the theme's matching id.
     */
    var intro: ThemeImageModel? = null
    var outro: ThemeImageModel? = null
    private var backgroundImage: ThemeImageModel? = null
    private var communityId: Int? = 0
    /**
     * When false, initUI drops the seek bar, the controls and the container tap, the background
     * track is not started, videos stop on a paused frame at 500 ms, and intros and slides skip
     * their fade-outs.
     */
    var autoPlay = true
    private val questionHandler = Handler()
    private val questionEffectHandler = Handler()
    private val outroHandler = Handler()
    private val introHandler = Handler()
    private val momenEffectHandler = Handler()
    private val introFadeEffect= Handler()
    /**
     * True once a contact slide has been appended to mVideoList; playOutro then moves on to it
     * instead of finishing.
     */
    internal var hasContact= false
    /**
     * Index in mVideoList of the item on screen; image posts increment it, and seekVideoTo and
     * finishPlaying overwrite it.
     */
    internal var videoCurrentIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_preview, container, false)
    }

    /**
     * Registers for company attributes before the story loads, so logo and color updates can
     * arrive during loading, and shows only the progress bar until playVideoInSequence swaps in
     * the controls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        CompanyAttributes.addReceiver(this)

        preview_video_play_pause.setOnClickListener(this)
        if(autoPlay){
            // The container tap toggles the controls and is wired only in autoplay mode; initUI
            // also removes it when autoPlay is false.
            preview_fragment_container.setOnClickListener(this)
        }
        preview_edit_video.setOnClickListener(this)
        preview_video_next.setOnClickListener(this)

        preview_video_progressBar?.visibility = View.VISIBLE
        preview_video_play_pause?.visibility = View.GONE
        preview_seekbar_ll?.visibility = View.GONE
        preview_company_logo?.visibility = View.GONE

        // communityId selects the per-community folders used later for theme images, audio and the
        // company logo.
        val account = OneDayAccountSessionManager.getInstance().account
        communityId = account?.communityId
        // Each known host activity exposes the story id; any other host leaves mVideoUniqueId at
        // its initial value.
        when (activity) {
            is StoryPreviewActivity -> {
                mVideoUniqueId = (activity as StoryPreviewActivity).mVideoUniqueId
            }
            is StoryAudioActivity -> {
                mVideoUniqueId = (activity as StoryAudioActivity).mVideoUniqueId
            }
            is StoryThemeActivity -> {
                mVideoUniqueId = (activity as StoryThemeActivity).mVideoUniqueId
            }
        }

        // The edit and next buttons are made visible only when hosted by StoryPreviewActivity, and
        // the hide and show logic below follows the same check.
        if (activity is StoryPreviewActivity) {
            preview_edit_video.visibility = View.VISIBLE
            preview_video_next.visibility = View.VISIBLE
        }


        // Database reads, duration probes and question image generation run off the main thread.
        // initVideoList finishes before initBackgroundAudio starts its own thread, so mVideoList
        // is complete by the time initUI posts to the UI thread. With no activity attached the
        // block does nothing.
        Thread{
            activity?.apply {
                mVideoDbEntry = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
                mVideoDbEntry?.let { EventLogging.videoWatchedLocally(it) }
                mTitle = mVideoDbEntry?.videoName
                mUserId = mVideoDbEntry?.userId

                initVideoList()
                initBackgroundAudio()
            }
        }.start()
    }

    /**
     * Matches the clicked view against fresh lookups by id; the container branch can fire only
     * while its listener is set, which depends on autoPlay.
     */
    override fun onClick(v: View?) {
        when (v) {
            (requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)) -> {
                playOrPause()
            }

            (requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container)) -> {
                showOrHideViews()
            }

            (requireView().findViewById<ImageButton>(R.id.preview_edit_video)) -> {
                // Navigate to the previous screen
                activity?.onBackPressed()
                // Portrait is requested right after going back, so a landscape preview does not
                // leave the previous screen in landscape.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            (requireView().findViewById<ImageButton>(R.id.preview_video_next)) -> navigateToShareScreen()
        }
    }

    /**
     * Rebuilds the background player that onPause released. The new player is prepared and moved
     * to the saved position but not started, so the user resumes with the play button. When no
     * track path is known yet and the preview is not ready, the player is left without a source
     * for playBackgroundAudio to use.
     */
    override fun onResume() {
        super.onResume()
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            if (storyAudioFilePath.isNotEmpty() && File(storyAudioFilePath).exists())
            {
                try {
                    mediaPlayer?.setDataSource(storyAudioFilePath)
                    mediaPlayer?.prepare()
                } catch (e: Exception) {
                    // A track that cannot be opened or prepared is replaced by the bundled silent
                    // track, so later start, seek and pause calls still have a prepared player.
                    mediaPlayer?.release()
                    mediaPlayer = createSilentPlayer()
                }
                mediaPlayer?.seekTo(audiocurrentPosition)
            } else if (isPreviewReady) {
                // After the preview has started with no usable track file, a silent player stands
                // in at the saved position.
                mediaPlayer?.release()
                mediaPlayer = createSilentPlayer()
                mediaPlayer?.seekTo(audiocurrentPosition)
            }
            // Looping has to be set again because the rebuilt player starts with default settings.
            if (autoPlay) {
                mediaPlayer?.isLooping = true
            }
        }
    }

    /**
     * Looks up the raw resource named silent at run time; MediaPlayer.create returns a prepared
     * player, or null if creation fails.
     */
    private fun createSilentPlayer(): MediaPlayer? {
        return MediaPlayer.create(
            activity,
            resources.getIdentifier("silent", "raw", activity?.packageName)
        )
    }

    /**
     * Saves the audio position before releasing the player, then clears every pending transition
     * so no slide advances while paused; mediaPlayer becomes null so onResume builds a fresh one.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.pause()
        mediaPlayer?.pause()
        audiocurrentPosition = mediaPlayer?.currentPosition ?: 0
        mediaPlayer?.release()
        mediaPlayer = null
        resetPlayerHandler()
        preview_video_play_pause?.setImageResource(R.drawable.ic_video_play)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addReceiver in onViewCreated, so attribute updates stop once the view and its
        // synthetic view references are gone.
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * onPause has normally already released and cleared mediaPlayer by this point. The folder
     * under getStoryPreview2 holds the question slides written by createImage, and it is deleted
     * recursively when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer = null
        resetPlayerHandler()

        if (mUserId != null && mVideoUniqueId != null) {
            val storyId = mVideoUniqueId!!
            val path = mUserId?.let { FileUtils.getStoryPreview2(it, storyId) }
            val previewFile = path?.let { File(it) }

            if (previewFile?.exists() == true) {
                FileUtils.deleteRecursive(previewFile)
            }
        }
    }

    /**
     * Tints the seek bar track and thumb with optionalButtonColor; SRC_ATOP keeps the drawable
     * shapes and replaces their color. View work goes through runOnUiThread here and in
     * showLogoImage, so this callback may arrive on any thread. A null videoPlayerImageId leaves
     * the logo as it is.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        activity?.runOnUiThread {
            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.progressDrawable?.setColorFilter(
                attributes.optionalButtonColor,
                PorterDuff.Mode.SRC_ATOP
            )
            requireView().findViewById<SeekBar>(R.id.video_seekbar)?.thumb?.setColorFilter(
                attributes.optionalButtonColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        OneDayLog.d(TAG, "company logo  = ${attributes.videoPlayerImageId}")
        if (attributes.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(attributes.videoPlayerImageId)
            showLogoImage()
        }
    }

    /**
     * Function responsible for animating the fade out effect on video the transition
     */
    private fun fadeOutAnimation(isMoment: Boolean = false, shouldHide: Boolean = false) {
        // Raises the black overlay from transparent to opaque over 500 ms for moments or 1000 ms
        // otherwise. Callers post it to end when the item ends: a 4000 ms slide starts the 1000 ms
        // fade at 3000 ms. With shouldHide the overlay is cleared as soon as it reaches black,
        // which playImage uses for question slides.
        if (requireView().findViewById<View>(R.id.previewFadeView) == null) return
        requireView().findViewById<View>(R.id.previewFadeView)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.previewFadeView).alpha = 0f
        requireView().findViewById<View>(R.id.previewFadeView)?.background =
            context?.let { ContextCompat.getDrawable(it, R.color.black) }
        val duration = if (isMoment) 500L else 1000L

        requireView().findViewById<View>(R.id.previewFadeView)?.animate()?.alpha(1f)
            ?.setDuration(duration)?.withEndAction {
                // The end action runs only when the animation finishes; resetPlayerHandler cancels
                // it, and then the overlay keeps whatever alpha it had reached.
                if (shouldHide) {
                    clearFade()
                }
            }?.start()
    }

    /**
     * Function responsible for animating the fade in effect on video the transition
     */
    private fun fadeInAnimation(isMoment: Boolean = false) {
        // Starts fully black and animates to transparent, then hides the overlay through
        // clearFade; slides, outros and moments without a question slide before them start this
        // way.
        if (requireView().findViewById<View>(R.id.previewFadeView) == null) return
        requireView().findViewById<View>(R.id.previewFadeView).alpha = 1f
        requireView().findViewById<View>(R.id.previewFadeView)?.background =
            context?.let { ContextCompat.getDrawable(it, R.color.black) }
        requireView().findViewById<View>(R.id.previewFadeView)?.visibility = View.VISIBLE
        val duration = if (isMoment) 500L else 1000L
        requireView().findViewById<View>(R.id.previewFadeView)?.animate()
            ?.alpha(0f)?.setDuration(duration)
            ?.withEndAction {
                clearFade()
            }?.start()
    }

    /**
     * Function responsible for animating the removal of the fade view after fade animation
     */
    private fun clearFade() {
        // Leaves the overlay transparent and GONE, the state that fadeInAnimation and a shouldHide
        // fade-out both end in.
        if (requireView().findViewById<View>(R.id.previewFadeView) == null) return
        requireView().findViewById<View>(R.id.previewFadeView).alpha = 0f
        requireView().findViewById<View>(R.id.previewFadeView).visibility = View.GONE
    }

    /**
     * Worked example: an intro of 3000 ms, a question of 4000 ms and a moment of 10000 ms give
     * videoIntervals 3000, 7000, 17000 and totalTime 17000.
     */
    private fun calculateTotalTime() {
        for (videoObj: VideoObj in mVideoList) {
            try {
                totalTime += videoObj.videoDuration
                videoIntervals.add(totalTime)
                OneDayLog.d(TAG, "videoInterval = $totalTime")
            } catch (e: Exception) {
                totalTime += 0
                OneDayLog.d(TAG, e.message.toString())
            }
        }
        // Integer division keeps whole seconds only, so 17500 ms is shown as 17 seconds.
        val durationInSeconds = totalTime / 1000
        val newTotalTime = FileUtils.calculateSecondsToMinutes(durationInSeconds)

        requireView().findViewById<CesTextView>(R.id.total_duration_tv).text = newTotalTime
    }

    private fun calculateAudioDuration() {
        // Must run after playBackgroundAudio has loaded the track; seekAudioTo wraps positions by
        // this value, and it is 0 when no player exists.
        audioDuration = mediaPlayer?.duration ?: 0
    }

    /**
     * Renders a clip name as a question slide and writes it to imagePath/imageName. With a theme
     * the text uses its titleColor over its title background image, otherwise black text without a
     * background; Color.parseColor throws if titleColor is not a color string.
     */
    private fun createImage(
        msg: String,
        width: Int,
        height: Int,
        imageName: String,
        imagePath: String
    ) {
        if (this.theme == null)
            this.theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)

        backgroundImage = AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)

        var myBitmap: Bitmap?

        myBitmap = if (this.theme != null) {
            ImageHelper.textAsBitmap(
                msg,
                48F,
                Color.parseColor(theme?.titleColor),
                height,
                width,
                backgroundImage,
                theme
            )
        } else {
            ImageHelper.textAsBitmap(msg, 48F, Color.BLACK, height, width, null, null)
        }

        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")
        val folderName = File(imagePath)
        // mkdirs creates the per-clip Q folder; initVideoList builds the QUESTION entry's path
        // from the same pieces, giving getStoryPreview2/Q<id>/Q<id>.jpg, so the two must change
        // together.
        folderName.mkdirs()

        val destFile = File(imagePath + File.separator + imageName)
        val isFilePresent = FileUtils.doesFileExist(imagePath)
        // A slide left from an earlier preview with the same name is deleted before the new one is
        // written.
        if (isFilePresent) {
            destFile.delete()
        } else {
            destFile.mkdir()
        }
        try {

            // Write failures are only logged; the QUESTION entry still points at this path.
            ImageHelper.compressBitmap(myBitmap, destFile.path)

        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
    }


    /**
     * Function responsible for setting the company logo in appropriate position
     */
    private fun displayCompanyLogo() {

        // Sizes the logo and the fade overlay to a 16:9 frame as wide as the screen, using the
        // long side in landscape and the short side in portrait. Example: a 1080x2340 portrait
        // screen gives width 1080 and height 607.5, both scales 0.84375, a 135x135 logo and 16 px
        // margins at the bottom end corner.
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val currentOrientation = activity?.resources?.configuration?.orientation
        val screenWidth: Int


        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = max(metrics.widthPixels, metrics.heightPixels)
        } else {
            screenWidth = min(metrics.widthPixels, metrics.heightPixels)
        }

        val width = screenWidth.toDouble()
        val height = 9 * width / 16

        // Logo size and margins are scaled from a 1280x720 reference frame
        val widthScale = width / 1280F
        val heightScale = height / 720F
        val layoutParams = FrameLayout.LayoutParams((widthScale * 160F).toInt(), (160F * heightScale).toInt())
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        layoutParams.setMargins(0, 0, (20F * widthScale).toInt(), (20F * heightScale).toInt())
        preview_logo_container.layoutParams = layoutParams
        // The logo sits above the fade overlay (99 over 50), so fades to black leave it visible.
        preview_logo_container.translationZ = 99F

        val layoutPrama2 = FrameLayout.LayoutParams(width.toInt(), height.toInt())
        requireView().findViewById<View>(R.id.previewFadeView).layoutParams = layoutPrama2
        requireView().findViewById<View>(R.id.previewFadeView).translationZ = 50F
    }

    /**
     * Shows the name plate only for moments that carry one. The fromUser argument receives
     * playMoment's seekTo flag, so it is true after a seek and false when an item starts on its
     * own.
     */
    private fun displayNamePlate(progress: Int, fromUser: Boolean) {
        if (mVideoList[videoCurrentIndex].hasNamePlate == true && mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString()) {
            // Text, fonts and color are refreshed only when there is primary text; without it the
            // plate keeps the values of an earlier moment but still follows the visibility rules
            // below.
            if (mVideoList[videoCurrentIndex].primaryText != null && !mVideoList[videoCurrentIndex].primaryText.isNullOrEmpty()) {
                // isLogoAvailable is set by showLogoImage once a company logo file is found.
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.setLogoAvailable(isLogoAvailable)
                if (mVideoDbEntry != null && activity != null) {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                        ?.setPrimaryTextTypeface(
                            Typeface.createFromAsset(
                                context?.assets, "fonts/Proxima-Nova-Bold.otf"
                            )
                        )
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                        ?.setSecondaryTextTypeface(
                            Typeface.createFromAsset(
                                context?.assets, "fonts/Proxima-Nova-Reg.otf"
                            )
                        )
                }
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                    ?.setPrimaryText(mVideoList[videoCurrentIndex].primaryText ?: "")
                if (!theme?.titleColor.isNullOrEmpty()) {
                    OneDayLog.d(TAG, "title color: ${theme?.titleColor}")
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                        ?.setNamePlateColor(Color.parseColor(theme?.titleColor))
                }


                if (!mVideoList[videoCurrentIndex].secondaryText.isNullOrEmpty()) {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryText =
                        (mVideoList[videoCurrentIndex].secondaryText ?: "")
                } else {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryText =
                        ""
                }
            }
            // After a seek a visible plate is moved to the seek offset; the flag passed is false
            // while the user is still dragging.
            if (fromUser) {
                if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
                    requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                        ?.resetViewTo(progress.toLong(), !isSeeking)
                }
            }

            // A hidden plate is made visible; a visible one is reset to progress, so after a seek
            // it is repositioned twice, the second time with true.
            if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate).visibility == View.GONE) {
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                    ?.resetViewTo(progress.toLong(), true)
            }
        } else {
            // Items without a name plate reset a visible plate to 0 with false.
            if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                    ?.resetViewTo(0L, false)
            }

        }
    }

    private fun generateIntro(path: String, fileName: String): String {
        return "$path/$fileName"
    }

    private fun generateOutro(path: String, fileName: String): String {
        return "$path/$fileName"
    }

    /**
     * iniitalises the seek bar for setting the playback position
     */
    private fun initSeekBar() {
        // Seek bar units are timeline milliseconds from 0 to totalTime; updateSeekBarInfo starts
        // the one-second ticker that moves the thumb.
        requireView().findViewById<SeekBar>(R.id.video_seekbar).max = totalTime
        updateSeekBarInfo()

        requireView().findViewById<SeekBar>(R.id.video_seekbar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    isSeeking = false
                    OneDayLog.d(TAG, "onStopTrackingTouch")
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    isSeeking = true
                    OneDayLog.d(TAG, "onStartTrackingTouch")
                }

                // Programmatic changes come from the ticker setting progress to seekPosition;
                // reaching totalTime pauses the audio and clears pending posts, including the tick
                // just queued.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    OneDayLog.d(TAG, "seekPosition = $seekPosition")
                    // A drag clears pending transitions and the ticker, restarts the ticker from
                    // the new position, and seeks audio and video separately because the track
                    // loops on its own length. Example: dragging to 5000 with ends 3000, 7000,
                    // 17000 plays the second entry from 2000 ms.
                    if (fromUser) {
                        OneDayLog.d(TAG, "onProgressChanged")
                        resetPlayerHandler()
                        seekPosition = progress
                        updateSeekBarInfo()
                        seekAudioTo(progress)
                        seekVideoTo(progress)
                    } else if (progress == totalTime) {
                        mediaPlayer?.pause()
                        resetPlayerHandler()
                    }
                }
            })
    }

    /**
     * Resolves the story's audio asset to a file under the community's audio folder, global or not
     * as the asset says, then calls initUI from this thread. Without an audio asset the path is
     * left unset.
     */
    private fun initBackgroundAudio() {
        val thread = Thread {
            //  getting audio
            val audioId = mVideoDbEntry?.videoAudioId
            val audio = AssetsUtil.getAudioFor(audioId)
            if (audio != null) {
                storyAudioFilePath =
                    FileUtils.getAudioPath(
                        communityId.toString(),
                        audio.isGlobal
                    ) + "/" + audio.fileName
            }
            //  Audio loaded
            initUI()
        }
        thread.start()
    }

    /**
     * Runs on the UI thread; a missing title view skips everything, and an empty list leaves the
     * progress bar showing. totalTime and videoIntervals must exist before the first item plays
     * and before the seek bar takes totalTime as its maximum, and the track must be loaded before
     * its duration is read.
     */
    private fun initUI() {
        activity?.runOnUiThread {
            if (requireView().findViewById<CesTextView>(R.id.story_preview_title) != null) {
                if (mVideoList.size > 0) {
                    requireView().findViewById<CesTextView>(R.id.story_preview_title).text = mTitle
                    resetPlayerHandler()
                    calculateTotalTime()
                    // videoCurrentIndex is still 0 here, so playback starts with the first entry.
                    playVideoInSequence(seekPosition = 0)
                    playBackgroundAudio()
                    calculateAudioDuration()
                    if (autoPlay){
                        initSeekBar()
                    }else{
                        // Without autoplay the preview rests on a still frame: pending posts and
                        // the overlay are cleared, and the controls and the container tap are
                        // removed.
                        resetPlayerHandler()
                        requireView().findViewById<View>(R.id.previewFadeView)?.visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.GONE
                        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container)?.setOnClickListener(null)
                    }
                }
            }
        }
    }


    /**
     * Builds the timeline in play order: intro, then for each clip an optional question slide
     * followed by its moment, then outro and contact slide. Durations are milliseconds: image
     * intro 3000, question 4000, image outro 5000, contact 3000, and videos measured from their
     * files. Intro, outro and contact entries are added only when their files exist; questions and
     * moments are added without a file check.
     */
    private fun initVideoList() {

        // With no activity attached the list stays empty, and initUI then shows nothing.
        if (activity == null) return

        mClips = OneDayDataBase.getAppDataBase(activity!!)?.clipsDao?.getClip(mVideoUniqueId.orEmpty())?.filterNotNull()
        var clipPrimaryText: ArrayList<String?> = ArrayList()
        val clipSecondaryText: ArrayList<String?> = ArrayList()

        this.theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)

        // IntroOutroImageGenerator produces the intro and outro assets for the theme; without a
        // theme both stay as they were.
        if (theme != null) {
            // Generate Images for intro and outro

            val introOutroImageGenerator = IntroOutroImageGenerator(theme!!)
            introOutroImageGenerator.generateImage(communityId.toString())
            intro = introOutroImageGenerator.introImage
            outro = introOutroImageGenerator.outroImage

        }
        var mVideoIndex = 0
        // The generated intro is used only when its cmsImageId equals the theme's introImageId;
        // its contentType then picks an image slide or a video.
        if (intro?.cmsImageId == theme?.introImageId)
        //  getting intro
        {
            OneDayLog.d(
                TAG,
                "intro type = ${intro?.contentType} intro primaryText = ${intro?.finalImageName}"
            )
            if (intro?.contentType?.contains("image") == true) {
                val videoObj: VideoObj = VideoObj()
                videoObj.videoPath = generateIntro(
                    FileUtils
                        .getImagePath(
                            communityId.toString(),
                            intro?.isGlobal
                        ),
                    intro?.finalImageName ?: ""
                )
                val introFile = File(videoObj.videoPath)
                OneDayLog.d(TAG, "introImagePath = ${videoObj.videoPath}")
                if (introFile.exists()) {
                    // Image intros get a fixed 3000 ms; mVideoIndex counts the entries added so
                    // far.
                    videoObj.videoDuration = 3000
                    videoObj.videoType = VideoType.INTRO.toString()
                    videoObj.videoIndex = 0
                    videoObj.isImage = true
                    mVideoList.add(videoObj)
                    mVideoIndex++
                }
            } else if (intro?.contentType?.contains("video") == true) {
                val videoObj: VideoObj = VideoObj()
                videoObj.videoPath = generateIntro(
                    FileUtils
                        .getImagePath(
                            communityId.toString(),
                            intro?.isGlobal
                        ),
                    intro?.fileName.toString()
                )
                val introFile = File(videoObj.videoPath)
                OneDayLog.d(TAG, "introVideoPath = ${videoObj.videoPath}")
                if (introFile.exists()) {
                    // Video lengths come from the file; the host must be a OneDayBaseActivity for
                    // the cast, and a detached fragment gives 0, which adds no time to the
                    // timeline.
                    videoObj.videoDuration = if (activity != null) {
                        (FileUtils.getDurationInMillis(
                            activity as OneDayBaseActivity,
                            videoObj.videoPath
                        )).toInt()
                    } else {
                        0
                    }
                    videoObj.videoType = VideoType.INTRO.toString()
                    videoObj.videoIndex = 0
                    videoObj.isImage = false
                    mVideoList.add(videoObj)
                    mVideoIndex++
                }

            }
        }
        // getting Questions and moments
        if (mClips != null) {
            // isfirst marks only the first moment, which playMoment never fades in.
            var isfirst = true
            for (clips in mClips!!) {
                clipPrimaryText.add(clips.path)
                clipSecondaryText.add(clips.clipName)
                // Every clip gets a question image on disk, even when needPrompt leaves its slide
                // out of the timeline; the !! calls require mUserId and mVideoUniqueId to be set
                // from the database entry.
                createImage(
                    clips.clipName,
                    1280,
                    720,
                    "Q" + clips.clipUniqueId + ".jpg",
                    FileUtils.getStoryPreview2(
                        mUserId!!,
                        mVideoUniqueId!!
                    ) + File.separator + "Q" + clips.clipUniqueId
                )
                // VideoHelper.needPrompt, given the story's doNotShowPrompts flag and the clip's
                // isMomentLess flag, decides whether a 4000 ms question slide goes before the
                // moment; playMoment asks it again to choose its fades.
                if (VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, clips.isMomentLess)) {
                    val videoObj: VideoObj = VideoObj()
                    // This path must equal createImage's imagePath plus imageName from the call
                    // above.
                    videoObj.videoPath = FileUtils
                        .getStoryPreview2(
                            mUserId!!,
                            mVideoUniqueId!!
                        ) + File.separator + "Q" + clips.clipUniqueId + File.separator + "Q" + clips.clipUniqueId + ".jpg"
                    videoObj.videoType = VideoType.QUESTION.toString()
                    videoObj.videoDuration = 4000
                    videoObj.videoIndex = ++mVideoIndex
                    OneDayLog.d(TAG, "initVideoList: Question = ${clips.clipName}")
                    mVideoList.add(videoObj)
                }
                //  moments
                val videoObj: VideoObj = VideoObj()
                videoObj.videoPath = clips.path
                videoObj.videoType = VideoType.MOMENT.toString()
                videoObj.isMomentLess = clips.isMomentLess
                videoObj.isFirst = isfirst
                isfirst = false

                // Name plate text comes from the clip; an empty secondary text leaves the VideoObj
                // default.
                if (clips.hasNamePlate()) {
                    videoObj.hasNamePlate = true
                    videoObj.primaryText = clips.namePlatePrimaryText
                    if (clips.namePlateSecondaryText.isNotEmpty())
                        videoObj.secondaryText = clips.namePlateSecondaryText
                }
                videoObj.videoDuration = if (activity != null) {
                    (FileUtils.getDurationInMillis(
                        activity as OneDayBaseActivity,
                        videoObj.videoPath
                    )).toInt()
                } else {
                    0
                }
                videoObj.videoIndex = ++mVideoIndex
                mVideoList.add(videoObj)

            }
        }

        // Same matching rule and content-type choice as the intro; image outros last 5000 ms.
        if (outro?.cmsImageId == theme?.outroImageId) {
            //  getting outro
            OneDayLog.d(
                TAG,
                "outro type = ${outro?.contentType} outro primaryText = ${outro?.finalImageName}"
            )
            if (outro?.contentType?.contains("image") == true) {
                val videoObj: VideoObj = VideoObj()
                videoObj.videoPath = generateOutro(
                    FileUtils
                        .getImagePath(
                            communityId.toString(),
                            outro?.isGlobal
                        ), outro?.finalImageName ?: ""
                )
                val outroFile = File(videoObj.videoPath)
                OneDayLog.d(TAG, "outroImagePath = ${videoObj.videoPath}")
                if (outroFile.exists()) {
                    videoObj.videoDuration = 5000
                    videoObj.videoType = VideoType.OUTRO.toString()
                    videoObj.videoIndex = mVideoIndex
                    videoObj.isImage = true
                    mVideoList.add(videoObj)
                    mVideoIndex++
                }
            } else if (outro?.contentType?.contains("video") == true) {
                val videoObj: VideoObj = VideoObj()
                videoObj.videoPath = generateOutro(
                    FileUtils
                        .getImagePath(
                            communityId.toString(),
                            outro?.isGlobal
                        ), outro?.fileName.toString()
                )
                OneDayLog.d(TAG, "outroVideoPath = ${videoObj.videoPath}")
                val outroFile = File(videoObj.videoPath)

                // A video outro also needs a OneDayBaseActivity host for the duration probe;
                // otherwise it is left out.
                if (activity != null &&
                    activity is OneDayBaseActivity &&
                    outroFile.exists()
                ) {
                    videoObj.videoDuration = if (activity != null) {
                        (FileUtils.getDurationInMillis(
                            activity as OneDayBaseActivity,
                            videoObj.videoPath
                        )).toInt()
                    } else {
                        0
                    }
                    videoObj.videoType = VideoType.OUTRO.toString()
                    videoObj.videoIndex = mVideoIndex
                    videoObj.isImage = false
                    mVideoList.add(videoObj)
                    mVideoIndex++

                }
            }
        }

        //contact image information added
        if (mVideoDbEntry?.showContactInfo == true) {
            // The contact slide is appended last, only when the story asks for it and the image
            // file exists; hasContact then tells playOutro to continue to it.
            if (FileUtils.doesFileExist(AppConstants.CONTACT_INFO_IMAGE_PATH)) {
                hasContact = true
                val videoObj: VideoObj = VideoObj()
                videoObj.videoPath = AppConstants.CONTACT_INFO_IMAGE_PATH
                videoObj.isImage = true
                videoObj.videoDuration = 3000
                videoObj.videoIndex = mVideoIndex
                videoObj.videoType = VideoType.CONTACT.toString()
                mVideoList.add(videoObj)
            }
        }

    }

    /*****
     *  Switches to the share screen when the next button is clicked
     ****/
    private fun navigateToShareScreen() {
        // Passes the story id under STORY_ID and finishes the host, so going back from the share
        // screen does not return to this preview.
        val intent = Intent(activity, ShareStoryActivity::class.java).apply {
            putExtra("STORY_ID", mVideoUniqueId)
        }

        startActivity(intent)
        activity?.finish()
    }

    /**
     * Loads the story track into the player built by onResume, or replaces the player with the
     * silent raw track when the file is missing or fails to prepare. Playback and looping start
     * only with autoPlay; otherwise the first play tap starts the track.
     */
    private fun playBackgroundAudio() {
        // Check if audio exists on the FileSystem
        val isAudioExists = FileUtils.doesFileExist(storyAudioFilePath)
        if (isAudioExists) {
            try {
                mediaPlayer?.setDataSource(storyAudioFilePath)
                mediaPlayer?.prepare()
            } catch (e: Exception) {
                mediaPlayer = MediaPlayer.create(
                    activity,
                    resources.getIdentifier(
                        "silent",
                        "raw",
                        activity?.packageName
                    )
                )
            }
            OneDayLog.d(TAG, "Playing story audio: FilePath: $storyAudioFilePath")
        } else {
            mediaPlayer = MediaPlayer.create(
                activity,
                resources.getIdentifier(
                    "silent",
                    "raw",
                    activity?.packageName
                )
            )

            OneDayLog.d(
                TAG,
                "Playing silent audio. FilePath: $storyAudioFilePath is missing "
            )
        }
        if (autoPlay){
        mediaPlayer?.start()
        mediaPlayer?.isLooping = true
        }
    }


    /**
     * Function responsible for setting the intro to the video view
     */
    private fun playIntro(seekPosition: Int, seekTo: Boolean) {

        // Shows the intro at the current index from seekPosition ms in, after resetting a name
        // plate left from a moment. Image intros are drawn as the video view's background and
        // advance after the remaining time; video intros play in the view through
        // PlayIntroPreparedListener. Example: a 3000 ms image intro from 0 fades out from 2000 and
        // advances at 3000; from 2500 it skips the fade and advances after 500.
        if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
            requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                ?.resetViewTo(0L, false)
        }

        if (File(mVideoList[videoCurrentIndex].videoPath).exists()) {
            // The background track plays at full volume over intros; playMoment lowers it for
            // moments.
            mediaPlayer?.setVolume(1f, 1f)
            if (mVideoList[videoCurrentIndex].isImage == true) {
                var bitmap: Bitmap? = null

                val drawable = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
                if (drawable is BitmapDrawable) {
                    bitmap = drawable.bitmap
                }
                var d: Drawable? = null
                val vv = requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)
                // Scaling to 1280x720 can run out of memory; it retries at 800x600, and if that
                // fails too the background is set to null.
                try {
                    if (activity != null) {
                        d = ImageHelper.getModifiedImage(
                            activity as OneDayBaseActivity,
                            1280,
                            720,
                            bitmap
                        )
                    }
                } catch (e: OutOfMemoryError) {
                    try {
                        if (activity != null) {
                            d = ImageHelper.getModifiedImage(
                                activity as OneDayBaseActivity,
                                800,
                                600,
                                bitmap
                            )
                        }
                    } catch (e2: OutOfMemoryError) {
                        OneDayLog.d(
                            TAG,  e2.localizedMessage?.toString() ?: "Unable to resize image"
                        )
                    }
                }
                vv.background = d
                // Stopping playback clears any video that was in the view, so the image background
                // is what shows.
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()

                // Advances after the remaining time and clears its own handler; switchViewByIndex
                // finishes playback if the new index is past the end of the list.
                introHandler.postDelayed(
                    {
                        videoCurrentIndex++
                        switchViewByIndex(videoCurrentIndex)
                        introHandler.removeCallbacksAndMessages(null)
                    }, ((mVideoList[videoCurrentIndex].videoDuration.minus(seekPosition).toLong()))
                )
            } else {
                val path = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(path)
                if (seekTo) {
                    requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(seekPosition)
                }
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)
                    .setOnPreparedListener(PlayIntroPreparedListener(this))
               if (autoPlay){
                   requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
               }else{
                   // Without autoplay the video is moved to 500 ms and left paused.
                   requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
               }
            }
            // The fade-out is posted to end as the item ends; an offset inside the last second
            // skips it.
            if(autoPlay){
            val duration =
                mVideoList[videoCurrentIndex].videoDuration - seekPosition - 1000
            if (duration > 0) {

                introFadeEffect.postDelayed({
                    fadeOutAnimation()
                }, duration.toLong())
            }

        }
        }
    }

    /**
     * Function responsible for handling video playback for each moment
     */
    private fun playMoment(seekPosition: Int, seekTo: Boolean) {
        // Plays a moment from seekPosition with its name plate and a background track scaled by
        // the story's backgroundVolume. It fades in over 500 ms only when it starts from 0,
        // needPrompt says no question slide came before it, and it is not the first moment;
        // otherwise any leftover overlay is cleared at once.
        if (seekPosition == 0 && !VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, mVideoList[videoCurrentIndex].isMomentLess ?: false)
            && !mVideoList[videoCurrentIndex].isFirst) {
            fadeInAnimation(true)
        }else {
            clearFade()
        }

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = View.GONE
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = View.VISIBLE
        //  Remove the background which was set by the image slide
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
        val path = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(path)

        // The seekTo flag is passed as fromUser, so a seek repositions the plate.
        displayNamePlate(seekPosition, seekTo)

        if (seekTo) {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(seekPosition)
        }
        if (autoPlay) {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
        }else{
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
        }

        //  Scale the volume inside the Video
        val backgroundVolume = mVideoDbEntry?.backgroundVolume ?: 0.5

        // A backgroundVolume of exactly 1.0 picks MutedMomentPreparedListener and any other value
        // MomentPreparedListener, with 0.5 when no entry is loaded. The track volume set below is
        // 0.8 times backgroundVolume: 0.5 gives 0.4 and 1.0 gives 0.8.
        if (backgroundVolume == 1.0) {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener(
                MutedMomentPreparedListener(this)
            )
        } else {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener(
                MomentPreparedListener(this)
            )
        }
        //  Scale the volume to reduce the background audio
        mediaPlayer?.setVolume(
            (2 * (backgroundVolume )).times(0.4).toFloat(),
            (2 * (backgroundVolume)).times(0.4).toFloat()
        )
        // needPrompt is asked about the next entry's isMomentLess flag, which stays false on
        // entries that are not moments; when it says yes and prompts are not disabled, the method
        // returns before posting a fade-out. On the last entry the next-entry lookup throws and is
        // logged, so no fade-out is scheduled.
        try {
            if (VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, mVideoList[videoCurrentIndex + 1].isMomentLess ?: false)) {
                if (mVideoDbEntry?.doNotShowPrompts != true) {
                    return
                }
            }
            val duration =
                mVideoList[videoCurrentIndex].videoDuration - seekPosition - 500
            if (duration > 0) {

                // Clears any earlier moment fade so only this one is pending; a 10000 ms moment
                // from 0 starts fading at 9500 and is black at 10000.
                momenEffectHandler.removeCallbacksAndMessages(null)

                momenEffectHandler.postDelayed({
                    fadeOutAnimation(true)
                }, duration.toLong())
            }
        }catch ( e:IndexOutOfBoundsException){
            OneDayLog.e(TAG,e.message?:"Video List overflow")
        }

    }

    /**
     * The background player's isPlaying state decides whether a tap pauses or plays. Pausing stops
     * video, audio and name plate animation and clears every post, including the ticker; playing
     * restarts the current item from seekPosition and the ticker, then hides the controls.
     */
    private fun playOrPause() {
        if (mediaPlayer?.isPlaying == true) {
            //  Set the play button to play
            preview_video_play_pause.setImageResource(R.drawable.ic_video_play)

            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).pause()
            mediaPlayer?.pause()
            requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.pauseAnimation()
            resetPlayerHandler()
        } else {
            //  Player has not completed or started yet
            if (seekPosition < totalTime) {
                preview_video_play_pause.setImageResource(R.drawable.ic_video_pause)
                // seekVideoTo restarts the entry that contains seekPosition at the matching
                // offset, rescheduling the image posts that pausing cleared.
                seekVideoTo(seekPosition)
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                mediaPlayer?.start()
                updateSeekBarInfo()
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.resumeAnimation()
                preview_video_play_pause.visibility = View.GONE
                preview_seekbar_ll.visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility =
                    View.GONE
                if (activity is StoryPreviewActivity) {
                    preview_edit_video.visibility = View.GONE
                    preview_video_next.visibility = View.GONE
                }
            } else {
                // Player has completed
                seekPosition -= 1000
                // seekPosition was stepped back by 1000 just above, so a story stopped at 17000 of
                // 17000 replays its last second from 16000.
                preview_video_play_pause.setImageResource(R.drawable.ic_video_pause)
                seekVideoTo(seekPosition)
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                mediaPlayer?.start()
                updateSeekBarInfo()
                requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.resumeAnimation()
                preview_video_play_pause.visibility = View.GONE
                preview_seekbar_ll.visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility =
                    View.GONE
                if (activity is StoryPreviewActivity) {
                    preview_edit_video.visibility = View.GONE
                    preview_video_next.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Function responsible for setting the outro to the video view
     */
    private fun playOutro(seekPosition: Int, seekTo: Boolean) {

        // Shows the outro, fading in when it starts from 0. An image outro is drawn as the
        // background and, after its remaining time, goes on to the contact slide when hasContact
        // is set or ends playback; a video outro plays through OutroPreparedListener. No fade-out
        // is scheduled here.
        if (seekPosition == 0) {
            fadeInAnimation()
        }
        if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
            requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                ?.resetViewTo(0L, false)
        }


        if (File(mVideoList[videoCurrentIndex].videoPath).exists()) {
            mediaPlayer?.setVolume(1f, 1f)
            if (mVideoList[videoCurrentIndex].isImage == true) {
                val drawable = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
                var bitmap: Bitmap? = null
                if (drawable is BitmapDrawable) {
                    bitmap = drawable.bitmap
                }

                val d = if (activity != null) {
                    ImageHelper.getModifiedImage(
                        activity as OneDayBaseActivity,
                        1280,
                        720,
                        bitmap
                    )
                } else {
                    null
                }

                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background =
                    d

                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
                outroHandler.postDelayed(
                    {
                        if (hasContact){
                            videoCurrentIndex++
                            switchViewByIndex(videoCurrentIndex)
                        }else{
                            finishPlaying()
                        }

                        outroHandler.removeCallbacksAndMessages(null)
                    },
                    ((mVideoList[videoCurrentIndex].videoDuration.minus(seekPosition).toLong()))
                )
            } else {
                val path = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
                //  Remove the background which was set by the image slide
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background =
                    null
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)
                    .setVideoURI(path)
                if (seekTo) {
                    requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(
                        seekPosition
                    )
                }
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)
                    .setOnPreparedListener(OutroPreparedListener(this))
                if (autoPlay) {
                    requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                }else{
                    requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
                }
            }
        }
    }

    /**
     * Function responsible for setting the question as image slide to the video view
     */
    private fun playImage(seekPosition: Int, animate: Boolean) {

        // Shows a question or contact slide by drawing its image file as the video view's
        // background for the rest of videoDuration, then advances to the next index. With autoPlay
        // and animate it fades to black over the last second and clears the overlay at once;
        // contact slides pass animate false. Example: a 4000 ms question from 0 fades in over 0 to
        // 1000, fades out over 3000 to 4000, and advances at 4000.
        if (seekPosition == 0) {
            fadeInAnimation()
        }
        if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
            requireView().findViewById<NamePlateView>(R.id.previewNamePlate)
                ?.resetViewTo(0L, false)
        }

        // Drawable.createFromPath returns null for an unreadable file, which leaves the slide
        // without a background.
        val d = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = d
        mediaPlayer?.setVolume(1f, 1f)
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
        // A seek into the slide shortens the wait: a 4000 ms slide entered at 2500 advances after
        // 1500.
        questionHandler.postDelayed(
            {
                videoCurrentIndex++
                switchViewByIndex(videoCurrentIndex)
                questionHandler.removeCallbacksAndMessages(null)
            },
            ((mVideoList[videoCurrentIndex].videoDuration.minus(seekPosition).toLong()))
        )

        if (autoPlay){
            val duration =
                mVideoList[videoCurrentIndex].videoDuration - seekPosition - 1000
            if (duration > 0) {
                if (animate) {
                    questionEffectHandler.postDelayed({
                        fadeOutAnimation(false, true)
                    }, duration.toLong())
                }
            }
        }
    }

    /**
     * Function responsible for seeking the audio to the appropriate playback position
     */
    private fun seekAudioTo(progress: Int) {
        // A seek while the track is paused also starts it and shows the pause icon, as long as the
        // target is before totalTime.
        if (mediaPlayer?.isPlaying == false && progress < totalTime) {
            mediaPlayer?.start()
            preview_video_play_pause.setImageResource(R.drawable.ic_video_pause)
        }
        //  The audio loops, so wrap positions beyond its duration
        if (progress > audioDuration) {
            // Example: with 60000 ms of audio, progress 75000 seeks the track to 15000.
            val audioSeekTime = progress % audioDuration
            OneDayLog.d(TAG, "seeking audio to $audioSeekTime")

            mediaPlayer?.seekTo(audioSeekTime)
        } else {
            OneDayLog.d(TAG, "seeking audio to progress")

            mediaPlayer?.seekTo(progress)
        }
    }

    /**
     * Runs on the UI thread and lays out the logo before loading it from the community's
     * non-global image folder, reading communityId again from the account session. Decoding at
     * inSampleSize 2 halves each side; on out-of-memory a 400x400 resize is tried, and a null
     * bitmap or any other error hides the logo.
     */
    private fun showLogoImage() {
        activity?.runOnUiThread {
            if (preview_company_logo != null) {
                displayCompanyLogo()

                val account = OneDayAccountSessionManager.getInstance().account
                communityId = account?.communityId

                var companyLogoPath =
                    FileUtils.getImagePath(communityId.toString(), false) + "/" + companyLogo?.fileName

                OneDayLog.d(TAG, "Preview: CompanyLogoPath = $companyLogoPath")
                val isFilePresent = FileUtils.doesFileExist(companyLogoPath)
                if (isFilePresent) {
                    try {
                        isLogoAvailable = true
                        preview_company_logo.visibility = View.VISIBLE
                        var bmp: Bitmap?
                        val options = BitmapFactory.Options()
                        options.inSampleSize = 2

                        bmp = try {
                            BitmapFactory.decodeFile(companyLogoPath, options)
                        } catch (e: OutOfMemoryError) {
                            try {
                                ImageHelper.getResizedBitmap(File(companyLogoPath), 400, 400)
                            } catch (e2: OutOfMemoryError) {
                                null
                            }
                        }
                        if (bmp != null) {
                            preview_company_logo.setImageBitmap(
                                bmp
                            )
                        } else {
                            preview_company_logo.visibility = View.GONE
                        }

                        OneDayLog.d(TAG, "Preview: Displaying company logo")

                    } catch (ex: OutOfMemoryError) {
                        preview_company_logo.visibility = View.GONE

                        OneDayLog.d(TAG, ex.printStackTrace().toString())

                    } catch (ex: java.lang.Exception) {
                        preview_company_logo.visibility = View.GONE

                    }
                }
            }
        }
    }

    /**
     *  Funtion reponsible for seeking the video to the appropriate playback position
     */
    private fun seekVideoTo(progress: Int) {
        // Finds the first end time greater than progress; its position gives the entry index and
        // progress minus the previous end gives the offset. Example: with ends 3000, 7000, 17000,
        // progress 5000 gives index 1 at 2000 ms. A progress at or past the last end matches
        // nothing and leaves playback as it was.
        if (videoIntervals.size > 0) {
            var previousVideoInterval = 0
            for (videoInterval in videoIntervals) {
                if (progress < videoInterval) {
                    OneDayLog.d(
                        TAG, "progress= $progress and videoInterval= $videoInterval " +
                                "and index=${videoIntervals.indexOf(videoInterval)}"
                    )
                    videoCurrentIndex = videoIntervals.indexOf(videoInterval)
                    val seekPosition = progress - previousVideoInterval
                    playVideoInSequence(seekPosition)
                    OneDayLog.d(
                        TAG, "playing video progress= $progress  " +
                                "videoInterval= $videoInterval previousVideoInterval = $previousVideoInterval"
                    )
                    OneDayLog.d(TAG, "playing video @ $seekPosition")
                    break
                } else {
                    previousVideoInterval = videoInterval
                }
            }
        }
    }

    /**
     * Ignored until the preview is ready. The controls count as shown only when both the play
     * button and the seek bar are visible; any other state shows them all.
     */
    private fun showOrHideViews() {
        if (isPreviewReady) {
            if (preview_video_play_pause?.visibility == View.VISIBLE && preview_seekbar_ll?.visibility == View.VISIBLE)
            {
                OneDayLog.d(TAG, "Views are visible")
                // Views are visible, hide them on click
                preview_video_play_pause?.visibility = View.GONE
                preview_seekbar_ll?.visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.story_preview_title)?.visibility = View.GONE
                if (activity is StoryPreviewActivity) {
                    preview_edit_video?.visibility = View.GONE
                    preview_video_next?.visibility = View.GONE
                }
            } else
            {
                // Views are not visible, show them on click
                OneDayLog.d(TAG, "Views are not visible")

                preview_video_play_pause?.visibility = View.VISIBLE
                preview_seekbar_ll?.visibility = View.VISIBLE
                requireView().findViewById<CesTextView>(R.id.story_preview_title)?.visibility = View.VISIBLE
                if (activity is StoryPreviewActivity) {
                    preview_edit_video?.visibility = View.VISIBLE
                    preview_video_next?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     *  Function responsible for switching between different entity e.g intro, question, moment
     *  @param progress Current position of the playback
     */
    private fun switchView(progress: Int) {
        if (videoIntervals.contains(progress)) {
            OneDayLog.d(TAG, "Preview: progress=$progress; videoInterval=$progress")

            videoCurrentIndex++
            if (videoCurrentIndex < mVideoList.size){
                if (mVideoList[videoCurrentIndex].videoType == VideoType.INTRO.toString()) {
                    playIntro(0, false)
                } else if (mVideoList[videoCurrentIndex].videoType == VideoType.QUESTION.toString()) {
                    playImage(0, true)
                } else if (mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString()) {
                    playMoment(0, false)
                } else if (mVideoList[videoCurrentIndex].videoType == VideoType.OUTRO.toString()) {
                    playOutro(0, false)
                }else if(mVideoList[videoCurrentIndex].videoType == VideoType.CONTACT.toString()){
                    playImage(0,false)
                }
            }
        }
    }

    /**
     * Starts an entry from its beginning without seeking. index only picks the entry type, while
     * the play methods read videoCurrentIndex, so callers pass videoCurrentIndex; an index past
     * the end throws IndexOutOfBoundsException, which ends in finishPlaying.
     */
    internal fun switchViewByIndex(index: Int) {
        try {

            if (mVideoList[index].videoType == VideoType.INTRO.toString()) {
                playIntro(0,false)
            } else if (mVideoList[index].videoType == VideoType.QUESTION.toString()) {
                playImage(0,true)
            } else if (mVideoList[index].videoType == VideoType.MOMENT.toString()) {
                playMoment(0,false)
            } else if (mVideoList[index].videoType == VideoType.OUTRO.toString()) {
                playOutro(0,false)
            }else if(mVideoList[index].videoType == VideoType.CONTACT.toString()){
                playImage(0,false)
            }
        }catch (e:IndexOutOfBoundsException){
            //Activity reached last screen and index times out of bound
            finishPlaying()
        }
    }

    /**
     * Funtion responsible for playing the video of each entity e.g intro, question, moment
     */
    private fun playVideoInSequence(seekPosition: Int) {
        // Starts the current entry seekPosition ms in with seeking on; the first call marks the
        // preview ready and swaps the progress bar for the controls and logo view. It needs a
        // non-empty mVideoList, which initUI checks. Contact slides play without a fade-out.
        isPreviewReady = true
        // Hide the preview_video_progressBar and play_pause button when the video is ready
        preview_video_progressBar?.visibility = View.GONE
        preview_video_play_pause?.visibility = View.VISIBLE
        preview_seekbar_ll?.visibility = View.VISIBLE
        preview_company_logo?.visibility = View.VISIBLE

        if (mVideoList[videoCurrentIndex].videoType == VideoType.INTRO.toString()) {
            playIntro(seekPosition, true)
        } else if (mVideoList[videoCurrentIndex].videoType == VideoType.QUESTION.toString()) {
            playImage(seekPosition, true)
        } else if (mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString()) {
            playMoment(seekPosition, true)
        } else if (mVideoList[videoCurrentIndex].videoType == VideoType.OUTRO.toString()) {
            playOutro(seekPosition, true)
        }
        else if (mVideoList[videoCurrentIndex].videoType == VideoType.CONTACT.toString()) {
            playImage(seekPosition, false)
        }
    }


    /**
     * Stops audio and video, clears all posts and sets seekPosition to 0. When the story shows
     * contact info it stops there with a play icon, leaving videoCurrentIndex and the video
     * position as they are; the check uses showContactInfo, not hasContact. Otherwise index,
     * audio, video, seek bar and elapsed label return to 0, and FinishPlayingRunnable runs on a
     * new thread.
     */
    internal fun finishPlaying() {
        mediaPlayer?.pause()
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
        resetPlayerHandler()
        seekPosition = 0
        mediaPlayer?.pause()

        if (mVideoDbEntry?.showContactInfo == true){
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(
                R.drawable.ic_video_play)
            return
        }

        videoCurrentIndex = 0
        mediaPlayer?.seekTo(0)
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(0)
        requireView().findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition
        requireView().findViewById<CesTextView>(R.id.video_duration_tv)?.text =
            FileUtils.calculateSecondsToMinutes(0)
        // The overlay background turns transparent, so an overlay still visible no longer shows
        // black.
        requireView().findViewById<View>(R.id.previewFadeView)?.background = context?.let {
            ContextCompat.getDrawable(it, R.color.transparent)
        }
        OneDayLog.d(TAG, "seekPosition = $seekPosition. Reset now")
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.clearAnimation()

        Thread(FinishPlayingRunnable(this)).start()

    }

    /**
     *  Resets the handler for playing various outro, intro,
     *  fade effect media
     */
    private fun resetPlayerHandler() {
        // Clears the ticker and every delayed slide transition and fade, then cancels the overlay
        // animation; seeks, pauses and finishes call it so old posts cannot move
        // videoCurrentIndex.
        mHandler.removeCallbacksAndMessages(null)
        outroHandler.removeCallbacksAndMessages(null)
        introHandler.removeCallbacksAndMessages(null)
        introFadeEffect.removeCallbacksAndMessages(null)
        questionHandler.removeCallbacksAndMessages(null)
        questionEffectHandler.removeCallbacksAndMessages(null)
        momenEffectHandler.removeCallbacksAndMessages(null)
        // The lookup goes through view rather than requireView because onDestroy calls this after
        // the view has been destroyed.
        if(view?.findViewById<View>(R.id.previewFadeView)!=null){
            requireView().findViewById<View>(R.id.previewFadeView).animate().cancel() //cancel animation
            requireView().findViewById<View>(R.id.previewFadeView).clearAnimation()
        }
    }

    /**
     * Method to update seekBar info like progress, current time
     */
    private fun updateSeekBarInfo() {
        // The ticker runs on the UI thread and reposts itself every second while seekPosition is
        // at most totalTime, updating the seek bar and elapsed label before adding 1000. It
        // finishes either by landing exactly on totalTime or by stepping past it: after a drag to
        // 16300 with totalTime 17000, the following tick finds 17300 and calls finishPlaying. Each
        // call starts its own chain, and only clearing mHandler stops it.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "Runnable")
                // Check that the video has not completed
                if (seekPosition <= totalTime) {
                    mHandler.postDelayed(this, 1000)
                    requireView().findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition
                    val newTimeCount = seekPosition / 1000 // remove milli second
                    val newTotalTime = FileUtils.calculateSecondsToMinutes(newTimeCount)
                    if (seekPosition <= totalTime
                    ) {
                        requireView().findViewById<CesTextView>(R.id.video_duration_tv).text =
                            newTotalTime
                    }
                    //  hides the preview_video_play_pause and the seek bar form the screen by default
                    //  at the start of the playback
                    if (seekPosition == 2000) {
                        // Only an exact 2000 hides the controls, so a start or seek that steps
                        // over that value leaves them up.
                        preview_video_play_pause.visibility = View.GONE
                        preview_seekbar_ll.visibility = View.GONE
                        requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility =
                            View.GONE
                        if (activity is StoryPreviewActivity) {
                            preview_edit_video.visibility = View.GONE
                            preview_video_next.visibility = View.GONE
                        }
                    }

                    OneDayLog.d(
                        TAG, "seekPosition = $seekPosition , to be " +
                                "incremented now."
                    )

                    if (seekPosition < totalTime) {
                        // Landing on totalTime finishes here; the tick posted above is removed by
                        // the resetPlayerHandler inside finishPlaying.
                        seekPosition += 1000
                    } else if (seekPosition == totalTime) {
                        finishPlaying()
                    }

                } else {
                    finishPlaying()
                }
            }
        })
    }

    /**
     * Kinds of timeline entries; VideoObj stores them as toString() names, and each dispatch
     * compares against those strings.
     */
    enum class VideoType {
        INTRO, QUESTION, MOMENT, OUTRO,CONTACT
    }

    /**
     * One timeline entry. videoDuration is in milliseconds and is what the timeline sums;
     * playIntro and playOutro draw isImage entries as a background instead of playing them, and
     * isFirst marks the first moment so it never fades in.
     */
    inner class VideoObj {
        var isFirst = false
        var videoDuration = 0
        var videoType: String = ""
        var videoIndex = 0
        var videoPath: String = ""
        var isImage: Boolean? = false
        var isMomentLess: Boolean? = false
        var hasNamePlate: Boolean? = false
        var primaryText: String? = ""
        var secondaryText: String? = ""
    }
}

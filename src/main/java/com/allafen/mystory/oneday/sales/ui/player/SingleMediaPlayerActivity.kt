/*
 * Plays one recorded clip in ExoPlayer and lets the user trim it, pick a thumbnail frame,
 * rerecord, or move on to video editing. onCreate reads the source path, ids and flags from intent
 * extras. Those flags choose review, gallery, trim-only or thumbnail-only behavior. It then reads
 * rotation metadata and calls initUI, initObservers and showUploadAlert in that order. The view
 * model's mode LiveData is the shared switch: each new VIDEO, TRIM or THUMBNAIL value makes the
 * observer run the matching init method, which swaps the visible controls and, for video and trim,
 * reloads the player source. Range bar and player callbacks write selectedStart and selectedEnd
 * for TrimHelper, and the trimmedFlag and clipInserted observers return the screen to video mode
 * or open EditVideoActivity.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityMediaPlayerBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.formattedDurationWithMillis
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File
import java.util.Calendar
import java.util.UUID

import kotlin.Pair

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * The activity is its own listener for player state, view clicks and range seek bar changes, so
 * the callbacks below run on the main thread and share the fields declared here.
 */
class SingleMediaPlayerActivity : OneDayBaseActivity(), Player.EventListener, LifecycleOwner,
        CustomClickListener, RangeSeekBar.OnRangeSeekBarChangeListener, KodeinAware,
        WebSocketListener {
    /**
     * Kodein container resolved from the application; the factory field below is looked up from it
     * lazily on first use.
     */
    override val kodein: Kodein by kodein()
    /**
     * Obtained in onCreate through the injected factory; null only before that point, so most uses
     * go through safe calls.
     */
    private var singleMediaViewModel: SingleMediaPlayerViewModel? = null
    private var activitySingleMediaBinding: ActivityMediaPlayerBinding? = null
    /**
     * Created in initUI and released in onDestroy; code that needs a non-null player checks it
     * first and then uses !!.
     */
    internal var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    private var playerViewAudio: PlayerView? = null
    private var ivCommunityLogo: ImageView? = null
    /**
     * Copied to playWhenReady each time a source is loaded or video mode starts, so it decides
     * whether playback begins without a tap.
     */
    private var autoPlay = false
    /**
     * Forwarded unchanged to EditVideoActivity when the user continues.
     */
    var isFromResidentStory = false
    private var reviewModel: ReviewModel? = null
    /**
     * Set after the end thumb is moved; the next ready-and-playing state seeks back to the
     * selected start and clears it, and it also picks which position label is shown.
     */
    private var isTrimReset = false
    /**
     * One retriever reads rotation metadata in onCreate and frames in saveThumbnail; each use
     * calls setDataSource first, so it always reads the file last given to it.
     */
    private var mediaRetriever = MediaMetadataRetriever()
    private var originalVideoPath: String? = ""
    /**
     * When true, cancelling, saving or finishing the trim closes the activity instead of returning
     * to video mode.
     */
    private var trimOnly: Boolean? = false
    /**
     * When true, the screen opens straight in thumbnail mode, and cancel, back or a saved
     * thumbnail close the activity.
     */
    private var thumbnailOnly: Boolean? = false
    /**
     * Review mode hides trim, rerecord and thumbnail controls and keeps the frame strip hidden
     * during playback.
     */
    private var isReview: Boolean? = false
    /**
     * Only matters together with isReview: it shows the add-clip button, and back returns to
     * SelectVideoActivity.
     */
    private var isFromGallery: Boolean? = false
    /**
     * Half-width, in milliseconds, of the window around lastSeekTime inside which scrub moves do
     * not seek.
     */
    private var splitSecondFps = 100
    /**
     * Starts at -1 so the first scrub move is always outside the window and causes a seek.
     */
    private var lastSeekTime: Long = -1L
    /**
     * Clip id from the intent, passed to frame extraction and the name alert; distinct from
     * clipsUUID, which names a newly added gallery clip.
     */
    var clipUuid: String = ""
    /**
     * Sync-sample times read from the source file in initUI; empty until then and passed to every
     * TrimHelper.getCorrectTime call.
     */
    private var timeSamples = DoubleArray(0)
    /**
     * Stays "landscape" when the file is missing, because onCreate only overwrites it from
     * metadata.
     */
    private var videoOrientation = "landscape"
    private val factory: SingleMediaPlayerFactory by instance()
    /**
     * Generated once on the first add-clip attempt and reused, so the copied video and its
     * thumbnail share one folder id.
     */
    private var clipsUUID = ""
    /**
     * Destination paths for a gallery clip copy, filled lazily in addClip so a repeated tap writes
     * to the same files.
     */
    private var nextVideoAbsolutePath: String? = null
    private var nextThumbnailAbsolutePath: String? = null
    private var clipName = ""
    private var mVideoUniqueId = ""
    /**
     * Shown as the preview title only when it has non-blank text.
     */
    private var promptsTitle = ""
    /**
     * Order matters: the intent fields and videoOrientation must be set before initUI uses them,
     * and initObservers runs after initUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activitySingleMediaBinding = DataBindingUtil.setContentView(this, R.layout.activity_media_player)
        activitySingleMediaBinding?.clickListener = this
        // The factory lets the view model receive constructor dependencies; ViewModelProvider
        // returns the same instance across configuration changes.
        singleMediaViewModel = ViewModelProvider(this, factory).get(SingleMediaPlayerViewModel::class.java)
        activitySingleMediaBinding?.singleMediaViewModel = singleMediaViewModel
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible, for example
        // during long playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story", false)
        }
        // Every extra falls back to an empty string when it or the extras bundle is absent.
        originalVideoPath = intent?.extras?.getString("intent_extra_video_path") ?: ""
        clipUuid = intent?.extras?.getString("intent_clip_uuid") ?: ""
        clipName = intent?.extras?.getString("intent_clip_name") ?: ""
        promptsTitle = intent?.extras?.getString("intent_extra_prompt_text") ?: ""
        // The same extra is copied to the view model, which reads its own clipUuid field.
        singleMediaViewModel?.clipUuid = intent?.extras?.getString("intent_clip_uuid") ?: ""
        mVideoUniqueId = intent?.extras?.getString("intent_video_uuid") ?: ""
        singleMediaViewModel?.videoUuid = mVideoUniqueId
        // getSerializableExtra returns null when the extra is absent, and the nullable cast lets
        // that through.
        reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?

        trimOnly = intent?.extras?.getBoolean("intent_extra_trim_only") ?: false
        // Bundle.getBoolean already yields false for a missing key; the elvis covers a missing
        // extras bundle.
        thumbnailOnly = intent?.extras?.getBoolean("intent_extra_thumbnail_only") ?: false
        autoPlay = intent?.extras?.getBoolean("intent_auto_play") ?: false
        isReview =intent?.extras?.getBoolean("intent_memory_review_clip") ?: false
        isFromGallery =intent?.extras?.getBoolean("intent_view_clip") ?: false
        OneDayLog.i(TAG, "videoPath = $originalVideoPath")
        // Only a file that exists is opened with the retriever, since setDataSource on a missing
        // path would throw.
        if (FileUtils.doesFileExist(originalVideoPath ?: "")) {
            mediaRetriever.setDataSource(originalVideoPath)
            mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val rotation: String? = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // Rotation "0" or "180" counts as landscape. "90", "270" and a missing value (null)
            // all count as portrait. The result picks the resize mode in initUI and is passed to
            // ThumbnailHelper.saveThumbnail.
            videoOrientation = if (rotation == "0" || rotation == "180") {
                "landscape"
            } else {
                "portrait"
            }

        } else {
            OneDayLog.d(TAG, "Video file not available.")
            finish()
        }
        // initUI creates the player and sets mode before initObservers subscribes. LiveData then
        // hands the observer only the latest mode value once the activity is started.
        initUI()
        initObservers()
        showUploadAlert()
    }

    /**
     * A grey background view is shown only when the requested orientation is portrait; any other
     * orientation hides it.
     */
    override fun onResume() {
        super.onResume()
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            findViewById<View?>(R.id.view_gray_bg)?.visibility = View.VISIBLE
        } else {
            findViewById<View?>(R.id.view_gray_bg)?.visibility = View.GONE
        }
    }

    /**
     * Pausing here stops playback while the screen is hidden, and TrimHelper.clear runs on every
     * pause.
     */
    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
        TrimHelper.clear()
    }

    /**
     * Releasing the player frees its decoders and surfaces; the player must not be used after
     * this.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    /**
     * Views are matched by identity against the results of findViewById, so a view whose id is
     * absent from the layout never matches and its click is ignored.
     */
    override fun onClick(view: View) {
        when (view) {
            findViewById<PlayerView?>(R.id.single_player_view) -> {
                handlePlayerTouch()
            }

            findViewById<ImageButton?>(R.id.mediaBackBtn) -> {
                backPressed(true)
            }

            findViewById<CesButton?>(R.id.mediaTrimBtn) -> {
                switchToTrimMode()
            }

            findViewById<CesButton?>(R.id.mediaThumbnailBtn) -> {
                switchToThumbnailMode()
            }

            findViewById<CesButton?>(R.id.mediaRerecordBtn) -> {
                showRerecordAlert(false)
            }

            findViewById<CesButton?>(R.id.trimCancelBtn) -> {
                cancelTrim()
            }

            findViewById<CesButton?>(R.id.trimSaveBtn) -> {
                saveTrim()
            }

            findViewById<CesButton?>(R.id.thumbnailCancelBtn) -> {
                cancelThumbnail()
            }

            findViewById<CesButton?>(R.id.thumbnailSaveBtn) -> {
                saveThumbnail()
                resetTrimPositions()
            }
            findViewById<CesButton?>(R.id.mediaSavedBtn) -> {
                // A gallery clip is copied and inserted as a new clip; any other clip goes
                // straight to editing.
                if(isFromGallery == true) {
                    addClip()
                } else {
                    saveAndContinue()
                }
            }
        }
    }

    /**
     * Leaves thumbnail mode without saving. In thumbnail-only launches that means closing the
     * screen; otherwise the player rewinds and mode returns to VIDEO.
     */
    private fun cancelThumbnail() {
        OneDayLog.d(TAG, "Thumbnail cancel")
        if (thumbnailOnly == true) {
            finish()
        } else {
            player?.seekToDefaultPosition()
            playerView?.hideController()
            singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
        }
        resetTrimPositions()
    }

    /**
     * Logs an analytics event, then lets TrimHelper cut the original file using the range bar and
     * view model; the result arrives through the trimmedFlag observer.
     */
    private fun saveTrim() {
        singleMediaViewModel?.let {
            PendoManager.sendAnalyticsPendo("Clip trimmed","Edit Video","Clip trimmed")
            TrimHelper.saveTrimmedVideo(this, originalVideoPath
                    ?: "", it, findViewById<RangeSeekBar>(R.id.trimRangeSeekBar))
        }
    }

    /**
     * In review mode the frame strip is hidden before mode returns to VIDEO; the later mode
     * assignment writes the same value again.
     */
    private fun cancelTrim() {
        if (trimOnly == true)
            finish()
        else {
            if (isReview == true) {
                findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.GONE
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
            }
            player?.seekToDefaultPosition()
            playerView?.hideController()
            singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
            resetTrimPositions()
        }
    }

    /**
     * Seeks to the last saved thumbnail position, or to 1 ms when none is stored, and moves the
     * bar marker there before switching mode.
     */
    private fun switchToThumbnailMode() {
        val position: Long = singleMediaViewModel?.thumbnailSavedPosition ?: 1L

        player?.seekTo(position)
        ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, findViewById<CesButton?>(R.id.thumbnailSaveBtn))
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.videoProgress = position.toDouble()
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.invalidate()

        singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.THUMBNAIL
    }

    /**
     * Trimming is blocked in review mode; otherwise playback seeks to the selected start, or 0
     * when none is set.
     */
    private fun switchToTrimMode() {
        if (isReview == true) return
        singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.TRIM
        player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0L)
    }

    /**
     * A tap on the player view redraws the controls for the current mode by handing the views to
     * the matching helper.
     */
    private fun handlePlayerTouch() {
        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
            // The helper takes non-null arguments, so the call is skipped until the view model,
            // player and player view all exist.
            if (singleMediaViewModel == null || player == null || playerView == null) return
            SingleVideoHelper.showVideoModeViews(
                    singleMediaViewModel!!,
                    player!!,
                    playerView!!,
                    findViewById<LinearLayout>(R.id.llTrimOptions),
                    findViewById<LinearLayout>(R.id.llThumbnailOptions),
                    findViewById<FrameLayout>(R.id.trimFramesContainer),
                    findViewById<ImageButton>(com.google.android.exoplayer2.ui.R.id.exo_play),
                    findViewById<LinearLayout>(R.id.mediaPlayerOptionsLL),
                    findViewById<ImageButton>(R.id.mediaBackBtn),
                    findViewById<RangeSeekBar>(R.id.trimRangeSeekBar)
            )
            if (isReview == true) findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.GONE
        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
            if (playerView == null) return

            ThumbnailHelper.showThumbnailModeViews(
                    playerView!!,
                    findViewById<LinearLayout>(R.id.mediaPlayerOptionsLL),
                    findViewById<LinearLayout>(R.id.llThumbnailOptions),
                    findViewById<ImageButton>(com.google.android.exoplayer2.ui.R.id.exo_play),
                    findViewById<ImageButton>(R.id.mediaBackBtn),
                    findViewById<FrameLayout>(R.id.trimFramesContainer),
                    findViewById<RangeSeekBar>(R.id.trimRangeSeekBar)
            )
        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {

            if (player != null && playerView != null && singleMediaViewModel != null)
                TrimHelper.showTrimModeViews(
                        clipName,
                        this,
                        playerView!!,
                        findViewById(R.id.mediaPlayerOptionsLL),
                        findViewById(R.id.trimFramesContainer),
                        findViewById(R.id.llTrimOptions),
                        findViewById(R.id.mediaBackBtn),
                        findViewById(R.id.trimRangeSeekBar),
                        singleMediaViewModel!!,
                        player!!,
                        false
                )
        }
    }

    /**
     * While isTrimReset is set, the trim start label replaces the player's own position label;
     * otherwise the player label is shown.
     */
    private fun handleStartTimerViewElement() {
        if (isTrimReset) {
            findViewById<TextView?>(com.google.android.exoplayer2.ui.R.id.exo_position)?.visibility = View.GONE
            findViewById<TextView?>(R.id.exo_trim_start_position)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView?>(com.google.android.exoplayer2.ui.R.id.exo_position)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.exo_trim_start_position)?.visibility = View.GONE
        }
    }

    /**
     * Only while the bar reports an initial trim are the saved trim bounds set back to the full
     * original range.
     */
    private fun resetTrimPositions() {
        val rangeSeekBar = findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar) ?: return
        if (rangeSeekBar.isInitialTrim) {
            singleMediaViewModel?.trimSavedStartPosition = singleMediaViewModel?.originalStart
            singleMediaViewModel?.trimSavedEndPosition = singleMediaViewModel?.originalEnd
        }
    }

    /**
     * Runs on every player state or play/pause change, and each branch sets which controls are
     * visible for the current mode.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Each call schedules a new polling chain.
        updateProgress()
        // Ready and playing: hide the options bar so the video is unobstructed.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            if (isReview == true) findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.GONE
            findViewById<LinearLayout?>(R.id.mediaPlayerOptionsLL)?.visibility = View.GONE

            // After the end thumb moved, the first ready-and-playing state seeks back to the
            // selected start, so a trim preview plays from the new start.
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM && isTrimReset) {
                player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0L)
                isTrimReset = false
                handleStartTimerViewElement()
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                findViewById<TextView>(com.google.android.exoplayer2.ui.R.id.exo_position).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.exo_trim_start_position).visibility = View.VISIBLE
            }
        } else if (playbackState == Player.STATE_ENDED) {
            // On playback end, video mode rewinds and shows its options, while trim mode jumps to
            // the selected start and keeps the trim controls visible.
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
                findViewById<LinearLayout?>(R.id.mediaPlayerOptionsLL)?.visibility = View.VISIBLE
                findViewById<ImageButton?>(R.id.mediaBackBtn)?.visibility = View.VISIBLE
                if (isReview == true) findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.GONE
                player?.seekToDefaultPosition()
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0L)
                findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.llTrimOptions)?.visibility = View.VISIBLE
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
                player?.seekToDefaultPosition()
                findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.llThumbnailOptions)?.visibility = View.VISIBLE
            }
            // After any mode's end handling, playback stays paused and the bar's step and pending
            // progress updates are reset.
            player?.playWhenReady = false
            resetSeekBar()
            // Passing null removes every pending callback on this handler, which ends the progress
            // polling chain.
            handler.removeCallbacksAndMessages(null)
        } else if (playWhenReady) {
            // Playing but not yet ready, for example buffering: video mode keeps its options and
            // back button visible.
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
                if (isReview == true) findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.GONE
                findViewById<LinearLayout?>(R.id.mediaPlayerOptionsLL)?.visibility = View.VISIBLE
                findViewById<ImageButton?>(R.id.mediaBackBtn)?.visibility = View.VISIBLE
            }
        } else {
            // Paused: polling stops so the bar no longer moves.
            handler.removeCallbacksAndMessages(null)
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
                if (isReview == true) findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.GONE
                findViewById<LinearLayout?>(R.id.mediaPlayerOptionsLL)?.visibility = View.VISIBLE
                findViewById<ImageButton?>(R.id.mediaBackBtn)?.visibility = View.VISIBLE
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                // Writing the start back to itself re-fires the selectedStart observer, so the
                // trim start label shows the selected start again.
                if (singleMediaViewModel?.selectedStart != null && singleMediaViewModel?.selectedStart != null)
                    singleMediaViewModel?.selectedStart?.value = singleMediaViewModel?.selectedStart?.value
            }
        }
    }

    /**
     * The system back key follows the same path as the on-screen back button, including the
     * delete-and-exit alert.
     */
    override fun onBackPressed() = backPressed(true)

    /**
     * Subscriptions are tied to this activity's lifecycle, so they are removed on destroy and only
     * deliver while the activity is started.
     */
    override fun initObservers() {
        super.initObservers()
        // The single place where mode changes are turned into UI: each new value runs the matching
        // init method.
        singleMediaViewModel?.mode?.observe(this, object : Observer<SingleMediaPlayerViewModel.MediaMode>{
            override fun onChanged(t: SingleMediaPlayerViewModel.MediaMode?) {
                t?.let {
                    when (it) {
                        SingleMediaPlayerViewModel.MediaMode.VIDEO -> initVideoMode()
                        SingleMediaPlayerViewModel.MediaMode.TRIM -> initTrimMode()
                        SingleMediaPlayerViewModel.MediaMode.THUMBNAIL -> initThumbnailMode()
                        else -> {}
                    }
                }
            }
        })
// Keeps the trim start label in step with selectedStart, formatted with milliseconds; a null value
// leaves the label unchanged.
singleMediaViewModel?.selectedStart?.observe(this, object :Observer<Double> {
    override fun onChanged(t: Double?) {
        val selectedValue = singleMediaViewModel?.selectedStart?.value?.toLong()
        OneDayLog.d(TAG, "selectedValue start = $selectedValue")
        selectedValue?.let {
            findViewById<TextView?>(R.id.exo_trim_start_position)?.text = it.formattedDurationWithMillis()
        }
    }
})

// Same as above for the selected end and its label.
singleMediaViewModel?.selectedEnd?.observe(this,object :Observer<Double> {
    override fun onChanged(t: Double?) {
        val selectedValue = singleMediaViewModel?.selectedEnd?.value?.toLong()
        OneDayLog.d(TAG, "selectedValue end = $selectedValue")
        selectedValue?.let {
            findViewById<TextView?>(R.id.exo_trim_end_duration)?.text = it.formattedDurationWithMillis()
        }
    }
})

// Fires after TrimHelper reports a trim. Trim-only launches close with a toast; otherwise a
// non-empty trimmed file that exists sends the screen back to video mode, where initVideoMode
// loads it.
singleMediaViewModel?.trimmedFlag?.observe(this,object :Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        hideLoadingDialog()
        if (trimOnly == true) {
            Toast.makeText(this@SingleMediaPlayerActivity, "Clip successfully trimmed", Toast.LENGTH_SHORT).show()
            finish()
        } else if (singleMediaViewModel != null && singleMediaViewModel?.trimmedPath.let { it != null && it!!.isNotEmpty() } && FileUtils.doesFileExist(singleMediaViewModel?.trimmedPath ?: "")) {
            // postValue delivers the mode on the main thread at a later pass rather than during
            // this callback.
            singleMediaViewModel?.mode?.postValue(SingleMediaPlayerViewModel.MediaMode.VIDEO)
        }
    }
})

// Fires once the view model has stored the new gallery clip, then hands over to editing and closes
// this screen.
singleMediaViewModel?.clipInserted?.observe(this,object :Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        OneDayLog.d(TAG, "New Clip Inserted to database")
        val intent = Intent(this@SingleMediaPlayerActivity, EditVideoActivity::class.java)
        // A null videoUuid throws here, inside the observer, rather than starting the editor
        // without an id.
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", singleMediaViewModel?.videoUuid
                ?: throw NullPointerException())
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        startActivity(intent)
        finish()
    }
})
    }

    /**
     * Builds the player and its view, then loads the original file. It sets up the frame strip and
     * range bar bounds, and opens trim or thumbnail mode directly when the intent asked for it.
     */
    override fun initUI() {
        playerView = findViewById(com.allafen.business.R.id.single_player_view)
        playerViewAudio = findViewById(R.id.player_view_audio)

        // A fresh player with default track selection and buffering; this activity listens to it
        // and releases it in onDestroy.
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector(), DefaultLoadControl())

        // Posting waits until the player view has been attached, so the logo view can be built
        // against it.
        playerView?.post { showLogoImage() }
        if (promptsTitle.trim().isNotEmpty()) {
            findViewById<CesTextView>(R.id.story_preview_title).text =promptsTitle.trim()
        }
        playerView?.player = player
        playerView?.setShowMultiWindowTimeBar(false)
        // A negative timeout keeps the controller visible until it is hidden explicitly, instead
        // of hiding it after a delay.
        playerView?.controllerShowTimeoutMs = -1

        // Landscape clips zoom and crop to fill the view, while portrait clips are fitted whole
        // with the default scaling.
        if (videoOrientation == "landscape") {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        } else {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            player?.videoScalingMode = C.VIDEO_SCALING_MODE_DEFAULT
        }

        // Registering the activity here routes state changes to onPlayerStateChanged.
        player?.addListener(this)
        // Review launches hide trim, rerecord, thumbnail and the frame strip; a gallery review
        // also relabels and shows the save button as add-clip.
        if (isReview == true) {
            if (isFromGallery == true) {
                findViewById<CesButton?>(R.id.mediaSavedBtn)?.text = getString(R.string.add_clip)
                findViewById<CesButton?>(R.id.mediaSavedBtn)?.visibility = VISIBLE
                findViewById<CesButton?>(R.id.mediaTrimBtn)?.visibility = GONE
            } else {
                findViewById<CesButton?>(R.id.mediaSavedBtn)?.visibility = GONE
                findViewById<CesButton?>(R.id.mediaTrimBtn)?.visibility = GONE
            }
             findViewById<CesButton?>(R.id.mediaRerecordBtn)?.visibility = GONE
            findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = GONE
            findViewById<CesButton?>(R.id.mediaThumbnailBtn)?.visibility = GONE

        }

        // The full duration becomes the range bar's upper bound and the default selected end
        // below.
        singleMediaViewModel?.originalEnd = VideoHelper.getVideoDurationInMilliSecond(this, originalVideoPath ?: "")
        // VIDEO is set first; the trim-only or thumbnail-only branches below may overwrite it, and
        // the observer only acts on the value present when it first becomes active.
        singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO

        // Prepares the player with the original file; the screen closes if the file is gone.
        loadRecordedVideo()

        val file = File(originalVideoPath)
        try {
            // Sync samples and frame thumbnails are read in one try, so a failure in either is
            // logged and the screen stays in video mode.
            timeSamples = TrimHelper.getTimeSyncSamples(file)
            TrimHelper.showVideoFrames(this, originalVideoPath
                    ?: "", false, findViewById(R.id.trimFramesContainer),clipUuid)

            // Thumbnail-only launches switch mode and controls here, before the user taps
            // anything.
            if (thumbnailOnly == true && playerView != null) {
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.THUMBNAIL
                ThumbnailHelper.showThumbnailModeViews(playerView!!,
                        findViewById(R.id.mediaPlayerOptionsLL),
                        findViewById(R.id.llThumbnailOptions),
                        findViewById(com.google.android.exoplayer2.ui.R.id.exo_play),
                        findViewById(R.id.mediaBackBtn),
                        findViewById(R.id.trimFramesContainer),
                        findViewById(R.id.trimRangeSeekBar)
                )
            } else if (trimOnly == true && player != null && playerView != null && singleMediaViewModel != null) {
                // Trim-only launches open the trim controls with true as the last argument, as
                // initTrimMode does, while a tap in trim mode passes false.
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.TRIM
                TrimHelper.showTrimModeViews(
                        clipName,
                        this,
                        playerView!!,
                        findViewById(R.id.mediaPlayerOptionsLL),
                        findViewById(R.id.trimFramesContainer),
                        findViewById(R.id.llTrimOptions),
                        findViewById(R.id.mediaBackBtn),
                        findViewById(R.id.trimRangeSeekBar),
                        singleMediaViewModel!!,
                        player!!,
                        true
                )
            }

        } catch (e: Exception) {
            // Any exception from frame or sample extraction is only logged; bounds setup below
            // still runs.
            OneDayLog.e(TAG, e.errorMessage())
        }

        // Range bar bounds come from the original start and end. When either is null this setup is
        // skipped.
        if (singleMediaViewModel?.originalStart != null && singleMediaViewModel?.originalEnd != null) {
            findViewById<RangeSeekBar>(R.id.trimRangeSeekBar).absoluteMaxValue = singleMediaViewModel?.originalEnd
                    ?: throw NullPointerException()
            findViewById<RangeSeekBar>(R.id.trimRangeSeekBar).absoluteMinValue = singleMediaViewModel?.originalStart
                    ?: throw NullPointerException()

            // A selection is seeded with the full range only when start or end is missing, so
            // values kept in the view model across a configuration change survive.
            if (singleMediaViewModel?.selectedStart?.value == null || singleMediaViewModel?.selectedEnd?.value == null) {
                singleMediaViewModel?.selectedStart?.value = singleMediaViewModel?.originalStart
                singleMediaViewModel?.selectedEnd?.value = singleMediaViewModel?.originalEnd
            }

            // Start falls back to 0 and end to the original end; a missing original bound throws
            // instead of building a bar without limits.
            TrimHelper.initVideoTrimmer(
                    findViewById<RangeSeekBar>(R.id.trimRangeSeekBar),
                    singleMediaViewModel?.selectedStart?.value
                            ?: 0.0,
                    singleMediaViewModel?.selectedEnd?.value
                            ?: singleMediaViewModel?.originalEnd ?: throw NullPointerException(),
                    singleMediaViewModel?.originalStart ?: throw NullPointerException(),
                    singleMediaViewModel?.originalEnd ?: throw NullPointerException()
            )
        }
    }

    /**
     * A community update redraws the logo, because the selected community may now name a different
     * watermark; a null update is ignored.
     */
    override fun applyCommunityUpdates(communityResponseModel: CommunityResponseModel?, isDeleted: Boolean) {
        if (communityResponseModel == null) return
        showLogoImage()
    }

    /**
     * Reached through the mode observer. When a trimmed file exists, it becomes the player source
     * and its duration the bar's upper bound, then video controls are shown.
     */
    private fun initVideoMode() {
        if (singleMediaViewModel != null && player != null && playerView != null) {
            resetSeekBar()
            // The trimmed file is used only after a completed trim (trimmedFlag true) with a
            // non-empty path that exists on disk.
            if (singleMediaViewModel?.trimmedFlag?.value == true && singleMediaViewModel?.trimmedPath.let {
                        it != null && it!!.isNotEmpty()
                    } && FileUtils.doesFileExist(singleMediaViewModel?.trimmedPath
                            ?: "")) {

                loadTrimmedVideo(singleMediaViewModel?.trimmedPath ?: "")
                // originalEnd now holds the trimmed length, so later bound checks use the shorter
                // clip until trim mode reloads the original.
                singleMediaViewModel?.originalEnd = VideoHelper.getVideoDurationInMilliSecond(this, singleMediaViewModel?.trimmedPath
                        ?: "")

                findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.let {
                    it.absoluteMaxValue = singleMediaViewModel?.originalEnd ?: 0.0
                }
            }
            SingleVideoHelper.showVideoModeViews(
                    singleMediaViewModel!!,
                    player!!,
                    playerView!!,
                    findViewById<LinearLayout>(R.id.llTrimOptions),
                    findViewById<LinearLayout>(R.id.llThumbnailOptions),
                    findViewById<FrameLayout>(R.id.trimFramesContainer),
                    findViewById<ImageButton>(com.google.android.exoplayer2.ui.R.id.exo_play),
                    findViewById<LinearLayout>(R.id.mediaPlayerOptionsLL),
                    findViewById<ImageButton>(R.id.mediaBackBtn),
                    findViewById<RangeSeekBar>(R.id.trimRangeSeekBar)
            )

            // autoPlay decides whether playback starts on entering video mode; the trimmed-file
            // branch above loads paused.
            player?.playWhenReady = autoPlay
        }
        // The bar listener is set after every guard, so it is attached even if the player is still
        // missing.
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.setOnRangeSeekBarChangeListener(this)
        playerView?.showController()
        // In video mode a tap on the player hides the controller, unlike the permanent controller
        // set in initUI.
        playerView?.controllerHideOnTouch = true

        // Puts the frame strip back to black unless the bar is being dragged.
        resetVideoView()
    }

    /**
     * Trimming always works on the original file: its duration is read again and it is reloaded,
     * even after an earlier trim.
     */
    private fun initTrimMode() {
        if (player != null && playerView != null && singleMediaViewModel != null) {
            resetSeekBar()

            // This undoes the trimmed length set by initVideoMode, so the bar again covers the
            // whole recording.
            singleMediaViewModel?.originalEnd = VideoHelper.getVideoDurationInMilliSecond(this, originalVideoPath
                    ?: "")
            findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.absoluteMaxValue = singleMediaViewModel?.originalEnd
                    ?: 0.0
            // Reloading resets the position to the start of the original file.
            loadRecordedVideo()

            TrimHelper.showTrimModeViews(
                    clipName,
                    this,
                    playerView!!,
                    findViewById(R.id.mediaPlayerOptionsLL),
                    findViewById(R.id.trimFramesContainer),
                    findViewById(R.id.llTrimOptions),
                    findViewById(R.id.mediaBackBtn),
                    findViewById(R.id.trimRangeSeekBar),
                    singleMediaViewModel!!,
                    player!!,
                    true
            )

            // When a trimmed file exists, the frame strip still shows the original file's frames,
            // because the source has been switched back to the original.
            if (singleMediaViewModel?.trimmedPath != null && singleMediaViewModel?.trimmedPath.let { it != null && it!!.isNotEmpty() } && FileUtils.doesFileExist(singleMediaViewModel?.trimmedPath ?: "")) {
                try {
                    TrimHelper.showVideoFrames(
                            this@SingleMediaPlayerActivity,
                            originalVideoPath ?: "",
                            false,
                            findViewById(R.id.trimFramesContainer),
                            clipUuid
                    )
                } catch (e: IllegalArgumentException) {
                    OneDayLog.e(TAG, e.errorMessage())
                }
            }
        }
        // The strip, trim options and back button visibility are set outside the guard, so they
        // change even if the player is missing.
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.setOnRangeSeekBarChangeListener(this)
        findViewById<FrameLayout>(R.id.trimFramesContainer).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llTrimOptions).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.mediaBackBtn).visibility = View.GONE
        resetVideoView()
    }

    /**
     * Reached through the mode observer. It places the bar marker at the saved thumbnail position,
     * or 0, shows thumbnail controls, and hooks scrubbing on the player's time bar.
     */
    private fun initThumbnailMode() {
        if (playerView == null) return

        resetSeekBar()
        // Moving the marker and invalidating redraws the bar at that position before any playback.
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.videoProgress = singleMediaViewModel?.thumbnailSavedPosition?.toDouble()
                ?: 0.0
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.invalidate()

        ThumbnailHelper.showThumbnailModeViews(playerView!!,
                findViewById(R.id.mediaPlayerOptionsLL),
                findViewById(R.id.llThumbnailOptions),
                findViewById(com.google.android.exoplayer2.ui.R.id.exo_play),
                findViewById(R.id.mediaBackBtn),
                findViewById(R.id.trimFramesContainer),
                findViewById(R.id.trimRangeSeekBar)
        )
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.setOnRangeSeekBarChangeListener(this)
        // Scrub moves on the player's own time bar now seek the player, limited by the window set
        // in scrubListener.
        findViewById<DefaultTimeBar>(com.google.android.exoplayer2.ui.R.id.exo_progress).addListener(scrubListener)
        findViewById<LinearLayout>(R.id.llThumbnailOptions).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.mediaBackBtn).visibility = View.GONE
        findViewById<FrameLayout>(R.id.trimFramesContainer).visibility = View.VISIBLE
        resetVideoView()
    }

    /**
     * Back from video mode leaves the screen, asks about rerecording, or in gallery review returns
     * to video selection; back from thumbnail mode either closes or returns to video. Any other
     * mode, such as TRIM, leaves back with no effect here.
     */
    private fun backPressed(isDeletingVideo: Boolean) {
        when (singleMediaViewModel?.mode?.value) {
            // Outside review mode, leaving is confirmed through the delete-or-rerecord alert.
            SingleMediaPlayerViewModel.MediaMode.VIDEO -> {
                if (isReview == true) {
                    // A gallery review reopens SelectVideoActivity for single selection with the
                    // same video id and review model.
                    if(isFromGallery == true) {
                        val intent = Intent(this, SelectVideoActivity::class.java)
                        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
                        intent.putExtra("intent_extra_select_single_video", true)
                        intent.putExtra("intent_extra_from_edit_video", false)
                        intent.putExtra("intent_extra_review_model", reviewModel)
                        startActivity(intent)
                        finish()
                    } else {
                        finish()
                    }

                } else {
                    // true chooses the delete-and-exit wording; false, from the rerecord button,
                    // chooses the rerecord wording.
                    showRerecordAlert(isDeletingVideo)
                }
            }
            // Same exit rules as cancelThumbnail, without resetting the trim positions.
            SingleMediaPlayerViewModel.MediaMode.THUMBNAIL -> {
                if (thumbnailOnly == true)
                    finish()
                else {
                    player?.seekToDefaultPosition()
                    playerView?.hideController()
                    singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
                }
            }
        }
    }

    /**
     * Grabs the frame shown at the current player position from whichever file is playing, stores
     * it through ThumbnailHelper, then leaves thumbnail mode; on failure the user may retry.
     */
    private fun saveThumbnail() {
        // The trimmed file is used when it exists on disk, because the player then plays it and
        // positions refer to it; otherwise the original path.
        val playPath = if (FileUtils.doesFileExist(singleMediaViewModel?.trimmedPath ?: "")) singleMediaViewModel?.trimmedPath
                ?: "" else originalVideoPath
        mediaRetriever.setDataSource(playPath)

        // Stored before extraction, so switchToThumbnailMode returns here next time even if saving
        // fails.
        singleMediaViewModel?.thumbnailSavedPosition = player?.currentPosition


        // getFrameAtTime takes microseconds, so the millisecond position is multiplied by 1000;
        // for example 2500 ms becomes 2,500,000. OPTION_CLOSEST asks for the nearest frame, not
        // only a sync frame.
        val thumbBitmap = mediaRetriever.getFrameAtTime((player?.currentPosition
                ?: 0L) * 1000, MediaMetadataRetriever.OPTION_CLOSEST)
        // A null frame counts as a failed save without calling the helper.
        val isThumbSaved = thumbBitmap != null && ThumbnailHelper.saveThumbnail(this, singleMediaViewModel, thumbBitmap,
                videoOrientation)


        OneDayLog.d(TAG, "thumbnail saved = $isThumbSaved")
        if (isThumbSaved) {
            player?.seekToDefaultPosition()
            playerView?.hideController()
            val toast = Toast.makeText(this, "Thumbnail updated", Toast.LENGTH_LONG)
            toast.setGravity(Gravity.TOP, 0, 0)
            toast.show()

            // Thumbnail-only launches end after one successful save; others return to video mode.
            if (thumbnailOnly == true)
                finish()
            else
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO

        } else {
            val message = getString(R.string.error_thumbnail);
            // Try again calls this method again with the current position, while Cancel dismisses
            // the dialog and keeps thumbnail mode.
            showMaterialDialog(message,
                    "Try again",
                    "Cancel",
                    DialogInterface.OnClickListener { promptDialog, _ -> saveThumbnail() },
                    DialogInterface.OnClickListener { _, _ -> },
                    Color.BLACK,
                    Color.BLACK
            )
        }
    }

    /**
     * Loads the original file into the player, or closes the screen when the file no longer
     * exists.
     */
    private fun loadRecordedVideo() {
        OneDayLog.i(TAG, "VideoPath = $originalVideoPath")

        if (FileUtils.doesFileExist(originalVideoPath ?: "")) {
            // A fresh data source and progressive source are built for each load; a plain path
            // parsed as a URI has no scheme and is read as a local file.
            val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "OneDay"))
            val videoUri = Uri.parse(originalVideoPath)
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri)

            // resetPosition true restarts from the default position, while resetState false keeps
            // the player's other state.
            player?.prepare(videoSource, true, false)
            player?.playWhenReady = autoPlay
        } else {
            finish()
        }
    }

    /**
     * Same loading steps as loadRecordedVideo but for the trimmed file, always paused, and it also
     * rebuilds the frame strip from that file.
     */
    private fun loadTrimmedVideo(trimmedVideoPath: String) {
        OneDayLog.i(TAG, "TrimmedVideoPath = $trimmedVideoPath")
        if (FileUtils.doesFileExist(trimmedVideoPath ?: "")) {
            val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "OneDay"))
            val videoUri = Uri.parse(trimmedVideoPath)
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri)

            player?.prepare(videoSource, true, false)
            // The trimmed clip loads paused; initVideoMode applies autoPlay afterwards.
            player?.playWhenReady = false


            try {
                // The third argument is true here, unlike the original-file calls; an
                // IllegalArgumentException from extraction is only logged.
                TrimHelper.showVideoFrames(
                        this@SingleMediaPlayerActivity,
                        trimmedVideoPath ?: "",
                        true,
                        findViewById(R.id.trimFramesContainer),
                        clipUuid
                )
            } catch (e: IllegalArgumentException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        } else {
            finish()
        }
    }

    /**
     * Every change pauses playback first. While the thumb is still moving (onComplete false) only
     * a preview seek runs; on release the new bound is checked and then either pushed outward or
     * stored.
     */
    override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Double,
                                             maxValue: Double, progress: Double, onComplete: Boolean,
                                             thumb: RangeSeekBar.Thumb?) {
        player?.playWhenReady = false
        if (!onComplete) {
            showTrimPreview(progress)
            return
        }
        if (isTrimLengthNotValid(thumb, minValue, maxValue)) {
            resetTrimValues(bar, minValue, maxValue, progress, thumb)
        } else {
            updateTrimValues(minValue, maxValue, progress, onComplete, thumb)
        }
    }

    // Pushes the dragged thumb half a second outward to the nearest sync sample
    private fun resetTrimValues(bar: RangeSeekBar, minValue: Double, maxValue: Double, progress: Double, thumb: RangeSeekBar.Thumb?) {
        // For the start thumb, 500 is subtracted before the PREV lookup, so the start moves
        // earlier. For example minValue 3000 is looked up at 2500, and the result times 1000 goes
        // to the bar and selectedStart.
        if (thumb == RangeSeekBar.Thumb.MIN) {
            val startMs = TrimHelper.getCorrectTime(timeSamples, minValue - 500, TrimHelper.CutEnum.PREV) * 1000
            bar.selectedMinValue = startMs
            singleMediaViewModel?.selectedStart?.value = startMs
            showTrimPreview(startMs)
        } else {
            // For the end thumb, 500 is added before the NEXT lookup, so the end moves later; the
            // bar and selectedEnd both take the scaled result.
            val endMs = TrimHelper.getCorrectTime(timeSamples, maxValue + 500, TrimHelper.CutEnum.NEXT) * 1000
            bar.selectedMaxValue = endMs
            singleMediaViewModel?.selectedEnd?.value = endMs
            showTrimPreview(endMs)
        }
    }

    /**
     * Stores a released thumb position. The moved bound is snapped with a NONE lookup and scaled
     * by 1000, while the other bound is copied from the bar as is.
     */
    private fun updateTrimValues(minValue: Double, maxValue: Double, progress: Double, onComplete: Boolean, swappedThumb: RangeSeekBar.Thumb?) {
        // In thumbnail mode a bar change also rechecks whether saving a thumbnail is allowed.
        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL)
            ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, findViewById(R.id.thumbnailSaveBtn))

        // Moving the start thumb leaves the start position label as it is.
        if (swappedThumb == RangeSeekBar.Thumb.MIN) {
            val startMs = TrimHelper.getCorrectTime(timeSamples, minValue, TrimHelper.CutEnum.NONE) * 1000

            OneDayLog.d(TAG, "Min Value :: $startMs")
            OneDayLog.d(TAG, "Max Value :: ${singleMediaViewModel?.selectedEnd?.value}")

            singleMediaViewModel?.selectedStart?.value = startMs
            singleMediaViewModel?.selectedEnd?.value = maxValue
            OneDayLog.d(TAG, "progress = $progress")
            showTrimPreview(startMs)
        } else if (swappedThumb == RangeSeekBar.Thumb.MAX) {
            // Moving the end thumb also sets isTrimReset, so the next ready-and-playing state
            // seeks back to the start; the label switch below follows it.
            val endMs = TrimHelper.getCorrectTime(timeSamples, maxValue, TrimHelper.CutEnum.NONE) * 1000

            OneDayLog.d(TAG, "Min Value :: ${singleMediaViewModel?.selectedStart?.value}")
            OneDayLog.d(TAG, "Max Value :: $endMs")

            singleMediaViewModel?.selectedStart?.value = minValue
            singleMediaViewModel?.selectedEnd?.value = endMs

            showTrimPreview(endMs)
            isTrimReset = true
            handleStartTimerViewElement()
        } else if (onComplete) showTrimPreview(progress)
        // The save button is enabled only once the bar reports changed values; nothing here
        // disables it again.
        if (findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.valuesChanged == true) {
            findViewById<CesButton?>(R.id.trimSaveBtn)?.isEnabled = true
            findViewById<CesButton?>(R.id.trimSaveBtn)?.setBackgroundResource(R.drawable.button_bg)
        }
    }

    /**
     * Seeks the player to a bar position and sets which label and strip color go with it.
     */
    private fun showTrimPreview(progress: Double) {
        player?.seekTo(progress.toLong())
        // lastSeekTime takes the selected start rather than the previewed position, which
        // re-centres the scrub window on the start.
        lastSeekTime = singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0
        findViewById<TextView?>(com.google.android.exoplayer2.ui.R.id.exo_position)?.visibility = View.INVISIBLE
        findViewById<TextView?>(R.id.exo_trim_start_position)?.visibility = View.VISIBLE
        // In trim mode the frame strip turns red during the preview; resetVideoView turns it black
        // again once dragging stops.
        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM)
            findViewById<FrameLayout?>(R.id.trimFramesContainer)?.setBackgroundColor(ContextCompat.getColor(this, R.color.sales_red))
        else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL)
            ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, findViewById(R.id.thumbnailSaveBtn))
    }

    /**
     * True when the moved bound, after the NONE lookup and scaling by 1000, would leave under 1000
     * between the bounds. For example, a start that scales to 4500 with maxValue 5000 leaves 500,
     * so it is invalid. A null thumb is never invalid.
     */
    private fun isTrimLengthNotValid(thumb: RangeSeekBar.Thumb?, minValue: Double, maxValue: Double): Boolean {
        return thumb != null && (if (thumb == RangeSeekBar.Thumb.MIN)
            maxValue - TrimHelper.getCorrectTime(timeSamples, minValue, TrimHelper.CutEnum.NONE) * 1000
        else
            TrimHelper.getCorrectTime(timeSamples, maxValue, TrimHelper.CutEnum.NONE) * 1000 - minValue) < 1000
    }

    /**
     * Called after each mode switch, so the strip returns to black only when no drag is in
     * progress.
     */
    override fun resetVideoView() {
        if (findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.mIsDragging == false) findViewById<FrameLayout?>(R.id.trimFramesContainer)?.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
    }

    /**
     * The bar's videoProgress is set from the selected end: over 30000 gives 1000, over 15000
     * gives 500, otherwise 50. For example, a selected end of 20000 gives 500.
     */
    private fun resetSeekBar() {
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.videoProgress = when {
            (findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.selectedMaxValue ?: 0.0) > 30000 -> 1000.0
            (findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.selectedMaxValue ?: 0.0) > 15000 -> 500.0
            else -> 50.0
        }
        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.invalidate()
    }

    // Polls the playback position every 100 ms and keeps the trim/thumbnail views in sync
    private fun updateProgress() {
        // Each tick reads the player position once per view it updates; a missing player counts as
        // position 0.
        handler.postDelayed(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "updateProgress = ${player?.currentPosition}")
                // The trim start label follows the live position only while it is visible.
                if (findViewById<TextView?>(R.id.exo_trim_start_position)?.visibility == View.VISIBLE) findViewById<TextView?>(R.id.exo_trim_start_position)?.text = player?.currentPosition?.formattedDurationWithMillis()
                findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.updateProgress(player?.currentPosition?.toDouble()
                        ?: 0.0)

                // In trim mode, reaching the selected end pauses, rewinds to the selected start
                // and moves the marker there, so a preview never plays past the cut.
                if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                    findViewById<FrameLayout?>(R.id.trimFramesContainer)?.visibility = View.VISIBLE
                    // A missing selected end counts as 0, so any position stops the preview at
                    // once.
                    if ((player?.currentPosition?.toDouble() ?: 0.0) >= (singleMediaViewModel?.selectedEnd?.value
                                    ?: 0.0)) {
                        player?.playWhenReady = false
                        player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0L)
                        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.videoProgress = singleMediaViewModel?.selectedStart?.value
                                ?: 0.0
                        findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.invalidate()
                    }
                } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO)
                    // Video mode only redraws the bar.
                    findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.invalidate()
                else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
                    // Thumbnail mode rechecks whether saving is allowed at the current frame.
                    ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, findViewById(R.id.thumbnailSaveBtn))
                    findViewById<RangeSeekBar?>(R.id.trimRangeSeekBar)?.invalidate()
                }

                // Running the runnable calls updateProgress, which posts the next tick 100 ms
                // later; the chain continues until removeCallbacksAndMessages clears it.
                runnable.run()
            }
        }, 100)
    }

    /**
     * Pauses and asks before leaving; only the positive button closes the activity.
     */
    private fun showRerecordAlert(isDeletingVideo: Boolean) {
        OneDayLog.d(TAG, "Showing user rerecord Alert")
        player?.playWhenReady = false
        val message = getString(
                if (isDeletingVideo) R.string.delete_exit_alert_message else R.string.rerecord_alert_message)
        // Finishing is the only action taken on confirm; cancel does nothing and the dialog just
        // closes.
        val positiveCallBack = DialogInterface.OnClickListener { _, _ -> finish() }
        val negativeCallBack = DialogInterface.OnClickListener { _, _ -> }

        val positiveText = if (isDeletingVideo) getString(R.string.delete_exit) else getString(R.string.rerecord)
        // Errors from showing the dialog are logged, and the screen stays open.
        try {
            showMaterialDialog(message,
                    positiveText,
                    getString(R.string.cancel),
                    positiveCallBack,
                    negativeCallBack,
                    ContextCompat.getColor(this, R.color.sales_red),
                    ContextCompat.getColor(this, R.color.black)
            )
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    /**
     * Created with the constructing thread's looper, the main thread for an activity, so posted
     * ticks run on the UI thread.
     */
    private val handler = Handler()
    /**
     * Re-entry point for the polling chain; it schedules the next tick rather than doing any
     * update itself.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
        }
    }

    // Seeks only once the scrub position leaves the window around the last seek
    private val scrubListener = object : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {}
        // With lastSeekTime 2000 and a 100 ms window, positions 1900 to 2100 are ignored. 2150
        // seeks and becomes the new centre.
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            if (lastSeekTime - splitSecondFps > position || lastSeekTime + splitSecondFps < position) {
                player?.seekTo(position)
                lastSeekTime = position
            }
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {}
    }

    /**
     * The name alert appears only when the requested orientation is portrait, with the user name
     * or an empty one.
     */
    private fun showUploadAlert() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            SingleVideoHelper.showMemoryNameAlert(this,clipUuid,singleMediaViewModel?.userName ?: "")
        }
    }
    /**
     * Continues to editing with the video id, review model and resident-story flag, then closes
     * this screen.
     */
    private fun saveAndContinue() {
        val intent = Intent(this, EditVideoActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", singleMediaViewModel?.videoUuid)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        startActivity(intent)
        finish()
    }
    /**
     * Copies a gallery clip into this video's clip folder, makes a thumbnail and inserts a clip
     * row; nothing happens without a source path.
     */
    private fun addClip() {
        if (originalVideoPath.isNullOrEmpty()) return

        OneDayLog.d(TAG, "Selected video path = $originalVideoPath")

        // The id is fixed before the paths below are built, so both derive from it.
        if (clipsUUID.isNullOrEmpty()) {
            clipsUUID = UUID.randomUUID().toString()
        }

        // getVideoFilePath is called once per missing path; each call returns the same pair while
        // clipsUUID is unchanged.
        if (nextVideoAbsolutePath.isNullOrEmpty()) {
            nextVideoAbsolutePath = getVideoFilePath().first
        }

        if (nextThumbnailAbsolutePath.isNullOrEmpty()) {
            nextThumbnailAbsolutePath = getVideoFilePath().second
        }

        OneDayLog.d(TAG, "path of saved video = $nextVideoAbsolutePath}")
        // Copy, thumbnail and insert run in order inside the Coroutines.io block, so the thumbnail
        // is made from the copied file.
        Coroutines.io {
            FileUtils.copyFile(originalVideoPath!!,nextVideoAbsolutePath ?: "")
            createThumbnailAndInsertClip()
        }
    }
    /**
     * A failed thumbnail is only logged, and the clip is still inserted with the thumbnail path.
     */
    private fun createThumbnailAndInsertClip() {
        val bool = ImageHelper.createThumbnail(this, nextVideoAbsolutePath ?: "", nextThumbnailAbsolutePath ?: "")
        if (!bool) {
            OneDayLog.d(TAG, "Thumbnail creation $bool}")
        }
        insertNewClip()
    }

    /**
     * Builds the clip row from the copied file, its id, thumbnail path, creation time and measured
     * duration, and passes it to the view model; a missing videoUuid throws.
     */
    private fun insertNewClip() {
        val videoUniqueId = singleMediaViewModel?.videoUuid ?: throw NullPointerException()
        val clip = SalesClips().apply {
            clipUniqueId = clipsUUID ?: throw NullPointerException()
            clipPath = nextVideoAbsolutePath
            this.videoUniqueId = videoUniqueId
            clipThumbnailPath = nextThumbnailAbsolutePath
            clipDateCreated = Calendar.getInstance()?.time
            clipDuration = VideoHelper.getVideoDuration(this@SingleMediaPlayerActivity,
                    nextVideoAbsolutePath ?: "")
        }
        // The clipInserted observer reacts when the view model reports the insert.
        singleMediaViewModel?.getAddClip(videoUniqueId, clip)
    }

    /**
     * Returns the video and thumbnail destination paths for clipsUUID under the current video id,
     * creating an empty video file when none exists yet.
     */
    private fun getVideoFilePath(): Pair<String, String> {
        if (clipsUUID.isNullOrEmpty()) {
            UUID.randomUUID()?.let { clipsUUID = it.toString() }
        }

        val videoUniqueId = singleMediaViewModel?.videoUuid ?: throw NullPointerException()

        val videoPath = FileUtils.getClipsVideoPath(
                this,
                videoUniqueId,
                clipsUUID ?: "clipsUUID",
                "video.mp4"
        )

        OneDayLog.d(TAG, "videoPath = $videoPath")

        val thumbnailPath = FileUtils.getClipsVideoThumbnailPath(
                this,
                videoUniqueId,
                clipsUUID ?: "clipsUUID",
                "thumbnail.jpeg"
        )

        // The video file is created before copying; the thumbnail file is left for the thumbnail
        // step.
        if (!FileUtils.doesFileExist(videoPath)) {
            FileUtils.createFile(File(videoPath))
        }

        return Pair(videoPath, thumbnailPath)
    }
    /**
     * Draws the selected community's watermark over the player, but only when that community names
     * a watermark file.
     */
    private fun showLogoImage() {
        runOnUiThread {
            val selectedCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
            val iconName = selectedCommunity?.waterMarkFileName
            iconName?.let {
                val communityLogoPath = FileUtils.getCommunityWaterMarkPath(this@SingleMediaPlayerActivity,
                        selectedCommunity!!.communityUuid, iconName)

                // The logo view is created once and reused, so repeated updates change the image
                // without stacking views.
                ivCommunityLogo = ivCommunityLogo ?: ImageHelper.createLogoImageView(this@SingleMediaPlayerActivity, playerView)
                ImageHelper.displayLogo(ivCommunityLogo
                        ?: throw NullPointerException(), communityLogoPath)
            }
        }
    }
    /**
     * TAG is the simple class name used for every log line here.
     */
    companion object{
        private val TAG: String = SingleMediaPlayerActivity::class.java.simpleName
    }
}

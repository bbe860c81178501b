/*
 * Plays a story preview inside a fragment using two ExoPlayer instances: one plays the
 * concatenated video clips built by PreviewHelper, and the other loops a background audio track.
 * The audio's play state and position are kept in step with the video from the video player's
 * state callback. onViewCreated reads the Preview from the arguments, then registers the thumbnail
 * observer, creates both players and starts playback, in that order. A 100 ms handler loop driven
 * by updateProgress refreshes the nameplate, the prompt text and the fade overlay, which are views
 * added on top of the player view from a posted task. When the host opens it for thumbnail
 * picking, playback starts paused, and the save and cancel buttons send the current clip index and
 * position to the host's view model.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoActivity
import com.allafen.mystory.oneday.ui.storypreview.NamePlateView
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import kotlin.math.roundToInt

/**
 * Registered as a listener on the video player only, so the audio player reacts to video state
 * through onPlayerStateChanged rather than through its own events.
 */
class MediaPlayerFragment : Fragment(), Player.EventListener {

    /**
     * Plays the concatenated clips; it is released and set to null in onDestroy.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Loops the background track from previewAudioPath; it has no listener of its own and follows
     * the video player's playWhenReady and position.
     */
    private var audioPlayer: SimpleExoPlayer? = null
    private var preview: Preview? = null

    private var playerView: PlayerView? = null
    private var audioPlayerView: PlayerView? = null
    /**
     * When true, each player state change hides the time bar and back button and stops the
     * controller from hiding on touch or on a timeout, and taps on the player toggle
     * fl_exo_container.
     */
    var hideControls: Boolean = false
    private var controlView: LinearLayout? = null
    private var videoCloseBtn: ImageButton? = null
    private var previewFadeView: View? = null

    private var ivCommunityLogo: ImageView? = null
    /**
     * Maps a window index of the concatenated source to a position in milliseconds used as that
     * clip's fade reference, as returned by PreviewHelper.buildMediaSource; read by the fade check
     * in updateProgress.
     */
    private var transition = hashMapOf<Int, Double>()
    /**
     * True while the delayed progress task is scheduled; it is cleared whenever handler callbacks
     * are removed, so the next STATE_READY can restart the loop without starting a second one.
     */
    private var isHandlerRunning = false
    private var handler = Handler()
    /**
     * Calls updateProgress again, which posts the next tick, and this forms the 100 ms loop.
     */
    private var runnable = Runnable { this.updateProgress() }
    private var tvPrompt: TextView? = null
    private var nameplatePreview: NamePlateView? = null
    /**
     * Window index the nameplate was last updated for; -1 means none yet, so the first progress
     * tick always refreshes it.
     */
    private var nameplateVideoIndex = -1

    companion object {

        private val TAG = MediaPlayerFragment::class.java.simpleName
        /**
         * The Preview is stored as a Serializable under "preview" and read back in onViewCreated;
         * a null preview is accepted here.
         */
        fun newInstance(preview: Preview?): MediaPlayerFragment {
            val args = Bundle()
            args.putSerializable("preview", preview)
            val fragment = MediaPlayerFragment()
            fragment.arguments = args
            return fragment
        }
        /**
         * Lives in the companion object, so all instances share it and it keeps its value between
         * fragments; showVideoTitle reads it to choose where the title comes from.
         */
        var isFromResidentStory: Boolean = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_media_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first because every step below uses preview.
        preview = arguments?.getSerializable("preview") as? Preview
        // playVideo prepares the players that initPlayer creates, so these calls must stay in this
        // order.
        initObservers()
        initPlayer()
        playVideo()
    }

    override fun onPause() {
        super.onPause()
        // Pauses both players and stops the progress loop; resetting the flag lets the next
        // STATE_READY start the loop again.
        audioPlayer?.playWhenReady = false
        player?.playWhenReady = false
        handler.removeCallbacksAndMessages(null)
        isHandlerRunning = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the players' resources; setting them to null turns later ?. calls on
        // them into no-ops.
        player?.release()
        audioPlayer?.release()
        player = null
        audioPlayer = null
        handler.removeCallbacksAndMessages(null)
        isHandlerRunning = false
    }

    //Show Failed Dialog on Save Thumbnail api failure
    private fun initObservers() {
        // Only a MediaPlayerActivity host has the view model. The activity is the lifecycle owner,
        // so the observer lasts as long as the activity. On success the activity closes after a
        // 500 ms delay; on failure the retry dialog is shown.
        if (activity is MediaPlayerActivity)
            (activity as MediaPlayerActivity).mediaPlayerViewModel?.thumbnailUpdated?.observe(
                    activity!!, Observer { success ->
                (activity as MediaPlayerActivity).hideLoadingDialog()
                if (success) {
                    Handler().postDelayed({ (activity as MediaPlayerActivity).finish() }, 500)
                } else
                    showUpdateFailedDialog()
            })
    }

    //Retry Save Thumbnail api
    fun showUpdateFailedDialog() {
        // Retry sends the player's current position and window again, with 0 for each when the
        // player is null. The host must be a MediaPlayerActivity, because it is cast without a
        // check.
        val positiveClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
            (activity as MediaPlayerActivity).mediaPlayerViewModel?.saveThumbnail(context, preview,
                    player?.currentPosition
                            ?: 0, player?.currentWindowIndex ?: 0)
        }

        // Cancel closes the host activity without saving.
        val negativeClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
            (activity as MediaPlayerActivity).finish()
        }
        (activity as MediaPlayerActivity).showMaterialDialog(
                getString(R.string.error_thumbnail),
                getString(R.string.alertTryAgain), getString(R.string.cancel), positiveClickListener,
                negativeClickListener,
                ContextCompat.getColor(requireContext(), R.color.sales_black),
                false, true
        )
    }

    private fun initPlayer() {
        // The player views are looked up on the activity, not on this fragment's view, and the
        // time bar and back button come from the player view's controller layout.
        playerView = activity?.findViewById(R.id.preview_player_view)
        controlView = playerView?.findViewById(com.allafen.business.R.id.ll_exo_time_bar)
        videoCloseBtn = playerView?.findViewById(com.allafen.business.R.id.exo_btn_back)
        player = ExoPlayerFactory.newSimpleInstance(activity, DefaultTrackSelector(), DefaultLoadControl())
        // The overlays copy playerView's width and height, so they are created in a posted task
        // rather than right away. setNameplateInfo runs before showLogoImage because showLogoImage
        // sets isLogoAvailable on the nameplate view when that view exists.
        playerView?.post {
            setNameplateInfo()
            showLogoImage()
            showPromptImage()
            addFadeView()
        }
        // Taps toggle the custom container only when hideControls is set; otherwise the listener
        // does nothing.
        playerView?.setOnClickListener {
            if (hideControls) {
                if (view!!.findViewById<FrameLayout>(R.id.fl_exo_container).visibility == View.VISIBLE) {
                    view!!.findViewById<FrameLayout>(R.id.fl_exo_container).visibility = View.GONE
                } else {
                    view!!.findViewById<FrameLayout>(R.id.fl_exo_container).visibility = View.VISIBLE
                }
            }
        }
        playerView?.player = player
        playerView?.setShowMultiWindowTimeBar(true)
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        // The spinner stays visible until a later state change, such as STATE_READY or
        // STATE_ENDED, hides it.
        view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.VISIBLE

        audioPlayerView = activity?.findViewById(R.id.preview_audio_player)
        audioPlayer = ExoPlayerFactory.newSimpleInstance(activity, DefaultTrackSelector(), DefaultLoadControl())
        audioPlayerView?.player = audioPlayer
        audioPlayerView = activity?.findViewById(R.id.preview_audio_player)
    }

    /**
     * Fills the title area, prepares both players, splits the volume between them, applies the
     * start position, then starts or holds playback depending on whether the host asked for
     * thumbnail picking.
     */
    private fun playVideo() {
        view?.findViewById<TextView>(R.id.exo_position)?.visibility = View.VISIBLE
        view?.findViewById<DefaultTimeBar>(R.id.exo_progress)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.exo_duration)?.visibility = View.VISIBLE
        if (!preview?.title.isNullOrEmpty()) {
            view?.findViewById<CesTextView>(R.id.exo_title)?.visibility = View.VISIBLE
            view?.findViewById<CesTextView>(R.id.exo_title)?.text = preview?.title
        }
        if (!preview?.authorTimeStamp.isNullOrEmpty()) {
            view?.findViewById<CesTextView>(R.id.exo_author)?.visibility = View.VISIBLE
            preview?.authorTimeStamp?.length
        }
        if (activity is MediaPlayerActivity)
            view?.findViewById<ImageButton>(R.id.exo_btn_back)?.setOnClickListener {
                activity?.finish()
            }

        // buildMediaSource returns a pair: the concatenated source for all clips, and the
        // transition map that updateProgress uses for fades.
        val result = PreviewHelper.buildMediaSource(activity, preview, transition)
        val concatenatedSource = result.first
        transition = result.second

        // resetPosition is true and resetState is false; the seek further down sets the start
        // position.
        player?.prepare(concatenatedSource, true, false)
        // volumeSliderLevel must be non-null here. Levels above 10 turn the video down by a tenth
        // per step, from 11.0 giving 0.9 to 20.0 giving 0. Only whole values match, so a level
        // such as 13.5 leaves the default volume.
        if (preview?.volumeSliderLevel!! > 10) {
            if (preview?.volumeSliderLevel == 11.0) {
                player!!.volume = 0.9f
            } else if (preview?.volumeSliderLevel == 12.0) {
                player!!.volume = 0.8f
            } else if (preview?.volumeSliderLevel == 13.0) {
                player!!.volume = 0.7f
            } else if (preview?.volumeSliderLevel == 14.0) {
                player!!.volume = 0.6f
            } else if (preview?.volumeSliderLevel == 15.0) {
                player!!.volume = 0.5f
            } else if (preview?.volumeSliderLevel == 16.0) {
                player!!.volume = 0.4f
            } else if (preview?.volumeSliderLevel == 17.0) {
                player!!.volume = 0.3f
            } else if (preview?.volumeSliderLevel == 18.0) {
                player!!.volume = 0.2f
            } else if (preview?.volumeSliderLevel == 19.0) {
                player!!.volume = 0.1f
            } else if (preview?.volumeSliderLevel == 20.0) {
                player!!.volume = 0f
            }
        }

        val dataSourceFactory = DefaultDataSourceFactory(activity!!, Util.getUserAgent(activity!!, "OneDay"))
        val audioUri = Uri.parse(preview?.previewAudioPath ?: "")
        val audioSrc = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(audioUri)
        // Looped with no count, so the background track repeats for as long as the video plays,
        // whatever its length.
        val loopingMediaSource = LoopingMediaSource(audioSrc)
        audioPlayer?.prepare(loopingMediaSource, true, false)

        // Levels below 10 turn the background audio down instead, with 9.0 giving 0.9 and 0.0
        // giving 0. At exactly 10 neither player is changed, so both keep full volume.
        if (preview?.volumeSliderLevel!! < 10) {
            if (preview?.volumeSliderLevel == 9.0) {
                audioPlayer!!.volume = 0.9f
            } else if (preview?.volumeSliderLevel == 8.0) {
                audioPlayer!!.volume = 0.8f
            } else if (preview?.volumeSliderLevel == 7.0) {
                audioPlayer!!.volume = 0.7f
            } else if (preview?.volumeSliderLevel == 6.0) {
                audioPlayer!!.volume = 0.6f
            } else if (preview?.volumeSliderLevel == 5.0) {
                audioPlayer!!.volume = 0.5f
            } else if (preview?.volumeSliderLevel == 4.0) {
                audioPlayer!!.volume = 0.4f
            } else if (preview?.volumeSliderLevel == 3.0) {
                audioPlayer!!.volume = 0.3f
            } else if (preview?.volumeSliderLevel == 2.0) {
                audioPlayer!!.volume = 0.2f
            } else if (preview?.volumeSliderLevel == 1.0) {
                audioPlayer!!.volume = 0.1f
            } else if (preview?.volumeSliderLevel == 0.0) {
                audioPlayer!!.volume = 0f
            }
        }

        // A positive seekTo resumes at the preview's window and position, and the audio moves to
        // the same time, wrapped to its length by seekAudioTo. Otherwise the video starts at the
        // first clip.
        if(preview?.seekTo != null && preview!!.seekTo!! > 0) {
            player?.seekTo(preview?.currentWindowIndex ?: 0, preview?.seekTo ?: 0)
            seekAudioTo(preview?.seekTo ?: 0)
        } else {
            player?.seekTo(0, 0)
        }
        // The listener is added after prepare and seek, so only state changes from here on drive
        // the audio player and the overlays.
        player?.addListener(this)
        // Only a MediaPlayerActivity host can ask for thumbnail mode; any other host plays right
        // away.
        val fromThumbnail = if (activity is MediaPlayerActivity) (activity as MediaPlayerActivity).fromThumbnail else false

        if (fromThumbnail) {
            player?.playWhenReady = false
            playerView?.controllerHideOnTouch = true
            configureThumbnailOptions(true)
        } else {
            player?.playWhenReady = true
            configureThumbnailOptions(false)
        }
    }

    /**
     * Both modes fill the title and author. Normal mode keeps the save and cancel buttons
     * invisible but still laid out. Thumbnail mode hides the back button, wires cancel to close
     * the host, and wires save to show a loading dialog and send the current window and position
     * to the view model.
     */
    private fun configureThumbnailOptions(set: Boolean) {
        if (!set) {
            view?.findViewById<ImageButton>(R.id.exo_btn_back)?.visibility = View.VISIBLE
            showVideoTitle()
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.visibility = View.INVISIBLE
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<ImageButton>(R.id.exo_btn_back)?.visibility = View.GONE
            showVideoTitle()
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.visibility = View.VISIBLE
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.visibility = View.VISIBLE
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.text = getString(R.string.cancel)
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.text = getString(R.string.save_thumbnail)
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.setOnClickListener {
                player?.playWhenReady = false
                activity?.finish()
            }
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.setOnClickListener {
                player?.playWhenReady = false
                // For any other host, save only pauses. The result arrives through the observer
                // registered in initObservers.
                if (activity is MediaPlayerActivity) {
                    (activity as MediaPlayerActivity).showLoadingDialog(false)
                    (activity as MediaPlayerActivity).mediaPlayerViewModel?.saveThumbnail(context, preview,
                            player?.currentPosition ?: 0, player?.currentWindowIndex ?: 0)
                }
            }
        }
    }

    /**
     * Runs after playVideo has set the title, so it replaces that title. The author line shows the
     * host's residentName or stays blank. The title comes from the host's storyTitle when
     * isFromResidentStory is set, and from CreateVideoActivity.videoTitle otherwise.
     */
    private fun showVideoTitle() {
        val authorName: String = if (activity is MediaPlayerActivity) {
            (activity as MediaPlayerActivity).residentName ?: ""
        } else
            ""
        val author = view?.findViewById<CesTextView>(R.id.exo_author)
        author?.text = authorName
        author?.visibility = View.VISIBLE
        if (isFromResidentStory) {
            val storyTitle: String = if (activity is MediaPlayerActivity) {
                (activity as MediaPlayerActivity).storyTitle ?: ""
            } else
                ""
            view?.findViewById<CesTextView>(R.id.exo_title)?.text = storyTitle
        } else
            view?.findViewById<CesTextView>(R.id.exo_title)?.text = CreateVideoActivity.videoTitle
        view?.findViewById<CesTextView>(R.id.exo_title)?.visibility = View.VISIBLE
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // ExoPlayer's buffering and ready codes are adjacent, so this range check refreshes the
        // nameplate for every other state, such as idle and ended.
        if (playbackState !in Player.STATE_BUFFERING..Player.STATE_READY) {
            updateNameplateState()
        }
        // The background audio follows the video's play or pause intent; the buffering branch
        // below overrides this.
        audioPlayer?.playWhenReady = playWhenReady
        when (playbackState) {
            // At the end both players rewind and pause instead of looping, and the progress loop
            // stops.
            Player.STATE_ENDED -> {

                OneDayLog.d(TAG, "Sample end")
                player?.seekTo(0, 0)
                audioPlayer?.seekTo(0, 0)
                player?.playWhenReady = false
                audioPlayer?.playWhenReady = false
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.GONE
                if (hideControls) {
                    controlView!!.visibility = View.GONE
                    videoCloseBtn!!.visibility = View.GONE
                    playerView?.controllerHideOnTouch = false
                    playerView?.controllerShowTimeoutMs = 0
                }
            }
            // While the video buffers, the audio is paused and moved to the video's position, so
            // the two are aligned when playback resumes.
            Player.STATE_BUFFERING -> {
                OneDayLog.d(TAG, "Sample buffering")
                audioPlayer?.playWhenReady = false
                seekAudioTo(player?.currentPosition ?: 0)
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.VISIBLE

            }
            // The progress loop starts only if it is not already scheduled, so repeated READY
            // events do not stack loops. Save is enabled while playing, or while paused past 1 ms;
            // a player paused at the very start keeps it disabled and gray.
            Player.STATE_READY -> {
                OneDayLog.d(TAG, "Sample playing")
                if (!isHandlerRunning) {
                    updateProgress()
                }
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.GONE
                if (playWhenReady) {
                    view?.findViewById<CesButton>(R.id.exo_positive_btn)?.isEnabled = true
                    context?.let {
                        view?.findViewById<CesButton>(R.id.exo_positive_btn)?.background = ContextCompat.getDrawable(it, R.drawable.button_green_bg)
                    }
                    updateNameplateState()
                } else {
                    nameplatePreview?.pauseAnimation()
                    if (player != null) {
                        if (player!!.currentPosition > 1) {
                            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.isEnabled = true
                            context?.let {
                                view?.findViewById<CesButton>(R.id.exo_positive_btn)?.background = ContextCompat.getDrawable(it, R.drawable.button_green_bg)
                            }
                        } else {
                            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.isEnabled = false
                            context?.let {
                                view?.findViewById<CesButton>(R.id.exo_positive_btn)?.background = ContextCompat.getDrawable(it, R.drawable.gray_disabled_layout_bg)
                            }
                        }
                    }
                }
            }
            // Stops the progress loop and shows the spinner.
            8 -> {
                OneDayLog.d(TAG, "Sample connecting")
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.VISIBLE
            }
            // Moves the audio to the video's position, stops the loop, hides the spinner and
            // refreshes the nameplate.
            6 -> {
                OneDayLog.d(TAG, "Sample paused")
                seekAudioTo(player?.currentPosition ?: 0)
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.GONE
                updateNameplateState()
            }
        }
        // Applied again after every state change while hideControls is set.
        if (hideControls) {
            controlView!!.visibility = View.GONE
            videoCloseBtn!!.visibility = View.GONE
            playerView?.controllerHideOnTouch = false
            playerView?.controllerShowTimeoutMs = 0
        }
    }

    /**
     * Keeps the looping audio at the time that matches the video. A position within the track's
     * length is used as is; a position beyond it is reduced to the remainder, so a duration of
     * 30000 and a position of 45000 give 15000. When the duration is null, 0 or 1, positions at or
     * beyond it cause no seek.
     */
    private fun seekAudioTo(newPosition: Long) {
        if ((newPosition < preview?.previewAudioDuration?.toInt() ?: 0)) {
            audioPlayer?.seekTo(newPosition)
        } else if (preview?.previewAudioDuration?.toInt() ?: 0 > 1) {
            val duration = preview?.previewAudioDuration?.toInt() ?: 1
            audioPlayer?.seekTo(newPosition % duration)
        }
    }

    /**
     * Runs the logo step again, reusing the logo view created earlier if there is one.
     */
    fun updateLogoRealtime() {
        showLogoImage()
    }

    /**
     * Refreshes the nameplate and prompt on every call. Only when fadeRequired is true does it
     * post the next tick 100 ms later, which calls back through runnable. Otherwise it runs once
     * per READY event and isHandlerRunning stays false.
     */
    private fun updateProgress() {
        updateNameplateForNextVideo()
        updatePromptInfo()
        if (preview?.fadeRequired == true) handler.postDelayed({
            isHandlerRunning = true
            val position = player?.currentPosition
            val currentWindowIndex = player?.currentWindowIndex
            // Treats the window whose index equals the map size minus one as the last clip.
            val isLastVideo = currentWindowIndex == transition.size - 1
            if (position == null)
                PreviewHelper.clearFade(previewFadeView)
            else {
                // The fade fires only while the position is above start minus 1100 and below start
                // minus 1000 ms, a 100 ms window matching the tick length. For example, a start of
                // 10000 fires for positions between 8900 and 9000. A clip with no map entry uses
                // 0, which puts the window below zero.
                val fadeStartPoint = transition[currentWindowIndex]?.roundToInt() ?: 0
                val fadeEndPoint = fadeStartPoint - 1100
                if (position < fadeStartPoint - 1000/*1s*/) {
                    if (position > fadeEndPoint) {
                        PreviewHelper.fadeOutAnimation(activity, isLastVideo, previewFadeView)
                    }
                }
            }
            runnable.run()
        }, 100)
    }

    private fun showLogoImage() {
        // Only local previews get a watermark, taken from the selected community's watermark file;
        // with no file name, nothing is shown.
        if (preview?.isLocal == true) {
            activity?.runOnUiThread {
                val myCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
                val waterMarkFileName = myCommunity?.waterMarkFileName
                if (waterMarkFileName != null && activity != null) {
                    val logoPath =
                            FileUtils.getCommunityWaterMarkPath(activity!!, myCommunity!!.communityUuid, waterMarkFileName)
                    // Created once and reused, so later calls from updateLogoRealtime only change
                    // the displayed image.
                    ivCommunityLogo = ivCommunityLogo ?: ImageHelper.createLogoImageView(activity!!, playerView)
                    ImageHelper.displayLogo(ivCommunityLogo!!, logoPath)
                    // Tells the nameplate that a logo is present; this has an effect only if
                    // setNameplateInfo already created the nameplate.
                    nameplatePreview?.isLogoAvailable = true
                }
            }
        }
    }

    /**
     * For local previews only, adds a white text view covering the player, inset 10 px on each
     * side; updatePromptInfo later shows or hides it.
     */
    private fun showPromptImage() {
        if (preview?.isLocal == true) {
            context?.let {
                tvPrompt = TextView(it)
                val params = FrameLayout.LayoutParams(
                        playerView?.width ?: 0,
                        playerView?.height ?: 0
                ).apply {
                    setMargins(10, 0, 10, 0)
                }
                tvPrompt?.layoutParams = params
                tvPrompt?.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
                // Inserted at child index 3 of the player view. addFadeView runs after this and
                // inserts its view at index 1, which places the fade view below the prompt.
                playerView?.addView(tvPrompt, 3)
            }
        }
    }

    /**
     * A black view at zero alpha laid over the video; PreviewHelper's fade calls in updateProgress
     * change it.
     */
    private fun addFadeView() {
        context?.let {
            previewFadeView = View(it)
            val params = FrameLayout.LayoutParams(
                    playerView?.width ?: 0,
                    playerView?.height ?: 0
            ).apply {
                setMargins(0, 0, 0, 0)
            }
            previewFadeView?.layoutParams = params
            previewFadeView?.setBackgroundColor(ContextCompat.getColor(it, R.color.black))
            previewFadeView?.alpha = 0f
            playerView?.addView(previewFadeView, 1)
        }
    }

    /**
     * A nameplate view is created only for local previews where at least one clip has hasNamePlate
     * set; otherwise it stays null and every nameplate update is skipped.
     */
    private fun setNameplateInfo() {
        if (preview?.isLocal == true) {
            if (preview?.previewList?.any { it.hasNamePlate } == true) {
                nameplatePreview = PreviewHelper.addNamePlateView(requireContext(), playerView)
                nameplatePreview?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called on every tick, but refreshes the nameplate only when the window index changes.
     */
    private fun updateNameplateForNextVideo(){
        if(nameplatePreview != null && player != null) {
            val currentVideoIndex = player!!.currentWindowIndex
            if (nameplateVideoIndex != currentVideoIndex) {
                nameplateVideoIndex = currentVideoIndex
                updateNameplateState()
            }
        }
    }

    /**
     * Shows the nameplate during the first 6000 ms of a clip with hasNamePlate set and hides it
     * otherwise. The animation is reset to the current position and to whether the player is
     * playing. The window index is expected to fall within previewList.
     */
    private fun updateNameplateState() {
        if (nameplatePreview != null && player != null) {
            val currentWindowIndex = player!!.currentWindowIndex
            val videoPosition = player!!.currentPosition
            nameplateVideoIndex = currentWindowIndex
            val previewVideo = preview?.previewList?.get(currentWindowIndex)
            if (previewVideo == null || !previewVideo.hasNamePlate || videoPosition !in 0L until 6000L) {
                nameplatePreview?.visibility = View.GONE
            } else {
                nameplatePreview?.visibility = View.VISIBLE
                nameplatePreview?.primaryText = previewVideo.nameplatePrimaryText
                nameplatePreview?.secondaryText = previewVideo.nameplateSecondaryText
                nameplatePreview?.resetViewTo(videoPosition, player?.isPlaying == true)
            }
        }
    }

    /**
     * When the clip is a prompt, shows its promptText centered at 20 sp in promptTextColor;
     * otherwise hides the view. Color.parseColor throws if the color string cannot be parsed.
     */
    private fun updatePromptInfo() {
        if (tvPrompt != null && player != null) {
            val currentVideoIndex = player!!.currentWindowIndex
            val previewVideo = preview?.previewList?.get(currentVideoIndex)
            if (previewVideo?.isPrompt == true) {
                tvPrompt?.visibility = View.VISIBLE
                val promptText = previewVideo.promptText;
                tvPrompt?.text = promptText
                tvPrompt?.textSize = 20f
                tvPrompt?.gravity = Gravity.CENTER
                tvPrompt?.setTextColor(Color.parseColor(preview?.promptTextColor))
            } else {
                tvPrompt?.visibility = View.GONE
            }
        }
    }

}

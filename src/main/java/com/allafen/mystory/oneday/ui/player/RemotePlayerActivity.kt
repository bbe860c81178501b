/*
 * Plays an HLS stream, whose master URL arrives as an intent extra, in a player view with the
 * title and an optional author shown on the controls. onCreate reads the title, URL and resident
 * name extras before initUI, which creates the player, prepares it, binds it to the view and
 * starts playback. onPause only clears playWhenReady, so the player and its position survive until
 * onDestroy releases it. Nothing here sets playWhenReady back to true, so coming back to the
 * screen leaves playback paused.
 */
package com.allafen.mystory.oneday.ui.player

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityRemotePlayerBinding
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/*
* RemotePlayerActivity is a video player to play post with hls master url.
* */

class RemotePlayerActivity : OneDayBaseActivity(), Player.EventListener {

    private lateinit var remotePlayerView: PlayerView
    private var exoPlayer: SimpleExoPlayer? = null
    private var videoMasterUrl: String? = null
    private var videoTitle: String? = null
    /**
     * Starts as an empty string and is replaced only by a non-empty extra; initUI shows the author
     * line only when this is non-empty.
     */
    private var residentName: String? = ""
    private lateinit var layoutBinding: ActivityRemotePlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_remote_player)
        videoTitle = intent.getStringExtra("intent_video_title")
        videoMasterUrl = intent.getStringExtra("intent_video_master_url")

        // A missing or empty extra keeps the empty default, so the author view stays hidden.
        if (intent != null && !intent.getStringExtra("intent_resident_name").isNullOrEmpty()) {
            residentName = intent?.getStringExtra("intent_resident_name")
        }

        // Must run after the extras are read, because initUI uses the title, name and URL fields.
        initUI()
    }

    override fun onPause() {
        super.onPause()
        exoPlayer?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer?.release()
    }

    override fun initUI() {

        remotePlayerView = layoutBinding.remotePlayerView

        // These views come from the controller layout, and the safe calls skip any id the layout
        // lacks.
        findViewById<CesTextView>(R.id.exo_title)?.text = videoTitle
        findViewById<CesTextView>(R.id.exo_title)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.exo_btn_back)?.visibility = View.VISIBLE

        if (!residentName.isNullOrEmpty()) {
            findViewById<CesTextView>(R.id.exo_author)?.text = residentName
            findViewById<CesTextView>(R.id.exo_author)?.visibility = View.VISIBLE
        }

        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector(), DefaultLoadControl())


        remotePlayerView.setShowMultiWindowTimeBar(false)


        exoPlayer?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        // With a null URL the player is never prepared, so the controls appear but nothing plays.
        videoMasterUrl?.let { exoPlayer?.prepare(PreviewHelper.getHlsMediaSource(this, it)) }

        // Playback begins by itself once enough of the stream is buffered.
        exoPlayer?.playWhenReady = true
        exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        remotePlayerView.player = exoPlayer
        remotePlayerView.showController()

        // Finishing the activity leads to onDestroy, which releases the player.
        findViewById<ImageButton>(R.id.exo_btn_back)?.setOnClickListener {
            finish()
        }
    }
}

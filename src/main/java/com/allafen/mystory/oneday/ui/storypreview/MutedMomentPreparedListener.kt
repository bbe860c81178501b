package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnPreparedListener

/**
 * Called when the muted moment is set up.
 *
 * @param fragment StoryPreviewFragment to work with.
 */
class MutedMomentPreparedListener(fragment: StoryPreviewFragment) : OnPreparedListener {

    val fragment: StoryPreviewFragment

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        // Both channels are set to zero before the player is handed to the fragment, so the moment
        // plays silently.
        mediaPlayer.setVolume(0.0f, 0.0f)
        fragment.mVideoPlayer = mediaPlayer
        mediaPlayer.setOnCompletionListener(MutedMomentCompletionListener(this))
    }

    /**
     * Constructor.
     *
     * @param fragment StoryPreviewFragment to work with.
     */
    init {
        this.fragment = fragment
    }
}

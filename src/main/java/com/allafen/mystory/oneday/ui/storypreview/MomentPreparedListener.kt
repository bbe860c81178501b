package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnPreparedListener

/**
 * Called when the moment is set up.
 *
 * @param fragment StoryPreviewFragment to work with.
 */
class MomentPreparedListener(fragment: StoryPreviewFragment) : OnPreparedListener {

    val fragment: StoryPreviewFragment

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        // Keeps the prepared player on the fragment so it can be controlled. Completion is hooked
        // only after preparing succeeds.
        fragment.mVideoPlayer = mediaPlayer
        mediaPlayer?.setOnCompletionListener(MomentCompletionListener(this))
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

package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnPreparedListener

/**
 * Called when the intro is done preparing to play.
 *
 * @param fragment StoryPreviewFragment
 */
class PlayIntroPreparedListener(fragment: StoryPreviewFragment) : OnPreparedListener {

    val fragment: StoryPreviewFragment

    override fun onPrepared(mp: MediaPlayer?) {
        // Keeps the prepared player on the fragment so it can be controlled. Completion is hooked
        // only after preparing succeeds.
        fragment.mVideoPlayer = mp
        mp?.setOnCompletionListener(PlayIntroCompletionListener(this))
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

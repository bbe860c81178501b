/*
 * Moves the preview from the intro to the next entry when the intro finishes, pre-incrementing
 * videoCurrentIndex like the other completion listeners. PlayIntroPreparedListener installs it
 * once the player is prepared.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener

/**
 * Completion when playing the intro.
 *
 */
class PlayIntroCompletionListener(owner: com.allafen.mystory.oneday.ui.storypreview.PlayIntroPreparedListener) : OnCompletionListener {

    private val owner: com.allafen.mystory.oneday.ui.storypreview.PlayIntroPreparedListener

    override fun onCompletion(mp: MediaPlayer?) {
        owner.fragment.switchViewByIndex(++owner.fragment.videoCurrentIndex)
    }

    /**
     * Constructor.
     *
     * @param owner PlayIntroPreparedListener to work with.
     */
    init {
        this.owner = owner
    }
}

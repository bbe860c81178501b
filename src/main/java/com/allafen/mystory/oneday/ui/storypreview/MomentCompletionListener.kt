/*
 * Advances the story preview when a moment finishes playing. It increments the fragment's
 * videoCurrentIndex before passing it, so the following entry is shown; MomentPreparedListener
 * attaches it to the prepared player.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener

/**
 * Completion when playing a moment.
 *
 */
class MomentCompletionListener(owner: com.allafen.mystory.oneday.ui.storypreview.MomentPreparedListener) : OnCompletionListener {

    private val owner: com.allafen.mystory.oneday.ui.storypreview.MomentPreparedListener

    override fun onCompletion(mp: MediaPlayer?) {
        owner.fragment.switchViewByIndex(++owner.fragment.videoCurrentIndex)
    }

    /**
     * Constructor.
     *
     * @param owner MomentPreparedListener to work with.
     */
    init {
        this.owner = owner
    }
}

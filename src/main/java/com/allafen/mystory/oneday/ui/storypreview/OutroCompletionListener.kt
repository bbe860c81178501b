/*
 * Decides what follows the outro: with a contact, the preview moves on to the next index;
 * otherwise playback ends through finishPlaying.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener

/**
 * Completion when playing an outro.
 *
 */
class OutroCompletionListener(val owner: OutroPreparedListener) : OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        // A null hasContact counts as no contact.
        if (owner.fragment.hasContact == true) {
            owner.fragment.switchViewByIndex(++owner.fragment.videoCurrentIndex)
        } else {
            owner.fragment.finishPlaying()
        }
    }
}

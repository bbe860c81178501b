package com.allafen.mystory.oneday.ui.storypreview

import android.media.MediaPlayer
import android.media.MediaPlayer.OnPreparedListener

/**
 * Called when the outro is ready to play.
 *
 */
class OutroPreparedListener(val fragment: StoryPreviewFragment) : OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {
        // Keeps the prepared player on the fragment; the completion listener chosen decides
        // whether playback goes on.
        fragment.mVideoPlayer = mp
        mp?.setOnCompletionListener(OutroCompletionListener(this))
    }
}

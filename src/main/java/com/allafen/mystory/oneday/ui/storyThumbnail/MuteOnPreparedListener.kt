/*
 * Silences a MediaPlayer once it is prepared by setting both volumes to zero.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.media.MediaPlayer

internal object MuteOnPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.setVolume(0f, 0f)
    }
}

// Stand-in for ExoPlayer's ExoPlayerFactory (com.google.android.exoplayer2), which the served
// ExoPlayer 2.14.2 no longer has; written for this project from its callers. It builds the player
// with SimpleExoPlayer.Builder from the given track selector and load control. The context may
// be typed nullable (a fragment's activity) but must be there.
package com.google.android.exoplayer2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(@Nullable Context context, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        // A missing context is refused here with an IllegalStateException before anything is
        // handed to ExoPlayer.
        if (context == null) {
            throw new IllegalStateException("no context for the player");
        }
        return new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}

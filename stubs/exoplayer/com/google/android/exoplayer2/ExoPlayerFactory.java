/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}

/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2.source;

/** Repeats its child endlessly (the public childSource is the stand-in's). */
public final class LoopingMediaSource implements MediaSource {

    public final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}

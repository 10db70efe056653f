/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** The media at one Uri; the player opens the Uri itself (the public uri is the stand-in's). */
public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }
}

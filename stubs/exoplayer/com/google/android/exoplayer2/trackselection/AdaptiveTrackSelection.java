/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** The platform player picks its own tracks; this only carries the app's choice of factory. */
public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}

/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** A FrameLayout holding the SurfaceView that the player set on it draws into. */
public class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}

/*
 * Stand-in for ExoPlayer 2.x (not served): plays one local file through the platform MediaPlayer.
 * Written from the app's callers; only the members they use.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * One MediaPlayer per prepare(). Errors are logged, as the real player reports them to listeners
 * rather than throwing. The picture goes to the surface of the view the player is set on.
 */
public class SimpleExoPlayer implements SurfaceHolder.Callback {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean looping;
    private int repeatMode;
    private SurfaceHolder surfaceHolder;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void prepare(MediaSource mediaSource) {
        looping = mediaSource instanceof LoopingMediaSource;
        if (looping) {
            mediaSource = ((LoopingMediaSource) mediaSource).childSource;
        }
        Uri uri = ((ExtractorMediaSource) mediaSource).uri;
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e("SimpleExoPlayer", "playback error " + what + "/" + extra + " for " + uri);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(looping || repeatMode != 0);
            attachSurface();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot play " + uri, e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** 0 = off; any other mode loops the file (a single file repeats the same in both). */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping || repeatMode != 0);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /** Whether the file is playing now: prepared, asked to play and not paused. */
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        surfaceHolder = holder;
        if (holder != null) {
            holder.addCallback(this);
        }
        attachSurface();
    }

    public void release() {
        setVideoSurfaceHolder(null);
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void attachSurface() {
        if (mediaPlayer == null) {
            return;
        }
        boolean valid = surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid();
        mediaPlayer.setDisplay(valid ? surfaceHolder : null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}

package app.model;

import android.graphics.Bitmap;

import l.a.a.a.a.h.c0;

/**
 * Each item gets its own state object, and the thumbnail stays null until assigned.
 */
public class ThumbnailItem {
    public c0 state;
    public Bitmap thumbnail;

    public ThumbnailItem() {
        this.state = new c0();
        this.thumbnail = null;
    }
}

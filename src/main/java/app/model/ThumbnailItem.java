package app.model;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Each item gets its own state object, and the thumbnail stays null until assigned.
 */
public class ThumbnailItem {
    public GPUImageFilter state;
    public Bitmap thumbnail;

    public ThumbnailItem() {
        this.state = new GPUImageFilter();
        this.thumbnail = null;
    }
}

package app.model;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Each item gets its own filter object, and the thumbnail stays null until assigned.
 */
public class ThumbnailItem {
    public GPUImageFilter filter;
    public Bitmap thumbnail;

    public ThumbnailItem() {
        this.filter = new GPUImageFilter();
        this.thumbnail = null;
    }
}

/*
 * Stand-in for FreshDownloadView (com.pitt.library.freshdownloadview, not served): a View that
 * draws a download badge as a ring with an arc for the percent given to upDateProgress. Only the
 * members the app calls, the constructors a layout needs and getProgress for tests.
 */
package com.pitt.library.freshdownloadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FreshDownloadView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public FreshDownloadView(Context context) {
        this(context, null);
    }

    public FreshDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6f);
        ring.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(6f);
        arc.setColor(Color.rgb(0x15, 0x65, 0xC0));
    }

    /** Sets the percent shown (kept within 0..100) and redraws. */
    public void upDateProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 4f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ring);
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, arc);
    }
}

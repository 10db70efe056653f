/*
 * Stand-in for CrystalRangeSeekbar (crystalrangeseekbar, not served): a plain View with a min and
 * max, two thumbs the user drags between them, and the range-change listener. Values are whole
 * steps; the listener gets them as Integers.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private float maxStartValue = -1f;
    private int dragging = 0; // 0 none, 1 left thumb, 2 right thumb
    private OnRangeSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the lowest value; the thumbs go back to the ends of the new range. */
    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        resetThumbs();
        return this;
    }

    /** Sets the highest value; the thumbs go back to the ends of the new range. */
    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        resetThumbs();
        return this;
    }

    /** Where apply() puts the right thumb. */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /** Moves the right thumb to the start value given, kept within the range. */
    public void apply() {
        if (maxStartValue >= 0f) {
            selectedMax = Math.max(selectedMin, Math.min(maxValue, maxStartValue));
        }
        changed();
    }

    /** The listener is told the current values at once and on every later change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private void resetThumbs() {
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        selectedMin = minValue;
        selectedMax = maxValue;
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float r = radius();
        float span = maxValue - minValue;
        float f = span <= 0f ? 0f : (value - minValue) / span;
        return getPaddingLeft() + r + f * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r);
    }

    private float valueOf(float x) {
        float r = radius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        float f = width <= 0f ? 0f : (x - getPaddingLeft() - r) / width;
        f = Math.max(0f, Math.min(1f, f));
        return Math.round(minValue + f * (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - xOf(selectedMin)) <= Math.abs(x - xOf(selectedMax)) ? 1 : 2;
                // fall through: a tap moves the nearer thumb
            case MotionEvent.ACTION_MOVE:
                float value = valueOf(x);
                if (dragging == 1) {
                    value = Math.min(value, selectedMax);
                    if (value != selectedMin) {
                        selectedMin = value;
                        changed();
                    }
                } else if (dragging == 2) {
                    value = Math.max(value, selectedMin);
                    if (value != selectedMax) {
                        selectedMax = value;
                        changed();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = radius();
        paint.setStrokeWidth(r / 2f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(minValue), cy, xOf(maxValue), cy, paint);
        int accent = isEnabled() ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY;
        paint.setColor(accent);
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        canvas.drawCircle(xOf(selectedMin), cy, r, paint);
        canvas.drawCircle(xOf(selectedMax), cy, r, paint);
    }
}

// Stand-in for the sticker view library the app carried (not to be had), written from the app's
// calls: draws its stickers over its children, the current one with a border and its icons; one
// finger moves a sticker, two fingers zoom and rotate it, the icons delete, flip or zoom/rotate it;
// a locked view ignores touches and draws no handles.
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.sticker.StickerIcon;
import app.sticker.StickerObject;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(StickerObject sticker);

        void onStickerClicked(StickerObject sticker);

        void onStickerDeleted(StickerObject sticker);

        void onStickerDragFinished(StickerObject sticker);

        void onStickerTouchedDown(StickerObject sticker);

        void onStickerZoomFinished(StickerObject sticker);

        void onStickerFlipped(StickerObject sticker);

        void onDoubleTapped(StickerObject sticker);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    public final List<StickerObject> stickers = new ArrayList<>();
    public List<StickerIcon> icons = new ArrayList<>();
    public StickerObject currentSticker;
    public OnStickerOperationListener listener;
    public boolean locked, constrained, handlesEnabled = true;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, oldDistance, oldRotation;
    private int mode = NONE;
    private boolean moved;
    private StickerIcon currentIcon;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps each sticker's centre inside the view while it is dragged. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Shows or hides the current sticker's border and icons. */
    public void setHandlesEnabled(boolean handlesEnabled) {
        this.handlesEnabled = handlesEnabled;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds a sticker fitted into half the view; position 1 centres it, any other puts it top-left. */
    public void addSticker(StickerObject sticker, int position) {
        sticker.pendingPosition = position;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    private void place(StickerObject sticker) {
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        if (sticker.pendingPosition == 1) {
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        sticker.pendingPosition = -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (StickerObject sticker : stickers) {
            if (sticker.pendingPosition >= 0 && getWidth() > 0 && getHeight() > 0) {
                place(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (StickerObject sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked && handlesEnabled) {
            float[] c = currentSticker.getCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            placeIcons(c);
            for (StickerIcon icon : icons) {
                icon.draw(canvas, iconRadius);
            }
        }
    }

    private void placeIcons(float[] corners) {
        for (StickerIcon icon : icons) {
            icon.x = corners[icon.corner * 2];
            icon.y = corners[icon.corner * 2 + 1];
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null || !handlesEnabled) {
            return null;
        }
        placeIcons(currentSticker.getCorners());
        for (StickerIcon icon : icons) {
            if (icon.isHit(x, y, iconRadius)) {
                return icon;
            }
        }
        return null;
    }

    private StickerObject findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    mode = ICON;
                    downMatrix.set(currentSticker.matrix);
                    if (currentIcon.iconHandler != null) {
                        currentIcon.iconHandler.onActionDown(this, ev);
                    }
                } else {
                    StickerObject hit = findSticker(downX, downY);
                    if (hit == null) {
                        mode = NONE;
                        currentSticker = null;
                        invalidate();
                        return false;
                    }
                    currentSticker = hit;
                    stickers.remove(hit);
                    stickers.add(hit);
                    downMatrix.set(hit.matrix);
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerTouchedDown(hit);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentSticker != null && ev.getPointerCount() >= 2) {
                    oldDistance = spacing(ev);
                    oldRotation = rotation(ev);
                    downMatrix.set(currentSticker.matrix);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && currentSticker != null) {
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                    if (moved) {
                        currentSticker.matrix.set(downMatrix);
                        currentSticker.matrix.postTranslate(dx, dy);
                        if (constrained) {
                            keepInside(currentSticker);
                        }
                    }
                } else if (mode == ZOOM && currentSticker != null && ev.getPointerCount() >= 2 && oldDistance > 0) {
                    float midX = (ev.getX(0) + ev.getX(1)) / 2f, midY = (ev.getY(0) + ev.getY(1)) / 2f;
                    float scale = spacing(ev) / oldDistance;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(scale, scale, midX, midY);
                    currentSticker.matrix.postRotate(rotation(ev) - oldRotation, midX, midY);
                } else if (mode == ICON && currentIcon.iconHandler != null) {
                    currentIcon.iconHandler.onActionMove(this, ev);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    zoomFinished();
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON && currentIcon.iconHandler != null) {
                    currentIcon.iconHandler.onActionUp(this, ev);
                } else if (mode == DRAG && currentSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                        if (ev.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onDoubleTapped(currentSticker);
                        }
                        lastClickTime = ev.getEventTime();
                    }
                }
                mode = NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private void keepInside(StickerObject sticker) {
        float[] c = sticker.getCenter();
        float dx = Math.max(0, Math.min(getWidth(), c[0])) - c[0];
        float dy = Math.max(0, Math.min(getHeight(), c[1])) - c[1];
        sticker.matrix.postTranslate(dx, dy);
    }

    private static float spacing(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private static float rotation(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(0) - ev.getY(1), ev.getX(0) - ev.getX(1)));
    }

    /** Zooms and rotates the current sticker about its centre so its icon follows the finger. */
    public void zoomAndRotateCurrentSticker(MotionEvent ev) {
        if (currentSticker == null) {
            return;
        }
        float[] c = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        downMatrix.mapPoints(c);
        float oldDist = (float) Math.hypot(downX - c[0], downY - c[1]);
        if (oldDist == 0) {
            return;
        }
        float scale = (float) Math.hypot(ev.getX() - c[0], ev.getY() - c[1]) / oldDist;
        float angle = (float) Math.toDegrees(Math.atan2(ev.getY() - c[1], ev.getX() - c[0]) - Math.atan2(downY - c[1], downX - c[0]));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, c[0], c[1]);
        currentSticker.matrix.postRotate(angle, c[0], c[1]);
        invalidate();
    }

    public void zoomFinished() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    public void removeCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        StickerObject removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flipped = !currentSticker.flipped;
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }
}

// Stand-in for the image cropper library's view (not to be had), written from the app's calls:
// shows a bitmap fitted in the view with a crop rectangle; a touch near a corner drags that corner,
// a touch inside moves the rectangle. Also holds the Guidelines choice and the CropResult type.
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.photocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Offers no rotation, flipping or fixed aspect ratio, all of which the library's view supports.
 */
public class CropImageView extends View {

    public enum Guidelines {OFF, ON_TOUCH, ON}

    /**
     * Holds only the output Uri and the error, while the library's CropResult also carries the
     * original image, the cropped bitmap, the crop points, the crop rectangle, the rotation and
     * the sample size.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /** Where the bitmap is drawn and the crop rectangle, both in view coordinates. */
    public final RectF imageRect = new RectF(), cropRect = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float handle;
    private int dragCorner = -1;
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        handle = 24 * context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(handle / 12);
        shadePaint.setColor(0x99000000);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The crop rectangle starts as the whole fitted image, whereas the library's view by
        // default starts it inset from the image edges by a padding ratio.
        cropRect.set(imageRect);
    }

    /** The part of the bitmap under the crop rectangle (the whole bitmap before any layout). */
    public Bitmap getCroppedImage() {
        if (imageRect.isEmpty()) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        Rect r = new Rect(Math.round((cropRect.left - imageRect.left) * scale), Math.round((cropRect.top - imageRect.top) * scale),
                Math.round((cropRect.right - imageRect.left) * scale), Math.round((cropRect.bottom - imageRect.top) * scale));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, linePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3, y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, linePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragCorner = -1;
                float[] cx = {cropRect.left, cropRect.right, cropRect.left, cropRect.right};
                float[] cy = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
                for (int i = 0; i < 4; i++) {
                    // Only the four corners and the inside respond to touch, unlike the library's
                    // overlay, which also lets a single edge be dragged on its own.
                    if (Math.abs(x - cx[i]) < handle && Math.abs(y - cy[i]) < handle) {
                        dragCorner = i;
                    }
                }
                if (dragCorner < 0 && !cropRect.contains(x, y)) {
                    touching = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else {
                    float min = handle * 2;
                    if (dragCorner % 2 == 0) {
                        cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - min));
                    } else {
                        cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + min));
                    }
                    if (dragCorner < 2) {
                        cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - min));
                    } else {
                        cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + min));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}

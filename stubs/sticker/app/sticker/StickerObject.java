// Stand-in for the sticker library the app carried (not to be had): one sticker on a StickerView,
// placed by a matrix, drawn flipped or not. Written from the app's calls.
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class StickerObject {
    public final Matrix matrix = new Matrix();
    public boolean flipped;
    /** Where addSticker asked for it while the view had no size yet; -1 once placed. */
    public int pendingPosition = -1;

    public abstract Drawable getDrawable();

    public int getWidth() {
        int w = getDrawable().getIntrinsicWidth();
        return w > 0 ? w : 200;
    }

    public int getHeight() {
        int h = getDrawable().getIntrinsicHeight();
        return h > 0 ? h : 200;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        getDrawable().setBounds(0, 0, getWidth(), getHeight());
        getDrawable().draw(canvas);
        canvas.restore();
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getCorners() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public float[] getCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pt);
        return pt;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= getWidth() && pt[1] >= 0 && pt[1] <= getHeight();
    }
}

// Stand-in for the sticker library the app carried (not to be had): a round handle drawn at one
// corner of the current sticker (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) that
// passes its touches to an IconHandler.
package app.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StickerIcon {
    public final Drawable drawable;
    public final int corner;
    public IconHandler iconHandler;
    public float x, y;

    public StickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public void setIconHandler(IconHandler iconHandler) {
        this.iconHandler = iconHandler;
    }

    public void draw(Canvas canvas, float radius) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    public boolean isHit(float px, float py, float radius) {
        float dx = px - x, dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}

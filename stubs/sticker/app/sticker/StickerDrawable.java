// Stand-in for the sticker library the app carried (not to be had): a sticker showing a Drawable.
package app.sticker;

import android.graphics.drawable.Drawable;

public class StickerDrawable extends StickerObject {
    public final Drawable drawable;

    public StickerDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}

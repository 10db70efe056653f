// Stand-in for the sticker library the app carried (not to be had): the icon that flips the
// current sticker when released.
package app.sticker;

import android.view.MotionEvent;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;

public class FlipIconHandler implements IconHandler {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}

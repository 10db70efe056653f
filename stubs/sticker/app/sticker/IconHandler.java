// Stand-in for the sticker library the app carried (not to be had): what a StickerIcon does with
// the touches that start on it.
package app.sticker;

import android.view.MotionEvent;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;

public interface IconHandler {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}

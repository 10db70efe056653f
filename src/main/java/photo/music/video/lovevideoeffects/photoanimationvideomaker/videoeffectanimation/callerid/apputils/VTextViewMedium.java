/*
 * Text view whose two constructors load a condensed font from the app's assets and apply it;
 * onDraw only defers to the parent.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VTextViewMedium extends AppCompatTextView {
    /**
     * There is no single-argument constructor, so the view can only be built with an attribute
     * set, as XML inflation does.
     */
    public VTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueMediumCond.TTF"));

    }

    public VTextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueMediumCond.TTF"));

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}

package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Both dimensions are measured from the same spec, so width and height come out equal.
 */
public class SquareRelativeLayout extends RelativeLayout {


    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // measures both sides with the smaller spec so the layout stays square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are compared, not the packed spec ints, whose mode bits would count first.
        if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
}

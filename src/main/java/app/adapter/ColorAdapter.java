/*
 * Supplies circular color swatches for a list or grid, one view per entry of colors. Each getView
 * call inflates a fresh adapter_bg_color view and ignores any recycled view, and position 0 shows
 * a fixed drawable instead of a tint.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class ColorAdapter extends BaseAdapter {
    public int[] colors;
    public Activity activity;
    public LayoutInflater inflater;

    public ColorAdapter(int[] colors, Activity activity) {
        this.colors = colors;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the color; callers look up colors themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        if (layoutInflater != null) {
            View adapterBgColor = layoutInflater.inflate(R.layout.adapter_bg_color, null);
            CircleImageView circleImageView = (CircleImageView) adapterBgColor.findViewById(R.id.imgBg);
            // Entry 0 always shows licbgtrans and is never tinted, so colors[0] is not displayed;
            // position 3, for example, gets colors[3] as its color filter.
            if (position == 0) {
                circleImageView.setImageResource(R.drawable.licbgtrans);
            } else {
                circleImageView.setColorFilter(this.colors[position]);
            }
            circleImageView.requestLayout();
            return adapterBgColor;
        }
        // Reached only when the layout inflater service lookup returns null.
        throw new AssertionError();
    }
}

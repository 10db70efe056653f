/*
 * Supplies a circular swatch per entry of colors, each view tinted with colors[position], for a
 * list or grid. Unlike ColorAdapter it takes a Context and treats position 0 like any other entry.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class ColorSwatchAdapter extends BaseAdapter {
    public int[] colors;
    public Context context;
    public LayoutInflater inflater;

    public ColorSwatchAdapter(int[] colors, Context context) {
        this.colors = colors;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call; the convertView argument is never reused.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (layoutInflater != null) {
            View adapterBgColor = layoutInflater.inflate(R.layout.adapter_bg_color, null);
            CircleImageView circleImageView = (CircleImageView) adapterBgColor.findViewById(R.id.imgBg);
            circleImageView.setColorFilter(this.colors[position]);
            return adapterBgColor;
        }
        // Thrown instead of returning a view when the inflater service lookup returns null.
        throw new AssertionError();
    }
}

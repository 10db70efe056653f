/*
 * Provides a preview row for each font asset path, each a fresh adapter_font view whose TextView
 * uses the typeface loaded from that asset.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class FontAdapter extends BaseAdapter {
    public Context context;
    public String[] fonts;
    public LayoutInflater inflater;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.fonts.length;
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
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (layoutInflater == null) {
            // With no inflater the recycled view is returned as given, and it may be null.
            return view;
        }
        View adapterFont = layoutInflater.inflate(R.layout.adapter_font, null);
        ((TextView) adapterFont.findViewById(R.id.txtFont)).setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));
        return adapterFont;
    }
}

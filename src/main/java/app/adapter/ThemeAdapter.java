/*
 * Shows one thumbnail per theme directory and reports taps through OnThemeClickListener. Each
 * entry in themes is a directory path. Binding decodes the file named by R.string.theme_img_name
 * inside that directory. The holder forwards clicks directly to listener, so
 * setOnThemeClickListener has to be called before any thumbnail is tapped.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeItemViewHolder> {

    public Context context;
    /**
     * Directory paths. Binding appends "/" and then the image file name from resources to each
     * one.
     */
    public ArrayList<String> themes;

    public OnThemeClickListener listener;

    public interface OnThemeClickListener {
        void onItemClick(int position);
    }

    public ThemeAdapter(ArrayList<String> themes, Context context) {

        this.themes = themes;
        this.context = context;
    }

    @Override
    public ThemeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_transition_effect, parent, false);

        ThemeItemViewHolder themeItemViewHolder = new ThemeItemViewHolder(v);

        return themeItemViewHolder;
    }

    @Override
    public void onBindViewHolder(ThemeItemViewHolder holder, int position) {

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded. The
        // image view is then left empty and no exception is thrown.
        holder.thumbImage
                .setImageBitmap(BitmapFactory
                        .decodeFile(themes.get(position) + "/"
                                        + context.getResources().getString(R.string.theme_img_name),
                                new BitmapFactory.Options()));
    }

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return themes.size();
    }

    public class ThemeItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public ImageView thumbImage;

        public ThemeItemViewHolder(View v) {
            super(v);

            thumbImage = v.findViewById(R.id.ivThumb);
            thumbImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the click happens, not when the row was bound, so it
            // follows later inserts and removals. It is -1 (NO_POSITION) while the row is being
            // removed.
            listener.onItemClick(getAdapterPosition());
        }

    }
}

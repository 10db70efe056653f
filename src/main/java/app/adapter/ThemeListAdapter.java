/*
 * Shows ThemeItem entries with a mark on the selected one, and supports inserting items, removing
 * them by name and selecting one. Thumbnails come from EffectRegistry.lic3dImages by position,
 * while the mark comes from themes. Both must therefore cover the same positions in the same
 * order. The selected index is stored in the "theme" shared preferences under "position", and
 * selectTheme reads it to clear the previous mark before it stores the new index.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.imaging.EffectRegistry;
import app.model.ThemeItem;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeListViewHolder> {

    public Context context;
    public ArrayList<ThemeItem> themes;

    /**
     * Keeps the last selected index across launches under the key "position", with 0 as the
     * default.
     */
    public SharedPreferences prefs;
    /**
     * A single editor is created in the constructor and reused for every commit.
     */
    public SharedPreferences.Editor prefsEditor;

    public class ThemeListViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage, selectedIndicator;

        public ThemeListViewHolder(View v) {
            super(v);

            thumbImage = v.findViewById(R.id.ivThumb);
            selectedIndicator = v.findViewById(R.id.selectedtheme_img);
        }

    }

    public ThemeListAdapter(ArrayList<ThemeItem> themes, Context context) {

        this.themes = themes;
        prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        this.context = context;
        prefsEditor = prefs.edit();
    }

    @Override
    public ThemeListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_video_themes, viewGroup, false);

        return new ThemeListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeListViewHolder viewHolder, int position) {

        // position indexes the image table directly. The item's idx and name play no part in
        // choosing the image.
        viewHolder.thumbImage.setImageResource(EffectRegistry.lic3dImages[position]);
        boolean selected = themes.get(position).isSelected();
        viewHolder.selectedIndicator
                .setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void insertTheme(int position, ThemeItem themeItem) {
        themes.add(position, themeItem);
        notifyItemInserted(position);
    }

    /**
     * Removes only the first item whose name equals name. Items with a null name never match, and
     * an unknown name leaves the list unchanged.
     */
    public void removeTheme(String name) {

        int position = -1;
        for (int i = 0; i < themes.size(); i++) {
            String themeName = themes.get(i).getName();
            if (themeName != null && themeName.equals(name)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        themes.remove(position);
        notifyItemRemoved(position);
    }

    public void selectTheme(int position) {

        try {
            // Example: with five themes, a stored 0 and a call with 2, item 0 is unmarked, 2 is
            // stored and committed, and then item 2 is marked. With one theme or none, the stored
            // index stays as it is and only the mark is set.
            if (themes.size() > 1) {
                themes.get(prefs.getInt("position", 0)).setSelected(false);
                prefsEditor.putInt("position", position);
                prefsEditor.commit();
            }
            themes.get(position).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        return themes.size();
    }
}

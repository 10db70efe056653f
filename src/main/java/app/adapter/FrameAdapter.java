/*
 * Shows frame thumbnails loaded from the asset names in frames and marks the selected one with an
 * overlay view. As in DurationAdapter, selection lives in each ThemeItem's flag and in the int
 * position saved in the frame SharedPreferences file, and selectFrame updates both before
 * rebinding every row.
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

import app.model.ThemeItem;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.VideoEditorActivity;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    public Context context;
    public SharedPreferences.Editor editor;
    /**
     * Asset names indexed by item position; there must be at least items.size() entries, since the
     * row count comes from items.
     */
    public String frames[];
    public ArrayList<ThemeItem> items;
    public SharedPreferences preferences;

    public class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;
        public ImageView selectedFrameImage;

        public FrameHolder(View view) {
            super(view);
            this.frameImage = (ImageView) view.findViewById(R.id.ivThumb);
            this.selectedFrameImage = (ImageView) view.findViewById(R.id.selectedFrame);
        }
    }

    public FrameAdapter(String[] frames, ArrayList<ThemeItem> items, Context context) {
        this.frames = frames;
        this.items = items;
        // Mode 0 is MODE_PRIVATE; the saved position persists beyond this adapter.
        this.preferences = context.getSharedPreferences("frame", 0);
        this.context = context;
        this.editor = this.preferences.edit();
    }

    public void insertItem(int position, ThemeItem item) {
        this.items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Finds the first item with this name by linear scan; with no match, items.get throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(String name) {
        int position = 0;
        while (!name.equals(this.items.get(position).getName())) {
            position++;
        }
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // The bitmap is fetched through VideoEditorActivity.loadAssetBitmap on every bind; nothing
        // is cached here.
        holder.frameImage.setImageBitmap(VideoEditorActivity.loadAssetBitmap(this.context, this.frames[position]));
        // The overlay is GONE rather than INVISIBLE for unselected items, so it takes no layout
        // space.
        if (this.items.get(position).isSelected()) {
            holder.selectedFrameImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedFrameImage.setVisibility(View.GONE);
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_frames, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * For example, saved 1, select 3: item 1 is unflagged, 3 is saved with a synchronous commit,
     * item 3 is flagged and every row rebinds. With a single item nothing is read or saved.
     * Exceptions are printed and swallowed, so a failure partway leaves the flags as they stood.
     */
    public void selectFrame(int position) {
        try {
            if (this.items.size() > 1) {
                this.items.get(this.preferences.getInt("position", 0)).setSelected(false);
                this.editor.putInt("position", position);
                this.editor.commit();
            }
            this.items.get(position).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

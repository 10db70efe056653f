/*
 * Shows a row of duration buttons, labelling each item by its position in the duration table and
 * tinting every item except the selected one. Selection lives in two places that selectDuration
 * keeps in step: each ThemeItem's selected flag, and the int position in the duration
 * SharedPreferences file, which remembers the last choice across adapter instances.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.ThemeItem;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationHolder> {
    public Context context;
    /**
     * Labels are taken by position, so binding an item past index 5 would index past this array.
     */
    public Float[] duration = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    public SharedPreferences.Editor editor;
    public ArrayList<ThemeItem> items;
    public SharedPreferences preferences;
    public float selectedDuration = 2.5f;

    public class DurationHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView txtDuration;

        public DurationHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.img_duration_bg);
            this.txtDuration = (TextView) itemView.findViewById(R.id.txt_duration_time);
        }
    }

    public DurationAdapter(ArrayList<ThemeItem> items, Context context) {
        this.items = items;
        this.context = context;
        // Mode 0 is MODE_PRIVATE; the saved position outlives this adapter.
        SharedPreferences sharedPreferences = context.getSharedPreferences("duration", 0);
        this.preferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    public void insertItem(int position, ThemeItem item) {
        this.items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Linear search by name; only the first match is removed, and with no match items.get throws
     * IndexOutOfBoundsException once the position passes the end.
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
    public void onBindViewHolder(DurationHolder holder, int position) {
        holder.imageView.setImageResource(R.drawable.licduration_btn);
        // For example, 2.5f renders as 2.5 and sec. on two lines; the decimal separator follows
        // the default locale.
        holder.txtDuration.setText(String.format("%.1f\nsec.", this.duration[position]));
        if (this.items.get(position).isSelected()) {
            holder.imageView.setColorFilter(this.context.getResources().getColor(R.color.transparent));
        } else {
            holder.imageView.setColorFilter(this.context.getResources().getColor(R.color.duration_lin_bg));
        }
    }

    @Override
    public DurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DurationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_duration, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * For example, saved 2, select 4: item 2 is cleared, 4 is written with a synchronous commit,
     * item 4 is flagged and all rows rebind. With a single item the saved value is neither read
     * nor updated. Any exception, such as a saved index past the end, is printed and swallowed.
     */
    public void selectDuration(int position) {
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

/*
 * Lists ProjectStore.Project entries as rows, with a title from getResultPath and an image from
 * getVideoPath. A row tap goes through AppClickListener's dialog to openPlayStore, which gets the
 * entry's getCoverPath as package id. setApps replaces the whole list, and getItemCount treats a
 * null list as empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.ProjectStore;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.VTextViewMedium;

public class HomeAppsAdapter extends RecyclerView.Adapter<HomeAppsAdapter.AppHolder> {
    public static final String TAG = "Lyrical_TradingAppAdapter";
    public Activity activity;
    public ArrayList<ProjectStore.Project> apps = new ArrayList<>();
    public LayoutInflater inflater;

    public class AppHolder extends RecyclerView.ViewHolder {
        public VTextViewMedium btnDownload;
        public TextView hint;
        public ImageView logo;
        public RelativeLayout main;
        public LinearLayout row;
        public TextView title;

        public AppHolder(View itemView) {
            super(itemView);
            this.logo = (ImageView) itemView.findViewById(R.id.imgAppLogo);
            this.title = (TextView) itemView.findViewById(R.id.txtAppTitle);
            this.main = (RelativeLayout) itemView.findViewById(R.id.main);
            this.row = (LinearLayout) itemView.findViewById(R.id.rowbg);
            this.hint = (TextView) itemView.findViewById(R.id.txtadhint);
            this.btnDownload = (VTextViewMedium) itemView.findViewById(R.id.btnDownload);
        }
    }

    public HomeAppsAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.activity = activity;
    }

    /**
     * Builds a VIEW intent for the store details URL with the id appended and pins it to
     * com.android.vending, so only that app may handle it; if no such activity exists,
     * startActivity throws ActivityNotFoundException, which is not caught here. NO_HISTORY keeps
     * the store screen off the back stack once it is left.
     */
    public static void openPlayStore(Activity activity, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(intent);
    }

    /**
     * Keeps the given list reference and rebinds everything; null is allowed and shows no rows.
     */
    public void setApps(ArrayList<ProjectStore.Project> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // A failure while setting the text or loading the image is caught and dropped, and the
        // background and click listener below are still set.
        try {
            // Concatenating with an empty string shows a null result as the text null instead of
            // throwing.
            holder.title.setText("" + this.apps.get(position).getResultPath());
            // The selected state lets a TextView set up with marquee ellipsizing scroll its text.
            holder.title.setSelected(true);
            Glide.with(this.activity).load(this.apps.get(position).getVideoPath()).centerCrop().into(holder.logo);
        } catch (Exception e) {
            e.toString();
        }
        holder.main.setBackground(null);
        // The listener captures this bind-time position, which the dialog later uses to look up
        // the entry.
        holder.main.setOnClickListener(new AppClickListener(this, position));
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_apps, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.apps == null ? 0 : this.apps.size();
    }
}

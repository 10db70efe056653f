/*
 * Lists the saved videos and deletes them on request. onCreate wires a RecyclerView to
 * VideoAdapter over the videoPaths list and starts loading an interstitial that reloads itself
 * after each close. onResume rescans the folder every time the screen comes back, and onItemClick
 * deletes a file and rescans. The adapter and loadVideos share one list object, so refilling it in
 * place and then notifying the adapter is what updates the rows.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.adapter.VideoAdapter;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

/**
 * Lists the exported videos of <external storage>/<mainFolder>/<my_creation>, newest first. A
 * thumbnail tap opens ShareVideoActivity (through VideoAdapter); delete removes the file.
 */
public class MyCreationActivity extends AppCompatActivity implements VideoAdapter.OnVideoClickListener {

    /** Read by VideoAdapter when a video is opened. */
    public static InterstitialAd interstitialAd;
    /**
     * The same instance is handed to VideoAdapter; loadVideos clears and refills it rather than
     * assigning a new list, which the adapter would not see.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();
    public VideoAdapter videoAdapter;
    public TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        noDataText = findViewById(R.id.txt_nodata);
        RecyclerView recyclerView = findViewById(R.id.recycle_creation);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoAdapter(this, videoPaths);
        videoAdapter.setOnVideoClickListener(this);
        recyclerView.setAdapter(videoAdapter);

        // Each onCreate replaces the static instance with one bound to this activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));
        // Loading again after a close means a fresh ad is ready for the next video opened.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reload the interstitial once it has been closed
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first show too, and picks up videos exported or removed while
        // another screen was in front.
        loadVideos();
    }

    /** The editors write Video_yyyyMMdd_HHmmss.mp4, so the names sort by date. */
    public void loadVideos() {
        videoPaths.clear();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.mainFolder), getString(R.string.my_creation));
        // listFiles returns null when the folder is missing or unreadable; the check then leaves
        // the list empty, which shows the no-data text.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videoPaths.add(file.getAbsolutePath());
                }
            }
        }
        // Reverse name order: with the timestamped names, a later recording sorts before an
        // earlier one.
        Collections.sort(videoPaths, Collections.<String>reverseOrder());
        videoAdapter.notifyDataSetChanged();
        noDataText.setVisibility(videoPaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The delete button of a row. */
    @Override
    public void onItemClick(int position) {
        // The delete result is not checked; the rescan shows whatever files remain, so a file that
        // could not be deleted keeps its row.
        new File(videoPaths.get(position)).delete();
        loadVideos();
    }
}

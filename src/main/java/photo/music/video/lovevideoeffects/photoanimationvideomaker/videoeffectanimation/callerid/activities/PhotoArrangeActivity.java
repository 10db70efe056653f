/*
 * Lets the user reorder and retouch the chosen photos before building the video. onCreate binds
 * PhotoEditAdapter to the list and attaches an ItemTouchHelper driven by ItemTouchCallback for
 * drags. The static refreshPosition and needsRefresh form a one-shot handoff: another screen sets
 * them, and onResume consumes the flag and redraws just that row. Back and Next are told apart by
 * view id in onClick.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoEditAdapter;
import app.imaging.ItemTouchCallback;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

/**
 * Shows the chosen photos (Application.bitmaps) in their order. Dragging a row reorders them, a
 * row's edit button opens PhotoEditingActivity for that photo, and Next opens VideoEditorActivity.
 */
public class PhotoArrangeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by PhotoEditingActivity's Done: the position it replaced, redrawn when this screen
     * resumes.
     */
    public static int refreshPosition = -1;
    /**
     * Checked and cleared in onResume, so each setting redraws the row once.
     */
    public static boolean needsRefresh;
    public PhotoEditAdapter photoEditAdapter;
    public RecyclerView photoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_arrange);
        photoList = findViewById(R.id.recycle_arrange);
        photoList.setLayoutManager(new LinearLayoutManager(this));
        photoEditAdapter = new PhotoEditAdapter(this);
        photoList.setAdapter(photoEditAdapter);
        // The callback wraps this same adapter, so drag gestures reorder the rows it shows.
        new ItemTouchHelper(new ItemTouchCallback(photoEditAdapter)).attachToRecyclerView(photoList);
        findViewById(R.id.txtArrangeBack).setOnClickListener(this);
        findViewById(R.id.txtArrangeNext).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            // Redraws only the replaced row instead of rebinding the whole list.
            photoEditAdapter.notifyItemChanged(refreshPosition);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtArrangeBack) {
            onBackPressed();
        } else if (view.getId() == R.id.txtArrangeNext) {
            startActivity(new Intent(this, VideoEditorActivity.class));
        }
    }
}

/*
 * Lists the device's videos grouped by media-store bucket in one grid, shows a tapped bucket's
 * videos in a second grid, and passes a tapped video's path to PhotoVideoEditorActivity. onCreate
 * resets the selection list, wires the views, then calls loadVideoFolders. That method shows a
 * non-cancelable dialog, fills the static folders list from MediaStore on a background thread, and
 * then, on the UI thread, attaches FolderAdapter and a SubVideoAdapter for folder 0 before
 * dismissing the dialog. Both adapters index folders by position, so they are attached only after
 * the list is built. Back navigation switches from the video grid to the folder grid, and finishes
 * only from the folder grid.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.imaging.TypefaceHelper;
import app.model.ImageData;
import app.model.ImageFolder;
import app.model.SelectedImage;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class VideoGalleryActivity extends BaseActivity {

    /**
     * Static list of picked videos. onCreate replaces it with an empty list, and a tap in the
     * video grid appends an entry and then reads element 0 for the path it passes on.
     */
    public static ArrayList<SelectedImage> selectedImages = new ArrayList<SelectedImage>();


    /**
     * Static list shared by the loader and both adapters; a folder's index here is its grid
     * position and the key SubVideoAdapter is built with.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
    public FolderAdapter folderAdapter;

    public Dialog saveDialog;

    public SubVideoAdapter subAdapter;
    /**
     * Index into folders of the folder last tapped in the folder grid.
     */
    public int selectedFolder = 0;

    public ImageView backButton;
    public TextView titleText;

    public GridView folderGrid;
    public GridView subGrid;

    /**
     * Scratch flag for the loader loop, set per row: true when the row's bucket name matched an
     * existing folder, whose index is then held in folderIndex.
     */
    public boolean hasBucket;

    /**
     * Looks up the header and both grids; the back arrow follows the same two-level rule as
     * onBackPressed.
     */
    private void initViews() {


        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        folderGrid = (GridView) findViewById(R.id.grid_imgfolder);
        subGrid = (GridView) findViewById(R.id.grid_subimage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While the folder list is showing, the arrow leaves the screen; from the video
                // grid it returns to the folder list and restores the title.
                if (folderGrid.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    try {
                        titleText.setText("Gallery");
                        subGrid.setVisibility(View.GONE);
                        folderGrid.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        // From the folder grid the activity closes; from the video grid only the grids are swapped
        // back, so the activity stays open.
        if (folderGrid.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            try {
                titleText.setText("Gallery");
                subGrid.setVisibility(View.GONE);
                folderGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_gallery);
        selectedImages = new ArrayList<SelectedImage>();

        // Must run before loadVideoFolders, which reads folderGrid visibility and writes titleText
        // through the fields set here.
        initViews();

        loadVideoFolders();
    }

    /**
     * Shows a full-width, transparent-background, non-cancelable dialog while videos load; the
     * loader's UI-thread step dismisses it once the folder adapter is set. A failure while
     * building or showing it is only printed.
     */
    public void showSaveDialog() {
        try {
            saveDialog = new Dialog(this);
            saveDialog.setContentView(R.layout.dialog_save_video);
            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            saveDialog.setCancelable(false);
            saveDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the device videos grouped by bucket in the background and fills the grids.
     */
    public ArrayList<ImageFolder> loadVideoFolders() {
        showSaveDialog();
        // Loading happens only while the folder grid is visible; otherwise the current list is
        // returned as is and no thread starts.
        if (folderGrid.getVisibility() == View.VISIBLE) {

            folders.clear();
            // clear() empties the old list object for anyone still holding it, and a fresh list
            // then takes its place. The returned reference is this fresh list, which the thread
            // fills afterwards, so it may still be empty when the method returns.
            folders = new ArrayList<ImageFolder>();
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Reads the path and bucket name of every external video, newest first by
                    // DATE_TAKEN. Because folders are appended in the order first seen, each
                    // folder lists its videos newest first, and folders are ordered by their
                    // newest video.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME}, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
                    final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                    int folderNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                    int folderIndex = 0;
                    // Example: rows (Camera, a), (Downloads, b), (Camera, c) give folders [Camera:
                    // a, c] and [Downloads: b].
                    while (cursor.moveToNext()) {
                        try {
                            String path = cursor.getString(pathColumn);

                            for (int i = 0; i < folders.size(); i++) {
                                // Folders are matched by exact bucket name, a missing one as "0",
                                // and each row scans the whole list.
                                if (folders.get(i).getFolderName().equals(cursor.getString(folderNameColumn) == null ? "0" : cursor.getString(folderNameColumn))) {
                                    hasBucket = true;
                                    folderIndex = i;
                                    break;
                                } else {
                                    hasBucket = false;
                                }

                            }
                            // A matched folder gets a copy of its list with the new entry
                            // appended, and the copy is set back on the folder.
                            if (hasBucket) {
                                ArrayList<ImageData> videos = new ArrayList<ImageData>();
                                ImageData imageData = new ImageData();
                                imageData.setImagePath(path);
                                imageData.setSelected(false);
                                // New entries start unselected with refCount 0, which
                                // SubVideoAdapter draws as the unchecked state.
                                imageData.setRefCount(0);
                                videos.addAll(folders.get(folderIndex).getImages());
                                videos.add(imageData);
                                folders.get(folderIndex).setImages(videos);
                            } else {
                                ArrayList<ImageData> videos = new ArrayList<ImageData>();
                                ImageData imageData = new ImageData();
                                imageData.setImagePath(path);
                                imageData.setSelected(false);
                                imageData.setRefCount(0);
                                videos.add(imageData);

                                ImageFolder folder = new ImageFolder();
                                final String folderName = cursor.getString(folderNameColumn);
                                // A null bucket is stored as "0", the same key the match above
                                // uses, so all rows without a bucket share one folder.
                                if (folderName == null) {

                                    folder.setFolderName("0");

                                } else {

                                    folder.setFolderName(cursor.getString(folderNameColumn));

                                }
                                folder.setImages(videos);
                                folders.add(folder);

                            }
                        } catch (Exception e) {
                            // A row that throws is skipped and the loop goes on with the next row.
                            e.printStackTrace();
                        }
                    }//end of while loop
                    cursor.close();

                    // Adapters and views are touched only here on the UI thread, after the cursor
                    // is closed and the list is complete.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            folderAdapter = new FolderAdapter();
                            folderGrid.setHorizontalSpacing(5);
                            folderGrid.setVerticalSpacing(5);
                            // Folders are shown one per row, while the video grid uses two
                            // columns.
                            folderGrid.setNumColumns(1);
                            titleText.setText("Gallery");
                            folderGrid.setAdapter(folderAdapter);
                            saveDialog.dismiss();
                            // With at least one folder, the video grid is loaded with folder 0
                            // ahead of any tap, and the title changes from "Gallery" to that
                            // folder's name even though the folder grid is still the one visible.
                            if (folders.size() > 0) {
                                subAdapter = new SubVideoAdapter(0);
                                subGrid.setAdapter(subAdapter);
                                subGrid.setNumColumns(2);
                                // File.getName keeps the text after the last separator, so a plain
                                // bucket name such as "Camera" stays unchanged.
                                File subFolder = new File(folders.get(0).getFolderName());
                                titleText.setText(subFolder.getName() + "");
                                Log.e("loggggg", "---1---");
                            }
                        }
                    });
                }
            });
            thread.start();
        }
        return folders;
    }

    /**
     * Class for folder adapter
     */
    public class FolderAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public FolderViewHolder holder;

        /**
         * Lists the entries of the static folders list, one row each, with the first video as
         * thumbnail, the name and the video count.
         */
        public FolderAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int i) {

            // Returns the position itself, not the folder.
            return i;

        }

        @Override
        public long getItemId(int i) {

            return i;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Rows are inflated only when no recycled view is given; the holder kept in the tag
            // saves repeated lookups on reuse. The typeface helper is applied to the parent on
            // each inflation.
            if (convertView == null) {
                view = inflater.inflate(R.layout.photo_folder, parent, false);
                TypefaceHelper.instance.applyToViews(VideoGalleryActivity.this, parent);
                holder = new FolderViewHolder();
                holder.thumbnailView = (ImageView) view.findViewById(R.id.img_galleryfolder);

                holder.nameText = (TextView) view.findViewById(R.id.txt_foldername);
                holder.countText = (TextView) view.findViewById(R.id.txt_folder_imgCount);
                view.setTag(holder);
            } else {
                holder = (FolderViewHolder) view.getTag();

            }


            // Every folder is created with one entry and entries are only ever added, so index 0
            // always exists.
            Glide.with(getApplicationContext()).load(folders.get(position).getImages().get(0).getImagePath()).into(holder.thumbnailView);

            try {
                final File file = new File(folders.get(position).getFolderName());
                holder.nameText.setText(file.getName());
                holder.countText.setText(folders.get(position).getImages().size() + "");

                // The listener is set again on every bind, so a recycled row opens the folder now
                // at its position rather than the one it showed before.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A tap swaps in a new adapter for this folder, updates the title
                            // and shows the videos in place of the folder list.
                            selectedFolder = position;
                            subAdapter = new SubVideoAdapter(position);
                            subGrid.setAdapter(subAdapter);
                            subGrid.setNumColumns(2);
                            titleText.setText(file.getName());
                            folderGrid.setVisibility(View.GONE);
                            subGrid.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }


        public class FolderViewHolder {
            public ImageView thumbnailView;

            public TextView nameText;
            public TextView countText;
        }
    }

    /**
     * Class for Sub Video adapter
     */
    public class SubVideoAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public int folderPosition;
        public SubViewHolder holder;

        /**
         * Bound to one folder index fixed at construction; a folder tap builds a new adapter
         * instead of changing this one.
         */
        public SubVideoAdapter(int folder) {
            this.folderPosition = folder;
            inflater = LayoutInflater.from(VideoGalleryActivity.this);

        }

        public int getFolderPosition() {
            return folderPosition;
        }

        @Override
        public int getCount() {

            // Count is read from folders on each call, so it follows the folder's current list.
            return folders.get(folderPosition).getImages().size();
        }

        @Override
        public Object getItem(int i) {

            return folders.get(folderPosition).getImages().get(i);

        }

        @Override
        public long getItemId(int i) {

            return i;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                // Same view-holder reuse as the folder rows, here holding the two image views and
                // the checked and unchecked overlays.
                view = inflater.inflate(R.layout.subuser_photos, parent, false);
                holder = new SubViewHolder();
                holder.photoView = (ImageView) view.findViewById(R.id.img_subPhotos);
                holder.selectView = (ImageView) view.findViewById(R.id.img_subPhotos_select);
                holder.uncheckedLayout = (RelativeLayout) view.findViewById(R.id.rel_unchek);
                holder.checkedLayout = (RelativeLayout) view.findViewById(R.id.rel_chek);
                view.setTag(holder);
            } else {
                holder = (SubViewHolder) view.getTag();
            }

            try {

                // The same path is loaded into both the plain image and the image inside the
                // checked overlay, so either state shows the thumbnail.
                Glide.with(VideoGalleryActivity.this).load(folders.get(folderPosition).getImages().get(position).getImagePath()).into(holder.photoView);
                Glide.with(VideoGalleryActivity.this).load(folders.get(folderPosition).getImages().get(position).getImagePath()).into(holder.selectView);

                // refCount 0 shows the unchecked overlay; any other value shows the checked one.
                if (folders.get(folderPosition).getImages().get(position).getRefCount() == 0) {
                    holder.uncheckedLayout.setVisibility(View.VISIBLE);
                    holder.checkedLayout.setVisibility(View.GONE);

                } else {

                    holder.uncheckedLayout.setVisibility(View.GONE);
                    holder.checkedLayout.setVisibility(View.VISIBLE);

                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Paths ending in lowercase ".gif" only get a toast and no navigation;
                            // every other path goes on to the editor.
                            if (folders.get(folderPosition).getImages().get(position).getImagePath().endsWith(".gif") && !folders.get(folderPosition).getImages().get(position).getImagePath().endsWith(".GIF")) {

                                Toast.makeText(VideoGalleryActivity.this, "Please Select Only Images", Toast.LENGTH_SHORT).show();

                            } else {
                                // The path handed on is that of element 0 of selectedImages, which
                                // is this tap's entry when the list was empty before the tap.
                                selectedImages.add(new SelectedImage(folderPosition, position, folders.get(folderPosition).getImages().get(position).getImagePath()));
                                File file = new File(selectedImages.get(0).getPath());

                                Intent intent = new Intent(getApplicationContext(), PhotoVideoEditorActivity.class);

                                // The editor receives the absolute path under the "videoPath"
                                // extra, and finish() removes the gallery from the back stack.
                                intent.putExtra("videoPath", file.getAbsolutePath());
                                startActivity(intent);
                                finish();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        public class SubViewHolder {
            public ImageView photoView;
            public ImageView selectView;
            public RelativeLayout checkedLayout;
            public RelativeLayout uncheckedLayout;
        }
    }


}

/*
 * Lets the user browse the device's images grouped by bucket name, pick between 2 and 50 photos
 * (or a single photo to crop when crop mode is on), and then turns the picks into bitmaps before
 * opening the arrange screen. onCreate loads ads, resets the selection, binds views in setupViews
 * and calls loadFolders, which queries MediaStore on a worker thread and fills the static folders
 * list. FolderAdapter shows one row per folder; tapping a row swaps in a SubImageAdapter grid for
 * that folder. Tapping a photo appends a SelectedImage holding folder and image indices to the
 * static selectedImages list, which SelectedAdapter shows as a strip where a tap removes it. The
 * Next button checks the count and runs processImagesAndOpen on a worker thread.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.imaging.TypefaceHelper;
import app.model.ImageData;
import app.model.ImageFolder;
import app.model.IntentData;
import app.model.SelectedImage;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.ucrop.SampleActivity;

public class PhotoGalleryActivity extends AppCompatActivity {

    /**
     * Static, and replaced on each setupViews call; the image grid's click handler notifies it
     * after adding a selection.
     */
    public static SelectedAdapter selectedAdapter;
    public SubImageAdapter subImageAdapter;
    public RecyclerView selectRecycler;
    public FolderAdapter folderAdapter;
    public ImageView backButton;
    public TextView titleText;
    public GridView folderGrid;
    public GridView subImageGrid;
    public TextView selectCountText;
    public LinearLayout nextLayout;
    public Dialog progressDialog;
    /**
     * Written by the matching loop in loadFolders and read right after it to choose between
     * appending to an existing folder and creating a new one.
     */
    public boolean folderFound;
    /**
     * Set to the tapped row's position when a folder is opened.
     */
    public int selectedFolderIndex = 0;
    public InterstitialAd interstitialAd;
    public LinearLayout bottomLayout;
    public Dialog saveDialog;
    /**
     * Copied from the incoming IntentData; when true, the bottom bar is hidden and tapping a photo
     * opens the crop screen instead of adding it to the selection.
     */
    public boolean cropMode;
    public RelativeLayout dialogLayout;

    /**
     * Positions in this list are used as folder indices inside SelectedImage entries, so
     * reordering or rebuilding it changes what those entries point to.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Kept in tap order; a tap in the grid always appends, so tapping the same photo twice gives
     * two entries.
     */
    public static ArrayList<SelectedImage> selectedImages = new ArrayList<>();

    /**
     * Initializes the ads SDK, applies a global request configuration, then creates and loads one
     * interstitial whose close handler asks for a new ad.
     */
    private void loadAds() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Built from the current configuration so other settings are kept; it is set before the
        // loadAd call below, so the first request already carries the child-directed tag and G
        // rating.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setTagForChildDirectedTreatment(1)
                        .setMaxAdContentRating("G").build();


        MobileAds.setRequestConfiguration(configuration);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // An interstitial is shown once, so a new one is requested to keep
                // showInterstitial able to show an ad later.
                loadInterstitial();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Clears Application.bitmaps, ensures the temp folder under EffectRegistry.filesDir exists,
     * shows a non-cancelable "Processing..." dialog and runs the bitmap work on a new thread,
     * which ends by opening PhotoArrangeActivity and finishing this screen.
     */
    private void processImagesAndOpen() {
        // Cleared first so the list ends up holding only this run's bitmaps, in selection order.
        Application.bitmaps.clear();
        File tempFolder = new File(new File(EffectRegistry.filesDir + "/" + getResources().getString(R.string.mainFolder)), getString(R.string.temp_folder));
        if (!tempFolder.exists())
            tempFolder.mkdirs();

        Runnable saveImagesTask = new Runnable() {
            @Override
            public void run() {
                BitmapUtils.logDebugWarning("SaveTempImages", "********************START IMAGE PROCESSING********************************");
                // The loop index is passed to saveTempImage and the bitmap is appended in the same
                // step, so temp image x and Application.bitmaps entry x come from the same pick;
                // three picks give indices 0, 1 and 2.
                for (int x = 0; x < selectedImages.size(); x++) {
                    Bitmap bitmap = BitmapUtils.loadFramedBitmap(selectedImages.get(x).getPath(), false);
                    BitmapUtils.saveTempImage(bitmap, x, false);
                    Application.bitmaps.add(bitmap);
                }
                BitmapUtils.logDebugWarning("SaveTempImages", "********************COMPLETE IMAGE PROCESSING********************************");
                // The null check covers the case where no dialog was ever assigned to this field.
                if (saveDialog != null)
                    saveDialog.dismiss();

                // Starting the next activity and finishing this one are posted to the UI thread
                // because this code runs on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PhotoGalleryActivity.this, PhotoArrangeActivity.class);
                        IntentData intentData = new IntentData();
                        // A fresh IntentData goes under the same "mIntentData" key that setupViews
                        // reads.
                        intent.putExtra("mIntentData", intentData);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        };

        // The outer catch only fires when the Dialog constructor throws, because the inner try
        // swallows everything after it; it starts the task and returns so the thread is not
        // started a second time below.
        try {
            saveDialog = new Dialog(this);
            try {
                saveDialog.setContentView(R.layout.dialog_save_video);
                saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable and not dismissed by outside touches, so the dialog stays up
                // until the worker dismisses it.
                saveDialog.setCancelable(false);
                saveDialog.setCanceledOnTouchOutside(false);
                saveDialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                saveDialog.show();

                dialogLayout = (RelativeLayout) saveDialog.findViewById(R.id.framelayout);

                TextView textView = (TextView) saveDialog.findViewById(R.id.txtvlu);
                // The layout is the same one showProgressDialog uses; here the txtvlu text is
                // hidden and the wait text is replaced.
                textView.setVisibility(View.GONE);

                textView = (TextView) saveDialog.findViewById(R.id.wait);
                textView.setText("Processing...");
            } catch (Exception e) {
                // failures while setting up the dialog are ignored
            }
        } catch (Exception e) {
            Log.w("Catch", e.getMessage());
            // when the dialog cannot be created the task is started here instead of below
            new Thread(saveImagesTask).start();
            return;
        }

        new Thread(saveImagesTask).start();
    }

    /**
     * Binds the views, reads the crop flag, sets up the horizontal selection strip and wires the
     * back and Next buttons.
     */
    private void setupViews()
    {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        folderGrid = findViewById(R.id.grid_imgfolder);
        subImageGrid = findViewById(R.id.grid_subimage);
        selectCountText = findViewById(R.id.tv_select_count);
        selectRecycler = findViewById(R.id.selectimg_recyclerView);
        nextLayout = findViewById(R.id.lin_next);

        bottomLayout = findViewById(R.id.linBottom);
        // The starting Intent must carry "mIntentData"; without it intentData is null and the
        // isEnabled call throws.
        IntentData intentData = (IntentData)getIntent().getSerializableExtra("mIntentData");
        cropMode =intentData.isEnabled();
        if (cropMode)
            bottomLayout.setVisibility(View.GONE);

        selectRecycler.setLayoutManager(new LinearLayoutManager(PhotoGalleryActivity.this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectedAdapter();
        selectRecycler.setAdapter(selectedAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches onBackPressed: from the folder list the screen exits, from an image grid
                // it returns to the folder list and resets the title.
                if (folderGrid.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    try {
                        titleText.setText("Gallery");
                        subImageGrid.setVisibility(View.GONE);
                        folderGrid.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });
    }


    /**
     * Replaces the default back handling without calling super; returning to the folder list keeps
     * the current selection.
     */
    @Override
    public void onBackPressed() {
        if (folderGrid.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            try {
                titleText.setText("Gallery");
                subImageGrid.setVisibility(View.GONE);
                folderGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * setContentView must come before setupViews so the view lookups succeed, and setupViews must
     * come before loadFolders, which reads folderGrid and titleText.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_gallery);

        loadAds();

        // The list is static, so it is reset here to give each new screen an empty selection.
        selectedImages = new ArrayList<>();
        setupViews();
        loadFolders();
    }


    /**
     * Shows the dialog that the UI callback in loadFolders dismisses; errors are only printed.
     */
    public void showProgressDialog() {
        try {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(R.layout.dialog_save_video);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            dialogLayout = (RelativeLayout) progressDialog.findViewById(R.id.framelayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the progress dialog and, only while the folder list is visible, rebuilds the folder
     * list from MediaStore on a worker thread. It returns at once, so the returned list may still
     * be empty or only partly filled.
     */
    public ArrayList<ImageFolder> loadFolders() {

        showProgressDialog();
        if (folderGrid.getVisibility() == View.VISIBLE) {
            folders.clear();
            folders = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Rows come newest DATE_TAKEN first and folders are added as first met, so
                    // each folder's images run newest to oldest and the folder holding the most
                    // recent photo ends up at index 0.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

                    // Throws if the provider lacks either column.
                    int pathColumn = cursor.getColumnIndexOrThrow("_data");
                    int folderNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                    int folderIndex = 0;
                    while (cursor.moveToNext()) {
                        try {

                            String path = cursor.getString(pathColumn);


                            // Folders are matched by exact display name, a missing one as "0", so
                            // two different directories with the same bucket name are merged into
                            // one folder.
                            for (int i = 0; i < folders.size(); i++) {
                                if (folders.get(i).getFolderName().equals(cursor.getString(folderNameColumn) == null ? "0" : cursor.getString(folderNameColumn))) {
                                    folderFound = true;
                                    folderIndex = i;
                                    break;
                                } else {
                                    folderFound = false;
                                }
                            }
                            // The folder's current images are copied into a new list with the new
                            // image added at the end, so order is kept; a folder with 3 images
                            // gets a 4-item list.
                            if (folderFound) {
                                ArrayList<ImageData> imageData = new ArrayList<>();
                                ImageData imgData = new ImageData();
                                imgData.setImagePath(path);
                                imgData.setSelected(false);
                                imgData.setRefCount(0);
                                imageData.addAll(folders.get(folderIndex).getImages());
                                imageData.add(imgData);
                                folders.get(folderIndex).setImages(imageData);
                            } else {
                                ArrayList<ImageData> imageData = new ArrayList<>();
                                ImageData imgData = new ImageData();
                                imgData.setImagePath(path);
                                imgData.setSelected(false);
                                imgData.setRefCount(0);
                                imageData.add(imgData);
                                ImageFolder imgFolder = new ImageFolder();
                                // A null bucket name is stored as "0", the same value the match
                                // above compares against.
                                if (cursor.getString(folderNameColumn) == null) {
                                    imgFolder.setFolderName("0");
                                } else {
                                    imgFolder.setFolderName(cursor.getString(folderNameColumn));
                                }
                                imgFolder.setImages(imageData);
                                folders.add(imgFolder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                    // Adapters and views are touched only here on the UI thread, after the cursor
                    // is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            folderAdapter = new FolderAdapter();
                            folderGrid.setHorizontalSpacing(5);
                            folderGrid.setVerticalSpacing(5);
                            folderGrid.setNumColumns(1);
                            titleText.setText("Gallery");
                            folderGrid.setAdapter(folderAdapter);
                            progressDialog.dismiss();
                            // With at least one folder, the image grid is preset for folder 0 and
                            // the title changes from "Gallery" to that folder's name, while the
                            // folder list stays the visible grid.
                            if(folders.size() > 0){
                                subImageAdapter = new SubImageAdapter(0);
                                subImageGrid.setAdapter(subImageAdapter);
                                subImageGrid.setNumColumns(2);
                                // File.getName returns the part after the last slash; a bucket
                                // name like "Camera" has none, so it shows unchanged.
                                File folderFile = new File(folders.get(0).getFolderName());
                                titleText.setText("" + folderFile.getName());
                                Log.e("loggggg","---1---");
                            }
                        }
                    });

                }
            }).start();

        }

        return folders;
    }


    /**
     * Shows the folders in one column with a thumbnail, name and image count; getItem returns the
     * position, not the folder.
     */
    public class FolderAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        /**
         * Holds the holder of the row bound last; the row click handler does not use it.
         */
        public FolderHolder holder;

        public FolderAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.photo_folder, viewGroup, false);
                TypefaceHelper.instance.applyToViews(PhotoGalleryActivity.this, viewGroup);
                holder = new FolderHolder();
                holder.thumbnail = view.findViewById(R.id.img_galleryfolder);
                holder.folderName = view.findViewById(R.id.txt_foldername);
                holder.countText = view.findViewById(R.id.txt_folder_imgCount);
                view.setTag(holder);
            } else {
                holder = (FolderHolder) view.getTag();
            }

            // A folder is only created together with its first image, so its list is never empty;
            // the thumbnail is its newest image.
            Glide.with(getApplicationContext()).load(folders.get(position).getImages().get(0).getImagePath()).into(holder.thumbnail);
            try {
                File folderFile = new File(folders.get(position).getFolderName());

                holder.folderName.setText("" + folderFile.getName());

                holder.countText.setText("" + folders.get(position).getImages().size());

                // The listener is set again on every bind, so a recycled row opens the folder now
                // at its position, with a new SubImageAdapter built for it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            selectedFolderIndex = position;
                            subImageAdapter = new SubImageAdapter(position);
                            subImageGrid.setAdapter(subImageAdapter);
                            subImageGrid.setNumColumns(2);
                            titleText.setText("" + folderFile.getName());
                            folderGrid.setVisibility(View.GONE);
                            subImageGrid.setVisibility(View.VISIBLE);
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

        public class FolderHolder {
            public ImageView thumbnail;
            public TextView folderName;
            public TextView countText;
        }
    }


    /**
     * Shows the images of one folder in two columns; the folder index is fixed when the adapter is
     * built, so opening another folder needs a new adapter.
     */
    public class SubImageAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public SubImageHolder holder;
        public int folderIndex;

        public SubImageAdapter(int index) {
            this.folderIndex = index;
            inflater = LayoutInflater.from(PhotoGalleryActivity.this);
        }

        public int getFolderIndex() {
            return folderIndex;
        }

        @Override
        public int getCount() {
            // Reads the live list in the static folders, so the count follows any changes made to
            // that folder.
            return folders.get(folderIndex).getImages().size();
        }

        @Override
        public Object getItem(int i) {
            return folders.get(folderIndex).getImages().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = inflater.inflate(R.layout.subuser_photos, viewGroup, false);
                holder = new SubImageHolder();
                holder.photo = view.findViewById(R.id.img_subPhotos);
                holder.selectedPhoto = view.findViewById(R.id.img_subPhotos_select);
                holder.uncheckedLayout = view.findViewById(R.id.rel_unchek);
                holder.checkedLayout = view.findViewById(R.id.rel_chek);

                view.setTag(holder);
            } else {
                holder = (SubImageHolder) view.getTag();
            }

            try {

                // Both image views load the same path; which one shows depends on the ref count
                // check below.
                Glide.with(PhotoGalleryActivity.this)
                        .load(folders.get(folderIndex).getImages().get(position).getImagePath())
                        .into(holder.photo);
                Glide.with(PhotoGalleryActivity.this)
                        .load(folders.get(folderIndex).getImages().get(position).getImagePath())
                        .into(holder.selectedPhoto);

                // A count of zero shows the unchecked layout and any other value shows the checked
                // one.
                if (folders.get(folderIndex).getImages().get(position).getRefCount() == 0) {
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
                            // GIFs are rejected by file extension; only the lowercase and
                            // uppercase spellings are checked.
                            if (!folders.get(folderIndex).getImages().get(position).getImagePath().endsWith(".gif") && !folders.get(folderIndex).getImages().get(position).getImagePath().endsWith(".GIF")) {

                                // In crop mode the path goes to the crop screen as the "imgUri"
                                // string and this screen finishes; nothing is added to the
                                // selection.
                                if (cropMode) {
                                    Intent intent = new Intent(getApplicationContext(), SampleActivity.class);
                                    intent.putExtra("imgUri", folders.get(folderIndex).getImages().get(position).getImagePath());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The SelectedImage keeps the folder and image positions,
                                    // which the strip uses later to find and release this
                                    // ImageData.
                                    folders.get(folderIndex).getImages().get(position).retain();
                                    selectedImages.add(new SelectedImage(folderIndex, position, folders.get(folderIndex).getImages().get(position).getImagePath()));
                                    selectCountText.setText("" + selectedImages.size());
                                    holder.uncheckedLayout.setVisibility(View.GONE);
                                    holder.checkedLayout.setVisibility(View.VISIBLE);
                                    selectedAdapter.notifyDataSetChanged();
                                    // Rebinding every cell redraws its checked state from the ref
                                    // counts.
                                    subImageAdapter.notifyDataSetChanged();
                                    selectRecycler.scrollToPosition(selectedImages.size());
                                }
                            } else {
                                Toast.makeText(PhotoGalleryActivity.this, "Please Select Only Photos", Toast.LENGTH_SHORT).show();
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

        public class SubImageHolder {
            public ImageView photo;
            public ImageView selectedPhoto;
            public RelativeLayout checkedLayout;
            public RelativeLayout uncheckedLayout;
        }
    }


    /**
     * Shows selectedImages in tap order; tapping a thumbnail releases its ImageData and removes
     * the entry.
     */
    public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {


        @NonNull
        @Override
        public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.photo_selected_multiple, parent, false);
            return new SelectedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final SelectedViewHolder holder, final int position) {
            try {
                Glide.with(PhotoGalleryActivity.this).load(selectedImages.get(position).getPath()).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The stored indices locate the ImageData in folders; the grid is
                            // refreshed only when it is showing that entry's folder.
                            folders.get(selectedImages.get(position).getFolderIndex()).getImages().get(selectedImages.get(position).getImageIndex()).release();
                            if (subImageAdapter.getFolderIndex() == selectedImages.get(position).getFolderIndex()) {
                                subImageAdapter.notifyDataSetChanged();
                            }
                            // Removes by index; the full refresh below rebinds every holder, so
                            // the listeners pick up the shifted positions. With A, B, C selected,
                            // tapping B removes index 1 and C is then bound at 1.
                            selectedImages.remove(position);
                            selectCountText.setText("" + selectedImages.size());
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the static list directly, so any change to it shows after the next notify.
            return selectedImages.size();
        }

        public class SelectedViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public SelectedViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * Returns false when there is no active network or it is not connected, connecting or
     * available; the last two checks query the active network again.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting() || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }



    /**
     * Bounds are inclusive: 1 or 51 selected images give a toast, while 2 to 50 start processing.
     */
    public void onNextClicked() {
        if (selectedImages.size() < 2) {
            Toast.makeText(this, "Please Add Atleast 2 Images", Toast.LENGTH_SHORT).show();
        } else if (selectedImages.size() > 50) {
            Toast.makeText(this, "Max 50 Images", Toast.LENGTH_SHORT).show();
        } else {
            processImagesAndOpen();
        }
    }

    /**
     * Builds a new request each time; the close listener calls this after an ad is dismissed.
     */
    public void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing when no ad is loaded yet.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}

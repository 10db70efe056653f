/*
 * Hosts the editor for one photo from the shared Application.bitmaps list, chosen by the index
 * carried in the launching intent. onCreate binds the views, starts a banner ad, sets up the
 * sticker overlay, and fills the sticker and filter strips. Toolbar clicks then go through
 * onClick, which swaps the visible tool panel and either launches cropping or text editing, or
 * commits the result. Crop results come back through onActivityResult and replace both the list
 * entry and sourceBitmap; the three sliders recolor sourceBitmap through applyColorFilter. Done
 * flattens the root layout, stickers included, back into the list slot and flags
 * PhotoArrangeActivity to refresh that position.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import app.adapter.FilterThumbnailAdapter;
import app.adapter.StickerAdapter;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper.CropHelper;
import app.model.IntentData;
import app.model.ThumbnailItem;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.photocropper.CropImageView;
import app.sticker.DeleteIconHandler;
import app.sticker.FlipIconHandler;
import app.sticker.ResizeIconHandler;
import app.sticker.StickerDrawable;
import app.sticker.StickerIcon;
import app.sticker.StickerObject;
import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.imaging.RecyclerTouchListener;

public class PhotoEditingActivity extends AppCompatActivity implements View.OnClickListener, FilterThumbnailAdapter.OnFilterSelectedListener {
    /**
     * Static, so the sticker overlay can be reached without a reference to this activity. Each
     * onCreate rebinds it to the newly inflated view.
     */
    public static StickerView stickerView;
    /**
     * Slot in Application.bitmaps being edited. Every read and save in this activity uses it.
     */
    public int imageIndex;
    public FrameLayout adContainer;
    public AdView adView;
    public StickerAdapter stickerAdapter;
    public String[] stickerAssetNames;
    public AppCompatImageView selectedImage;
    /**
     * sourceBitmap is the base that the sliders recolor. filteredBitmap holds the last slider
     * output and is also what applyColorFilter returns when it fails.
     */
    public Bitmap sourceBitmap, filteredBitmap;
    public RecyclerView filterList, stickerList;
    public LinearLayout adjustmentPanel, toolbarLayout, cropLayout, filterLayout, adjustmentButtonLayout, textLayout, stickerLayout;
    public AppCompatSeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar;
    public AppCompatImageView doneButton, backButton;
    public RelativeLayout rootLayout;

    /**
     * Sets the Ads
     */
    private void setupAds() {
        // Initialize Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The configuration is global: every request is marked child-directed and content is
        // capped at the G rating. It is set before loadAdRequest so the first request already
        // carries it.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(1)
                        .setMaxAdContentRating("G")
                        .build());

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.google_banner_id));
        adContainer.addView(adView);
        // The load does not wait for the empty initialization callback above, so it may start
        // before the SDK reports ready.
        loadAdRequest();
    }

    /**
     * loads stickers and sets the adapter to particular view
     */
    private void loadStickers() {
        try {
            // list returns bare file names inside the folder. On IOException the array stays null,
            // and the whole strip setup below is skipped.
            stickerAssetNames = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (stickerAssetNames != null) {
            ArrayList<String> assetsPathList = new ArrayList<>();
            for (String name : stickerAssetNames) {
                assetsPathList.add("strickers11" + "/" + name);
            }

            // The field is replaced with full asset paths, so "a.png" becomes "strickers11/a.png".
            // That path is what the click handler passes to loadAssetBitmap.
            stickerAssetNames = new String[assetsPathList.size()];
            stickerAssetNames = assetsPathList.toArray(stickerAssetNames);
            stickerAdapter = new StickerAdapter(stickerAssetNames, this);
            stickerList.setHasFixedSize(true);
            stickerList.setLayoutManager(new LinearLayoutManager(PhotoEditingActivity.this, LinearLayoutManager.HORIZONTAL, false));
            stickerList.setAdapter(stickerAdapter);

            stickerList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the field at click time, so the position indexes the rebuilt path
                    // array in adapter order.
                    stickerView.addSticker(new StickerDrawable(new BitmapDrawable(getResources(), BitmapUtils.loadAssetBitmap(PhotoEditingActivity.this, stickerAssetNames[position]))), 1);
                }
            }));
        }
    }

    /**
     * Loads the filters and sets the adapter to particular view
     */
    private void loadFilters() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PhotoEditingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setHasFixedSize(true);

        // This Handler is created on the main thread, so the runnable runs after onCreate returns
        // but still on the UI thread. It blocks the UI while every effect renders.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ThumbnailItem> thumbnailList = new ArrayList<>();
                for (GPUImageFilter localFilter : EffectRegistry.getEffects()) {
                    ThumbnailItem item = new ThumbnailItem();
                    // A fresh GPUImage per effect renders the full-size sourceBitmap as it stands
                    // when the runnable runs. Thumbnails are not rebuilt after a crop changes
                    // sourceBitmap.
                    GPUImage renderer = new GPUImage(Application.getInstance());
                    renderer.setFilter(localFilter);
                    item.thumbnail = renderer.getBitmapWithFilterApplied(sourceBitmap);
                    item.filter = localFilter;
                    thumbnailList.add(item);
                }

                // Passing this as the listener routes taps on a thumbnail to onFilterSelected.
                FilterThumbnailAdapter adapter = new FilterThumbnailAdapter(thumbnailList, PhotoEditingActivity.this);
                filterList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the StickerView to related view
     */
    private void setupStickerView() {
        // Each icon pairs a drawable with a handler that runs when the icon is touched. The
        // integer argument is passed through as given.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_close), 0);
        deleteIcon.setIconHandler(new DeleteIconHandler());

        StickerIcon resizeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_resize), 3);
        resizeIcon.setIconHandler(new ResizeIconHandler());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_flip), 1);
        flipIcon.setIconHandler(new FlipIconHandler());

        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        // Left unlocked so stickers can be moved. The Done click locks the view before the layout
        // is captured.
        stickerView.setLocked(false);
        stickerView.setHandlesEnabled(true);
        // Every callback only logs; sticker events change no state in this activity.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerZoomFinished(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerTouchedDown");
            }

            @Override
            public void onStickerClicked(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerClicked");
            }

            @Override
            public void onStickerDragFinished(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerDragFinished");
            }

            @Override
            public void onStickerAdded(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerAdded");
            }

            @Override
            public void onStickerDeleted(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onStickerDeleted");
            }

            @Override
            public void onDoubleTapped(StickerObject stickerObject) {
                BitmapUtils.logWarning("stiker", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * opens the particular Toolbar with related tools
     *
     * @param layout layout to be open
     */
    private void showToolPanel(View layout) {
        // Resets everything first: all three panels are hidden and all five toolbar buttons are
        // deactivated, so only the requested button ends up active.
        stickerList.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        adjustmentPanel.setVisibility(View.GONE);

        toolbarLayout.getChildAt(toolbarLayout.indexOfChild(cropLayout)).setActivated(false);
        toolbarLayout.getChildAt(toolbarLayout.indexOfChild(filterLayout)).setActivated(false);
        toolbarLayout.getChildAt(toolbarLayout.indexOfChild(textLayout)).setActivated(false);
        toolbarLayout.getChildAt(toolbarLayout.indexOfChild(stickerLayout)).setActivated(false);
        toolbarLayout.getChildAt(toolbarLayout.indexOfChild(adjustmentButtonLayout)).setActivated(false);

        // layout must be a direct child of toolbarLayout. If it is not, indexOfChild gives -1,
        // getChildAt returns null, and the call throws.
        toolbarLayout.getChildAt(toolbarLayout.indexOfChild(layout)).setActivated(true);

        // These ids belong to the same views held in the layout fields, so reference equality
        // matches them. Crop and text match no branch and leave every panel hidden.
        if (layout == findViewById(R.id.layoutSticker)) {
            stickerList.setVisibility(View.VISIBLE);
        } else if (layout == findViewById(R.id.layoutAdjustment)) {
            adjustmentPanel.setVisibility(View.VISIBLE);
        } else if (layout == findViewById(R.id.layoutFilter)) {
            filterList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets the particular size for ads.Adaptive Banner Ads
     *
     * @return Adaptive Banner size
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units; for example, 1080 px at density 3.0 gives
        // 360, the width the adaptive banner expects.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads the Banner Ad Request
     */
    private void loadAdRequest() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
        // The size must be set on the view before loadAd. It is computed from the current display
        // width, so it fits the orientation at load time.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropHelper.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked, so both the success branch and the
            // error branch can use it.
            CropImageView.CropResult result = CropHelper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultCropUri = result.getUri();
                BitmapUtils.logWarning("SaveTempImages", "CropUri==> " + resultCropUri);
                // The cropped image is reloaded from its Uri, written to the temp file for this
                // index and put into the shared list. sourceBitmap then points at it, so later
                // slider changes start from the cropped image.
                Bitmap bitmapCrop = BitmapUtils.loadFramedBitmap(resultCropUri.toString(), false);
                BitmapUtils.saveTempImage(bitmapCrop, imageIndex, true);
                Application.bitmaps.set(imageIndex, bitmapCrop);
                sourceBitmap = Application.bitmaps.get(imageIndex);
                selectedImage.setImageBitmap(sourceBitmap);
            } else if (resultCode == CropHelper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                try {
                    // Guarded because the result or its error may be absent; any exception only
                    // prints a stack trace.
                    Toast.makeText(PhotoEditingActivity.this, result.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutCrop) {
            showToolPanel(cropLayout);
            Bitmap bitmapCrop = Application.bitmaps.get(imageIndex);

            String title = "temp_" + imageIndex;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmapCrop.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // The crop screen is started from a Uri, so the current bitmap is first inserted into
            // the media store under a title such as "temp_2" for index 2. If the store refuses it,
            // there is nothing to crop.
            String stored = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapCrop, title, null);
            if (stored == null) {
                return;
            }
            Uri uri = Uri.parse(stored);
            // Opens the crop screen with guidelines on. Its result comes back through
            // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropHelper.activity(uri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        } else if (view.getId() == R.id.layoutFilter) {
            showToolPanel(filterLayout);
        } else if (view.getId() == R.id.layoutText) {
            showToolPanel(textLayout);
            // TextEditingActivity gets position 3 under the same extra key this activity reads. It
            // is started without waiting for a result.
            IntentData intentData = new IntentData();
            intentData.setPosition(3);
            Intent intent = new Intent(PhotoEditingActivity.this, TextEditingActivity.class);
            intent.putExtra("mIntentData", intentData);
            startActivity(intent);
        } else if (view.getId() == R.id.layoutSticker) {
            showToolPanel(stickerLayout);
        } else if (view.getId() == R.id.layoutAdjustment) {
            showToolPanel(adjustmentButtonLayout);
        } else if (view.getId() == R.id.imgDone) {
            // Locks the stickers before the snapshot. The root layout, photo plus stickers, is
            // then drawn into one bitmap that replaces this slot both on disk and in the list.
            stickerView.setLocked(true);

            Bitmap resultBitmap = BitmapUtils.viewToBitmap(rootLayout, 0, 0);
            BitmapUtils.saveTempImage(resultBitmap, imageIndex, true);
            Application.bitmaps.set(imageIndex, resultBitmap);

            // These static fields tell PhotoArrangeActivity which slot changed. They are set
            // before finish so they are already in place when that screen resumes.
            PhotoArrangeActivity.refreshPosition = imageIndex;
            PhotoArrangeActivity.needsRefresh = true;
            this.finish();

        } else if (view.getId() == R.id.imgSelectedImg) {
            // Tapping the photo turns the sticker handles back on.
            stickerView.setHandlesEnabled(true);
        } else if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editing);

        // setupAds only needs the inflated content view, so it runs right after setContentView.
        setupAds();

        toolbarLayout = findViewById(R.id.layoutMain);
        cropLayout = findViewById(R.id.layoutCrop);
        filterLayout = findViewById(R.id.layoutFilter);
        textLayout = findViewById(R.id.layoutText);
        stickerLayout = findViewById(R.id.layoutSticker);
        adjustmentButtonLayout = findViewById(R.id.layoutAdjustment);

        doneButton = findViewById(R.id.imgDone);
        selectedImage = findViewById(R.id.imgSelectedImg);
        adjustmentPanel = findViewById(R.id.rootAdjustment);
        brightnessSeekBar = findViewById(R.id.seekBrightness);
        contrastSeekBar = findViewById(R.id.seekContrast);
        saturationSeekBar = findViewById(R.id.seekSaturation);
        filterList = findViewById(R.id.recycle_filters);
        backButton = findViewById(R.id.imgBack);
        stickerList = findViewById(R.id.recycle_strickers);
        rootLayout = findViewById(R.id.layoutRoot);

        // The extra is required: without it intentData is null and the next line throws. The
        // position must be a valid index into Application.bitmaps.
        IntentData intentData = (IntentData) getIntent().getSerializableExtra("mIntentData");
        imageIndex = intentData.getPosition();

        sourceBitmap = Application.bitmaps.get(imageIndex);
        stickerView = findViewById(R.id.sticker_view);

        cropLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        adjustmentButtonLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        selectedImage.setOnClickListener(this);
        backButton.setOnClickListener(this);

        selectedImage.setImageBitmap(sourceBitmap);

        // These calls come after the lookups because setupStickerView needs stickerView bound and
        // loadFilters needs sourceBitmap set.
        setupStickerView();
        loadStickers();
        loadFilters();

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The brightness slider passes effect type 2, which applyColorFilter handles with
                // setSaturation. Each move renders from sourceBitmap, so effects do not stack: it
                // replaces whatever another slider or a chosen filter had shown.
                selectedImage.setImageBitmap(applyColorFilter(sourceBitmap, progress, 2));
                selectedImage.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Effect type 3 is the contrast branch. Like the other sliders, it starts again
                // from sourceBitmap on every move.
                selectedImage.setImageBitmap(applyColorFilter(sourceBitmap, progress, 3));
                selectedImage.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The saturation slider passes effect type 1, the hue rotation branch, where
                // progress sets the rotation angle.
                selectedImage.setImageBitmap(applyColorFilter(sourceBitmap, progress, 1));
                selectedImage.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Applies the selected effect to the source bitmap to required Level
     *
     * @param bitmap     image bitmap, only written to the log
     * @param level      filter level
     * @param effectType effect: 1 hue rotation, 2 saturation, 3 contrast
     * @return Selected effect or filter Applied Bitmap
     */
    public Bitmap applyColorFilter(Bitmap bitmap, int level, int effectType) {
        try {
            ColorMatrix colorMatrix = new ColorMatrix();

            BitmapUtils.logDebugWarning("SetColorFilter", "SetColorFilter............... Ending " + bitmap + "\t" + effectType + "\t" + level);
            // Maps progress to a factor: 64 gives 0.5 and 128 gives 1.0.
            float scale = level / 128.0f;
            float[] colorArray = new float[0];
            if (effectType == 3) {
                // Scales each channel around the mid value 127.5. At level 64, contrast is 1.5 and
                // offset is 255*(-0.75+0.5) = -63.75, so 200 becomes 236.25 while 127.5 stays
                // 127.5.
                float contrast = 1.0f + scale;
                float offset = 255.0f * ((-0.5f * contrast) + 0.5f);
                colorArray = new float[]{contrast, 0.0f, 0.0f, 0.0f, offset, 0.0f, contrast, 0.0f, 0.0f, offset, 0.0f, 0.0f, contrast, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

                colorMatrix = new ColorMatrix();
                colorMatrix.set(colorArray);
            } else if (effectType == 1) {
                // scale is used as an angle in radians, so level 128 rotates by one radian. In
                // each of the three color rows the coefficients sum to 1 for any angle, so grey
                // pixels stay grey.
                float cos = (float) Math.cos(scale);
                float sin = (float) Math.sin(scale);
                float greenBase = (cos * (-0.715f)) + 0.715f;
                float blueBase = (cos * (-0.072f)) + 0.072f;
                float redBase = (cos * (-0.213f)) + 0.213f;
                colorArray = new float[]{(0.787f * cos) + (sin * (-0.213f)) + 0.213f, (-0.715f) * sin + greenBase, (0.928f * sin) + blueBase, 0.0f, 0.0f, (0.143f * sin) + redBase, (0.28500003f * cos) + (0.14f * sin) + 0.715f, (-0.283f * sin) + blueBase, 0.0f, 0.0f, (-0.787f) * sin + redBase, (sin * 0.715f) + greenBase, (0.928f * cos) + (sin * 0.072f) + 0.072f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};


            } else if (effectType == 2) {
                colorMatrix = new ColorMatrix();
                // setSaturation takes scale directly: 0 gives greyscale, 1.0 (level 128) leaves
                // colors unchanged, and larger values oversaturate.
                colorMatrix.setSaturation(scale);
            } else {
                colorMatrix = null;
            }
            // The output is RGB_565, which has no alpha channel. It is sized from sourceBitmap,
            // not from the bitmap parameter.
            filteredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(filteredBitmap);
            Paint paint = new Paint();
            // Only saturation goes through a ColorMatrix object. Contrast and hue pass their raw
            // array, of which the filter uses the first 20 values as a 4x5 matrix.
            if (effectType == 2) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            } else {

                BitmapUtils.logDebugWarning("SetColorFilter", "fArr Length :" + colorArray.length);

                paint.setColorFilter(new ColorMatrixColorFilter(colorArray));
            }


            // The identity Matrix draws the source at its origin and original size.
            canvas.drawBitmap(sourceBitmap, new Matrix(), paint);
            // Each slider step allocates a new full-size bitmap. gc only asks the runtime to
            // collect; it does not force it.
            System.gc();
            BitmapUtils.logDebugWarning("SetColorFilter", "SetColorFilter............... Ending " + effectType + "\t" + level);
            return filteredBitmap;
        } catch (Exception e) {
            e.toString();
            return filteredBitmap;
        }
    }

    public boolean isNetworkAvailable() {
        // True only when an active network exists and reports connecting or connected, available,
        // and connected. A null active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void onFilterSelected(GPUImageFilter filter) {
        // Renders from the list entry for this slot, not from slider output, so choosing a filter
        // replaces any slider adjustment shown. The result is only displayed; it is not stored in
        // a field or in the list.
        GPUImage renderer = new GPUImage(this);
        renderer.setFilter(filter);
        renderer.setImage(Application.bitmaps.get(imageIndex));
        selectedImage.setImageBitmap(renderer.getBitmapWithFilterApplied());
    }
}

/*
 * Turns a picked video into a square clip, previews it in a looping player under an animated
 * theme, stickers and an optional frame, and renders the final video with FFmpeg. onCreate clears
 * temp folders, wires the views and starts exportTempVideo, whose success plays the temp clip.
 * onResume calls refreshThemes, which calls loadThemes to start a PNG slideshow over the preview.
 * Export captures the sticker and frame layer as an 800×800 PNG, stacks clip, theme sequence and
 * that PNG into one MP4, then opens the share screen. tempVideoPath, themePath and themeName are
 * the shared state linking these steps.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame.FrameBean;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame.Photoframe;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.RetrofitInterface;

import app.adapter.StickerAdapter;
import app.adapter.ThemeAdapter;
import app.graphics.BitmapLoader;
import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.imaging.RecyclerTouchListener;
import app.model.IntentData;
import app.model.ThemeItem;
import app.network.ServiceGenerator;
import app.effects.FrameAdapter;
import app.sticker.DeleteIconHandler;
import app.sticker.FlipIconHandler;
import app.sticker.ResizeIconHandler;
import app.sticker.StickerDrawable;
import app.sticker.StickerIcon;
import app.sticker.StickerObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every toolbar view and as the frame adapter's listener, so
 * frame picks arrive through onFrameReady.
 */
public class PhotoVideoEditorActivity extends AppCompatActivity implements View.OnClickListener, FrameAdapter.FrameSelectListener {

    /**
     * Assigned in exportTempVideo before FFmpeg starts, so onResume can see this path while the
     * file is still being written.
     */
    public String tempVideoPath;        // absolute path of the temp video
    // ── views (declared up front) ─────────────────────────────────────────────
    public static StickerView       stickerView;


    public ArrayList<ThemeItem>     themeItems;
    public RecyclerView             stickerRecycler, frameRecycler, styleRecycler;
    public FrameLayout              frameLayoutParent;
    public ImageView                previewImage, frameImageView;
    public ImageView                textIcon, stickerIcon, styleIcon, frameIcon;
    public ImageView                moreEffectIcon, playPauseIcon ,backIcon;
    public TextView                 textLabel, stickersLabel, styleLabel, frameLabel;
    public LinearLayout             editButton, textButton, stickersButton;
    public LinearLayout             styleButton, styleThemeItems, frameRecycleButton, framePanel;
    public RelativeLayout           exportLayout, playPauseLayout, saveDialogLayout;
    public SimpleExoPlayerView      playerView;
    public ThemeAdapter             themeAdapter;
    public StickerAdapter           stickerAdapter;
    // ── data ──────────────────────────────────────────────────────────────────
    public String[]        stickerFiles;
    public String[]        frameFiles;


    public byte[]          imageBytes     = null;
    /**
     * Index into the ordered theme list that loadThemes builds; it must be below that list's size
     * when loadThemes reads it, and a stored preference path can override it there.
     */
    public int             selectedIndex  = 0;
    /**
     * Absolute paths of the files in the current theme's frame folder, sorted by name; loadThemes
     * only uses how many there are to build the slideshow names.
     */
    public ArrayList<String> framePaths   = new ArrayList<>();
    /**
     * PNG written by captureAndSaveOverlay for the current export; FFmpeg reads it as the third
     * input.
     */
    public String          overlayImagePath = null;
    /**
     * Folder holding the theme's numbered PNGs, set by loadThemes to the theme folder plus its own
     * name, and read by exportFinalVideo.
     */
    public String          themePath;
    public String          themeName;

    /**
     * Play/pause state shared by the player and the slideshow; it starts true because the preview
     * starts playing.
     */
    public boolean         isPlaying       = true;
    public InterstitialAd adsInterstitial;

    public Dialog          messageDialog;
    /**
     * Progress dialog used by both FFmpeg runs; showSaveDialog replaces it each time, and the
     * callbacks update and dismiss whichever instance is current.
     */
    public Dialog saveDialog;

    // ── player ────────────────────────────────────────────────────────────────
    public SimpleExoPlayer     player;
    public DataSpec dataSpec;
    /**
     * At most one slideshow runs: loadThemes stops the old one before making a new one, and
     * onPause stops it.
     */
    public BitmapLoader.Slideshow animationController;

    // Frame
    public List<Photoframe> photoFrames;



    /**
     * Reused for each launch of the text screen; only its position is set before it is sent.
     */
    public IntentData textScreenData = new IntentData();




    // ══════════════════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video_editor);

        // Starts empty so getFrames has a list to size before the remote frame catalogue arrives.
        photoFrames = new ArrayList<>();

        // The interstitial is requested first so it has time to load before an export finishes and
        // showInterstitialAd checks it.
        initAds();

        //  delete cache temp folder in oncreate
        File root = new File(EffectRegistry.filesDir+ File.separator
                + getString(R.string.mainFolder));
        // Overlay PNGs from earlier exports are written to this temp folder by
        // createTempImagePath, and clearing it at start keeps them from piling up. The temp video
        // folder is cleared separately in exportTempVideo.
        File cacheDir = new File(root, getString(R.string.temp_folder));
        if (cacheDir.exists()) {
            deleteDirectory(cacheDir);
        }

        // Must run before loadStickerAssets, which attaches its adapter to the stickerRecycler
        // found here.
        initViews();
        loadStickerAssets();

        // convert the picked video into the square temp video
        exportTempVideo(getIntent().getStringExtra("videoPath"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released and nulled so onResume knows to build a new one; the slideshow is
        // only stopped, and the refresh on resume replaces it.
        if (animationController != null) animationController.stop();
        if (player != null) { player.release(); player = null; }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs loadThemes, which makes and starts a fresh slideshow each time the activity
        // resumes.
        refreshThemes();

        // On first launch the path is already set by exportTempVideo even if FFmpeg has not
        // finished; its onSuccess calls playVideo again on the written file.
        if (player == null) {
            playVideo(tempVideoPath);
            playPauseIcon.setVisibility(View.GONE);
            isPlaying = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super; the back icon's click also comes through here.
        finish();
    }

    // ══════════════════════════════════════════════════════════════════════════
    // VIEW INITIALISATION
    // ══════════════════════════════════════════════════════════════════════════

    private void initViews() {
        moreEffectIcon = findViewById(R.id.imgMoreEffect);
        backIcon       = findViewById(R.id.img_editor_Back);
        exportLayout   = findViewById(R.id.crd_export);
        previewImage   = findViewById(R.id.img_preview);
        playPauseLayout= findViewById(R.id.rel_PlayPause);
        playPauseIcon  = findViewById(R.id.img_PlayPause);
        frameLayoutParent = findViewById(R.id.ll_bitmapSF);

        styleButton        = findViewById(R.id.lin_img_Style_click);
        styleIcon          = findViewById(R.id.img_Style);
        styleLabel         = findViewById(R.id.txt_Style);
        frameRecycleButton = findViewById(R.id.lin_img_Framerecycle_click);
        frameIcon          = findViewById(R.id.img_Framerecycle);
        frameLabel         = findViewById(R.id.txt_Framerecycle);
        styleThemeItems    = findViewById(R.id.lin_styletheme_item);
        framePanel         = findViewById(R.id.lin_frame_item);
        editButton         = findViewById(R.id.lin_edit_item);

        textButton      = findViewById(R.id.lin_addText_clik);
        stickersButton  = findViewById(R.id.lin_addStickers_clik);
        textIcon        = findViewById(R.id.img_addText);
        stickerIcon     = findViewById(R.id.imd_addStrickers);
        textLabel       = findViewById(R.id.txt_addText);
        stickersLabel   = findViewById(R.id.txt_addStrickers);
        stickerRecycler = findViewById(R.id.recycle_strickers);

        frameImageView  = findViewById(R.id.mIvFrame);
        stickerView     = findViewById(R.id.sticker_view);

        styleRecycler   = findViewById(R.id.recycle_style);
        frameRecycler   = findViewById(R.id.recycle_Frame);


        // Every clickable toolbar view goes to onClick, which tells them apart by view id.
        backIcon.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        frameRecycleButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        moreEffectIcon.setOnClickListener(this);

        // player view
        playerView = findViewById(R.id.previe_exoplayer);

        // Requests the remote frame list right away; the frame button asks again while the list is
        // still empty.
        loadRemoteFrames();

        // Depends on stickerView having been found above.
        setupStickerView();
    }


    /**
     * Takes an asset-relative path, such as the prefixed sticker entries; returns null when the
     * asset cannot be opened or BitmapFactory cannot decode it, so callers get null rather than an
     * exception.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        Bitmap bitmap = null;
        InputStream stream;
        try {
            stream = context.getResources().getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream is closed whether or not decoding produced a bitmap.
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Prefixes each name from the frames asset folder so entries can go straight to
     * loadAssetBitmap: a.png becomes frames/a.png. frameFiles stays null if listing fails.
     */
    private void loadFrameAssets() {
        try {
            frameFiles = getAssets().list("frames");
        } catch (IOException e) { e.printStackTrace(); }
        if (frameFiles != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (String f : frameFiles) paths.add("frames/" + f);
            frameFiles = paths.toArray(new String[0]);

        }
    }

    /**
     * Prefixes sticker names the same way; the adapter and touch listener are wired only when
     * listing succeeds, so a failed listing leaves the sticker row empty.
     */
    private void loadStickerAssets() {
        try {
            stickerFiles = getAssets().list("strickers11");
        } catch (IOException e) { e.printStackTrace(); }
        if (stickerFiles != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (String f : stickerFiles) paths.add("strickers11/" + f);
            stickerFiles = paths.toArray(new String[0]);
            stickerAdapter = new StickerAdapter(stickerFiles, this);
            stickerRecycler.setHasFixedSize(true);
            stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            stickerRecycler.setAdapter(stickerAdapter);
            stickerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                    new RecyclerTouchListener.OnItemClickListener() {
                        // pos indexes the prefixed stickerFiles array, the same array and order
                        // the adapter was given.
                        @Override public void onItemClick(View v, int pos) {
                            stickerView.addSticker(
                                    new StickerDrawable(new BitmapDrawable(
                                            getResources(), loadAssetBitmap(
                                            PhotoVideoEditorActivity.this, stickerFiles[pos]))), 1);
                        }
                    }));
        }
    }

    /**
     * Fetches the frame catalogue asynchronously. The response is used only when its success field
     * equals this app's package name; otherwise the no-data dialog is shown. A network failure
     * leaves photoFrames as it was, so the frame button's empty-list check asks again.
     */
    private void loadRemoteFrames() {
        RetrofitInterface retrofitInterface = ServiceGenerator.createService(RetrofitInterface.class, SplashActivity.AppData());
        retrofitInterface.getFrame("LoveVideoEffectsApp/LoveVideoFrames.json").enqueue(new Callback<FrameBean>() {
            @Override
            public void onResponse(Call<FrameBean> call, Response<FrameBean> response) {
                if (response.isSuccessful()) {
                    FrameBean frameBasicResponse = response.body();
                    if (frameBasicResponse.getLoveVideoEffectsApp().getSuccess().equals(getPackageName())) {
                        setFrames(PhotoVideoEditorActivity.this, frameBasicResponse.getLoveVideoEffectsApp().getPhotoframes());
                        // The activity is passed as both the context and the frame listener, so a
                        // picked frame comes back through onFrameReady.
                        FrameAdapter frameAdapter = new FrameAdapter(PhotoVideoEditorActivity.this, getFrames(PhotoVideoEditorActivity.this), PhotoVideoEditorActivity.this);
                        getFrameRecycler(PhotoVideoEditorActivity.this).setLayoutManager(new LinearLayoutManager(PhotoVideoEditorActivity.this, RecyclerView.HORIZONTAL, false));
                        getFrameRecycler(PhotoVideoEditorActivity.this).setItemAnimator(new DefaultItemAnimator());
                        getFrameRecycler(PhotoVideoEditorActivity.this).setAdapter(frameAdapter);
                    } else {
                        showNoDataDialogFor(PhotoVideoEditorActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<FrameBean> call, Throwable t) {
            }
        });


    }

    /**
     * Scales to 800×800 without filtering and without keeping aspect ratio, matching the square
     * size used by capture and FFmpeg. A null bitmap is ignored here; setFrameBitmap handles
     * clearing.
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null) frameImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 800, 800, false));
    }

    /**
     * Attaches delete, resize and flip handles, each with its drawable and the integer given to
     * StickerIcon. Stickers stay unlocked and editable until an export locks them.
     */
    private void setupStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_close), 0);
        deleteIcon.setIconHandler(new DeleteIconHandler());
        StickerIcon resizeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_resize), 3);
        resizeIcon.setIconHandler(new ResizeIconHandler());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_flip), 1);
        flipIcon.setIconHandler(new FlipIconHandler());
        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setHandlesEnabled(true);
        // Each sticker event is only logged; no editor state changes here.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override public void onStickerZoomFinished(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerZoomFinished"); }
            @Override public void onStickerFlipped(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerFlipped"); }
            @Override public void onStickerTouchedDown(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerTouchedDown"); }
            @Override public void onStickerClicked(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerClicked"); }
            @Override public void onStickerDragFinished(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerDragFinished"); }
            @Override public void onStickerAdded(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerAdded"); }
            @Override public void onStickerDeleted(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onStickerDeleted"); }
            @Override public void onDoubleTapped(StickerObject sticker) { BitmapUtils.logWarning("stiker", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    // ══════════════════════════════════════════════════════════════════════════
    // CLICK HANDLING
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_editor_Back) { onBackPressed();


        } else if (id == R.id.imgMoreEffect) {
            startActivity(new Intent(this, MoreEffectActivity.class));

        } else if (id == R.id.rel_PlayPause || id == R.id.img_PlayPause) {
            // Pausing stops the slideshow and the player together and shows the play icon;
            // resuming restarts both and hides it, so the theme animation follows the play state.
            if (isPlaying) {
                if (animationController != null) animationController.stop();
                playPauseIcon.setVisibility(View.VISIBLE);
                isPlaying = false;
                if (player != null) player.setPlayWhenReady(false);
            } else {
                if (animationController != null) animationController.start();
                playPauseIcon.setVisibility(View.GONE);
                BitmapUtils.logDebugWarning("SavedImage", "PlayPause");
                if (player != null) player.setPlayWhenReady(true);
                isPlaying = true;

            }





        } else if (id == R.id.crd_export) {
            // exportFinalVideo only starts the background FFmpeg job, so the player is paused
            // while it works.
            exportFinalVideo();
            if (player != null) player.setPlayWhenReady(false);

        } else if (id == R.id.lin_img_Style_click) {
            // Each toolbar branch first resets every tab, then highlights its own and shows its
            // panel, so one panel is open at a time.
            resetToolbarColors();
            styleIcon.setColorFilter(getResources().getColor(R.color.gray1));
            styleLabel.setTextColor(getResources().getColor(R.color.gray1));
            styleThemeItems.setVisibility(View.VISIBLE);



        } else if (id == R.id.lin_img_Framerecycle_click) {

            // Frames come from the remote catalogue, so the panel needs network; an empty list
            // triggers another fetch before the panel is shown.
            if (MoreEffectActivity.isNetworkAvailable(this)) {
                if (getFrames(this).size()==0){
                    loadRemoteFrames();
                }

                resetToolbarColors();
                frameIcon.setColorFilter(getResources().getColor(R.color.gray1));
                frameLabel.setTextColor(getResources().getColor(R.color.gray1));
                framePanel.setVisibility(View.VISIBLE);

            } else {
                showNoInternetDialog();
            }



        } else if (id == R.id.lin_addText_clik) {
            resetToolbarColors();
            textScreenData.setPosition(2);
            Intent intent = new Intent(this, TextEditingActivity.class);
            intent.putExtra("mIntentData", textScreenData);
            startActivity(intent);

        } else if (id == R.id.lin_addStickers_clik) {
            resetToolbarColors();
            stickerIcon.setColorFilter(getResources().getColor(R.color.gray1));
            stickersLabel.setTextColor(getResources().getColor(R.color.gray1));
            stickerRecycler.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // FRAME / BACKGROUND
    // ══════════════════════════════════════════════════════════════════════════

    public void applyFrameImage(ImageView imgView) {
        // Rescales the bitmap the view already holds to 800×800. The drawable must be a
        // BitmapDrawable or the cast throws; an empty view is only logged.
        if (imgView.getDrawable() == null) {
            BitmapUtils.logDebugWarning("frmimg", "=====null====");
        } else {
            BitmapUtils.logDebugWarning("frmimg", "===notnull===");
            Bitmap bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
            imgView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 800, 800, false));
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // PLAYBACK
    // ══════════════════════════════════════════════════════════════════════════

    public void playVideo(String path) {
        try {
            // onResume may have made a player before the temp clip was ready; the one replaced
            // here is released, or it would keep its decoder and audio.
            if (player != null) player.release();
            // A fresh player is built on every call; callers are onResume and the temp export's
            // onSuccess.
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            dataSpec = new DataSpec(Uri.parse(path));
            FileDataSource fileDataSource = new FileDataSource();

            try {
                // The source is opened here only so getUri below has a value; a failure is printed
                // and setup goes on.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }

            // The factory hands back the same FileDataSource on every call instead of making new
            // ones.
            ExtractorMediaSource exoTrack = new ExtractorMediaSource(
                    fileDataSource.getUri(),
                    new DataSource.Factory() {
                        @Override
                        public DataSource createDataSource() {
                            return fileDataSource;
                        }
                    },
                    new DefaultExtractorsFactory(),
                    null,
                    null
            );

            // LoopingMediaSource restarts the clip at its end, so the preview keeps repeating
            // while the user edits.
            player.prepare(new LoopingMediaSource(exoTrack));
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            playerView.setVisibility(View.VISIBLE);
            player.setRepeatMode(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // THEMES
    // ══════════════════════════════════════════════════════════════════════════

    public void loadThemes() {
        // Loads the selected theme folder and starts its PNG slideshow on the preview. The player
        // is paused during setup and resumed at the end, and isPlaying is forced true so the
        // toggle matches.
        isPlaying = true;
        if (player != null) player.setPlayWhenReady(false);
        // The current frame image is rescaled to 800×800 each time a theme loads.
        applyFrameImage(frameImageView);

        String mainFolderName  = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File rootDir = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!rootDir.exists()) rootDir.mkdirs();
        File themeDir = new File(rootDir, themeFolderName);
        if (!themeDir.exists()) themeDir.mkdirs();

        if (themeDir.exists()) {
            File[] fileList = themeDir.listFiles();
            if (fileList.length > 0) {
                List<String> builtInNames = new ArrayList<>(Arrays.asList(EffectRegistry.effectNames));
                // Sorts oldest modification first and compares the longs directly, so large time
                // gaps cannot overflow an int result the way subtraction could.
                Arrays.sort(fileList, (f1, f2) -> {
                    long t1 = f1.lastModified(), t2 = f2.lastModified();
                    return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                });
                // Folders whose name is not in EffectRegistry.effectNames go first, then the
                // built-in ones, and each group keeps age order. Example: a (built-in, time 3), b
                // (other, time 1) and c (built-in, time 2) sort to b, c, a, split into [b] and [c,
                // a], and give b, c, a.
                List<String> userThemes = new ArrayList<>();
                List<String> builtInThemes = new ArrayList<>();
                for (File file : fileList) {
                    if (builtInNames.contains(file.getName())) builtInThemes.add(file.getAbsolutePath());
                    else userThemes.add(file.getAbsolutePath());
                }

                Log.e("SortingThemeLLL ===", "*******************************************************");

                ArrayList<String> orderedThemes = new ArrayList<>();
                orderedThemes.addAll(userThemes);
                orderedThemes.addAll(builtInThemes);

                // A stored effectPath is a one-shot selection: when it matches a theme,
                // selectedIndex moves there and the preferences are cleared, so later loads fall
                // back to the normal index.
                SharedPreferences prefs = getSharedPreferences("effectPerf", MODE_PRIVATE);
                String selectedPath = prefs.getString("effectPath", "");

                System.out.println("======>>>>> strSelectedPath : " + selectedPath);

                if (!selectedPath.equals("")) {
                    for (int i = 0; i < orderedThemes.size(); i++) {
                        System.out.println("--------->>> arrayList4 : " + orderedThemes.get(i).toString());
                        if (orderedThemes.get(i).toString().equals(selectedPath)) {
                            selectedIndex = i;
                            prefs.edit().clear().apply();
                        }
                    }
                }

                System.out.println("========SinglclickPositionEffect ::>>>>> : " + selectedIndex);

                // selectedIndex must be below orderedThemes.size() here, or get throws.
                String themeFolderPath = orderedThemes.get(selectedIndex);
                System.out.println("=====stsrstsrrtstr :> "+themeFolderPath);
                // themeName is the folder's last path segment, and the frames sit in a subfolder
                // of the same name: a folder .../rain gives themeName rain and themePath
                // .../rain/rain.
                themeName = themeFolderPath.substring(themeFolderPath.lastIndexOf('/') + 1, themeFolderPath.length());
                themePath = orderedThemes.get(selectedIndex) + "/" + themeName;
                if (animationController != null) animationController.stop();


                framePaths.clear();
                framePaths = new ArrayList<>();

                File frameDir = new File(themePath);
                // Only the number of files is used below; their names are rebuilt from themeName.
                for (File file : frameDir.listFiles()) {
                    framePaths.add(file.getAbsolutePath());
                }

                Collections.sort(framePaths);


                ArrayList<String> paths = new ArrayList<>();
                paths.clear();

                // One name is built per file, in numbered order: three files in .../rain/rain give
                // rain_000.png, rain_001.png and rain_002.png. exportFinalVideo hands FFmpeg the
                // same %03d naming.
                for (int i = 0; i < framePaths.size(); i++) {
                    StringBuilder path = new StringBuilder();
                    path.append(frameDir.getAbsolutePath());
                    path.append("/");
                    path.append(themeName);
                    path.append("_");
                    path.append(String.format("%03d", i));
                    path.append(".png");
                    Log.e("path", "" + path.toString());
                    paths.add(path.toString());
                }

                // The slideshow gets the preview ImageView, these names and 20; the previous one
                // was stopped above.
                animationController = BitmapLoader.getInstance(this).createSlideshow(previewImage, paths, 20);
                animationController.start();
            } else {
                BitmapUtils.logDebugWarning("ImageTheme", "log 4");
            }
        } else {
            BitmapUtils.logDebugWarning("ImageTheme", "log 5");
        }
        BitmapUtils.logDebugWarning("ImageTheme", "log 1");
        if (player != null) player.setPlayWhenReady(true);
        playPauseIcon.setVisibility(View.GONE);
        BitmapUtils.logDebugWarning("ImageTheme", "log 6");
    }

    /**
     * Rebuilds the theme picker with the same ordering as loadThemes, then loads a theme. When
     * Application.isAdLoaded is set it loads the first one and clears the flag; otherwise it loads
     * the current selectedIndex.
     */
    public void refreshThemes() {
        String mainFolderName  = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File rootDir = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!rootDir.exists()) rootDir.mkdirs();
        File themeDir = new File(rootDir, themeFolderName);
        if (!themeDir.exists()) themeDir.mkdirs();
        if (themeDir.exists()) {
            File[] files = themeDir.listFiles();
            if (files.length > 0) {
                List<String> builtInNames = new ArrayList<>(Arrays.asList(EffectRegistry.effectNames));
                Arrays.sort(files, (f1, f2) -> {
                    long t1 = f1.lastModified(), t2 = f2.lastModified();
                    return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                });
                List<String> userThemes = new ArrayList<>();
                List<String> builtInThemes = new ArrayList<>();
                for (File file : files) {
                    if (builtInNames.contains(file.getName())) builtInThemes.add(file.getAbsolutePath());
                    else userThemes.add(file.getAbsolutePath());
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> orderedThemes = new ArrayList<>();
                orderedThemes.addAll(userThemes);
                orderedThemes.addAll(builtInThemes);

                themeAdapter = new ThemeAdapter(orderedThemes, this);
                // Span 1 with horizontal orientation lays the themes out in a single scrolling
                // row.
                styleRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
                styleRecycler.setItemAnimator(new DefaultItemAnimator());
                styleRecycler.setAdapter(themeAdapter);

                BitmapUtils.logDebugWarning("selection", "log 2");
                if (Application.isAdLoaded) {
                    try {
                        String name = files[0].getAbsolutePath();
                        // This appends the folder's last path segment: ".../themes/heart" becomes
                        // ".../themes/heart/heart". loadThemes rebuilds themePath from selectedIndex
                        // anyway.
                        name = files[0].getAbsolutePath() + "/" + name.substring(name.lastIndexOf('/') + 1, name.length());
                        themePath = name;
                        // Index 0 shows the first entry of the ordered list that loadThemes
                        // rebuilds.
                        selectedIndex = 0;
                        loadThemes();

                        BitmapUtils.logDebugWarning("selection", String.valueOf(0));
                        Application.isAdLoaded = false;
                    } catch (Exception e) { e.printStackTrace(); }
                } else {
                    loadThemes();
                }


                // The adapter is rebuilt on every refresh, so a new listener is attached each
                // time. A tap stores the position as selectedIndex and reloads.
                themeAdapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            String name = files[position].getAbsolutePath();
                            name = files[position].getAbsolutePath() + "/"
                                    + name.substring(name.lastIndexOf('/') + 1, name.length());
                            themePath = name;
                            selectedIndex = position;
                            loadThemes();

                            BitmapUtils.logDebugWarning("selection", String.valueOf(position));
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });

            } else {
                BitmapUtils.logDebugWarning("log", "log 4");
            }
        } else {
            BitmapUtils.logDebugWarning("log", "log 5");
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // EXPORT
    // ══════════════════════════════════════════════════════════════════════════



    private void exportTempVideo(String videoPath) {
        // Converts the picked video into a square 800×800 clip with a blurred fill, which every
        // later step uses. The dialog is shown first, and either callback dismisses it.
        showSaveDialog();
        String mainFolderName = getString(R.string.mainFolder);
        String tempFolderName = getString(R.string.temp_video_folder);
        String mainFolderPath = EffectRegistry.filesDir+"/"+mainFolderName;
        File mainFolder = new File(mainFolderPath);
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }

        // The temp video folder is deleted and recreated, so it holds only this run's clip.
        File temp = new File(mainFolder, tempFolderName);
        if (temp.exists()) {
            deleteDirectory(temp);
        }
        temp.mkdirs();

        String outputPath =new File(temp, "temp_video.mp4").getAbsolutePath();
        tempVideoPath = outputPath; // save as class field

        // Background: the frame stretched to 800×800, marked 1:1 and blurred with sigma 20.
        // Foreground: the frame scaled to height 800 with its aspect kept, centred horizontally at
        // the top. A 1080×1920 input gives a 450×800 foreground at x=(800−450)/2=175. A 1920×1080
        // input gives about 1422×800 at x=−311, so its sides are cut off. 0:a? maps audio only
        // when present, and -r 25 sets the output rate.
        String[] cmd = new String[]{"-y", "-i", videoPath, "-filter_complex",
                "[0:v]scale=800:800,setdar=1:1,gblur=sigma=20[bg];[0:v]scale=-1:800[ov];[bg][ov]overlay=(W-w)/2:0[mix]",
                "-map", "[mix]", "-map", "0:a?", "-r", "25", outputPath};

        // Each callback posts its view work through runOnUiThread, so dialog and player calls run
        // on the UI thread whatever thread FFmpeg reports from.
        execFfmpeg(cmd, VideoUitls.getDuration(videoPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Plays the finished clip, replacing any player onResume made for the
                        // unfinished file.
                        playVideo(tempVideoPath);


                        saveDialog.dismiss();
                    }
                });

                BitmapUtils.logDebugWarning("ffmpeg", "onSuccess()   ==> ");
            }

            @Override public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveDialog.dismiss();
                        BitmapUtils.logDebugWarning("ffmpeg", "onFailure()   ==> ");
                    }
                });
            }

            @Override public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress arrives as a fraction: 0.456 becomes 45 and shows "45 %".
                        // Values outside 0–100 are only logged.
                        int progressInt = (int)(progress*100);
                        if (progressInt>=0 && progressInt<=100){
                            ((TextView)saveDialog.findViewById(R.id.txtvlu)).setText(progressInt+" %");
                        }else {
                            Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(progressInt) + "********************");
                        }
                    }
                });
            }
        });

    }

    /**
     * Renders the final video by stacking the temp clip, the looping theme PNGs and the captured
     * overlay at 800×800. It relies on tempVideoPath, themePath and themeName having been set by
     * exportTempVideo and loadThemes.
     */
    public void exportFinalVideo() {
        showSaveDialog();
        // The printf-style pattern of the theme's PNG sequence, such as
        // ".../heart/heart_%03d.png", matching the names loadThemes builds.
        String themeFramePattern = themePath + File.separator + themeName + "_%03d.png";

        File mainFolder = new File(EffectRegistry.filesDir + "/" + getResources().getString(R.string.mainFolder));
        if (!mainFolder.exists()) mainFolder.mkdir();

        // The output goes to external storage under the main folder and its creation subfolder;
        // mkdir creates only one level, so the parent is made first.
        File rootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.mainFolder));
        if (!rootPath.exists()) rootPath.mkdir();

        File myFolder = new File(rootPath, getResources().getString(R.string.my_creation));
        if (!myFolder.exists()) myFolder.mkdir();

        // Named Video_ plus the local time as yyyyMMdd_HHmmss, so exports in different seconds get
        // different files.
        String videoPath      = new File(myFolder,"Video_"+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".mp4").getAbsolutePath();
        // Locks the stickers and writes the sticker and frame layer to a PNG before the command
        // string is built.
        overlayImagePath = captureAndSaveOverlay();

        // Stays 0 if the metadata read fails, which makes the command use -t 0.0.
        long recordingDuration=0;
        try {
            MediaMetadataRetriever retriever= new MediaMetadataRetriever();
            retriever.setDataSource(tempVideoPath);
            String durationText= retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            recordingDuration= Long.parseLong(durationText);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Input 0 is the temp clip, 1 the theme PNGs read at 9 fps and looped forever, and 2 the
        // overlay PNG. Each is scaled to 800×800 with square pixels, then stacked as clip, theme,
        // overlay. The looped input never ends, so -t cuts the output to the clip's length:
        // 12750 ms gives -t 12.75.
        String cmd = "-y -i " + tempVideoPath + " -r 9 -loop 1 -i " + themeFramePattern + " -i " + overlayImagePath + " -filter_complex [0]scale="+ 800+":"+800+",setsar=1[0_scalled];[1]scale=" + 800+":"+800+",setsar=1[1_scalled];[2]scale="+800 +":"+800+ ",setsar=1[2_scalled];[0_scalled][1_scalled]overlay=0:0[a1];[a1][2_scalled]overlay=0:0 -c:v libx264 -t "+(recordingDuration/1000.0)+" -pix_fmt yuv420p "+videoPath;

        EpEditor.execCmd(cmd, VideoUitls.getDuration(tempVideoPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the temp video folder is removed, the share screen gets the
                        // output path, an interstitial is shown if one has loaded, and this screen
                        // finishes.
                        saveDialog.dismiss();
                        File root = new File(EffectRegistry.filesDir+ File.separator
                                + getString(R.string.mainFolder));
                        File cacheDir = new File(root, getString(R.string.temp_video_folder));
                        if (cacheDir.exists()) {
                            deleteDirectory(cacheDir);
                        }

                        // Only the enabled flag and the output path are sent.
                        IntentData shareData = new IntentData();
                        shareData.setEnabled(true);
                        shareData.setPath(videoPath);
                        Intent shareIntent = new Intent(PhotoVideoEditorActivity.this,ShareVideoActivity.class);
                        shareIntent.putExtra("mIntentData",shareData);
                        startActivity(shareIntent);
                        showInterstitialAd();


                        finish();

                    }
                });

                BitmapUtils.logDebugWarning("ffmpeg", "onSuccess()   ==> ");
            }

            @Override public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveDialog.dismiss();
                        // Unlocks the stickers that captureAndSaveOverlay locked, so editing can
                        // go on after a failed render.
                        stickerView.setLocked(false);
                    }
                });
            }

            @Override public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same fraction-to-percent mapping and logging as in the temp export.
                        int progressInt = (int)(progress*100);
                        if (progressInt>=0 && progressInt<=100){
                            ((TextView)saveDialog.findViewById(R.id.txtvlu)).setText(progressInt+" %");
                        }else {
                            Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(progressInt) + "********************");
                        }
                    }
                });
            }
        });

    }




    /**
     * Called when an interstitial closes, so a fresh ad is loading for the next export.
     */
    public void reloadAd() {
        adsInterstitial.loadAd(new AdRequest.Builder().build());
    }

    // ══════════════════════════════════════════════════════════════════════════
    // HELPERS
    // ══════════════════════════════════════════════════════════════════════════

    private void resetToolbarColors() {
        // Resets every tab's icon and label to the normal color and hides the sticker, style and
        // frame panels; the onClick branches then highlight one tab.
        stickerRecycler.setVisibility(View.GONE);
        textIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        textLabel.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        stickerIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        stickersLabel.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        styleIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        styleLabel.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        styleThemeItems.setVisibility(View.GONE);
        frameIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        frameLabel.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        framePanel.setVisibility(View.GONE);
    }

    /**
     * Deletes children depth first, then the path itself, and stops with false at the first child
     * that can't be deleted. A plain file is simply deleted, and a missing path returns false from
     * delete. If listing fails, children is null and only the directory itself is tried.
     */
    public static boolean deleteDirectory(File path) {
        if (path.isDirectory()) {
            String[] children = path.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDirectory(new File(path, child))) return false;
                }
            }
        }
        return path.delete();
    }






    /**
     * The stickers are locked before the capture. Only the export failure callback unlocks them,
     * since success finishes the activity.
     */
    public String captureAndSaveOverlay() {
        stickerView.setLocked(true);
        Bitmap captured = captureViewBitmap(frameLayoutParent);
        return saveBitmapToFile(captured);
    }

    public Bitmap captureViewBitmap(View view) {
        // New layout params only request a layout; the sizes read next still come from the last
        // measure pass.
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int targetW = 800;
        int targetH = 800;
        int measuredW = view.getMeasuredWidth();
        int measuredH = view.getMeasuredHeight();

        // Draw the view at its measured size
        Bitmap sourceBitmap = Bitmap.createBitmap(measuredW, measuredH, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(sourceBitmap));

        // Scale so the capture covers the 800 × 800 output, centred
        float sw = sourceBitmap.getWidth();
        float sh = sourceBitmap.getHeight();
        // Taking the larger ratio makes the image cover the square, centred, with the overflow
        // cropped. Example: 1080×1200 gives max(0.741, 0.667)=0.741, a drawn size of 800×889 and
        // dy=−44.4, so about 44 px are cut from top and bottom.
        float fitScale = Math.max(targetW / sw, targetH / sh);
        float scaledW = sw * fitScale;
        float scaledH = sh * fitScale;
        float dx = (targetW - scaledW) / 2f;
        float dy = (targetH - scaledH) / 2f;

        RectF dst = new RectF(dx, dy, dx + scaledW, dy + scaledH);

        Bitmap finalBitmap = Bitmap.createBitmap(targetW, targetH, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(sourceBitmap, null, dst, null);

        return finalBitmap;


    }

    /**
     * The dialog cannot be cancelled, so only the FFmpeg callbacks close it. saveDialogLayout is
     * pointed at the new dialog's content.
     */
    public void showSaveDialog() {
        try {
            saveDialog = new Dialog(this);
            saveDialog.setContentView(R.layout.dialog_save_video);
            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            saveDialog.setCancelable(false);
            saveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
            saveDialogLayout = saveDialog.findViewById(R.id.framelayout);
        } catch (Exception e) { e.printStackTrace(); }
    }





    // ── AD / DIALOGS ──────────────────────────────────────────────────────────

    private void initAds() {
        // onAdClosed reloads through reloadAd. Load failures are ignored, so showInterstitialAd
        // simply skips an ad that never loaded.
        adsInterstitial = new InterstitialAd(this);
        adsInterstitial.setAdUnitId(getString(R.string.google_interstitial_id));
        adsInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { reloadAd(); }
            @Override
            public void onAdFailedToLoad(int errorCode) {}
            @Override public void onAdLoaded() {}
        });
        adsInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces messageDialog; any failure to build or show it is ignored.
     */
    private void showNoDataDialog() {
        try {
            messageDialog = new Dialog(this);
            messageDialog.setContentView(R.layout.dialog_custom_nodatafound);
            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            messageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageDialog.show();
            messageDialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
        } catch (Exception e) {}
    }

    /**
     * Same pattern as showNoDataDialog with the general custom layout: the txtvlu view is hidden
     * and any error is swallowed.
     */
    private void showNoInternetDialog() {
        try {
            messageDialog = new Dialog(this);
            messageDialog.setContentView(R.layout.dialog_custom);
            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            messageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageDialog.show();
            messageDialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
        } catch (Exception e) {}
    }


    /**
     * Forwards each FFmpegCmd callback unchanged; editorListener must be non-null, since every
     * callback calls it directly. FFmpegCmd takes a full argv, so "ffmpeg" is put in front as the
     * program name.
     */
    public static void execFfmpeg(String[] argsArr, long rawDuration, final OnEditorListener editorListener) {
        // Example: {"-y", "-i", "in.mp4"} becomes {"ffmpeg", "-y", "-i", "in.mp4"}, one element
        // longer.
        String[] argv = new String[argsArr.length + 1];
        argv[0] = "ffmpeg";
        System.arraycopy(argsArr, 0, argv, 1, argsArr.length);
        FFmpegCmd.exec(argv, rawDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                editorListener.onSuccess();
            }

            @Override
            public void onFailure() {
                editorListener.onFailure();
            }

            @Override
            public void onProgress(final float progress) {
                editorListener.onProgress(progress);
            }
        });
    }

    /**
     * Null clears the frame view; a bitmap goes through setPreviewBitmap for 800×800 scaling.
     */
    public void setFrameBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            frameImageView.setImageBitmap(null);
        }else {
            setPreviewBitmap(bitmap);
        }
    }

    @Override
    public void onFrameReady(Bitmap bitmap, int position) {
        // Catches anything thrown while scaling, so a bad frame bitmap is printed rather than
        // crashing the picker.
        try {
            /*Presently first item from frame array will be for No Frame*/
            setFrameBitmap(position == 0 ? null : bitmap);
            BitmapUtils.logDebugWarning("pos", String.valueOf(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that take an explicit instance; the Retrofit callback in loadRemoteFrames
     * reaches the frame list and recycler through them.
     */
    public static List getFrames(PhotoVideoEditorActivity activity) {
        return activity.photoFrames;
    }

    public static RecyclerView getFrameRecycler(PhotoVideoEditorActivity activity) {
        return activity.frameRecycler;
    }

    /**
     * Returns the list it stores, so the result is the argument itself.
     */
    public static List setFrames(PhotoVideoEditorActivity activity, List frames) {
        return activity.photoFrames=frames;
    }

    public static void showNoDataDialogFor(PhotoVideoEditorActivity activity) {
        activity.showNoDataDialog();
    }


    /**
     * Writes a lossless PNG, for which the quality value 100 has no effect. The path is returned
     * whether or not the write succeeded.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String path = createTempImagePath();
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Builds a millisecond-timestamp name under the temp folder that onCreate clears, creating the
     * folders if needed.
     */
    private String createTempImagePath() {
        String filesDir       = EffectRegistry.filesDir;
        String mainFolderName = getResources().getString(R.string.mainFolder);

        File rootDir = new File(filesDir, mainFolderName +"/"+getResources().getString(R.string.temp_folder));
        if (!rootDir.exists()) rootDir.mkdirs();

        File tempFile = new File(rootDir, System.currentTimeMillis() + ".png");
        return tempFile.getAbsolutePath();
    }

    public void showInterstitialAd() {
        // Shows the ad only once it has finished loading; otherwise nothing happens and the export
        // flow goes on.
        if (adsInterstitial.isLoaded()) {
            adsInterstitial.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

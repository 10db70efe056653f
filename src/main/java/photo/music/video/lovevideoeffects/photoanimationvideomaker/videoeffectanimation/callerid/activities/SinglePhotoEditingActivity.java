/*
 * Turns one picked photo into a looping video. The activity shows the photo with stickers, an
 * optional downloaded frame and an animated theme frame sequence on top, plays background music,
 * and on export renders the editor container to an 800x800 JPEG. EpEditor then overlays the
 * theme's numbered PNGs on that JPEG and adds the music to make an MP4. refreshThemePreview and
 * loadThemeList must order the theme folders the same way, because selectedIndex is both an
 * adapter position and an index into the list refreshThemePreview builds, and exportVideo reuses
 * the themeFolderPath and themeName that refreshThemePreview set. The static musicPlayer and
 * stickerView, and the temp folder under EffectRegistry.filesDir (chosen music, captured JPEGs),
 * are shared by these steps. The folder is wiped in onCreate and after a successful export.
 * onCreate must build the save dialog and bind the views before anything calls exportVideo or
 * refreshThemePreview.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Activity;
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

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

import app.model.IntentData;
import app.model.ThemeItem;

import app.graphics.BitmapLoader;
import app.graphics.BitmapLoader.Slideshow;

import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.imaging.RecyclerTouchListener;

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

public class SinglePhotoEditingActivity extends AppCompatActivity implements View.OnClickListener ,FrameAdapter.FrameSelectListener
{

    /**
     * Deletes depth-first, children before their parent, because File.delete only removes an empty
     * directory. The first child that cannot be deleted makes it return false at once and leaves
     * the rest in place. A plain file goes straight to delete. Here it empties the temp folder on
     * create and after a successful export.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            // list() gives null when the directory cannot be listed; the directory itself is then
            // still tried.
            if (children != null) {
                for (String child : children) {
                    if (!deleteRecursively(new File(file, child))) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }


    /**
     * Starts empty in initViews and is replaced by the server list in loadFrames; while it is
     * empty, a tap on the frame tab starts the download again.
     */
    public List<Photoframe> frameList;

    /**
     * Builds a fresh JPEG path in the temp folder, creating the folder first. The file name is the
     * current time in milliseconds, so two calls in the same millisecond get the same path. The
     * temp folder is wiped on create and after export, so these files only live for one session.
     */
    private String newTempImagePath() {
        File tempFolder = new File(EffectRegistry.filesDir, getResources().getString(R.string.mainFolder) + "/" + getResources().getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        return tempFolder.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Whatever this container draws at export time becomes the still first input of the video,
     * through captureViewBitmap.
     */
    public FrameLayout bitmapContainer;


    /**
     * Binds every view and routes all tab and button taps to onClick. It then reads the photo from
     * the intent's data Uri and starts the frame download and sticker handles. It must run before
     * loadStickers and refreshThemePreview, which use the recyclers and image views bound here.
     */
    private void initViews() {
        this.frameList = new ArrayList<>();
        this.moreEffectButton = (ImageView) findViewById(R.id.ivMoreSinglEffect);
        this.backButton = (ImageView) findViewById(R.id.img_editor_Back);
        this.exportLayout = (RelativeLayout) findViewById(R.id.crd_export);
        this.previewImage = (ImageView) findViewById(R.id.img_preview);
        this.playPauseLayout = (RelativeLayout) findViewById(R.id.rel_PlayPause);
        this.playPauseIcon = (ImageView) findViewById(R.id.img_PlayPause);
        this.bitmapContainer = (FrameLayout) findViewById(R.id.ll_bitmapSF);
        this.selectedImage = (ImageView) findViewById(R.id.img_selected);
        this.styleClickLayout = (LinearLayout) findViewById(R.id.lin_img_Style_click);
        this.styleIcon = (ImageView) findViewById(R.id.img_Style);
        this.styleText = (TextView) findViewById(R.id.txt_Style);
        this.addMusicLayout = (LinearLayout) findViewById(R.id.lin_img_AddMusic_click);
        this.addMusicIcon = (ImageView) findViewById(R.id.img_AddMusic);
        this.addMusicText = (TextView) findViewById(R.id.txt_AddMusic);
        this.frameClickLayout = (LinearLayout) findViewById(R.id.lin_img_Framerecycle_click);
        this.frameIcon = (ImageView) findViewById(R.id.img_Framerecycle);
        this.frameText = (TextView) findViewById(R.id.txt_Framerecycle);
        this.editViewLayout = (LinearLayout) findViewById(R.id.lin_img_editview_click);
        this.editViewIcon = (ImageView) findViewById(R.id.img_editview);
        this.editViewText = (TextView) findViewById(R.id.txt_editview);
        this.styleThemeLayout = (LinearLayout) findViewById(R.id.lin_styletheme_item);
        this.frameItemLayout = (LinearLayout) findViewById(R.id.lin_frame_item);
        this.editItemLayout = (LinearLayout) findViewById(R.id.lin_edit_item);
        this.addTextLayout = (LinearLayout) findViewById(R.id.lin_addText_clik);
        this.addStickersLayout = (LinearLayout) findViewById(R.id.lin_addStickers_clik);
        this.addTextIcon = (ImageView) findViewById(R.id.img_addText);
        this.addStickerIcon = (ImageView) findViewById(R.id.imd_addStrickers);
        this.addTextText = (TextView) findViewById(R.id.txt_addText);
        this.stickerText = (TextView) findViewById(R.id.txt_addStrickers);
        this.stickerRecycler = (RecyclerView) findViewById(R.id.recycle_strickers);
        this.durationRecycler = (RecyclerView) findViewById(R.id.recycle_duration);
        this.durationLayout = (LinearLayout) findViewById(R.id.lin_recycletime);
        this.frameImage = (ImageView) findViewById(R.id.mIvFrame);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.styleRecycler = (RecyclerView) findViewById(R.id.recycle_style);
        this.frameRecycler = (RecyclerView) findViewById(R.id.recycle_Frame);
        this.backButton.setOnClickListener(this);
        this.exportLayout.setOnClickListener(this);
        this.styleClickLayout.setOnClickListener(this);
        this.addMusicLayout.setOnClickListener(this);
        this.frameClickLayout.setOnClickListener(this);
        this.editViewLayout.setOnClickListener(this);
        this.addTextLayout.setOnClickListener(this);
        this.addStickersLayout.setOnClickListener(this);
        this.playPauseIcon.setOnClickListener(this);
        this.playPauseLayout.setOnClickListener(this);
        this.moreEffectButton.setOnClickListener(this);

        // The data Uri's path is used as a plain file path, so the Uri has to name a file; launch
        // puts it there.
        File file = new File(getIntent().getData().getPath());
        // Only a scaled decode is shown; sourcePath below keeps the full path.
        selectedImage.setImageBitmap(BitmapUtils.decodeScaledBitmap(file.getAbsolutePath()));
        this.sourcePath = file.getAbsolutePath();
        // The download is asynchronous; frameRecycler gets its adapter later, in the callback.
        loadFrames();
        setupStickerView();
    }

    /**
     * Decodes an asset under the assets root into a Bitmap. If opening or reading throws an
     * IOException, the trace is printed and null is returned. decodeStream can also return null
     * for data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream stream = context.getResources().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }


    /**
     * Swaps the shared static player for a new looping one. It plays the temp folder's
     * Video_music.mp3 when that file exists and the bundled raw track otherwise. It does not start
     * playback; refreshThemePreview calls resumeMusic right after it.
     */
    public static void setupBackgroundMusic(Activity activity) {

        String mainFolderName = activity.getResources().getString(R.string.mainFolder);
        File mainFolder = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        String logMessage;

        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File tempFolder = new File(mainFolder, activity.getResources().getString(R.string.temp_folder));

        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        File musicFile = new File(tempFolder, "Video_music.mp3");

        // The player this call replaces is released, or each call would leave one behind.
        if (musicPlayer != null) musicPlayer.release();
        // A track chosen by the user wins over the bundled one
        if (musicFile.exists()) {
            // musicPath is assigned inside the call and only in this branch, so it keeps the last
            // chosen track's path even after a later call falls back to the bundled track.
            musicPlayer = MediaPlayer.create(activity, Uri.parse(musicPath = musicFile.getAbsolutePath()));
            musicPlayer.setLooping(true);
            logMessage = "music dn";
        } else {
            musicPlayer = MediaPlayer.create(activity, R.raw.app_music);
            musicPlayer.setLooping(true);
            logMessage = "music not dn";
        }

        BitmapUtils.logDebugWarning("TrimeActivity", logMessage);
    }

    /**
     * One player for the whole class: rebuilt by setupBackgroundMusic, paused by onPause and the
     * play/pause control, released by onDestroy.
     */
    public static  MediaPlayer musicPlayer;

    public static  String musicPath;

    public LinearLayout addMusicLayout;

    public ImageView addMusicIcon;

    public TextView addMusicText;

    public LinearLayout addStickersLayout;

    public ImageView addStickerIcon;

    public LinearLayout addTextLayout;

    public ImageView addTextIcon;

    public TextView addTextText;

    /**
     * After loadStickers this holds paths relative to the assets root, indexed by the sticker
     * strip's adapter position.
     */
    public String[] stickerAssetPaths;

    public ArrayList<ThemeItem> data;

    public LinearLayout durationLayout;

    public RecyclerView durationRecycler;

    public RecyclerView frameRecycler;

    public LinearLayout editItemLayout;

    public ImageView editViewIcon;

    public LinearLayout editViewLayout;

    public TextView editViewText;

    public ImageView frameImage;


    public LinearLayout frameClickLayout;

    public LinearLayout frameItemLayout;

    public ImageView frameIcon;

    public TextView frameText;

    public ImageView moreEffectButton;

    /**
     * Rebuilds the animated preview for the theme at selectedIndex. It lists the theme folders and
     * orders them exactly as loadThemeList does, so the index points at the same entry the user
     * tapped, and lets a saved "effectPath" override the index. It then stops the old slideshow,
     * collects the theme's frame files, starts a new slideshow and rebuilds and starts the music.
     */
    public void refreshThemePreview() {
        File[] themeFolders;
        // The new slideshow and music start below, so the state is set to playing now and the play
        // icon is hidden at the end.
        this.isPlaying = true;
        // Pauses first because setupBackgroundMusic will release this player and make a new one.
        pauseMusic();

        // Squares any frame overlay to the 800x800 export size; with no frame set this only logs.
        scaleToSquare(this.frameImage);
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(EffectRegistry.filesDir + "/" + mainFolderName);

        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File themesFolder = new File(mainFolder, themeFolderName);
        if (!themesFolder.exists()) {
            themesFolder.mkdirs();
        }

        // Both folders were just created if missing, so this fails only when mkdirs did. The music
        // below is still set up on every path.
        if (themesFolder.exists()) {
            themeFolders = themesFolder.listFiles();
            // An empty themes folder skips the preview entirely but still reaches the music setup.
            if (themeFolders.length > 0) {
                List knownEffects = new ArrayList(Arrays.asList(EffectRegistry.effectNames));
                // Oldest theme folders first
                Arrays.sort(themeFolders, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));

                List effectThemes = new ArrayList();
                List otherThemes = new ArrayList();
                for (File themeFolder : themeFolders) {
                    if (knownEffects.contains(themeFolder.getName())) {
                        effectThemes.add(themeFolder.getAbsolutePath());
                    } else {
                        otherThemes.add(themeFolder.getAbsolutePath());
                    }
                }
                Log.e("SortingTheme===== ", "*******************************************************");
                // Other themes come before the known effects
                List orderedThemes = new ArrayList();
                orderedThemes.addAll(otherThemes);
                orderedThemes.addAll(effectThemes);

                // A saved "effectPath" equal to one of the ordered paths selects that theme. The
                // whole "effectPerf" file is cleared at the match, so the choice applies once.
                // With no match the preference stays and selectedIndex keeps its value.
                SharedPreferences prefs = getSharedPreferences("effectPerf", MODE_PRIVATE);
                String savedEffectPath = prefs.getString("effectPath", "");
                System.out.println("======>>>>> strSelectedPath : "+ savedEffectPath);
                if(!savedEffectPath.equals("")){

                    for(int i = 0; i<orderedThemes.size(); i++){
                        System.out.println("--------->>> arrayList4 : "+orderedThemes.get(i).toString());

                        if(orderedThemes.get(i).toString().equals(savedEffectPath)){

                            selectedIndex = i;

                            // clear() removes every key in "effectPerf", not only "effectPath".
                            prefs.edit().clear().apply();

                        }
                    }

                }

                // selectedIndex must be below orderedThemes.size(). It comes from the last theme tap,
                // from the saved "effectPath" match, or from the reset to 0.
                String themePath = (String) orderedThemes.get(selectedIndex);
                // This takes the last path segment as the theme name, e.g.
                // ".../themes/Heart" gives "Heart". The frames are then read from
                // ".../Heart/Heart".
                this.themeName = themePath.substring(themePath.lastIndexOf('/') + 1, themePath.length());
                // exportVideo builds its frame pattern from this path and themeName, so a theme
                // must have been loaded before export.
                this.themeFolderPath = ((String) orderedThemes.get(this.selectedIndex)) + "/" + this.themeName;
                Slideshow slideshow = this.sequencePlayer;
                if (slideshow != null) {
                    slideshow.stop();
                }
                this.framePaths.clear();
                this.framePaths = new ArrayList<>();
                // Every file in the folder is counted, because only the count of framePaths is
                // used below.
                File frameFolder = new File(this.themeFolderPath);
                for (File frameFile : frameFolder.listFiles()) {
                    this.framePaths.add(frameFile.getAbsolutePath());
                }
                Collections.sort(this.framePaths);
                List slidePaths = new ArrayList();
                slidePaths.clear();
                // Names are rebuilt from the count instead of being taken from the listing. With
                // three files in ".../Heart/Heart" this gives Heart_000.png, Heart_001.png and
                // Heart_002.png. The files must follow that pattern, the same "_%03d.png" pattern
                // exportVideo passes to EpEditor.
                for (int i = 0; i < this.framePaths.size(); i++) {
                    slidePaths.add((frameFolder.getAbsolutePath() + "/" + this.themeName) + "_" + String.format("%03d", i) + ".png");
                }
                // The previous slideshow was stopped above, so only this one draws into
                // previewImage.
                this.sequencePlayer = BitmapLoader.getInstance(this).createSlideshow(this.previewImage, slidePaths, 20);
                this.sequencePlayer.start();
            } else
                Log.e("ImageTheme", "log 4");
        } else
            Log.e("ImageTheme", "log 5");

        Log.e("ImageTheme", "log 1");
        setupBackgroundMusic(this);
        resumeMusic();
        this.playPauseIcon.setVisibility(View.GONE);
        Log.e("ImageTheme", "log 6");
        return;

    }

    /**
     * Replaces the view's bitmap with an 800x800 copy, stretching it without keeping the aspect
     * ratio, to match the export size. The drawable is cast to BitmapDrawable. A view with no
     * drawable is left alone.
     */
    public void scaleToSquare(ImageView imageview) {
        if (imageview.getDrawable() == null) {
            BitmapUtils.logDebugWarning("frmimg", "=====null====");
            return;
        }
        BitmapUtils.logDebugWarning("frmimg", "===notnull===");
        imageview.setImageBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) imageview.getDrawable()).getBitmap(), 800, 800, false));
    }

    public ImageView previewImage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shared index into the ordered theme list. It is set by a theme tap, by a saved "effectPath"
     * match, or reset to 0 when Application.isAdLoaded is set.
     */
    public int selectedIndex = 0;

    /**
     * Finishes directly; onPause and onDestroy then stop the slideshow and release the music.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public RelativeLayout playPauseLayout;

    public ImageView playPauseIcon;

    /**
     * Always stops the slideshow. It only switches to the paused state and shows the play icon
     * when the music was playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        Slideshow slideshow = this.sequencePlayer;
        if (slideshow != null) {
            slideshow.stop();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            this.playPauseIcon.setVisibility(View.VISIBLE);
            this.isPlaying = false;
        }
    }

    /**
     * Rebuilds the theme list and preview on every return, so changes made in other screens
     * (themes, chosen music) show up. previewImage is set by initViews in onCreate, so on first
     * start the preview is built once there and again here.
     */
    @Override
    public void onResume() {
        loadThemeList();
        System.out.println("=======onResume single");
        if (previewImage != null) {
            refreshThemePreview();
        }
        super.onResume();

    }

    /**
     * Any exception from the player is printed and ignored, so callers need not check the player's
     * state first. It does nothing when the player is missing or already paused.
     */
    private void pauseMusic() {


        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    /**
     * Same pattern as pauseMusic: it starts only a player that exists and is not already playing,
     * and swallows any exception.
     */
    private void resumeMusic() {


        try {
            if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }
    }

    /**
     * Releases the shared player when the activity goes; pauseMusic and resumeMusic catch errors
     * from a player in the wrong state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    /**
     * Lists the theme folders and sorts them oldest first, then puts names not in
     * EffectRegistry.effectNames before the ones that are. The result goes into a one-row
     * horizontal grid through ThemeAdapter. Adapter positions are the indices refreshThemePreview
     * resolves, so the two orderings must stay the same.
     */
    public void loadThemeList() {
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }

        File themesFolder = new File(mainFolder, themeFolderName);
        if (!themesFolder.exists()) {
            themesFolder.mkdirs();
        }

        if (themesFolder.exists()) {
            File[] themeFolders = themesFolder.listFiles();
            if (themeFolders.length > 0) {
                List knownEffects = new ArrayList(Arrays.asList(EffectRegistry.effectNames));
                // Oldest theme folders first
                Arrays.sort(themeFolders, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));

                List effectThemes = new ArrayList();
                List otherThemes = new ArrayList();
                for (File themeFolder : themeFolders) {
                    if (knownEffects.contains(themeFolder.getName())) {
                        effectThemes.add(themeFolder.getAbsolutePath());
                    } else
                        otherThemes.add(themeFolder.getAbsolutePath());
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList orderedThemes = new ArrayList();
                orderedThemes.addAll(otherThemes);
                orderedThemes.addAll(effectThemes);

                // A new adapter on every call; each onResume replaces the previous one with a
                // freshly sorted list.
                themeAdapter = new ThemeAdapter(orderedThemes, this);
                this.styleRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
                this.styleRecycler.setItemAnimator(new DefaultItemAnimator());
                this.styleRecycler.setAdapter(this.themeAdapter);

                // When Application.isAdLoaded is set, the first theme is selected and previewed,
                // and the flag is cleared so this happens once.
                if (Application.isAdLoaded) {
                    try {
                        this.selectedIndex = 0;

                        refreshThemePreview();

                        Application.isAdLoaded = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                BitmapUtils.logDebugWarning("selection", "log 2");

                // selectedIndex is changed before the refresh, so if the refresh throws and the
                // exception is printed, the index stays at the tapped position.
                themeAdapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            selectedIndex = position;
                            refreshThemePreview();
                            BitmapUtils.logDebugWarning("selection", String.valueOf(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                return;
            } else {
                BitmapUtils.logDebugWarning("log", "log 4");
                return;
            }
        } else {
            BitmapUtils.logDebugWarning("log", "log 5");
            return;
        }

    }


    /**
     * Lists the "strickers11" assets and prefixes each name with the folder. It fills a horizontal
     * strip, and a tap decodes the tapped asset and adds it to the static stickerView. An empty
     * folder gives an empty strip.
     */
    private void loadStickers() {

        try {
            this.stickerAssetPaths = getAssets().list("strickers11");

        } catch (IOException e) {
            e.printStackTrace();
        }


        if (this.stickerAssetPaths != null) {

            List stickerPaths = new ArrayList();

            for (String name : this.stickerAssetPaths) {
                // Paths are stored relative to the assets root, so loadAssetBitmap can open
                // stickerAssetPaths[position] directly. If listing fails, stickerAssetPaths stays
                // null and no sticker strip is set up.
                stickerPaths.add("strickers11" + "/" + name);
            }


            this.stickerAssetPaths = new String[stickerPaths.size()];
            // toArray fills the exactly sized array made on the line above and returns it.
            this.stickerAssetPaths = (String[]) stickerPaths.toArray(this.stickerAssetPaths);

            this.stickerAdapter = new StickerAdapter(this.stickerAssetPaths, this);
            this.stickerRecycler.setHasFixedSize(true);
            this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.stickerRecycler.setAdapter(this.stickerAdapter);
            // Taps arrive through RecyclerTouchListener with the adapter position, which indexes
            // stickerAssetPaths.
            this.stickerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    stickerView.addSticker(new StickerDrawable(new BitmapDrawable(SinglePhotoEditingActivity.this.getResources(), SinglePhotoEditingActivity.loadAssetBitmap(SinglePhotoEditingActivity.this, SinglePhotoEditingActivity.this.stickerAssetPaths[position]))), 1);
                }
            }));

        }
    }


    /**
     * Picks the audio as exportVideo does: the chosen Video_music.mp3 when present, else temp.mp3.
     * It writes Video_<timestamp>.mp4 to the creation folder under filesDir and runs
     * EpEditor.music on videoPath. Progress goes to the save dialog, a failure dismisses it and
     * success does nothing.
     */
    private void mixMusicIntoVideo(String videoPath) {
        File mainFolder = new File(EffectRegistry.filesDir + "/" + getResources().getString(R.string.mainFolder));
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File audioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!audioFolder.exists()) {
            audioFolder.mkdirs();
        }

        File bundledMusic = new File(audioFolder, "temp.mp3");
        File tempFolder = new File(mainFolder, getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }

        File chosenMusic = new File(tempFolder, "Video_music.mp3");
        File creationFolder = new File(mainFolder, getResources().getString(R.string.my_creation));
        if (!creationFolder.exists()) {
            creationFolder.mkdir();
        }

        // The timestamp has one-second resolution, so two saves in the same second produce the
        // same file name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Video_");
        stringBuilder.append(timestamp);
        stringBuilder.append(".mp4");
        String outputPath = new File(creationFolder, stringBuilder.toString()).getAbsolutePath();
        String audioPath;
        if (chosenMusic.exists()) {
            audioPath = chosenMusic.getAbsolutePath();
        } else {
            audioPath = bundledMusic.getAbsolutePath();
        }

        EpEditor.music(videoPath, audioPath, outputPath, 0.0f, 5.0f, new OnEditorListener() {
            @Override
            public void onFailure()            {
                SinglePhotoEditingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){

                        SinglePhotoEditingActivity.this.saveDialog.dismiss();

                    }
                });

            }

            @Override
            public void onProgress(final float progress) {
                SinglePhotoEditingActivity.this.runOnUiThread(new Runnable(){

                    @Override
                    public void run(){

                        TextView textView = (TextView) SinglePhotoEditingActivity.this.saveDialog.findViewById(R.id.txtvlu);
                        // Progress fractions above 1.01 are not shown; for example 0.57 shows
                        // "57%".
                        if (progress * 100.0f <= 101.0f) {
                            textView.setText(String.valueOf((int) (progress * 100.0f)) + "%");
                        }
                    }

                });

            }

            @Override
            public void onSuccess() {
                SinglePhotoEditingActivity.this.runOnUiThread(new Runnable(){

                    @Override
                    public void run()
                    {
                    }

                });

            }

        });
    }

    public LinearLayout styleClickLayout;

    /**
     * Created and first loaded in setupAds, reloaded after each close, shown after a successful
     * export.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout styleThemeLayout;
    public ImageView styleIcon;
    public RecyclerView styleRecycler;
    public TextView styleText;
    public StickerAdapter stickerAdapter;
    public ImageView selectedImage;
    public String[] stickerAssets;
    /**
     * Static so the export callbacks reach it: captureEditorImage locks it and a failed export
     * unlocks it.
     */
    public static StickerView stickerView;
    public RecyclerView stickerRecycler;
    public TextView stickerText;
    /**
     * The running preview animation, replaced by refreshThemePreview, stopped in onPause and
     * toggled by play/pause.
     */
    public Slideshow sequencePlayer;
    public ThemeAdapter themeAdapter;
    public String themeFolderPath;
    public String sourcePath;

    /**
     * Path of the JPEG captured for the current export, the first input of the EpEditor command.
     */
    public String capturedImagePath = null;

    public String themeName;
    /**
     * True while preview and music count as playing; the play/pause control flips it and the play
     * icon follows it.
     */
    public boolean isPlaying = true;
    /**
     * 3,000,000-byte copy buffer, allocated by extractRawMusic and kept on the activity
     * afterwards.
     */
    public byte[] musicBytes = null;
    public ArrayList<String> framePaths = new ArrayList<>();
    /**
     * Passed to the text and music screens under "mIntentData"; the tab handlers set its position
     * or enabled flag just before launching.
     */
    public IntentData editorData = new IntentData();


    /**
     * Adds delete, resize and flip handles with their handlers, and leaves the sticker view
     * transparent, unlocked and constrained. The listener only logs each sticker event.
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
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onDoubleTapped(StickerObject stickerObject){
                Log.d("stiker", "onDoubleTapped: double tap will be with two click");
            }


            @Override
            public void onStickerAdded(StickerObject stickerObject){
                Log.d("stiker", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(StickerObject stickerObject){
                Log.d("stiker", "onStickerClicked");
            }


            @Override
            public void onStickerDeleted(StickerObject stickerObject){
                Log.d("stiker", "onStickerDeleted");
            }


            @Override
            public void onStickerDragFinished(StickerObject stickerObject){
                Log.d("stiker", "onStickerDragFinished");
            }


            @Override
            public void onStickerFlipped(StickerObject stickerObject){
                Log.d("stiker", "onStickerFlipped");
            }


            @Override
            public void onStickerTouchedDown(StickerObject stickerObject){
                Log.d("stiker", "onStickerTouchedDown");
            }


            @Override
            public void onStickerZoomFinished(StickerObject stickerObject){
                Log.d("stiker", "onStickerZoomFinished");
            }
        });
    }

    /**
     * Null clears the overlay; anything else is squared to 800x800 by showFramePreview.
     */
    public void setFrameBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            this.frameImage.setImageBitmap(null);
        } else {
            showFramePreview(bitmap);
        }
    }

    public ImageView backButton;

    public RelativeLayout exportLayout;

    public RelativeLayout exportProgressLayout;

    public Dialog infoDialog;

    public TextView saveProgressText;

    public Dialog saveDialog;

    /**
     * Loads a new ad after each close so a later showInterstitialIfReady has one to show.
     */
    public void reloadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Initializes the Mobile Ads SDK and sets the request configuration, including a maximum
     * content rating of "G". It creates the interstitial with the unit id from resources, makes it
     * reload after each close, and starts the first load.
     */
    private void setupAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());


        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                SinglePhotoEditingActivity.this.reloadInterstitialAd();
            }

        });

        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows only an ad that has finished loading; otherwise the export flow simply goes on without
     * one.
     */
    public void showInterstitialIfReady() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Builds but does not show the progress dialog; exportVideo shows it. It runs in onCreate so
     * saveDialog exists before any export. It cannot be cancelled by back or an outside touch, so
     * it stays up until the encoder reports success or failure.
     */
    public void showSaveDialog() {
        try {
            this.saveDialog = new Dialog(this);
            this.saveDialog.setContentView(R.layout.dialog_save_video);
            this.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.saveDialog.setCancelable(false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
            this.saveDialog.getWindow().setLayout(-1, -2);
            this.saveDialog.setCanceledOnTouchOutside(false);

            this.saveProgressText = (TextView) this.saveDialog.findViewById(R.id.txtvlu);

            this.exportProgressLayout = (RelativeLayout) this.saveDialog.findViewById(R.id.framelayout);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shown by loadFrames when the frame list was published for another package. Its txtvlu text
     * is hidden, and any exception while building it is ignored.
     */
    private void showNoDataDialog() {
        try {

            this.infoDialog = new Dialog(this);
            this.infoDialog.setContentView(R.layout.dialog_custom_nodatafound);
            this.infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.infoDialog.getWindow().setLayout(-1, -2);
            this.infoDialog.show();
            this.infoDialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    /**
     * Shown when the frame tab is tapped without a network; built the same way as
     * showNoDataDialog.
     */
    private void showCustomDialog() {
        try {
            this.infoDialog = new Dialog(this);
            this.infoDialog.setContentView(R.layout.dialog_custom);
            this.infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.infoDialog.getWindow().setLayout(-1, -2);
            this.infoDialog.show();
            this.infoDialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the progress dialog, picks the audio, captures the editor to a JPEG and runs
     * EpEditor.execCmd. On success it wipes the temp folder, opens ShareVideoActivity with the
     * output path, shows an interstitial if ready, and finishes. It needs saveDialog from onCreate
     * and themeFolderPath and themeName from refreshThemePreview.
     */
    public void exportVideo() {
        File musicFile;

        this.saveDialog.show();

        // For theme "Heart" this is ".../Heart/Heart/Heart_%03d.png", matching the names
        // refreshThemePreview generated for the slideshow.
        String framePattern = this.themeFolderPath + File.separator + this.themeName + "_%03d.png";
        File mainFolder = new File(EffectRegistry.filesDir + "/" + getResources().getString(R.string.mainFolder));
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        // The finished video goes under external storage, in mainFolder's creation folder, not
        // under filesDir like the working files.
        File externalFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.mainFolder));
        if (!externalFolder.exists()) {
            externalFolder.mkdir();
        }


        File audioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!audioFolder.exists()) {
            audioFolder.mkdirs();
        }
        File bundledMusic = new File(audioFolder, "temp.mp3");
        File tempFolder = new File(mainFolder, getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        File chosenMusic = new File(tempFolder, "Video_music.mp3");
        File creationFolder = new File(externalFolder, getResources().getString(R.string.my_creation));
        if (!creationFolder.exists()) {
            creationFolder.mkdir();
        }
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Video_");
        stringBuilder.append(timestamp);
        stringBuilder.append(".mp4");

        final String outputPath = new File(creationFolder, stringBuilder.toString()).getAbsolutePath();
        // The bundled track falls back to temp.mp3, which extractRawMusic writes during onCreate.
        if (chosenMusic.exists()) {
            musicFile = chosenMusic;
        } else {
            musicFile = bundledMusic;
        }

        // Captures now, after the dialog is shown, so the stickers are locked in their current
        // places.
        this.capturedImagePath = captureEditorImage();


        // The duration (µs) goes to -t in seconds with its fraction: 183,500,000 becomes
        // "-t 183.5". The raw value is also passed to execCmd.
        long duration = VideoUitls.getDuration(musicFile.getAbsolutePath());
        // Input 0 is the JPEG and input 1 the looped frame sequence read at 9 fps. Both are scaled
        // to videoSize squared with sample aspect 1, and input 1 is overlaid at 0,0 on input 0.
        // Audio comes from amovie playing the music file in a loop, and -t ends the video when one
        // pass of the track ends. 800 matches captureViewBitmap and scaleToSquare.
        int videoSize = 800;
        // Overlays the theme frame sequence on the captured photo and loops the music for the track's length
        EpEditor.execCmd("-y -i " + this.capturedImagePath +
                        " -r 9 -loop 1 -i " + framePattern +
                        " -filter_complex amovie=" + musicFile.getAbsolutePath() + ":loop=0,asetpts=N/SR/TB[a];[0]scale=" + videoSize + ":" + videoSize + ",setsar=1[0_scalled];[1]scale=" + videoSize + ":" + videoSize + ",setsar=1[1_scalled];[0_scalled][1_scalled]overlay=" + 0 + ":" + 0 + " " +
                        "-strict experimental -map 0:v -map [a] -c:v copy -c:a aac -c:v libx264 " +
                        "-t " + (duration / 1000000.0) + " -pix_fmt yuv420p " + outputPath,
                duration,
                new OnEditorListener() {

                    // Dismisses the dialog and unlocks the stickers so editing can go on; the
                    // captured JPEG stays in the temp folder until the next wipe.
                    @Override
                    public void onFailure() {

                        SinglePhotoEditingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SinglePhotoEditingActivity.this.saveDialog.dismiss();
                                stickerView.setLocked(false);
                            }
                        });

                    }

                    @Override
                    public void onProgress(final float progress) {
                        SinglePhotoEditingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is a fraction; 0.425 becomes 42. Values outside 0 to
                                // 100 are only logged and leave the text unchanged.
                                int percent = (int) (progress * 100.0f);
                                if (percent < 0 || percent > 100) {
                                    Log.w("ffmpeg", "onProgress() ********************" + String.valueOf(percent) + "********************");
                                    return;
                                }
                                ((TextView) SinglePhotoEditingActivity.this.saveDialog.findViewById(R.id.txtvlu)).setText(percent + " %");
                                SinglePhotoEditingActivity.this.saveProgressText.setText(percent + " %");
                            }

                        });

                    }

                    @Override
                    public void onSuccess() {
                        SinglePhotoEditingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Wiping the temp folder also removes a chosen Video_music.mp3, so
                                // the next session starts from the bundled track.
                                SinglePhotoEditingActivity.this.saveDialog.dismiss();
                                File tempFolder = new File(EffectRegistry.filesDir + File.separator + SinglePhotoEditingActivity.this.getString(R.string.mainFolder), SinglePhotoEditingActivity.this.getString(R.string.temp_folder));
                                if (tempFolder.exists()) {
                                    SinglePhotoEditingActivity.deleteRecursively(tempFolder);
                                }
                                IntentData intentData = new IntentData();
                                intentData.setEnabled(true);
                                intentData.setPath(outputPath);
                                Intent intent = new Intent(SinglePhotoEditingActivity.this, ShareVideoActivity.class);
                                // The output path and the enabled flag travel to the share screen
                                // under "mIntentData".
                                intent.putExtra("mIntentData", intentData);

                                SinglePhotoEditingActivity.this.startActivity(intent);
                                SinglePhotoEditingActivity.this.showInterstitialIfReady();
                                // The editor finishes after handing off, so back from the share
                                // screen does not return here.
                                SinglePhotoEditingActivity.this.finish();
                            }

                        });

                        BitmapUtils.logDebugWarning("ffmpeg", "onSuccess()   ==> ");
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Every control bound in initViews lands here; each case returns, so only one branch runs
        // per tap.
        switch (view.getId()) {

            case R.id.ivMoreSinglEffect:
                startActivity(new Intent(this, MoreEffectActivity.class));
                return;


            case R.id.crd_export:
                // Music is paused before export; the preview slideshow keeps running.
                pauseMusic();
                exportVideo();

                return;

            case R.id.img_editor_Back:
                onBackPressed();
                return;

            case R.id.img_PlayPause:
            case R.id.rel_PlayPause:

                // Toggles slideshow and music together and shows the play icon only while paused.
                if (this.isPlaying) {
                    Slideshow slideshow = this.sequencePlayer;
                    if (slideshow != null) {
                        slideshow.stop();
                    }
                    this.playPauseIcon.setVisibility(View.VISIBLE);
                    this.isPlaying = false;
                    pauseMusic();

                } else {
                    Slideshow slideshow = this.sequencePlayer;
                    if (slideshow != null) {
                        slideshow.start();
                    }
                    this.playPauseIcon.setVisibility(View.GONE);
                    Log.w("SavedImage", "PlayPause");
                    resumeMusic();
                    this.isPlaying = true;
                }
                return;


            // Shows the sticker strip inside the edit panel and highlights the sticker tab after
            // all the others were reset.
            case R.id.lin_addStickers_clik:
                resetAllTabs();
                resetStickerTextTabs();
                this.addStickerIcon.setColorFilter(getResources().getColor(R.color.gray1));
                this.stickerText.setTextColor(getResources().getColor(R.color.gray1));
                stickerRecycler.setVisibility(View.VISIBLE);
                durationLayout.setVisibility(View.GONE);
                editItemLayout.setVisibility(View.VISIBLE);
                return;

            case R.id.lin_addText_clik:
                resetAllTabs();
                resetStickerTextTabs();
                // The text screen gets editorData with position 0.
                editorData.setPosition(0);
                Intent textIntent = new Intent(this, TextEditingActivity.class);
                textIntent.putExtra("mIntentData", this.editorData);
                startActivity(textIntent);
                return;


            // Switches to the paused state and rebuilds the player, then opens the music list. On
            // return, onResume refreshes the preview and setupBackgroundMusic picks up a
            // Video_music.mp3 if one is now present.
            case R.id.lin_img_AddMusic_click:
                resetAllTabs();
                playPauseIcon.setVisibility(View.VISIBLE);
                isPlaying = false;
                pauseMusic();
                setupBackgroundMusic(this);
                editorData.setEnabled(true);

                Intent musicIntent = new Intent(this, MusicListActivity.class);
                musicIntent.putExtra("mIntentData", editorData);


                startActivity(musicIntent);
                return;


            case R.id.lin_img_Framerecycle_click:
                // The frame panel needs a network. An empty frameList starts the download again;
                // offline, showCustomDialog is shown instead.
                if (MoreEffectActivity.isNetworkAvailable(this)) {
                    if (this.frameList.size() == 0) {
                        loadFrames();
                    }
                    resetAllTabs();
                    this.frameIcon.setColorFilter(getResources().getColor(R.color.gray1));
                    this.frameText.setTextColor(getResources().getColor(R.color.gray1));
                    this.frameItemLayout.setVisibility(View.VISIBLE);
                    return;
                }
                showCustomDialog();
                return;


            case R.id.lin_img_Style_click:
                resetAllTabs();
                this.styleIcon.setColorFilter(getResources().getColor(R.color.gray1));
                this.styleText.setTextColor(getResources().getColor(R.color.gray1));
                this.styleThemeLayout.setVisibility(View.VISIBLE);
                return;


            case R.id.lin_img_editview_click:
                resetAllTabs();
                this.editViewIcon.setColorFilter(getResources().getColor(R.color.gray1));
                this.editViewText.setTextColor(getResources().getColor(R.color.gray1));
                this.editItemLayout.setVisibility(View.VISIBLE);
                return;

                default:return;
        }


    }


    /**
     * Hides the sticker and duration strips and recolors the text and sticker tabs to the default
     * color.
     */
    private void resetStickerTextTabs() {
        this.durationRecycler.setVisibility(View.GONE);
        this.durationLayout.setVisibility(View.GONE);
        this.stickerRecycler.setVisibility(View.GONE);
        this.addStickerIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.addTextIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.addTextText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.stickerText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
    }


    /**
     * Hides every panel and recolors every tab. Each tab handler calls it before highlighting its
     * own tab, so only one panel is visible at a time.
     */
    private void resetAllTabs() {
        resetStickerTextTabs();
        this.addMusicIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.addMusicText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.styleIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.styleText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.styleThemeLayout.setVisibility(View.GONE);
        this.frameIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.frameText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.frameItemLayout.setVisibility(View.GONE);
        this.editViewIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        this.editViewText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        this.editItemLayout.setVisibility(View.GONE);
    }

    /**
     * Order matters: the save dialog is built before any export, the temp folder is wiped before
     * the views load, and initViews binds what loadStickers and refreshThemePreview use. The first
     * preview uses selectedIndex 0 or a saved "effectPath".
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_single_photo_editing);
        setupAds();
        showSaveDialog();

        // Wiped at start so captured images and a chosen track from an earlier session do not
        // carry over.
        File dir = new File(EffectRegistry.filesDir
                + File.separator
                + this.getString(R.string.mainFolder),
                this.getString(R.string.temp_folder));
        if (dir.exists()) {
            deleteRecursively(dir);
        }

        initViews();
        loadStickers();

        refreshThemePreview();

        // Writes temp.mp3, which exportVideo and mixMusicIntoVideo use when no track was chosen.
        extractRawMusic();
    }


    // Copies the bundled music into the temp audio folder as temp.mp3
    public void extractRawMusic() {
        this.musicBytes = new byte[3000000];
        File mainFolder = new File(EffectRegistry.filesDir + "/" + getString(R.string.mainFolder));

        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }

        File audioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!audioFolder.exists()) {
            audioFolder.mkdir();
        }

        try {
            // Reads until the end of the resource and writes only the bytes each read returned.
            InputStream inputStream = getResources().openRawResource(R.raw.app_music);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(audioFolder, "temp.mp3"));
            // read returns the count it filled, or -1 at the end of the stream.
            for (int n; (n = inputStream.read(this.musicBytes)) != -1; ) {
                fileOutputStream.write(this.musicBytes, 0, n);
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * FrameAdapter reports a selected frame here. Position 0 always clears the overlay, whatever
     * bitmap comes with it.
     */
    @Override
    public void onFrameReady(Bitmap bitmap, int posFrame) {
        try {
            if (posFrame == 0) {
                bitmap = null;
            }
            setFrameBitmap(bitmap);
            BitmapUtils.logDebugWarning("pos", String.valueOf(posFrame));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the path of the captured JPEG; the stickers stay locked after this call.
     */
    public String captureEditorImage() {


        // Locks the sticker view before the container is drawn into the export image. A failed
        // export unlocks it again.
        stickerView.setLocked(true);
        return saveBitmapAsJpeg(captureViewBitmap(this.bitmapContainer));
    }

    // Renders the view and centers it, scaled to cover, on an 800x800 bitmap
    public Bitmap captureViewBitmap(View view) {
        // New layout params do not re-measure the view, so the bitmap uses the size from the last
        // layout pass. A view not yet measured has size 0, and Bitmap.createBitmap throws for a
        // zero width or height.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBitmap));
        float width = viewBitmap.getWidth();
        float height = viewBitmap.getHeight();
        // Scaling to cover fills the square and crops the overflow. A 1080x1350 view gives scale
        // max(0.741, 0.593) = 0.741, a scaled size of 800x1000, and offsets 0 and -100, so 100
        // pixels are cut from top and bottom.
        float scale = Math.max(800f / width, 800f / height);
        float scaledWidth = scale * width;
        float scaledHeight = scale * height;
        width = (800f - scaledWidth) / 2.0f;
        height = (800f - scaledHeight) / 2.0f;
        RectF target = new RectF(width, height, scaledWidth + width, scaledHeight + height);
        Bitmap squareBitmap = Bitmap.createBitmap(800, 800, viewBitmap.getConfig());
        new Canvas(squareBitmap).drawBitmap(viewBitmap, null, target, null);
        return squareBitmap;
    }

    /**
     * Writes the bitmap at JPEG quality 100 to a new temp path. The path is returned even when
     * opening or writing failed; those errors are only printed.
     */
    public String saveBitmapAsJpeg(Bitmap bitmap) {
        String path = newTempImagePath();
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Fetches the frame list JSON asynchronously through Retrofit, with the base from
     * SplashActivity.AppData(). A network failure is ignored, so frameList stays empty and the
     * next frame tab tap tries again.
     */
    private void loadFrames() {
        ServiceGenerator.createService(RetrofitInterface.class, SplashActivity.AppData()).getFrame("LoveVideoEffectsApp/LoveVideoFrames.json").enqueue(new Callback<FrameBean>() {
            @Override
            public void onFailure(Call<FrameBean> call, Throwable th) {
            }

            @Override
            public void onResponse(Call<FrameBean> call, Response<FrameBean> response) {
                // A response that is not successful is ignored like a network failure.
                if (response.isSuccessful()) {
                    FrameBean frameBean = response.body();
                    // The frame list is only used when it was published for this package
                    if (frameBean.getLoveVideoEffectsApp().getSuccess().equals(SinglePhotoEditingActivity.this.getPackageName())) {
                        // The adapter reports frame picks back through onFrameReady, because this
                        // activity is passed as its listener.
                        SinglePhotoEditingActivity.this.frameList = frameBean.getLoveVideoEffectsApp().getPhotoframes();
                        FrameAdapter frameAdapter = new FrameAdapter(SinglePhotoEditingActivity.this, SinglePhotoEditingActivity.this.frameList, SinglePhotoEditingActivity.this);
                        SinglePhotoEditingActivity.this.frameRecycler.setLayoutManager(new LinearLayoutManager(SinglePhotoEditingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        SinglePhotoEditingActivity.this.frameRecycler.setItemAnimator(new DefaultItemAnimator());
                        SinglePhotoEditingActivity.this.frameRecycler.setAdapter(frameAdapter);
                        return;
                    }
                    SinglePhotoEditingActivity.this.showNoDataDialog();
                }
            }
        });
    }


    /**
     * Stretches the frame to 800x800, the export size, without keeping the aspect ratio; null is
     * ignored.
     */
    private void showFramePreview(Bitmap bitmap) {
        if (bitmap != null) {
            this.frameImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 800, 800, false));
        }
    }

    /**
     * Starts the editor with the photo Uri as intent data, which initViews reads, and finishes the
     * caller. The context must be an Activity.
     */
    public static void launch(Context context, Uri uri) {
        Intent intent = new Intent(context, SinglePhotoEditingActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
        ((Activity) context).finish();
    }


}

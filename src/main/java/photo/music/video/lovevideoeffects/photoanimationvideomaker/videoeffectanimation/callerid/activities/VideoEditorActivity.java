/*
 * Runs the video editor screen: a worker thread renders transition frames between consecutive
 * images in Application.bitmaps into per-image JPEG folders, while the UI thread plays them back
 * at 9 frames a second with looping music and a theme overlay that cycles with the playback
 * position. startPreview clears the shared frame list, starts the worker and polls every 500 ms
 * until 20 frames exist; then playFrames shows one frame per tick and reschedules itself until it
 * passes the last one. Style and format changes either start a new render at once or ask the
 * running worker, through isStopRequested, to stop and restart the preview itself. Export, allowed
 * once rendering has ended, writes a concat list of the frame folders, captures the sticker and
 * frame layer as a PNG and passes an ffmpeg command to EpEditor. Many fields are static and
 * outlive one activity instance, which is why onCreate resets several of them.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import VideoHandle.EpEditor;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame.FrameBean;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame.Photoframe;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.RetrofitInterface;

import app.adapter.DurationAdapter;
import app.adapter.StickerAdapter;
import app.adapter.ThemeAdapter;
import app.adapter.ThemeListAdapter;
import app.model.ImageData;
import app.model.IntentData;
import app.model.ThemeItem;
import app.sticker.DeleteIconHandler;
import app.sticker.FlipIconHandler;
import app.sticker.ResizeIconHandler;
import app.sticker.StickerDrawable;
import app.sticker.StickerIcon;
import app.sticker.StickerObject;
import app.graphics.EffectConfig;
import app.graphics.EffectRenderer;
import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.imaging.RecyclerTouchListener;
import app.network.ServiceGenerator;
import app.effects.FrameAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoEditorActivity extends AppCompatActivity implements View.OnClickListener,
        FrameAdapter.FrameSelectListener {
    /**
     * Folder holding the current theme's overlay images: the chosen theme directory plus a
     * subfolder of the same name, as updateThemeSelection and loadThemes build it. exportVideo
     * reads effectName_%03d.png files from here, so this path and effectName have to name the same
     * theme before an export.
     */
    public static String effectFolderPath;
    /**
     * Last path segment of the selected theme directory, assigned only in updateThemeSelection.
     * The tap handler in loadThemes declares a local of the same name, so a tap there changes
     * effectFolderPath but leaves this value until the next playback tick.
     */
    public static String effectName;
    /**
     * Shared player for the preview soundtrack. prepareBackgroundMusic replaces it and releases
     * the old one, pauseMusic and resumeMusic tolerate null, and onDestroy releases it.
     */
    public static MediaPlayer musicPlayer;
    /**
     * Assigned in bindViews. Being static, it keeps pointing at the view of the most recently
     * bound editor, and captureCurrentFrame locks it before the export capture.
     */
    public static StickerView stickerView;
    /**
     * Index into the theme path list that updateThemeSelection rebuilds on every tick, with
     * unlisted themes first and then those named in EffectRegistry.effectNames. It is set there
     * from a stored preference, or by a tap in loadThemes.
     */
    public static int selectedThemeIndex = 0;
    public static boolean isRendering = false;
    /**
     * Evaluated once when the class loads, so EffectRegistry.filesDir and Application.getContext()
     * must already be usable at that moment. The methods below build the same paths again from the
     * same parts.
     */
    public static File baseDirectory = new File(EffectRegistry.filesDir);
    public static File mainFolderDir = new File(baseDirectory, Application.getContext().getString(R.string.mainFolder));
    public static final File tempFolderDir = new File(mainFolderDir, Application.getContext().getString(R.string.temp_folder));
    /**
     * Output size in pixels. onCreate sets 800 x 800 for the square default, while
     * captureViewBitmap and setPreviewScaled pick their sizes from orientation directly.
     */
    public static int outputHeight = 400;
    public static int outputWidth = 400;
    /**
     * When set, the worker keeps writing and queueing frames but stops adding paths to framePaths
     * and no longer advances the frame index (see the frame loop in generateEffectFrames).
     */
    public static boolean stopSaving = false;
    public static boolean isBreakActive = false;
    /**
     * False while generateEffectFrames runs. It becomes true once the image loop has ended,
     * whether by finishing, a stop request or a write error.
     */
    public static boolean isProcessingDone = false;
    /**
     * Set by the style list: true for positions 0 and 19. The worker draws a random transition per
     * image only when this is true and selectedEffectIndex is 0.
     */
    public static boolean useRandomEffect = true;
    /**
     * Absolute path of the chosen track, set by prepareBackgroundMusic when Video_music.mp3
     * exists. Otherwise it keeps its last value.
     */
    public static String audioPath = null;
    /**
     * Runs the playback ticks posted by playFrames. playbackRunnable is removed from it whenever
     * playback pauses, ends, exports or restarts.
     */
    public static Handler frameHandler = new Handler();
    /**
     * Pool for random transitions, with one id for each transition branch 0 to 18 in
     * generateEffectFrames. An id is drawn with nextInt(randomEffectIds.length).
     */
    public static int[] randomEffectIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    public static int[] extraEffectIds = new int[]{19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45};
    /**
     * One of "square", "vertical" or "horizontal", as set by the format buttons. These map to
     * 800x800, 720x1280 and 720x480 in setPreviewScaled, scaleImageToOrientation and
     * captureViewBitmap. It is static, so onCreate resets it.
     */
    public static String orientation = "square";

    public ImageView formatIcon;
    public TextView formatText;
    public ImageView frameIcon;
    public TextView frameText;
    public ImageView playPauseIcon;
    public TextView styleText;
    public ImageView styleIcon;
    public TextView addStickersText;
    public ImageView addTextIcon;
    public TextView addTextText;
    public ImageView durationIcon;
    public TextView durationText;
    public ImageView backButton;
    public TextView editViewText;
    public ImageView editViewIcon;
    public TextView squareText;
    public ImageView themeOverlayImage;
    public TextView verticalText;
    public ImageView previewImage;
    public TextView widescreenText;
    public List<Photoframe> frameList;
    public ImageView moreEffectIcon;
    public InterstitialAd interstitialAd;
    public LinearLayout addStickersLayout;
    public RelativeLayout dialogFrameLayout;
    public LinearLayout addTextLayout;
    public Dialog customDialog;
    public LinearLayout durationButton;
    public LinearLayout editLayout;
    public LinearLayout effectLayout;
    public LinearLayout formatLayout;
    public LinearLayout frameLayout;
    public LinearLayout addMusicButton;
    public LinearLayout effectButton;
    public ArrayList<ThemeItem> themeItems;
    public LinearLayout formatButton;
    /**
     * Milliseconds between playback ticks, computed as 1000 / framesPerSecond. At 9 fps this is
     * 111.
     */
    public long frameDelay;
    public LinearLayout frameButton;
    public LinearLayout styleButton;
    public LinearLayout editViewButton;
    public RelativeLayout exportButton;
    public LinearLayout processingLayout;
    public LinearLayout timeRecyclerLayout;
    public ImageView landscapeButton;
    public LinearLayout styleLayout;
    public ImageView portraitButton;
    public String[] frameAssets;
    public ImageView squareButton;
    public String[] stickerAssets;
    public Dialog saveDialog;
    public RelativeLayout bitmapContainer;
    public DurationAdapter durationAdapter;
    public ArrayList<ThemeItem> themeItemList;
    public ThemeAdapter themeAdapter;
    public ImageView frameImage;
    /**
     * Index of the last queued frame at the latest tick. Playback rewinds once playbackPosition
     * passes it.
     */
    public int lastFrameIndex;
    /**
     * Poll started by startPreview that waits for the first 20 frames. It is kept so that a
     * restart or onDestroy can remove it.
     */
    public Runnable waitForFramesRunnable;
    public String savedPath;
    /**
     * The tick scheduled by the latest playFrames call. Every pause path stops playback by
     * removing it from frameHandler.
     */
    public Runnable playbackRunnable;
    public int selectedFrameIndex;
    public RecyclerView effectRecycler;
    public RecyclerView frameRecycler;
    public RecyclerView durationRecycler;
    public RecyclerView stickerRecycler;
    /**
     * Points at Application.bitmaps during a render; the loop reads only its size.
     */
    public ArrayList bitmapList;
    public RecyclerView styleRecycler;
    public String logTag;
    public RelativeLayout playPauseLayout;
    public SeekBar seekBar;
    public app.adapter.FrameAdapter frameListAdapter;
    public int progressCounter;
    public StickerAdapter stickerAdapter;
    public ThemeListAdapter themeListAdapter;
    public ImageView addStickersIcon;
    public ArrayList<ThemeItem> effectItems;
    public TextView currentTimeText;
    public TextView endTimeText;
    public ImageView addMusicIcon;
    public TextView addMusicText;
    public ImageView effectIcon;
    public TextView effectText;
    public int frameCounter = 0;
    /**
     * Style position from the style list. Positions 1 to 18 select that transition, 0 selects a
     * random one per image (together with useRandomEffect), and 19 or more send startPreview to
     * applyCustomEffect.
     */
    public int selectedEffectIndex;
    /**
     * Index of the next frame to show in frameDataList. It also serves as the seek bar progress
     * and, taken modulo the overlay count, as the overlay frame index.
     */
    public int playbackPosition = 0;
    /**
     * Paths of rendered frames in the order the worker produced them. Playback, the seek bar
     * range, the end time and the export length are all derived from its size.
     */
    public List<ImageData> frameDataList;
    /**
     * While true, the worker holds after writing each frame and polls outputFrameIndex for a jump
     * target until a stop is requested.
     */
    public boolean isEditModeEnabled;
    /**
     * Image index the worker should jump to while in edit mode. Integer.MAX_VALUE means no jump is
     * pending.
     */
    public int outputFrameIndex;
    /**
     * Paths of written frames, with the last frame of each transition added eight extra times.
     * Only the worker fills it.
     */
    public ArrayList<String> framePaths;
    /**
     * Set by UI actions to ask the worker to stop. The worker clears it at start, and if it finds
     * it set at the end, it restarts the preview itself.
     */
    public boolean isStopRequested;
    /**
     * True only after a render ended without a stop request. When it is true, restartPreview and
     * the style list start a fresh render at once instead of signalling the worker.
     */
    public boolean isPlayPending;
    public int previewFrameIndex = 0;
    public String overlayPath = null;
    /**
     * Whether the preview is meant to be advancing. Play/pause, the end of playback, onPause and
     * loadThemes toggle it.
     */
    public boolean isPlaying = true;
    /**
     * Overlay frame index last picked by updateThemeSelection.
     */
    public int currentFrameIndex;
    public Handler uiHandler;
    /**
     * Passed as the mIntentData extra to the music and text screens. It carries the video length
     * in seconds or a fixed position.
     */
    public IntentData intentData = new IntentData();
    /**
     * Playback and export rate: 9 frames make one second everywhere, in the tick delay, seek bar
     * times, music seek and the -r 9 of the export command.
     */
    public int framesPerSecond;


    /**
     * Sets the defaults that the render and playback read. Integer.MAX_VALUE in outputFrameIndex
     * stands for no pending jump.
     */
    public VideoEditorActivity() {
        this.framesPerSecond = 9;
        this.uiHandler = new Handler();
        // The render thread adds to this list while the UI thread reads and clears it.
        this.frameDataList = Collections.synchronizedList(new ArrayList<>());
        this.isEditModeEnabled = false;
        this.outputFrameIndex = Integer.MAX_VALUE;
        this.framePaths = new ArrayList<>();
        this.isStopRequested = false;
        this.isPlayPending = false;
        this.selectedEffectIndex = 0;
        this.currentFrameIndex = 0;
    }

    /**
     * Static entry point that shows the interstitial if one has loaded.
     */
    public static void showInterstitialFor(VideoEditorActivity activity) {
        activity.showInterstitialIfLoaded();
    }

    /**
     * Returns every bottom tab to its unselected color and hides its panel. Each tab's click
     * handler calls this first and then highlights only itself with gray1.
     */
    private void resetEditorTabs() {
        // reset sticker / text / duration tabs and hide their views
        resetToolTabs();

        addMusicIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        addMusicText.setTextColor(getResources().getColor(R.color.edit_txt_clr));

        formatIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        formatText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        formatLayout.setVisibility(View.GONE);

        effectIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        effectText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        effectLayout.setVisibility(View.GONE);

        styleIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        styleText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        styleLayout.setVisibility(View.GONE);

        frameIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        frameText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        frameLayout.setVisibility(View.GONE);

        editViewIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        editViewText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        editLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the export: it shows the blocking save dialog, writes a concat list naming each
     * per-image frame folder of the last render, and hands the list to exportVideo.
     */
    private void prepareExport() {

        showSaveDialog();

        String mainFolderName = getString(R.string.mainFolder);
        String tempFolderName = getString(R.string.temp_folder);
        String effectFolderName = getString(R.string.effect_folder);

        File effectRootDir = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        File tempRootDir = new File(effectRootDir, tempFolderName);
        File targetEffectFolder = new File(tempRootDir, effectFolderName);

        // One subfolder per image of the last render. If the effect folder is absent, listFiles
        // returns null and the sort throws before anything is written.
        File[] frameFolders = targetEffectFolder.listFiles();
        // Arrays.asList is backed by the array, so this sorts frameFolders in place. File order is
        // by path text, so folder names are compared as strings, not as numbers.
        Collections.sort(Arrays.asList(frameFolders));

        try {
            File mainDir = new File(EffectRegistry.filesDir, mainFolderName);
            if (!mainDir.exists()) mainDir.mkdirs();
            File tempDir = new File(mainDir, tempFolderName);
            if (tempDir.exists()) tempDir.mkdir();


            // Recreated on each export so that lines from an earlier export never remain.
            File concatListFile = new File(tempDir, "cn1.txt");
            if (concatListFile.exists()) {
                concatListFile.delete();
            }
            FileWriter writer = new FileWriter(concatListFile);

            for (int i = 0; i < frameFolders.length; i++) {
                // Writes one line per folder in concat list form, e.g. file '<folder>/img%02d.jpg'
                // followed by a newline, with the folders in sorted order.
                String line = "file '" + frameFolders[i].getAbsolutePath() + "/img%02d.jpg'\n";
                writer.append(line);
            }
            writer.flush();
            writer.close();

            exportVideo(concatListFile.getAbsolutePath());

        } catch (IOException e) {
            // On a write failure only the trace is printed: no export starts and the save dialog
            // stays up.
            e.printStackTrace();
        }

    }

    /**
     * Deletes depth first, removing children before their directory. The first child that can't be
     * deleted stops the walk with false and leaves the rest in place. A missing path returns false
     * because delete fails, and if list() returns null only the directory itself is tried.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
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
     * Builds a fresh PNG path in the temp folder, creating the folder first. The name is the
     * current time in milliseconds, so two calls within the same millisecond get the same path.
     */
    private String createTempImagePath() {
        String path = EffectRegistry.filesDir + "/" + getResources().getString(R.string.mainFolder) + "/" + getResources().getString(R.string.temp_folder);

        File tempDir = new File(path);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        long currentTime = System.currentTimeMillis();
        return tempDir.getAbsolutePath() + "/" + currentTime + ".png";
    }

    /**
     * Looks up every view, routes all tab and playback buttons to onClick, then starts the frame
     * download, builds the style list and configures the sticker view. It must run after
     * setContentView and before loadStickerAssets and startPreview, which use the views found
     * here.
     */
    private void bindViews() {

        frameList = new ArrayList<>();
        backButton = findViewById(R.id.img_editor_Back);
        exportButton = findViewById(R.id.crd_export);
        previewImage = findViewById(R.id.img_preview);
        themeOverlayImage = findViewById(R.id.img_overview);
        playPauseLayout = findViewById(R.id.rel_PlayPause);
        playPauseIcon = findViewById(R.id.img_PlayPause);
        currentTimeText = findViewById(R.id.tvCurrentTime);
        seekBar = findViewById(R.id.seekbar_Play);
        endTimeText = findViewById(R.id.tvEndTime);
        bitmapContainer = findViewById(R.id.ll_bitmapSF);
        processingLayout = findViewById(R.id.lin_process);
        moreEffectIcon = findViewById(R.id.ivMoreEffect);

        styleButton = findViewById(R.id.lin_img_Style_click);
        styleIcon = findViewById(R.id.img_Style);
        styleText = findViewById(R.id.txt_Style);
        addMusicButton = findViewById(R.id.lin_img_AddMusic_click);
        addMusicIcon = findViewById(R.id.img_AddMusic);
        addMusicText = findViewById(R.id.txt_AddMusic);
        formatButton = findViewById(R.id.lin_img_Formate_click);
        formatIcon = findViewById(R.id.img_Formate);
        formatText = findViewById(R.id.txt_Formate);
        frameButton = findViewById(R.id.lin_img_Framerecycle_click);
        frameIcon = findViewById(R.id.img_Framerecycle);
        frameText = findViewById(R.id.txt_Framerecycle);
        effectButton = findViewById(R.id.lin_img_Effect_click);
        effectIcon = findViewById(R.id.img_Effect);
        effectText = findViewById(R.id.txt_Effect);
        editViewButton = findViewById(R.id.lin_img_editview_click);
        editViewIcon = findViewById(R.id.img_editview);
        editViewText = findViewById(R.id.txt_editview);
        styleLayout = findViewById(R.id.lin_styletheme_item);
        effectLayout = findViewById(R.id.lin_effct_item);
        formatLayout = findViewById(R.id.lin_formate_item);
        frameLayout = findViewById(R.id.lin_frame_item);
        editLayout = findViewById(R.id.lin_edit_item);
        durationButton = findViewById(R.id.lin_duration_clik);
        addTextLayout = findViewById(R.id.lin_addText_clik);
        addStickersLayout = findViewById(R.id.lin_addStickers_clik);
        durationIcon = findViewById(R.id.img_duration);
        addTextIcon = findViewById(R.id.img_addText);
        addStickersIcon = findViewById(R.id.imd_addStrickers);
        durationText = findViewById(R.id.txt_duration);
        addTextText = findViewById(R.id.txt_addText);
        addStickersText = findViewById(R.id.txt_addStrickers);
        stickerRecycler = findViewById(R.id.recycle_strickers);
        durationRecycler = findViewById(R.id.recycle_duration);
        timeRecyclerLayout = findViewById(R.id.lin_recycletime);
        frameImage = findViewById(R.id.mIvFrame);
        stickerView = findViewById(R.id.sticker_view);
        portraitButton = findViewById(R.id.defalt_portrait);
        squareButton = (ImageView) findViewById(R.id.defalt_square);
        landscapeButton = (ImageView) findViewById(R.id.defalt_landscape);
        verticalText = (TextView) findViewById(R.id.txt_vertical);
        squareText = (TextView) findViewById(R.id.txt_square);
        widescreenText = (TextView) findViewById(R.id.txt_widescrn);
        // Shows square as selected at start, matching the orientation that onCreate sets.
        squareButton.setColorFilter(getResources().getColor(R.color.transparent));
        squareText.setTextColor(getResources().getColor(R.color.black));
        styleRecycler = findViewById(R.id.recycle_style);
        frameRecycler = findViewById(R.id.recycle_Frame);
        effectRecycler = findViewById(R.id.recycle_Effect);


        backButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        addMusicButton.setOnClickListener(this);
        formatButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        editViewButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);

        portraitButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        durationButton.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        addStickersLayout.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        processingLayout.setOnClickListener(this);
        moreEffectIcon.setOnClickListener(this);

        // Runs asynchronously. Its callback fills frameRecycler, which is why that view is looked
        // up above first.
        fetchFrames();
        setupEffectList();
        setupStickerView();
    }

    /**
     * Decodes one asset into a bitmap. It returns null if the asset can't be opened, after
     * printing the trace, and BitmapFactory itself yields null for data it can't decode.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A previously chosen track (Video_music.mp3 in the temp folder) wins over the bundled music.
     * Both loop, and each call creates a new player in the static field, releasing the one it
     * replaces.
     */
    public static void prepareBackgroundMusic(Activity activity) {

        // Each of the two mkdir calls creates only one level, so EffectRegistry.filesDir itself
        // must already exist.
        String folderName = activity.getResources().getString(R.string.mainFolder);
        File mainFolder = new File(EffectRegistry.filesDir + "/" + folderName);
        if (!mainFolder.exists()) mainFolder.mkdir();

        File tempDir = new File(mainFolder, activity.getString(R.string.temp_folder));
        if (!tempDir.exists()) tempDir.mkdir();

        File audioFile = new File(tempDir, "Video_music.mp3");

        // The old player is released before its reference is replaced. This method runs at the end
        // of playback, on Add Music and at each preview start.
        if (musicPlayer != null) musicPlayer.release();
        // onCreate deletes the temp folder, so a freshly created editor takes the bundled
        // R.raw.app_music branch until Video_music.mp3 is written again.
        if (audioFile.exists()) {
            audioPath = audioFile.getAbsolutePath();
            Uri audioUri = Uri.parse(audioPath);
            musicPlayer = MediaPlayer.create(activity, audioUri);
            musicPlayer.setLooping(true);
            Log.w("TrimeActivity", "music dn");
        } else {
            musicPlayer = MediaPlayer.create(activity, R.raw.app_music);
            musicPlayer.setLooping(true);
            Log.w("TrimActivity", "music not dn");
        }

    }

    /**
     * Lists the frames asset folder and prefixes each name with frames/ so the entries can be
     * opened through AssetManager. If listing fails, frameAssets stays null and no paths are
     * built.
     */
    private void loadFrameAssets() {
        try {
            frameAssets = getAssets().list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frameAssets != null) {
            ArrayList<String> filePaths = new ArrayList<>();

            for (String file : frameAssets) {
                String assetPath = "frames/" + file;
                filePaths.add(assetPath);
            }

            frameAssets = filePaths.toArray(new String[filePaths.size()]);
        }
    }

    /**
     * Does the same listing for the sticker assets, then shows them in a horizontal list. A tap
     * decodes the tapped asset and adds it to the shared sticker view. This needs stickerRecycler
     * from bindViews.
     */
    private void loadStickerAssets() {
        try {
            stickerAssets = getAssets().list("strickers11");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (stickerAssets != null) {
            ArrayList<String> filePaths = new ArrayList<>();
            for (String file : stickerAssets) {
                String assetPath = "strickers11/" + file;
                filePaths.add(assetPath);
            }
            stickerAssets = filePaths.toArray(new String[filePaths.size()]);
            stickerAdapter = new StickerAdapter(stickerAssets, this);
            stickerRecycler.setHasFixedSize(true);
            stickerRecycler.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false));
            stickerRecycler.setAdapter(stickerAdapter);

            stickerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    stickerView.addSticker(new StickerDrawable(new BitmapDrawable(getResources(), loadAssetBitmap(VideoEditorActivity.this, stickerAssets[position]))), 1);
                }

            }));
        }
    }

    /**
     * Dims all three format buttons and their labels. The format click handler then highlights
     * only the chosen one.
     */
    private void resetOrientationColors() {
        landscapeButton.setColorFilter(getResources().getColor(R.color.black));
        portraitButton.setColorFilter(getResources().getColor(R.color.black));
        squareButton.setColorFilter(getResources().getColor(R.color.black));
        verticalText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        squareText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        widescreenText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
    }

    /**
     * Hides the duration row and the sticker list, and dims their three tool buttons.
     * resetEditorTabs calls this too.
     */
    private void resetToolTabs() {

        durationRecycler.setVisibility(View.GONE);
        timeRecyclerLayout.setVisibility(View.GONE);
        stickerRecycler.setVisibility(View.GONE);
        durationIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        addTextIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        addStickersIcon.setColorFilter(getResources().getColor(R.color.edit_txt_clr));
        durationText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        addTextText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
        addStickersText.setTextColor(getResources().getColor(R.color.edit_txt_clr));
    }

    /**
     * Renders again with the new settings: at once when the worker has finished, otherwise the
     * running worker is asked to stop and restarts the preview itself.
     */
    private void restartPreview() {
        // Because of this check, a second quick change doesn't start two renders. The first change
        // clears isPlayPending and starts one; the next change only raises isStopRequested on the
        // running worker.
        if (isPlayPending) {
            isPlayPending = false;
            startPreview();
        } else {
            isStopRequested = true;
        }
    }

    /**
     * Called from the ad listener after an ad closes, so that a new ad is loading for the next
     * show.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the style list with one item per EffectRegistry.lic3dImages entry and selects the
     * first. A tap records the position and restarts the render the same way restartPreview does.
     */
    private void setupEffectList() {
        effectItems = new ArrayList<>();
        effectItems.clear();
        for (int i = 0; i < EffectRegistry.lic3dImages.length; i++) {
            effectItems.add(new ThemeItem(EffectRegistry.lic3dImages[i]));
        }

        themeListAdapter = new ThemeListAdapter(effectItems, this);
        styleRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        styleRecycler.setItemAnimator(new DefaultItemAnimator());
        styleRecycler.setAdapter(themeListAdapter);
        themeListAdapter.selectTheme(0);

        styleRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            themeListAdapter.selectTheme(position);
                            // Positions 0 and 19 both set the random flag, but a random transition
                            // is drawn only at 0. Position 5, for example, renders transition 5
                            // between every pair, and 19 goes to applyCustomEffect.
                            if (position == 19 || position == 0) {
                                useRandomEffect = true;
                            } else {
                                useRandomEffect = false;
                            }
                            selectedEffectIndex = position;

                            if (isPlayPending) {
                                isPlayPending = false;
                                startPreview();
                            } else {
                                isStopRequested = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Downloads the frame catalogue with Retrofit; the callback runs on the main thread. It fills
     * frameRecycler only if the response's success field equals this app's package name, and
     * otherwise shows the no-data dialog. Failures are ignored, and the Frame tab fetches again
     * while frameList is empty.
     */
    private void fetchFrames() {
        RetrofitInterface apiService = ServiceGenerator.createService(RetrofitInterface.class, SplashActivity.AppData());
        Call<FrameBean> framesCall = apiService.getFrame("LoveVideoEffectsApp/LoveVideoFrames.json");
        framesCall.enqueue(new Callback<FrameBean>() {
            @Override
            public void onResponse(Call<FrameBean> call, Response<FrameBean> response) {

                if (response.isSuccessful()) {
                    FrameBean frameBean = response.body();
                    if (frameBean.getLoveVideoEffectsApp().getSuccess().equals(getPackageName())) {
                        setFrameList(VideoEditorActivity.this, frameBean.getLoveVideoEffectsApp().getPhotoframes());
                        FrameAdapter frameAdapter = new FrameAdapter(VideoEditorActivity.this, getFrameList(VideoEditorActivity.this), VideoEditorActivity.this);
                        getFrameRecycler(VideoEditorActivity.this).setLayoutManager(new LinearLayoutManager(VideoEditorActivity.this,
                                LinearLayoutManager.HORIZONTAL, false));
                        getFrameRecycler(VideoEditorActivity.this).setItemAnimator(new DefaultItemAnimator());
                        getFrameRecycler(VideoEditorActivity.this).setAdapter(frameAdapter);
                    } else {
                        showNoDataDialogFor(VideoEditorActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<FrameBean> call, Throwable t) {
            }
        });
    }

    /**
     * Stretches the chosen frame to the output size without keeping its aspect ratio, so one frame
     * image fills 800x800, 720x1280 or 720x480 alike. A null bitmap leaves the current image in
     * place.
     */
    private void setPreviewScaled(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }

        Bitmap resizedBitmap = bitmap;
        if (orientation.equalsIgnoreCase("horizontal")) {
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, 720, 480, false);
        } else if (orientation.equalsIgnoreCase("vertical")) {
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, 720, 1280, false);
        } else if (orientation.equalsIgnoreCase("square")) {
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, false);
        }

        frameImage.setImageBitmap(resizedBitmap);
    }

    /**
     * Shows the interstitial only when a load has finished; otherwise it does nothing.
     */
    private void showInterstitialIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Gives the sticker view its delete, resize and flip corner icons, a transparent background,
     * unlocked editing and setConstrained(true). The listener only logs each gesture.
     */
    private void setupStickerView() {
        StickerIcon close = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_close), 0);
        close.setIconHandler(new DeleteIconHandler());
        StickerIcon rotate = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_resize), 3);
        rotate.setIconHandler(new ResizeIconHandler());
        StickerIcon flip = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_flip), 1);
        flip.setIconHandler(new FlipIconHandler());
        stickerView.setIcons(Arrays.asList(close, rotate, flip));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerZoomFinished(StickerObject sticker) {
                Log.d("stiker", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(StickerObject sticker) {
                Log.d("stiker", "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(StickerObject sticker) {
                Log.d("stiker", "onStickerTouchedDown");
            }

            @Override
            public void onStickerClicked(StickerObject sticker) {
                Log.d("stiker", "onStickerClicked");
            }

            @Override
            public void onStickerDragFinished(StickerObject sticker) {
                Log.d("stiker", "onStickerDragFinished");
            }

            @Override
            public void onStickerAdded(StickerObject sticker) {
                Log.d("stiker", "onStickerAdded");
            }

            @Override
            public void onStickerDeleted(StickerObject sticker) {
                Log.d("stiker", "onStickerDeleted");
            }

            @Override
            public void onDoubleTapped(StickerObject sticker) {
                Log.d("stiker", "onDoubleTapped: double tap will be with two click");
            }
        });
    }

    /**
     * Initializes Mobile Ads and sets child-directed treatment and a G content ceiling for later
     * requests. It then creates the interstitial and starts its first load. Closing an ad triggers
     * the next load through reloadInterstitialAd.
     */
    private void initInterstitialAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());
        interstitialAd = new InterstitialAd(VideoEditorActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                reloadInterstitialAd(VideoEditorActivity.this);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the no-data dialog with its txtvlu view hidden. Each call creates a new Dialog stored
     * in customDialog, and any failure is swallowed.
     */
    private void showNoDataDialog() {
        try {
            customDialog = new Dialog(this);
            customDialog.setContentView(R.layout.dialog_custom_nodatafound);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.show();
            TextView okText = customDialog.findViewById(R.id.txtvlu);
            okText.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Same as showNoDataDialog but with the dialog_custom layout. The Frame tab shows it when no
     * network is available.
     */
    private void showCustomDialog() {
        try {
            customDialog = new Dialog(this);
            customDialog.setContentView(R.layout.dialog_custom);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.show();
            TextView okText = customDialog.findViewById(R.id.txtvlu);
            okText.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Static bridges that the anonymous callbacks use to reach this activity's private members.
     */
    public static void reloadInterstitialAd(VideoEditorActivity activity) {
        activity.loadInterstitialAd();
    }

    /**
     * Returns the live list, not a copy. setFrameList replaces the field with the downloaded list
     * and returns that same list.
     */
    public static List getFrameList(VideoEditorActivity activity) {
        return activity.frameList;
    }

    public static List setFrameList(VideoEditorActivity activity, List list) {
        activity.frameList = list;
        return activity.frameList;
    }

    public static RecyclerView getFrameRecycler(VideoEditorActivity activity) {
        return activity.frameRecycler;
    }

    public static void showNoDataDialogFor(VideoEditorActivity activity) {
        activity.showNoDataDialog();
    }


    // Renders the transition frames between consecutive images into the effect folder; runs on a worker thread.
    public void generateEffectFrames(int nextEffectIndex) {
        // Cleared first so that the stop which led to this render isn't taken as a stop of this
        // one.
        isStopRequested = false;
        String baseFolder = getString(R.string.mainFolder);
        String tempFolder = getString(R.string.temp_folder);
        String effectLabel = getString(R.string.effect_folder);

        File effectRoot = new File(EffectRegistry.filesDir + "/" + baseFolder);
        File generatedFrames = new File(new File(effectRoot, tempFolder), effectLabel);

        // Old frames are removed so that a shorter new render can't leave folders from the
        // previous one in the export list.
        if (generatedFrames.exists()) {
            deleteRecursively(generatedFrames);
        }

        bitmapList = Application.bitmaps;
        isProcessingDone = false;

        long start = System.currentTimeMillis();

        int imageCount = bitmapList.size();
        Bitmap from = null, to = null;

        imageLoop:
        for (int i = 0; i < bitmapList.size(); i++) {
            File frameOutputDir = EffectRenderer.getFrameDir(Application.getContext().getString(R.string.effect_folder), i);

            // Draws a new transition for each image, so with three images the three transitions
            // may all differ, for example 7, 2 and 15.
            if (useRandomEffect&&selectedEffectIndex == 0) {
                int randomIndex = new Random().nextInt(randomEffectIds.length);
                nextEffectIndex = randomEffectIds[randomIndex];
            }

            // For the first image, from and to are the same bitmap, so the render opens with a
            // transition from image 0 to itself. After that, from holds the previous image, set at
            // the end of each pass. With images A, B and C the pairs are A-A, A-B and B-C.
            if (i == 0) {
                from = Application.bitmaps.get(i);
                System.gc();
                Log.e("pathimg", "---1--->");
            } else {
                // Reloads from the list when the previous bitmap was recycled, which turns that
                // step into a transition from the image to itself.
                if (from == null || from.isRecycled()) {
                    from = Application.bitmaps.get(i);
                    Log.e("pathimg", "---2--->");
                }
            }
            if (isStopRequested) {
                break;
            }
            Log.e("isBreak_servicess  333", EffectRenderer.newLogBuilder("").append(isBreakActive).toString());
            to = Application.bitmaps.get(i);
            Log.e("pathimg", "---3--->");

            if (isStopRequested) {
                break;
            }
            System.gc();
            if (isStopRequested) {
                break;
            }
            // The transition state is reset before each pair. EffectConfig.frameCount, read by the
            // frame loop, bounds how many frames this pair yields.
            EffectConfig.reset();

            // Indexes 0 and 4 both use transition 4, and each other index k from 1 to 18 uses
            // applyTransitionk. An index outside 0 to 18 prepares nothing.
            if (nextEffectIndex == 0) {
                EffectRenderer.applyTransition4(from, to);
            } else if (nextEffectIndex == 1) {
                EffectRenderer.applyTransition1(from, to);
            } else if (nextEffectIndex == 2) {
                EffectRenderer.applyTransition2(from, to);
            } else if (nextEffectIndex == 3) {
                EffectRenderer.applyTransition3(from, to);
            } else if (nextEffectIndex == 4) {
                EffectRenderer.applyTransition4(from, to);
            } else if (nextEffectIndex == 5) {
                EffectRenderer.applyTransition5(from, to);
            } else if (nextEffectIndex == 6) {
                EffectRenderer.applyTransition6(from, to);
            } else if (nextEffectIndex == 7) {
                EffectRenderer.applyTransition7(from, to);
            } else if (nextEffectIndex == 8) {
                EffectRenderer.applyTransition8(from, to);
            } else if (nextEffectIndex == 9) {
                EffectRenderer.applyTransition9(from, to);
            } else if (nextEffectIndex == 10) {
                EffectRenderer.applyTransition10(from, to);
            } else if (nextEffectIndex == 11) {
                EffectRenderer.applyTransition11(from, to);
            } else if (nextEffectIndex == 12) {
                EffectRenderer.applyTransition12(from, to);
            } else if (nextEffectIndex == 13) {
                EffectRenderer.applyTransition13(from, to);
            } else if (nextEffectIndex == 14) {
                EffectRenderer.applyTransition14(from, to);
            } else if (nextEffectIndex == 15) {
                EffectRenderer.applyTransition15(from, to);
            } else if (nextEffectIndex == 16) {
                EffectRenderer.applyTransition16(from, to);
            } else if (nextEffectIndex == 17) {
                EffectRenderer.applyTransition17(from, to);
            } else if (nextEffectIndex == 18) {
                EffectRenderer.applyTransition18(from, to);
            }
            // the frame index only advances once a frame has been written and queued
            frameLoop:
            for (int j = 0; j < EffectConfig.frameCount; ) {
                // Ends this pair only. The outer loop then moves on with from = to, and each later
                // pair hits the same check.
                if (!EffectRenderer.isRunning() || isStopRequested) {
                    Log.e("MultiImage", logTag + " break");
                    break;
                }

                Bitmap bmp = null;

                // Uses the same mapping as the applyTransition chain above to produce frame j of
                // the current pair.
                if (nextEffectIndex == 0) {
                    bmp = EffectRenderer.renderFrame4(from, to, j);
                } else if (nextEffectIndex == 1) {
                    bmp = EffectRenderer.renderFrame1(from, to, j);
                } else if (nextEffectIndex == 2) {
                    bmp = EffectRenderer.renderFrame2(from, to, j);
                } else if (nextEffectIndex == 3) {
                    bmp = EffectRenderer.renderFrame3(from, to, j);
                } else if (nextEffectIndex == 4) {
                    bmp = EffectRenderer.renderFrame4(from, to, j);
                } else if (nextEffectIndex == 5) {
                    bmp = EffectRenderer.renderFrame5(from, to, j);
                } else if (nextEffectIndex == 6) {
                    bmp = EffectRenderer.renderFrame6(from, to, j);
                } else if (nextEffectIndex == 7) {
                    bmp = EffectRenderer.renderFrame7(from, to, j);
                } else if (nextEffectIndex == 8) {
                    bmp = EffectRenderer.renderFrame8(from, to, j);
                } else if (nextEffectIndex == 9) {
                    bmp = EffectRenderer.renderFrame9(from, to, j);
                } else if (nextEffectIndex == 10) {
                    bmp = EffectRenderer.renderFrame10(from, to, j);
                } else if (nextEffectIndex == 11) {
                    bmp = EffectRenderer.renderFrame11(from, to, j);
                } else if (nextEffectIndex == 12) {
                    bmp = EffectRenderer.renderFrame12(from, to, j);
                } else if (nextEffectIndex == 13) {
                    bmp = EffectRenderer.renderFrame13(from, to, j);
                } else if (nextEffectIndex == 14) {
                    bmp = EffectRenderer.renderFrame14(from, to, j);
                } else if (nextEffectIndex == 15) {
                    bmp = EffectRenderer.renderFrame15(from, to, j);
                } else if (nextEffectIndex == 16) {
                    bmp = EffectRenderer.renderFrame16(from, to, j);
                } else if (nextEffectIndex == 17) {
                    bmp = EffectRenderer.renderFrame17(from, to, j);
                } else if (nextEffectIndex == 18) {
                    bmp = EffectRenderer.renderFrame18(from, to, j);
                }
                if (isStopRequested) {
                    break;
                }

                // If the renderer stopped mid-frame, j stays unchanged and the loop head then
                // breaks out of this pair.
                if (!EffectRenderer.isRunning()) {
                    continue;
                }
                // Frames are numbered per pair as img00.jpg, img01.jpg and so on, matching the
                // img%02d.jpg pattern that prepareExport writes.
                File imageFile = new File(frameOutputDir, String.format("img%02d.jpg", j));
                try {
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    if (isStopRequested) {
                        break;
                    }
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // Saves as JPEG at quality 100. The file is complete before its path is queued
                    // for the UI below.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    // With isEditModeEnabled false, the body runs once: the frame is queued and
                    // control jumps to the next frame. With it true, the loop repeats without
                    // queueing until a stop is requested, taking outputFrameIndex as the image
                    // index when one is set, and then ends the whole render.
                    boolean isNewIndexAvailable = false;
                    do {
                        if (!isEditModeEnabled) {
                            if (isNewIndexAvailable) {
                                ArrayList<String> temp = new ArrayList<>();
                                temp.addAll(framePaths);
                                framePaths.clear();
                                for (int a = 0; a < Math.min(temp.size(), Math.max(0, i - i) * 30); a++) {
                                }
                                outputFrameIndex = Integer.MAX_VALUE;
                            }

                            if (EffectRenderer.isRunning() && !stopSaving) {
                                framePaths.add(imageFile.getAbsolutePath());
                                // The last frame of each pair is listed eight more times, so a
                                // pair of 20 frames adds 28 entries to framePaths.
                                if (j == (EffectConfig.frameCount - 1)) {
                                    for (int k = 0; k < 8 && EffectRenderer.isRunning() && !stopSaving; k++) {
                                        framePaths.add(imageFile.getAbsolutePath());
                                    }
                                }
                                // j advances only here. With stopSaving set, the same j is
                                // rendered and queued again on the next pass.
                                j++;
                            }

                            // Each pass adds one entry to the list the UI reads. startPreview
                            // waits for 20 of them, and playFrames picks up newer ones on each
                            // tick.
                            ImageData imageData = new ImageData();
                            imageData.setName(imageFile.getAbsolutePath());
                            frameDataList.add(imageData);
                            continue frameLoop;
                        }
                        Log.e("MultiImage", "application.isEditModeEnable :");
                        if (outputFrameIndex != Integer.MAX_VALUE) {
                            i = outputFrameIndex;
                            isNewIndexAvailable = true;
                        }
                    } while (!isStopRequested);

                    Log.e("MultiImage", "application.isEditModeEnable Break:");
                    break imageLoop;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A frame that cannot be written ends the rendering; writing it again would
                    // fail the same way without end.
                    break imageLoop;
                } catch (IOException e) {
                    e.printStackTrace();
                    break imageLoop;
                }
            }
            // The target image of this pair becomes the source of the next.
            from = to;
        }

        isProcessingDone = true;

        // A stop request means the settings changed, so the worker itself restarts the preview on
        // the UI thread and shows the processing view again. Otherwise isPlayPending lets the next
        // change start a render at once, and hiding the processing view unlocks export and Add
        // Music.
        if (isStopRequested) {
            isPlayPending = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processingLayout.setVisibility(View.VISIBLE);
                    startPreview();
                }
            });
        } else {
            isPlayPending = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public void applyCustomEffect(int transitionIndex) {
    }

    /**
     * Draws the view into a bitmap of its measured size, then scales it to cover the output size
     * for the current orientation, centered, with the overflow cropped. The view must already be
     * measured, because a zero width or height makes createBitmap throw.
     */
    public Bitmap captureViewBitmap(View view) {
        // New layout params take effect at the next layout pass; the bitmap below still uses the
        // current measured size.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        int outWidth, outHeight;
        if (orientation.equalsIgnoreCase("horizontal")) {
            outWidth = 720;
            outHeight = 480;
        } else if (orientation.equalsIgnoreCase("vertical")) {
            outWidth = 720;
            outHeight = 1280;
        } else if (orientation.equalsIgnoreCase("square")) {
            outWidth = 800;
            outHeight = 800;
        } else {
            outWidth = 10;
            outHeight = 10;
        }

        float targetW = 1f * outWidth;
        float targetH = 1f * outHeight;

        int actualWidth = bitmap.getWidth();
        int actualHeight = bitmap.getHeight();

        // scale to cover the output size, keeping the aspect ratio, and center
        float scale = Math.max(targetW / actualWidth, targetH / actualHeight);
        // Example: a 1080x1080 view with horizontal output 720x480 gives scale max(0.667, 0.444) =
        // 0.667. That makes a 720x720 image with ty = (480 - 720) / 2 = -120, so 120 px are cut
        // from the top and from the bottom.
        float scaledW = actualWidth * scale;
        float scaledH = scale * actualHeight;
        float tx = (targetW - scaledW) / 2F;
        float ty = (targetH - scaledH) / 2F;
        RectF targetRect = new RectF(tx, ty, scaledW + tx, scaledH + ty);

        Bitmap outputBitmap = Bitmap.createBitmap(outWidth, outHeight, bitmap.getConfig());
        Canvas outputCanvas = new Canvas(outputBitmap);
        // A null source rect draws the whole bitmap, scaled into targetRect.
        outputCanvas.drawBitmap(bitmap, null, targetRect, null);

        return outputBitmap;
    }

    /**
     * Builds and runs the export command. It combines frames from the concat list, the theme
     * overlay sequence and the captured sticker layer over the looped soundtrack, encoded as H.264
     * and AAC into the creations folder. EditorListener receives the result along with the output
     * path.
     */
    public void exportVideo(String concatListPath) {
        // Captures stickers and frame as a PNG first; this becomes the third input, overlaid on
        // top of everything.
        overlayPath = captureCurrentFrame();
        // Length in whole seconds plus one: 270 frames give 270 / 9 + 1 = 31, and 275 frames also
        // give 31 because the division truncates.
        int length = frameDataList.size() / framesPerSecond + 1;

        String mainFolderPath = EffectRegistry.filesDir + File.separator + getString(R.string.mainFolder);
        File tempFolder = new File(mainFolderPath, getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }

        // The video goes to shared external storage, in the my_creation folder under the app's
        // main folder name. Each mkdir here creates one level.
        File outputRootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.mainFolder));
        if (!outputRootDir.exists()) {
            outputRootDir.mkdir();
        }

        File creationsDir = new File(outputRootDir, getResources().getString(R.string.my_creation));
        if (!creationsDir.exists()) {
            creationsDir.mkdir();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        // The file is named by the current second, as Video_<yyyyMMdd_HHmmss>.mp4, so only exports
        // within the same second share a name, and -y lets the later one overwrite the earlier.
        String outputVideoPath = new File(creationsDir, "Video_" + dateFormat.format(date) + ".mp4").getAbsolutePath();

        File audioTempFolder = new File(mainFolderPath, getString(R.string.temp_audio_folder));
        if (!audioTempFolder.exists()) {
            audioTempFolder.mkdirs();
        }

        // Fallback soundtrack used when no Video_music.mp3 exists in the temp folder; the filter
        // reads whichever file is chosen.
        File bundledMusicFile = new File(audioTempFolder, "temp.mp3");
        File chosenMusicFile = new File(tempFolder, "Video_music.mp3");

        // Input 0 is the concat list at 9 fps, input 1 the looped effectName_%03d.png overlay
        // sequence at 9 fps, and input 2 the looped sticker PNG. The filter loops the music with
        // amovie and rebuilds its timestamps, scales input 1 to 800x800 and overlays it at 0,0,
        // then overlays input 2 on top. -t cuts the result to length seconds.
        String cmd = "-y " + "-r 9" + " -f " + "concat " + "-safe " + "0 " + "-i " + concatListPath + " -loop 1 -r 9 -i " + effectFolderPath + File.separator + effectName + "_%03d.png" + " -loop 1 -i " + overlayPath
                + " -filter_complex amovie=" + (chosenMusicFile.exists() ? chosenMusicFile.getAbsolutePath() : bundledMusicFile.getAbsolutePath()) + ":loop=0,asetpts=N/SR/TB[a];"
                + "[1:v]" + "scale=800:800[ovr];[0:v][ovr]overlay=0:0" + "[ovr2];[ovr2][2:v]overlay=0:0"
                + " -strict " + "experimental " + "-map 0:v -map [a] -c:v copy -c:a aac" + " -t " + length + " -c:v " + "libx264 " + "-preset ultrafast " + "-pix_fmt " + "yuv420p " + outputVideoPath;

        // The second argument is length times 1,000,000, e.g. 31000000 for a 31 second video.
        EpEditor.execCmd(cmd, length * 1000000, new EditorListener(this, outputVideoPath));
    }

    /**
     * Creates a new dialog on each call. It can't be dismissed by back or outside taps, so code
     * has to dismiss it; startPreview's poll does so once 20 frames exist.
     */
    public void showSaveDialog() {

        try {
            saveDialog = new Dialog(VideoEditorActivity.this);
            saveDialog.setContentView(R.layout.dialog_save_video);
            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            saveDialog.setCancelable(false);
            saveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            saveDialog.setCanceledOnTouchOutside(false);
            saveDialog.show();
            dialogFrameLayout = saveDialog.findViewById(R.id.framelayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rescales the image view's current bitmap to the output size for the orientation, so the
     * frame layer matches a changed format. An empty view is left as it is. The drawable must be a
     * BitmapDrawable.
     */
    public void scaleImageToOrientation(ImageView imageView) {
        if (imageView.getDrawable() == null) {
            Log.w("frmimg", "=====null====");
            return;
        } else {
            Log.w("frmimg", "===notnull===");
        }

        Bitmap inputBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Bitmap resizedBitmap = inputBitmap;
        if (orientation.equalsIgnoreCase("horizontal")) {
            resizedBitmap = Bitmap.createScaledBitmap(inputBitmap, 720, 480, false);
        } else if (orientation.equalsIgnoreCase("vertical")) {
            resizedBitmap = Bitmap.createScaledBitmap(inputBitmap, 720, 1280, false);
        } else if (orientation.equalsIgnoreCase("square")) {
            resizedBitmap = Bitmap.createScaledBitmap(inputBitmap, 800, 800, false);
        }
        imageView.setImageBitmap(resizedBitmap);
    }

    /**
     * Starts a render and the preview that follows it. Old ticks and polls are removed, and the
     * frame list is cleared so the poll counts only new frames. Playback starts once 20 frames
     * exist, about 2.2 seconds of video at 9 fps. Each call starts the render on a new thread.
     */
    public void startPreview() {
        // the preview of the render this one replaces stops, or two would play at once
        frameHandler.removeCallbacks(playbackRunnable);
        uiHandler.removeCallbacks(waitForFramesRunnable);
        // The processing view doubles as the busy flag: export and Add Music refuse while it is
        // visible, and the worker hides it when done.
        processingLayout.setVisibility(View.VISIBLE);
        playbackPosition = 0;
        showSaveDialog();
        // Rescales here so that a format change also resizes the frame layer to the new output
        // size.
        scaleImageToOrientation(frameImage);
        frameDataList.clear();

        // startPreview is always called on the UI thread here, so runOnUiThread runs this body at
        // once rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isPlaying = true;
                pauseMusic();
                waitForFramesRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 500 ms. If fewer than 20 frames ever arrive, it keeps
                        // polling and the save dialog stays up.
                        if (frameDataList.size() < 20) {
                            uiHandler.postDelayed(waitForFramesRunnable, 500);
                        } else {
                            saveDialog.dismiss();
                            currentTimeText.setText(MusicListActivity.formatTime(0));
                            playPauseIcon.setVisibility(View.GONE);
                            playFrames();
                            // Creates a fresh player for each preview, so the soundtrack starts
                            // from its beginning along with the first frame.
                            prepareBackgroundMusic(VideoEditorActivity.this);
                            resumeMusic();
                        }
                    }
                };
                uiHandler.postDelayed(waitForFramesRunnable, 500);
            }
        });

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Positions 0 to 18 go to the frame renderer; higher style positions go to
                // applyCustomEffect.
                if (selectedEffectIndex < 19) {
                    generateEffectFrames(selectedEffectIndex);
                } else {
                    applyCustomEffect(selectedEffectIndex);
                }
            }
        });
        thread.start();
    }

    /**
     * Returns true only when an active network exists and reports itself as connecting or
     * connected, available and connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        return isConnected;
    }

    /**
     * Shows one frame per call and schedules the next call after frameDelay, so playback is a
     * chain of self-posted ticks that any removeCallbacks(playbackRunnable) cuts. Each tick
     * re-reads the size of frameDataList, so frames the worker adds during playback extend the
     * seek range and the end time.
     */
    public void playFrames() {

        try {
            progressCounter = 0;
            // Recomputed on every tick because the list keeps growing while rendering runs.
            lastFrameIndex = frameDataList.size() - 1;
            // 1000 / 9 = 111 ms per frame, so 9 frames last one second, as the time labels, the
            // music seek and the export count them.
            frameDelay = (1000 / framesPerSecond);
            // This programmatic setProgress fires onProgressChanged with fromUser false, which is
            // what moves the time label forward during playback.
            seekBar.setProgress(playbackPosition);
            seekBar.setMax(frameDataList.size());

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Time in whole seconds: progress 45 shows 45 / 9 = 5 s.
                    currentTimeText.setText(MusicListActivity.formatTime(progress / framesPerSecond));
                    playbackPosition = progress;
                    if (musicPlayer != null && fromUser) {
                        // Only a drag moves the music: progress 100 seeks to 100 / 9 * 1000 =
                        // 11000 ms.
                        musicPlayer.seekTo((progress / framesPerSecond) * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Integer seconds of the frames queued so far; for example, 200 frames show 22 s.
            final long totalSeconds = frameDataList.size() / framesPerSecond;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endTimeText.setText(MusicListActivity.formatTime((int) totalSeconds));
                }
            });

            long currentSeconds = playbackPosition * frameDelay / 1000;
            // With an empty frameDataList, get(0) throws. The catch below ends playback, and
            // nothing is scheduled.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(frameDataList.get(playbackPosition).getName(), new BitmapFactory.Options()));
            // Picks the overlay frame for the position being shown, before the position advances.
            updateThemeSelection();
            playbackPosition++;
            frameHandler.postDelayed(playbackRunnable = new Runnable() {
                @Override
                public void run() {
                    // At the end the preview stops instead of looping. It rewinds, shows the play
                    // button and reloads the music, so the next play starts the track from the
                    // top.
                    if (playbackPosition > lastFrameIndex) {
                        playbackPosition = 0;
                        currentTimeText.setText(MusicListActivity.formatTime(0));
                        frameHandler.removeCallbacks(playbackRunnable);
                        playPauseIcon.setVisibility(View.VISIBLE);
                        isPlaying = false;
                        seekBar.setProgress(0);
                        pauseMusic();
                        prepareBackgroundMusic(VideoEditorActivity.this);
                    } else {
                        playFrames();
                    }
                }
            }, frameDelay);
        } catch (Exception ignored) {
            // A tick that fails ends playback, so the play button starts it again.
            playPauseIcon.setVisibility(View.VISIBLE);
            isPlaying = false;
            pauseMusic();
        }

    }

    /**
     * Does nothing without a player or when it isn't playing. State errors from the player are
     * caught and printed.
     */
    public void pauseMusic() {
        try {
            if ((musicPlayer != null) && (musicPlayer.isPlaying())) {
                musicPlayer.pause();
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }

    }

    /**
     * Starts the player only when it exists and isn't playing, so a second call doesn't restart
     * the track.
     */
    public void resumeMusic() {
        try {
            if ((musicPlayer != null) && (!musicPlayer.isPlaying())) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            System.out.println("audioStream release exception: " + e.toString());
        }

    }

    /**
     * Locks the sticker view, renders bitmapContainer at output size and saves it as a PNG,
     * returning the path for the export overlay. The view stays locked afterwards.
     */
    public String captureCurrentFrame() {
        stickerView.setLocked(true);
        Bitmap bitmap = captureViewBitmap(bitmapContainer);
        return saveBitmap(bitmap);
    }

    /**
     * Returns the path even if writing failed; in that case the file may be missing or partial,
     * and only the trace is printed.
     */
    public String saveBitmap(Bitmap bitmap) {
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
     * FrameAdapter callback: position 0 clears the frame, and any other position shows the given
     * bitmap scaled to the output size.
     */
    @Override
    public void onFrameReady(Bitmap bitmap, int pos) {
        try {
            setFrameImage(pos == 0 ? null : bitmap);
            BitmapUtils.logDebugWarning("pos", String.valueOf(pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null frame clears the frame layer; anything else is scaled by setPreviewScaled.
     */
    public void setFrameImage(Bitmap frame) {
        if (frame == null) {
            frameImage.setImageDrawable(null);

        } else {
            setPreviewScaled(frame);
        }
    }

    /**
     * Finishes directly; onDestroy then stops the poll and releases the player.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Single handler for every button bound in bindViews, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_editor_Back:
                onBackPressed();
                break;
            // The icon and its surrounding layout run the same logic. Pausing removes the next
            // tick and stops the music. Resuming continues from playbackPosition, but a position
            // past the last frame is only rewound to 0 here.
            case R.id.img_PlayPause:
                if (isPlaying) {
                    playPauseIcon.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    frameHandler.removeCallbacks(playbackRunnable);
                    pauseMusic();
                } else {
                    if (playbackPosition > lastFrameIndex) {
                        playbackPosition = 0;
                    } else {
                        playPauseIcon.setVisibility(View.GONE);
                        Log.w("SavedImage", "PlayPause");

                        resumeMusic();
                        playFrames();
                    }
                    isPlaying = true;
                }
                break;
            case R.id.crd_export:
                // Like the music, the export waits for the rendering: the frame folders and the
                // length come from the finished frames.
                if (processingLayout.getVisibility() != View.GONE) {
                    Toast.makeText(this, "Wait until Image Processing is Complete", Toast.LENGTH_LONG).show();
                    break;
                }
                // Music and frame ticks stop before the export begins.
                pauseMusic();
                frameHandler.removeCallbacks(playbackRunnable);
                prepareExport();

                break;
            case R.id.lin_process:
                Log.w("lin_process", "---1--");
                break;
            case R.id.rel_PlayPause:
                if (isPlaying) {
                    playPauseIcon.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    frameHandler.removeCallbacks(playbackRunnable);
                    pauseMusic();
                } else {
                    if (playbackPosition > lastFrameIndex) {
                        playbackPosition = 0;
                    } else {
                        playPauseIcon.setVisibility(View.GONE);
                        Log.w("SavedImage", "PlayPause");
                        resumeMusic();
                        playFrames();
                    }
                    isPlaying = true;
                }
                break;
            case R.id.lin_img_Style_click:
                resetEditorTabs();
                styleIcon.setColorFilter(getResources().getColor(R.color.gray1));
                styleText.setTextColor(getResources().getColor(R.color.gray1));
                styleLayout.setVisibility(View.VISIBLE);
                break;
            // Allowed only after the render has ended. Playback is reset and the music reloaded,
            // then the music screen receives the video length as frames / 9 + 1 seconds; for
            // example, 180 frames give 21.
            case R.id.lin_img_AddMusic_click:
                if (processingLayout.getVisibility() == View.GONE) {
                    resetEditorTabs();
                    playbackPosition = 0;
                    currentTimeText.setText(MusicListActivity.formatTime(0));
                    frameHandler.removeCallbacks(playbackRunnable);
                    playPauseIcon.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    seekBar.setProgress(0);
                    pauseMusic();
                    prepareBackgroundMusic(VideoEditorActivity.this);
                    intentData.setEnabled(false);
                    intentData.setPosition(frameDataList.size() / framesPerSecond + 1);
                    Intent musicIntent = new Intent(this, MusicListActivity.class);
                    musicIntent.putExtra("mIntentData", intentData);
                    startActivity(musicIntent);
                } else {
                    Toast.makeText(this, "Wait until Image Processing is Complete", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lin_img_Formate_click:
                resetEditorTabs();
                formatIcon.setColorFilter(getResources().getColor(R.color.gray1));
                formatText.setTextColor(getResources().getColor(R.color.gray1));
                formatLayout.setVisibility(View.VISIBLE);
                break;
            // Needs a network. The catalogue is fetched again only when the earlier download left
            // frameList empty.
            case R.id.lin_img_Framerecycle_click:
                if (MoreEffectActivity.isNetworkAvailable(this)) {
                    if (frameList.size() == 0) {
                        fetchFrames();
                    }
                    resetEditorTabs();
                    frameIcon.setColorFilter(getResources().getColor(R.color.gray1));
                    frameText.setTextColor(getResources().getColor(R.color.gray1));
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    showCustomDialog();
                }
                break;
            // Rebuilds the theme list from disk each time the tab opens, so themes added in the
            // meantime show up.
            case R.id.lin_img_Effect_click:
                resetEditorTabs();
                effectIcon.setColorFilter(getResources().getColor(R.color.gray1));
                effectText.setTextColor(getResources().getColor(R.color.gray1));
                effectLayout.setVisibility(View.VISIBLE);
                loadThemes();
                break;
            case R.id.lin_img_editview_click:
                resetEditorTabs();
                editViewIcon.setColorFilter(getResources().getColor(R.color.gray1));
                editViewText.setTextColor(getResources().getColor(R.color.gray1));
                editLayout.setVisibility(View.VISIBLE);
                break;

            // Each format button stores its orientation in the static field and restarts the
            // render; startPreview then rescales the frame layer to the new size.
            case R.id.defalt_portrait:
                resetOrientationColors();
                portraitButton.setColorFilter(getResources().getColor(R.color.transparent));
                orientation = "vertical";
                verticalText.setTextColor(getResources().getColor(R.color.black));
                restartPreview();
                break;
            case R.id.defalt_square:
                resetOrientationColors();
                squareButton.setColorFilter(getResources().getColor(R.color.transparent));
                orientation = "square";
                squareText.setTextColor(getResources().getColor(R.color.black));
                restartPreview();
                break;
            case R.id.defalt_landscape:
                resetOrientationColors();
                landscapeButton.setColorFilter(getResources().getColor(R.color.transparent));
                widescreenText.setTextColor(getResources().getColor(R.color.black));
                orientation = "horizontal";
                restartPreview();
                break;
            case R.id.lin_duration_clik:
                resetToolTabs();
                resetEditorTabs();
                durationIcon.setColorFilter(getResources().getColor(R.color.gray1));
                durationText.setTextColor(getResources().getColor(R.color.gray1));
                // Built once, on first open: six items, with the initial selection read from the
                // position key of the duration preferences (0 if unset).
                if (durationAdapter == null) {
                    ArrayList<ThemeItem> durationItems = new ArrayList<>();
                    for (int i = 0; i < 6; i++) durationItems.add(new ThemeItem(i));
                    durationAdapter = new DurationAdapter(durationItems, this);
                    durationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    durationRecycler.setAdapter(durationAdapter);
                    durationAdapter.selectDuration(getSharedPreferences("duration", MODE_PRIVATE).getInt("position", 0));
                    durationRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            durationAdapter.selectDuration(position);
                        }
                    }));
                }
                durationRecycler.setVisibility(View.VISIBLE);
                timeRecyclerLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_addText_clik:
                resetToolTabs();
                resetEditorTabs();
                // Position 1 is passed to the text screen as a fixed value, unlike the length that
                // Add Music sends.
                intentData.setPosition(1);
                Intent textIntent = new Intent(this, TextEditingActivity.class);
                textIntent.putExtra("mIntentData", intentData);
                startActivity(textIntent);
                break;
            // Shows the sticker list under the edit panel; tapping an item adds that sticker (see
            // loadStickerAssets).
            case R.id.lin_addStickers_clik:
                resetToolTabs();
                resetEditorTabs();
                addStickersIcon.setColorFilter(getResources().getColor(R.color.gray1));
                addStickersText.setTextColor(getResources().getColor(R.color.gray1));
                stickerRecycler.setVisibility(View.VISIBLE);
                timeRecyclerLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ivMoreEffect:
                startActivity(new Intent(VideoEditorActivity.this, MoreEffectActivity.class));
                break;
        }
    }

    /**
     * Order matters here. The static selection and orientation are reset because statics survive
     * earlier instances, and the temp folder is wiped to drop the last session's frames and chosen
     * track. The views are bound before the sticker list uses them, and startPreview comes last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useRandomEffect = true;
        selectedEffectIndex = 0;
        setContentView(R.layout.activity_video_editor);
        initInterstitialAds();
        orientation = "square";
        if (orientation.equalsIgnoreCase("vertical")) {
            outputWidth = 720;
            outputHeight = 1280;
        } else if (orientation.equalsIgnoreCase("square")) {
            outputWidth = 800;
            outputHeight = 800;
        }
        // The temp folder holds the rendered frames, cn1.txt, the captured PNGs and
        // Video_music.mp3, and all of them are removed here.
        String mainFolderPath = EffectRegistry.filesDir + File.separator + getString(R.string.mainFolder);
        File tempFolder = new File(mainFolderPath, getString(R.string.temp_folder));
        if (tempFolder.exists()) {
            deleteRecursively(tempFolder);
        }
        ArrayList<String> placeholderList = new ArrayList<>();
        placeholderList.add("");
        int length = placeholderList.size();
        bindViews();
        loadStickerAssets();
        // Starts the first render with the default random style.
        startPreview();
    }

    /**
     * Removes the pending poll and releases the player. The static musicPlayer field keeps the
     * released instance until prepareBackgroundMusic replaces it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitForFramesRunnable != null && uiHandler != null) {
            uiHandler.removeCallbacks(waitForFramesRunnable);
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    /**
     * Only when music is playing does this also stop the frame ticks and show the play button;
     * state errors are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (musicPlayer != null) {
            try {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    playPauseIcon.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    frameHandler.removeCallbacks(playbackRunnable);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Reloads the theme list before the activity resumes, so changes to the theme folder or to
     * Application.isAdLoaded take effect on every return to this screen.
     */
    @Override
    public void onResume() {
        loadThemes();
        super.onResume();
    }

    /**
     * Runs on every playback tick. It rebuilds the theme path list in the same order as loadThemes
     * and applies a theme path handed over through the effectPerf preference. It then derives
     * effectName and effectFolderPath from selectedThemeIndex and shows the overlay frame for the
     * current position.
     */
    public void updateThemeSelection() {

        File mainFolder, themeFolder;
        String overlayFramePath;

        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);

        mainFolder = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        themeFolder = new File(mainFolder, themeFolderName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }

        if (themeFolder.exists()) {
            File[] themeFiles = themeFolder.listFiles();
            if (themeFiles.length > 0) {

                final ArrayList<String> nameList = new ArrayList(Arrays.asList(EffectRegistry.effectNames));
                // Sorts oldest modification first, and the split below keeps that order within
                // both groups.
                Arrays.sort(themeFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        long k = o1.lastModified();
                        long k2 = o2.lastModified();
                        return k < k2 ? -1 : (k == k2 ? 0 : 1);
                    }
                });
                ArrayList<String> listedThemePaths = new ArrayList<String>();
                ArrayList<String> otherThemePaths = new ArrayList<String>();
                for (File effect : themeFiles) {
                    boolean isListed = nameList.contains(effect.getName());
                    String path = effect.getAbsolutePath();
                    if (isListed) {
                        listedThemePaths.add(path);
                    } else {
                        otherThemePaths.add(path);
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> themePaths = new ArrayList<String>();

                // Themes not named in EffectRegistry.effectNames come first, then the named ones.
                // With an older file X and a newer file Y, where only X is named, the list is Y,
                // X.
                themePaths.addAll(otherThemePaths);
                themePaths.addAll(listedThemePaths);

                SharedPreferences effectPrefs = getSharedPreferences("effectPerf", MODE_PRIVATE);
                String selectedPath = effectPrefs.getString("effectPath", "");
                System.out.println("======>>>>> strSelectedPath : " + selectedPath);
                // A stored path is a one-time handoff. When it matches an entry, that index
                // becomes selected and the preference is cleared, so later ticks keep the index.
                if (!selectedPath.equals("")) {
                    for (int i = 0; i < themePaths.size(); i++) {
                        System.out.println("--------->>> arrayList4 : " + themePaths.get(i).toString());
                        if (themePaths.get(i).toString().equals(selectedPath)) {
                            selectedThemeIndex = i;
                            effectPrefs.edit().clear().apply();
                        }
                    }
                }

                // For a theme path ending in /X this gives effectName X and effectFolderPath
                // <theme path>/X.
                effectName = themePaths.get(selectedThemeIndex).substring(themePaths.get(selectedThemeIndex).lastIndexOf('/') + 1, themePaths.get(selectedThemeIndex).length());
                effectFolderPath = themePaths.get(selectedThemeIndex) + "/" + effectName;
                File effectFolder = new File(effectFolderPath);
                File[] effectFiles = effectFolder.listFiles();
                // If that inner folder is missing, listFiles returns null and this line throws;
                // playFrames' catch then ends playback.
                Collections.sort(Arrays.asList(effectFiles));
                if (effectFiles.length > 0) {
                    // Overlay frames cycle with playback: with 30 overlay files, frame 45 shows
                    // overlay 45 % 30 = 15.
                    currentFrameIndex = playbackPosition % effectFiles.length;
                    overlayFramePath = effectFiles[currentFrameIndex].getAbsolutePath();
                    themeOverlayImage.setImageBitmap(BitmapFactory.decodeFile(overlayFramePath, new BitmapFactory.Options()));
                }

                Log.w("log", "log 2");
            } else {
                Log.w("log", "log 4");
            }
        } else {
            Log.w("log", "log 5");
        }

    }

    /**
     * Rebuilds the theme list shown in the Effect tab from the theme folder, in the same order as
     * updateThemeSelection, and attaches its tap handler.
     */
    public void loadThemes() {
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(EffectRegistry.filesDir + "/" + mainFolderName);
        if (!mainFolder.exists()) mainFolder.mkdirs();
        File themeDir = new File(mainFolder, themeFolderName);
        if (!themeDir.exists()) themeDir.mkdirs();
        if (themeDir.exists()) {
            File[] themeFiles = themeDir.listFiles();
            // An empty theme folder only logs and leaves the current list in place.
            if (themeFiles.length > 0) {
                final ArrayList<String> nameList = new ArrayList(Arrays.asList(EffectRegistry.effectNames));
                Arrays.sort(themeFiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long k = o1.lastModified();
                        long k2 = o2.lastModified();
                        return k < k2 ? -1 : (k == k2 ? 0 : 1);
                    }
                });
                ArrayList<String> listedThemePaths = new ArrayList<String>();
                ArrayList<String> otherThemePaths = new ArrayList<String>();
                for (File effect : themeFiles) {
                    boolean isListed = nameList.contains(effect.getName());
                    String path = effect.getAbsolutePath();
                    if (isListed) {
                        listedThemePaths.add(path);
                    } else {
                        otherThemePaths.add(path);
                    }
                }
                Log.e("SortingTheme", "*******************************************************");
                ArrayList<String> themePaths = new ArrayList<String>();
                themePaths.addAll(otherThemePaths);
                themePaths.addAll(listedThemePaths);
                themeAdapter = new ThemeAdapter(themePaths, VideoEditorActivity.this);
                effectRecycler.setLayoutManager(new GridLayoutManager(VideoEditorActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
                effectRecycler.setItemAnimator(new DefaultItemAnimator());
                effectRecycler.setAdapter(themeAdapter);
                // One-shot: when Application.isAdLoaded is set, the first file in date order is
                // selected, paused playback resumes, and the flag is cleared.
                if (Application.isAdLoaded) {
                    try {
                        // themeFiles is in date order, not the adapter's order, so index 0 here is
                        // the oldest file.
                        effectFolderPath = themeFiles[0].getAbsolutePath();
                        String effectFolderName = effectFolderPath.substring(effectFolderPath.lastIndexOf('/') + 1, effectFolderPath.length());
                        effectFolderPath = themeFiles[0].getAbsolutePath() + "/" + effectFolderName;

                        selectedThemeIndex = 0;

                        // Uses the same resume logic as the play button, so a position past the
                        // end is only rewound.
                        if (!isPlaying) {
                            if (playbackPosition > lastFrameIndex) {
                                playbackPosition = 0;
                            } else {
                                playPauseIcon.setVisibility(View.GONE);
                                Log.w("SavedImage", "PlayPause");
                                resumeMusic();
                                playFrames();
                            }
                            isPlaying = true;
                        }
                        Application.isAdLoaded = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                themeAdapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            // Looks up the tapped position in the date-ordered themeFiles array
                            // and stores the same position as selectedThemeIndex, which
                            // updateThemeSelection reads against its rebuilt path list.
                            String effectPath = themeFiles[position].getAbsolutePath();
                            String effectName = effectPath.substring(effectPath.lastIndexOf('/') + 1, effectPath.length());

                            effectFolderPath = themeFiles[position].getAbsolutePath() + "/" + effectName;
                            selectedThemeIndex = position;

                            if (!isPlaying) {
                                if (playbackPosition > lastFrameIndex) {
                                    playbackPosition = 0;
                                } else {
                                    playPauseIcon.setVisibility(View.GONE);
                                    Log.w("SavedImage", "PlayPause");
                                    resumeMusic();
                                    playFrames();
                                }
                                isPlaying = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Log.w("log", "log 4");
            }
        } else {
            Log.w("log", "log 5");
        }

    }
}

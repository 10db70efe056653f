/*
 * Lets the user pick a background track for the editor from three tabs: a song list fetched over
 * the network or read from a local database, the device's MediaStore audio, and a storage file
 * browser. Each tab is shown by its own inner RecyclerView adapter. Every tab passes a chosen path
 * to onSongAction, which either starts a looping preview on the static player and sizes the range
 * seekbar to the track, or toggles play and pause. The seekbar writes the static clipStart and
 * clipEnd in milliseconds, and a one-second runnable keeps the preview inside that range. The
 * add-music card then releases the player, checks the selection, trims the mp3 with EpEditor into
 * a fixed temp file and hands control back to the single-photo or video editor before finishing.
 * Rows are highlighted through shared static fields: three selected positions, and a player whose
 * null-ness tells the selected row whether it is active.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pitt.library.freshdownloadview.FreshDownloadView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import app.network.ServiceGenerator;
import app.db.AppDatabaseHolder;
import app.db.music.MusicModel;
import app.imaging.AppLogger;
import app.imaging.EffectRegistry;
import app.imaging.ProgressListener;
import app.model.CreationRecord;
import app.model.IntentData;
import app.model.LabeledValue;
import app.model.SongEntry;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song.SongBean;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song.Songfile;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ProgressListener for onSongAction, View.OnClickListener for the tab buttons, back
 * arrow, root row and add card, and the LoaderManager callbacks for the MediaStore cursor that
 * fills the device-music tab. The inner adapters are non-static so they can reach the activity's
 * views and methods directly.
 */
public class MusicListActivity extends AppCompatActivity implements ProgressListener, View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Initial right-hand position for the range seekbar, in the seekbar's units, which
     * startPreview sets to whole seconds. It is read from the intent only when the caller is not
     * the single-photo editor; otherwise it stays 0 and is never applied.
     */
    public int maxDuration;
    /**
     * Start of the chosen clip in milliseconds, written by the seekbar listener as handle seconds
     * times 1000 and read by the loop runnable and by trimAndExportAudio. It is static, so it
     * outlives the listener objects that write it.
     */
    public static int clipStart;
    /**
     * End of the chosen clip in milliseconds. 0 means no end has been chosen yet; the loop
     * runnable then replaces it with the full track length, so a 185-second track gives 185000.
     */
    public static int clipEnd;
    public RelativeLayout fileManagerLayout;
    public RelativeLayout musicLayout;
    public RecyclerView fileListView;
    public TextView noFileText;
    public RecyclerView rootRecyclerView;
    public TextView noOnlineText;
    /**
     * The single preview player shared by the activity and all adapters. Adapters treat a non-null
     * player as meaning the selected row is active, so every place that releases it also sets it
     * to null.
     */
    public static MediaPlayer player;
    /**
     * 1 when the last startPreview finished setting up the range, 0 when it failed. The add-music
     * card refuses to trim while it is 0.
     */
    public int selectionStatus;
    public ImageView backButton;
    public Button musicButton;
    public Button onlineButton;
    public RelativeLayout localMusicLayout;
    public TextView noMusicText;
    public Button fileManagerButton;
    public InterstitialAd interstitialAd;
    /**
     * Adapter for the file-browser tab, rebuilt by loadFolderFiles over fileItems. It is static
     * and is non-null only once a folder has yielded at least one row, which is why
     * refreshAdapters checks fileItems first.
     */
    public static FileBrowserAdapter fileAdapter;
    /**
     * Path from the most recent onSongAction call; null until any row is clicked. The add-music
     * card trims this path.
     */
    public String selectedPath;
    public LinearLayout rootFolderLayout;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView leftPointer;
    public TextView rightPointer;
    public CardView addMusicCard;
    /**
     * Value that remainingWaitMs is reset to after each reward-ad wait ends, whether the ad showed
     * or the wait ran out.
     */
    public long adIntervalMs = 4000L;
    public static LocalSongAdapter localSongAdapter;
    public ArrayList<LabeledValue> localSongs = new ArrayList<>();
    public RecyclerView localMusicList;
    public OnlineSongAdapter onlineAdapter;
    public RecyclerView onlineMusicList;
    public ProgressBar onlineProgress;
    public boolean fromSinglePhoto;
    public Dialog dialog;
    /**
     * Pause between two checks of rewardedAd.isLoaded while showRewardAd waits.
     */
    public long retryDelayMs = 500L;
    /**
     * Budget left for the current wait. Each failed check subtracts retryDelayMs, so with 4000 and
     * 500 the ad gets eight checks before the download runs without it.
     */
    public long remainingWaitMs = 4000L;
    /**
     * Created with the activity on the main thread, so the reward-polling runnable runs there and
     * may touch dialogs and views.
     */
    public Handler handler = new Handler();
    public Runnable rewardRunnable;
    public File selectedFile;
    /**
     * Index of the highlighted row in the device-music list, or -1 for none. Every click that
     * selects a row in one list sets that list's index and resets the other two to -1, so only the
     * clicked list keeps a highlight after refreshAdapters.
     */
    public static int selectedLocalPosition = -1;
    public static int selectedOnlinePosition = -1;
    /**
     * URL and name of the SongAdapter row last clicked. DownloadAudioTask downloads songUrl and
     * saves it as songName plus .mp3, and the same name is used to test whether a row was already
     * downloaded.
     */
    public static String songUrl;
    public static String songName;
    /**
     * Row that was clicked while its file was missing. When DownloadAudioTask succeeds, this value
     * becomes selectedOnlinePosition, so the freshly downloaded row is the one highlighted.
     */
    public static int pendingPosition;
    public static int selectedFilePosition = -1;
    /**
     * Set by onRewarded and consumed by onRewardedVideoAdClosed; a close without a reward leaves
     * it false, and nothing is downloaded.
     */
    public boolean rewardGranted = false;
    /**
     * Rows of the file browser. The same list object is handed to FileBrowserAdapter, so the
     * adapter's folder navigation and loadFolderFiles both clear and refill it in place.
     */
    public ArrayList<CreationRecord> fileItems = new ArrayList<>();
    public ArrayList<SongEntry> songItems = new ArrayList<>();
    /**
     * Holds whichever of the saving dialog and the premium dialog was created last.
     * DownloadAudioTask dismisses it and writes progress into it, which works because its
     * onPreExecute replaces it with the saving dialog first.
     */
    public Dialog saveVideoDialog;
    /**
     * Loop-check runnable for the current preview. It reposts itself through this field, so the
     * field is assigned in the same expression that first posts it.
     */
    public Runnable playbackRunnable;
    public RewardedVideoAd rewardedAd;

    /**
     * Resets the online, device-music and file-manager buttons to the unselected background and
     * title colour, then marks the given button selected with white text. Passing any one of the
     * three leaves exactly one tab highlighted.
     */
    private void highlightTab(final Button button) {
        MusicListActivity.this.musicButton.setBackground(MusicListActivity.this.getResources().getDrawable(R.drawable.licbtn_music_unselect));
        MusicListActivity.this.musicButton.setTextColor(MusicListActivity.this.getResources().getColor(R.color.titl_txt_clr));
        MusicListActivity.this.onlineButton.setBackground(MusicListActivity.this.getResources().getDrawable(R.drawable.licbtn_music_unselect));
        MusicListActivity.this.onlineButton.setTextColor(MusicListActivity.this.getResources().getColor(R.color.titl_txt_clr));
        MusicListActivity.this.fileManagerButton.setBackground(MusicListActivity.this.getResources().getDrawable(R.drawable.licbtn_music_unselect));
        MusicListActivity.this.fileManagerButton.setTextColor(MusicListActivity.this.getResources().getColor(R.color.titl_txt_clr));
        button.setBackground(MusicListActivity.this.getResources().getDrawable(R.drawable.licbtn_music_select));
        button.setTextColor(MusicListActivity.this.getResources().getColor(R.color.white));
    }

    /**
     * Chooses the song source by connectivity at call time: online, it fetches the remote list;
     * offline, it shows the downloads kept in the local database. It runs at startup and on every
     * press of the online tab.
     */
    private void loadMusicTab() {
        loadSongSource(MoreEffectActivity.isNetworkAvailable(this));
    }

    /**
     * Cuts the previewed range out of audioPath, writes it to a fixed temp file, then hands
     * control back to the editor. The clipping runs inside EpEditor and reports through its
     * callbacks; only success finishes the activity, while failure leaves the picker open with a
     * toast.
     */
    private void trimAndExportAudio(final String audioPath) {
        // Folders are created on demand under EffectRegistry.filesDir; mkdirs also creates any
        // missing parents.
        File mainFolder = new File(EffectRegistry.filesDir + "/" + this.getString(R.string.mainFolder));
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        final File tempFolder = new File(mainFolder, this.getString(R.string.temp_folder));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        // The output always has the same name, so each trim replaces the previous one. The old
        // file is deleted first, and the outcome is only logged.
        File outputFile = new File(tempFolder, "Video_music.mp3");
        final String tag = "TrimeActivity";
        String status;
        if (outputFile.exists()) {
            status = "exit";
            Log.e(tag, outputFile.delete() ? "file delete" : "file not Deleted ");
        } else {
            status = "not exit";
        }
        Log.e(tag, status);
        final String outputPath = outputFile.getAbsolutePath();
        final EpVideo epVideo = new EpVideo(audioPath);
        // EpVideo.clip takes a start and a length in seconds, while clipStart and clipEnd hold
        // milliseconds. For handles at 12 and 40 seconds, clipStart is 12000 and clipEnd is 40000,
        // giving clip(12, 28). Integer division drops any sub-second part.
        epVideo.clip(MusicListActivity.clipStart / 1000, (MusicListActivity.clipEnd - MusicListActivity.clipStart) / 1000);
        // EpEditor reports back through this listener. Both outcomes post their UI work with
        // runOnUiThread before touching the window, toasts or other activities.
        EpEditor.exec(epVideo, new EpEditor.OutputOption(outputPath), new OnEditorListener() {
            @Override
            public void onFailure() {
                Log.e("TrimeActivity", "TrimeActivity***************************  onFailure   1");
                MusicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MusicListActivity.this, "Please Select Correct Audio File", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(final float n) {
                Log.e("TrimeActivity", "TrimeActivity***********---------------------------------------onProgress");
            }

            @Override
            public void onSuccess() {
                Log.e("TrimeActivity", "TrimeActivity***************************  onSuccess   1");
                MusicListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TrimeActivity", "TrimeActivity***************************  onSuccess   2");
                        // Clearing FLAG_NOT_TOUCHABLE lets the window accept touches again.
                        MusicListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // fromSinglePhoto, read from the intent in onCreate, picks which editor's
                        // static hook prepares the new music; the hook is given this activity as
                        // its context.
                        if (MusicListActivity.this.fromSinglePhoto) {
                            SinglePhotoEditingActivity.setupBackgroundMusic(MusicListActivity.this);
                        }
                        else {
                            VideoEditorActivity.prepareBackgroundMusic(MusicListActivity.this);
                        }
                        // finish runs first; the interstitial is then shown only if one has
                        // finished loading, otherwise nothing appears.
                        MusicListActivity.this.finish();
                        MusicListActivity.this.showInterstitialAd();
                    }
                });
            }
        });
    }

    /**
     * Lists one folder level into fileItems for the file-browser tab: mp3 files in either case and
     * subdirectories, skipping names that start with a dot. A missing folder leaves fileItems and
     * the views as they were.
     */
    private void loadFolderFiles(final String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            this.fileItems.clear();
            if (folder.listFiles() != null) {
                for (final File child : folder.listFiles()) {
                    // A child passes if its name ends in .mp3 or .MP3, or if it is a directory;
                    // any other file is skipped. So a file ending in mixed-case .Mp3 is not
                    // listed.
                    if (!child.getName().endsWith(".mp3")) {
                        if (!child.getName().endsWith(".MP3")) {
                            if (!child.isDirectory()) {
                                continue;
                            }
                        }
                    }
                    // Hidden entries are dropped even when they are mp3 files or directories.
                    if (child.getName().startsWith(".")) {
                        continue;
                    }
                    final CreationRecord record = new CreationRecord();
                    record.setPath(child.getAbsolutePath());
                    this.fileItems.add(record);
                    // The layout manager and adapter are rebuilt for every added child, so the
                    // list becomes visible as soon as the first row is found. The last adapter
                    // built stays in fileAdapter.
                    this.fileListView.setLayoutManager(new LinearLayoutManager(this));
                    MusicListActivity.fileAdapter = new FileBrowserAdapter(this.fileItems);
                    this.noFileText.setVisibility(View.GONE);
                    this.fileListView.setVisibility(View.VISIBLE);
                    this.fileListView.setAdapter(MusicListActivity.fileAdapter);
                    MusicListActivity.fileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Binds the layout's views and registers this activity as the click listener for the six
     * clickable views. It then fills the file browser from the storage root and loads the online
     * tab, so it must run after setContentView.
     */
    private void initViews() {
        this.backButton = findViewById(R.id.img_music_back);
        this.rangeSeekbar = findViewById(R.id.rangeSeekbar4);
        this.musicButton = findViewById(R.id.btn_music);
        this.onlineButton = findViewById(R.id.btn_Online);
        this.fileManagerButton = findViewById(R.id.btn_filemanager);
        this.fileManagerLayout = findViewById(R.id.file_manger_rel);
        this.musicLayout = findViewById(R.id.relative_music_music);
        this.fileListView = findViewById(R.id.ll_listview_top);
        this.noFileText = findViewById(R.id.tv_no_data);
        (this.rootRecyclerView = findViewById(R.id.root_lstReview)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.leftPointer = findViewById(R.id.left_pointer_music);
        this.rightPointer = findViewById(R.id.right_pointer_music);
        this.addMusicCard = findViewById(R.id.card_add_music);
        this.onlineMusicList = findViewById(R.id.online_rv_music);
        this.noOnlineText = findViewById(R.id.tv_no_data_online);
        (this.onlineProgress = findViewById(R.id.online_music_progress)).setVisibility(View.VISIBLE);
        this.rootFolderLayout = findViewById(R.id.tv_root);
        this.noMusicText = findViewById(R.id.tv_no_data_music);
        this.localMusicLayout = findViewById(R.id.music_internl_rel);
        this.localMusicList = findViewById(R.id.music_lstReview);
        this.backButton.setOnClickListener(this);
        this.musicButton.setOnClickListener(this);
        this.onlineButton.setOnClickListener(this);
        this.fileManagerButton.setOnClickListener(this);
        this.rootFolderLayout.setOnClickListener(this);
        this.addMusicCard.setOnClickListener(this);
        // Startup shows the storage root (/storage/emulated/0 on a device) in the file browser and
        // selects the online tab.
        this.loadFolderFiles(Environment.getExternalStorageDirectory().getPath());
        this.highlightTab(this.onlineButton);
        this.loadMusicTab();
    }

    /**
     * Reads every stored download on a background thread so the online adapter can mark which
     * remote songs are already on the device, then builds the online list in onPostExecute on the
     * main thread. The value returned is the placeholder empty list, because execute returns
     * before onPostExecute runs; fetchOnlineSongs does not use it.
     */
    private List<MusicModel> loadSongsFromBean(final SongBean songBean) {
        final List[] result = new List[1];
        result[0] = new ArrayList();
        new AsyncTask<Void, Void, List<MusicModel>>() {
            @Override
            protected List<MusicModel> doInBackground(final Void... voids) {
                // The DAO read runs here, off the main thread; its list reaches onPostExecute as
                // the argument.
                final List<MusicModel> songs = AppDatabaseHolder.getInstance(MusicListActivity.this).getDatabase().musicDao().getAll();
                System.out.println("====frame Task : " + Arrays.toString(songs.toArray()));
                return songs;
            }

            @Override
            protected void onPostExecute(final List<MusicModel> list) {
                super.onPostExecute(list);
                result[0] = list;
                System.out.println(">>>>>>>> size : " + list.size());
                // Repeats the check from fetchOnlineSongs: the success field must equal this app's
                // package name. If it does not, only the progress bar is hidden, and the list
                // keeps its previous adapter.
                if (songBean.getLoveVideoEffectsApp().getSuccess().equals(MusicListActivity.this.getPackageName())) {
                    MusicListActivity.this.onlineAdapter = MusicListActivity.this.new OnlineSongAdapter(MusicListActivity.this, songBean.getLoveVideoEffectsApp().getSongfiles(), list);
                    MusicListActivity.this.onlineMusicList.setLayoutManager(new LinearLayoutManager(MusicListActivity.this, LinearLayoutManager.VERTICAL, false));
                    MusicListActivity.this.onlineMusicList.setItemAnimator(new DefaultItemAnimator());
                    MusicListActivity.this.onlineMusicList.setAdapter(MusicListActivity.this.onlineAdapter);
                }
                MusicListActivity.this.onlineProgress.setVisibility(View.GONE);
            }
        }.execute();
        return result[0];
    }

    /**
     * Offline path: shows the downloads recorded in the database as the online tab's list. As in
     * loadSongsFromBean, the returned list is the empty placeholder; the real list reaches the
     * adapter in onPostExecute.
     */
    private List<MusicModel> loadStoredSongs() {
        this.onlineProgress.setVisibility(View.VISIBLE);
        final List[] result = new List[1];
        result[0] = new ArrayList();
        new AsyncTask<Void, Void, List<MusicModel>>() {
            @Override
            protected List<MusicModel> doInBackground(final Void... voids) {
                return AppDatabaseHolder.getInstance(MusicListActivity.this).getDatabase().musicDao().getAll();
            }

            @Override
            protected void onPostExecute(final List<MusicModel> list) {
                super.onPostExecute(list);
                result[0] = list;
                // With nothing stored, the no-internet dialog is shown instead of an empty list.
                if (list.size() > 0) {
                    // The two-argument constructor gives an adapter in stored-song mode, with
                    // titles from each row's category and files from its data path.
                    MusicListActivity.this.onlineAdapter = MusicListActivity.this.new OnlineSongAdapter(MusicListActivity.this, list);
                    MusicListActivity.this.onlineMusicList.setLayoutManager(new LinearLayoutManager(MusicListActivity.this, LinearLayoutManager.VERTICAL, false));
                    MusicListActivity.this.onlineMusicList.setItemAnimator(new DefaultItemAnimator());
                    MusicListActivity.this.onlineMusicList.setAdapter(MusicListActivity.this.onlineAdapter);
                    MusicListActivity.this.onlineProgress.setVisibility(View.GONE);
                }
                else {
                    MusicListActivity.this.onlineProgress.setVisibility(View.GONE);
                    MusicListActivity.this.showNoInternetDialog();
                }
            }
        }.execute();
        return result[0];
    }

    /**
     * Formats the seekbar's whole-second values for the two range labels.
     */
    public static String formatTime(int seconds) {
        // Drops whole hours and formats the remainder as minutes and seconds. Java saves the left
        // operand before the right side runs, so seconds ends as the input minus hours*3600.
        // For example, 3725 gives "02:05" and 185 gives "03:05". Callers pass seconds, not
        // milliseconds.
        seconds -= (seconds /= 3600) * 3600;
        return String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60);
    }

    /**
     * Starts a looping preview of path and sizes the range seekbar to the track. Any failure, from
     * an unplayable file to missing duration metadata, resets both labels to 00:00, disables the
     * seekbar and sets selectionStatus to 0 so the add card rejects the choice.
     */
    private void startPreview(final String path) {
        try {
            // The old player is released and then replaced by one from MediaPlayer.create, which
            // returns null for a path it cannot play. The chained setLooping on that null throws
            // into the catch block.
            if (MusicListActivity.player != null) {
                MusicListActivity.player.release();
            }
            (MusicListActivity.player = MediaPlayer.create(this.getApplicationContext(), Uri.parse(path))).setLooping(true);
            MusicListActivity.player.start();
            Log.e("pathh", "--3--");
            // The duration comes from a separate MediaMetadataRetriever; for a plain file path,
            // Uri.parse followed by String.valueOf gives back the same string.
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(String.valueOf(Uri.parse(path)));
            // The duration key gives milliseconds, so dividing by 1000 leaves whole
            // seconds: 185400 becomes 185. formatTime and the later multiply by
            // 1000 both assume seconds. A missing key makes parseLong throw, which lands in the
            // catch block and disables the range.
            final long durationSec = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
            this.leftPointer.setText("00:00:00");
            this.rightPointer.setText(formatTime((int)durationSec));
            // The seekbar spans 0 to the length in whole seconds, so each handle value is a count
            // of seconds: a 185400 ms track gives a range of 0 to 185.
            this.rangeSeekbar.setMinValue(0.0f);
            this.rangeSeekbar.setMaxValue(durationSec);
            // Only the video editor passes a maximum. Its value places the right handle, and apply
            // commits the changed start value to the widget.
            if (!this.fromSinglePhoto) {
                this.rangeSeekbar.setMaxStartValue(this.maxDuration);
                this.rangeSeekbar.apply();
            }
            this.rangeSeekbar.setEnabled(true);
            // Both clip bounds are zeroed for the new track, so the loop runnable uses the whole
            // length until a handle moves.
            MusicListActivity.clipStart = 0;
            MusicListActivity.clipEnd = 0;
            this.selectionStatus = 1;
            // The seekbar listener and the loop runnable are installed from onPrepared and capture
            // this player instance as mediaPlayer, not the static field.
            MusicListActivity.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    MusicListActivity.this.rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                        @Override
                        public void valueChanged(final Number minValue, final Number maxValue) {
                            try {
                                // Handle values arrive as seconds. With handles at 12 and 40, the
                                // labels read 00:12 and 00:40, clipStart becomes 12000 and clipEnd
                                // 40000, and playback jumps to 12 s so the new start is heard at
                                // once.
                                final int startSec = minValue.intValue();
                                final int endSec = maxValue.intValue();
                                MusicListActivity.this.leftPointer.setText(MusicListActivity.formatTime(startSec));
                                MusicListActivity.clipStart = startSec * 1000;
                                mediaPlayer.seekTo(MusicListActivity.clipStart);
                                MusicListActivity.this.rightPointer.setText(MusicListActivity.formatTime(endSec));
                                MusicListActivity.clipEnd = endSec * 1000;
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    // A new Handler is created for each prepared player; the runnable reposts
                    // itself on it every 1000 ms.
                    final Handler handler = new Handler();
                    // keeps playback looping inside the selected range
                    handler.postDelayed(MusicListActivity.this.playbackRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Once a second, if playback has reached or passed clipEnd, it
                                // seeks back to clipStart. The check runs only once a second, so
                                // playback can run up to a second past the end before it jumps
                                // back.
                                if (MusicListActivity.clipEnd != 0) {
                                    if (mediaPlayer.getCurrentPosition() >= MusicListActivity.clipEnd) {
                                        mediaPlayer.seekTo(MusicListActivity.clipStart);
                                    }
                                    handler.postDelayed(MusicListActivity.this.playbackRunnable, 1000L);
                                }
                                else {
                                    // First tick after a new track: with no end chosen yet, the
                                    // end becomes the full length in milliseconds, so 185 seconds
                                    // gives 185000. An exception from the player ends the chain,
                                    // because the catch does not repost.
                                    MusicListActivity.clipEnd = (int)(durationSec * 1000L);
                                    if (mediaPlayer.getCurrentPosition() >= MusicListActivity.clipEnd) {
                                        mediaPlayer.seekTo(MusicListActivity.clipStart);
                                    }
                                    handler.postDelayed(MusicListActivity.this.playbackRunnable, 1000L);
                                }
                            }
                            catch (Exception ex) {}
                        }
                    }, 1000L);
                }
            });
        }
        catch (Exception ex) {
            // Reached when create returns null, the duration key is missing or a seekbar call
            // throws; the UI falls back to an empty, disabled range.
            Log.e("path", "----" + ex.getMessage());
            this.leftPointer.setText("00:00");
            this.rightPointer.setText("00:00");
            this.selectionStatus = 0;
            this.rangeSeekbar.setMinValue(0.0f);
            this.rangeSeekbar.setMaxValue(0.0f);
            this.rangeSeekbar.setEnabled(false);
        }
    }

    /**
     * Flips the current preview between playing and paused. It does nothing when no player exists,
     * for example after back, destroy or the add card has released it.
     */
    private void togglePlayback() {
        if (MusicListActivity.player == null) {
            return;
        }
        if (MusicListActivity.player.isPlaying()) {
            MusicListActivity.player.pause();
        }
        else {
            MusicListActivity.player.start();
        }
    }

    /**
     * Loads a fresh interstitial. It is called from onAdClosed, so an ad can be loading again for
     * the next showInterstitialAd.
     */
    private void requestInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reward flow for the static songUrl: onRewarded marks the reward, and onRewardedVideoAdClosed starts DownloadAudioTask
     * once it is marked.
     */
    private void initRewardedAd() {
        AppLogger.log("RewardVideoAds", "sendRewardRequest() Call.....");
        // Gets the rewarded-ad instance and requests an ad at once, so one may already be loaded
        // when the premium dialog's watch button calls showRewardAd.
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        AppLogger.log("RewardVideoAds", "loadAdmobRewardedVideoAd() Call.....");
        this.rewardedAd.loadAd(this.getString(R.string.google_reward_id), new AdRequest.Builder().build());
        this.rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdClosed() {
                AppLogger.log("RewardVideoAds", "onRewardedVideoAdClosed()");
                AppLogger.log("RewardVideoAds", "loadAdmobRewardedVideoAd() Call.....");
                // A new ad is requested on every close, so the next showRewardAd can find one
                // loaded.
                MusicListActivity.this.rewardedAd.loadAd(MusicListActivity.this.getString(R.string.google_reward_id), new AdRequest.Builder().build());
                // The download starts only if onRewarded set rewardGranted while the ad was open. The flag
                // is cleared first, so a later onRewardedVideoAdClosed call does not download a second time.
                if (MusicListActivity.this.rewardGranted) {
                    MusicListActivity.this.rewardGranted = false;
                    new DownloadAudioTask().execute(new String[] { MusicListActivity.songUrl });
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                AppLogger.log("RewardVideoAds", "onRewardedVideoAdOpened() ELSE");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(final int errorCode) {
                // Failure codes are only logged and nothing retries here, so a later showRewardAd
                // falls back to its timed wait and then downloads without an ad.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    AppLogger.log("RewardVideoAds", "REWARD_ERROR_CODE_NO_FILL");
                }
                else if (errorCode == 0) {
                    AppLogger.log("RewardVideoAds", "REWARD_ERROR_CODE_INTERNAL_ERROR");
                }
                else if (errorCode == 1) {
                    AppLogger.log("RewardVideoAds", "REWARD_ERROR_CODE_INVALID_REQUEST");
                }
                else if (errorCode == 2) {
                    AppLogger.log("RewardVideoAds", "REWARD_ERROR_CODE_NETWORK_ERROR");
                }
                else {
                    AppLogger.log("RewardVideoAds", "onAdFailedToLoad:" + errorCode);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                AppLogger.log("RewardVideoAds", "onRewardedVideoAdLoaded()");
            }

            @Override
            public void onRewardedVideoStarted() {
                AppLogger.log("RewardVideoAds", "onRewardedVideoStarted()");
            }

            @Override
            public void onRewarded(final RewardItem rewardItem) {
                AppLogger.log("RewardVideoAds", "onRewarded()");
                MusicListActivity.this.rewardGranted = true;
            }

            @Override
            public void onRewardedVideoCompleted() {
                AppLogger.log("RewardVideoAds", "onRewardedVideoCompleted()");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                AppLogger.log("RewardVideoAds", "onRewardedVideoAdLeftApplication()");
            }
        });
    }

    /**
     * true goes to the remote list and false to the stored downloads; loadMusicTab computes the
     * flag.
     */
    private void loadSongSource(final boolean online) {
        if (online) {
            this.fetchOnlineSongs();
        }
        else {
            this.loadStoredSongs();
        }
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise the call does nothing, and
     * no ad is requested here.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Formats a millisecond duration for the song rows. Values at or below 0, and values of 24
     * hours (86400000) or more, give 00:00. Hours appear only when at least one whole hour is
     * present: 3725000 gives 1:02:05 and 185000 gives 03:05.
     */
    public static String formatDuration(final int millis) {
        if (millis <= 0 || millis >= 86400000) {
            return "00:00";
        }
        // Whole seconds come first and are then split: 3725 seconds gives 5 seconds, 62 % 60 = 2
        // minutes, and 1 hour.
        final int totalSeconds = millis / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = totalSeconds / 60 % 60;
        final int hours = totalSeconds / 3600;
        // The formatter uses the default locale, so the digits follow the device's language
        // settings.
        final Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        String text;
        if (hours > 0) {
            text = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else {
            text = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return text;
    }

    /**
     * Initializes the Mobile Ads SDK and restricts requests to child-directed treatment with a G
     * content rating. It then creates and loads the interstitial that showInterstitialAd uses
     * after a successful trim.
     */
    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus status) {
            }
        });
        // The configuration is built from the current one, so only these two settings change.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("G").build());
        (this.interstitialAd = new InterstitialAd(this)).setAdUnitId(this.getString(R.string.google_interstitial_id));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            // Each close requests a new ad; failures and successful loads are ignored.
            @Override
            public void onAdClosed() {
                MusicListActivity.this.requestInterstitialAd();
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shown when the remote song list cannot be used. The dialog gets a transparent background,
     * full width and wrap-content height (-1 and -2), and its txtvlu view is hidden. Any
     * exception, such as a missing view, is swallowed.
     */
    private void showNoDataDialog() {
        try {
            (this.dialog = new Dialog(this)).setContentView(R.layout.dialog_custom_nodatafound);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.getWindow().setLayout(-1, -2);
            this.dialog.show();
            this.dialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
        }
        catch (Exception ex) {}
    }

    /**
     * Same setup as showNoDataDialog, but with the no-internet layout. Both write the same dialog
     * field, so the later call replaces the reference to the earlier dialog.
     */
    private void showNoInternetDialog() {
        try {
            (this.dialog = new Dialog(this)).setContentView(R.layout.dialog_custom);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.getWindow().setLayout(-1, -2);
            this.dialog.show();
            this.dialog.findViewById(R.id.txtvlu).setVisibility(View.GONE);
        }
        catch (Exception ex) {}
    }

    /**
     * Requests LoveVideoEffectsApp/LoveVideoSongs.json through ServiceGenerator. On failure, only
     * the progress bar is hidden; an error status also shows the no-data dialog.
     */
    private void fetchOnlineSongs() {
        this.onlineProgress.setVisibility(View.VISIBLE);
        // The service is created per call from SplashActivity.AppData(). The callback arrives
        // after the request finishes, and every branch ends with the progress bar hidden, directly
        // or through loadSongsFromBean.
        ServiceGenerator.createService(RetrofitInterface.class, SplashActivity.AppData()).getMusic("LoveVideoEffectsApp/LoveVideoSongs.json").enqueue(new Callback<SongBean>() {
            @Override
            public void onFailure(final Call<SongBean> call, final Throwable t) {
                MusicListActivity.this.onlineProgress.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(final Call<SongBean> call, final Response<SongBean> response) {
                // A response outside the success range shows the no-data dialog instead of a list.
                if (!response.isSuccessful()) {
                    MusicListActivity.this.showNoDataDialog();
                    MusicListActivity.this.onlineProgress.setVisibility(View.GONE);
                    return;
                }
                final SongBean songBean = response.body();
                // The response's success field must equal this app's package name for the list to
                // be used; any other value is handled like an error response.
                if (songBean.getLoveVideoEffectsApp().getSuccess().equals(MusicListActivity.this.getPackageName())) {
                    MusicListActivity.this.loadSongsFromBean(songBean);
                }
                else {
                    MusicListActivity.this.showNoDataDialog();
                    MusicListActivity.this.onlineProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Progress dialog for DownloadAudioTask. It cannot be cancelled by back or by touching
     * outside, so it stays until the task dismisses it; its txtvlu view receives the percent text.
     */
    public void showSavingDialog() {
        try {
            (this.saveVideoDialog = new Dialog(this)).setContentView(R.layout.dialog_save_video);
            this.saveVideoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.saveVideoDialog.setCancelable(false);
            this.saveVideoDialog.getWindow().setLayout(-1, -2);
            this.saveVideoDialog.setCanceledOnTouchOutside(false);
            this.saveVideoDialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected; each check queries getActiveNetworkInfo again. The string
     * connectivity is the value of Context.CONNECTIVITY_SERVICE.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Receives the MediaStore audio cursor from the loader with id 15 and rebuilds the
     * device-music tab from scratch.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        try {
            // Rebuilds localSongs from the cursor's .mp3 and .MP3 rows. label holds the file path
            // and value holds the duration column as text.
            this.localSongs.clear();
            // On an empty cursor, moveToFirst fails but the do-while body still runs once. The
            // read throws inside the inner try and is logged, so the list ends empty and the
            // no-music text shows. A null cursor ends in the outer catch with the views unchanged.
            cursor.moveToFirst();
            do {
                try {
                    if (cursor.getString(cursor.getColumnIndex("_data")).endsWith(".mp3")
                            || cursor.getString(cursor.getColumnIndex("_data")).endsWith(".MP3")) {
                        final LabeledValue labeledValue = new LabeledValue();
                        labeledValue.setLabel(cursor.getString(cursor.getColumnIndex("_data")));
                        labeledValue.setValue(cursor.getString(cursor.getColumnIndex("duration")));
                        this.localSongs.add(labeledValue);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (cursor.moveToNext());
            // A new adapter replaces the static localSongAdapter on each load, always over the
            // same localSongs list.
            this.localMusicList.setLayoutManager(new LinearLayoutManager(this));
            MusicListActivity.localSongAdapter = new LocalSongAdapter(this.localSongs);
            this.localMusicList.setAdapter(MusicListActivity.localSongAdapter);
            if (this.localSongs.size() > 0) {
                this.localMusicList.setVisibility(View.VISIBLE);
                this.noMusicText.setVisibility(View.GONE);
            }
            else {
                this.localMusicList.setVisibility(View.GONE);
                this.noMusicText.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebinds every list so the highlights follow the static selected positions. The device and
     * file adapters are touched only when their lists have rows, and the online adapter only when
     * it exists.
     */
    public void refreshAdapters() {
        if (this.localSongs.size() > 0) {
            MusicListActivity.localSongAdapter.notifyDataSetChanged();
        }
        if (this.onlineAdapter != null) {
            this.onlineAdapter.notifyDataSetChanged();
        }
        if (this.fileItems.size() > 0) {
            MusicListActivity.fileAdapter.notifyDataSetChanged();
        }
    }

    // action 0 starts a preview of the path, action 1 toggles play/pause
    @Override
    public void onSongAction(final String selectedPath, final int position, final int action) {
        this.selectedPath = selectedPath;
        // Any other action value only records the path.
        if (action == 0) {
            this.startPreview(selectedPath);
        }
        else if (action == 1) {
            this.togglePlayback();
        }
    }

    /**
     * Stops and releases the preview player before leaving, and clears the static field because it
     * outlives this activity.
     */
    @Override
    public void onBackPressed() {
        if (MusicListActivity.player != null) {
            MusicListActivity.player.pause();
            MusicListActivity.player.release();
            MusicListActivity.player = null;
        }
        super.onBackPressed();
    }

    /**
     * Dispatches clicks on the views bound in initViews; each tab button highlights itself and
     * shows only its own layout.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The root row always returns to the top of external storage, replacing the current
            // folder listing.
            case R.id.tv_root: {
                this.loadFolderFiles(Environment.getExternalStorageDirectory().getPath());
                return;
            }
            // Besides switching layouts, the online tab reloads its source each time, which means
            // a new network request or database read per press.
            case R.id.btn_Online: {
                this.loadMusicTab();
                this.highlightTab(this.onlineButton);
                this.fileManagerLayout.setVisibility(View.GONE);
                this.localMusicLayout.setVisibility(View.GONE);
                this.musicLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The file-browser tab only switches layouts; its content stays as last loaded.
            case R.id.btn_filemanager: {
                this.highlightTab(this.fileManagerButton);
                this.fileManagerLayout.setVisibility(View.VISIBLE);
                this.localMusicLayout.setVisibility(View.GONE);
                this.musicLayout.setVisibility(View.GONE);
                return;
            }
            case R.id.img_music_back: {
                this.onBackPressed();
                return;
            }
            // The device-music tab also only switches layouts; its list comes from the loader.
            case R.id.btn_music: {
                this.highlightTab(this.musicButton);
                this.fileManagerLayout.setVisibility(View.GONE);
                this.musicLayout.setVisibility(View.GONE);
                this.localMusicLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The preview is released before trimming starts. The add card then requires a clicked
            // path, a successful preview setup and an mp3 name, in that order.
            case R.id.card_add_music: {
                if (MusicListActivity.player != null) {
                    MusicListActivity.player.pause();
                    MusicListActivity.player.release();
                    MusicListActivity.player = null;
                }
                // selectedPath is set by every onSongAction call, toggles included.
                if (this.selectedPath == null) {
                    Toast.makeText(this, "Please Select Audio File", Toast.LENGTH_LONG).show();
                    return;
                }
                if (this.selectionStatus == 0) {
                    Toast.makeText(this, "Please Select Correct Audio File", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an .mp3 ending, in either case as the lists show them, goes on to trimming.
                if (this.selectedPath.toLowerCase(Locale.ROOT).endsWith(".mp3")) {
                    this.trimAndExportAudio(this.selectedPath);
                }
                else {
                    Toast.makeText(this, "Please Select only mp3 Audio file", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Setup runs in this order: the layout before any view lookup, then ads, intent data, the
     * MediaStore loader, the rewarded ad, and finally the views, which also start the first online
     * load.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_music_list);
        // interstitialAd is created here and is read later by showInterstitialAd.
        this.initAds();
        // The intent must carry an IntentData under mIntentData; the same object is read twice.
        // isEnabled marks a caller from the single-photo editor.
        final boolean fromSinglePhoto = ((IntentData) this.getIntent().getSerializableExtra("mIntentData")).isEnabled();
        this.fromSinglePhoto = fromSinglePhoto;
        // Only the video editor supplies a maximum; on the single-photo path maxDuration stays 0,
        // and startPreview does not apply it.
        if (!fromSinglePhoto) {
            this.maxDuration = ((IntentData) this.getIntent().getSerializableExtra("mIntentData")).getPosition();
        }
        // Starts at 1, so the add card's status check passes until a preview actually fails.
        this.selectionStatus = 1;
        // initLoader creates the MediaStore loader on the first call and reconnects to it
        // afterwards; its results arrive in onLoadFinished.
        this.getLoaderManager().initLoader(15, null, this);
        this.initRewardedAd();
        this.initViews();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Queries all columns of external audio, with no filter, ordered by date_added ascending.
        // The id and args are ignored, since this is the only loader.
        return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added");
    }

    /**
     * Releases the shared player when the activity is destroyed, as onBackPressed does, so the
     * static field does not keep a player from this activity.
     */
    @Override
    public void onDestroy() {
        if (MusicListActivity.player != null) {
            MusicListActivity.player.pause();
            MusicListActivity.player.release();
            MusicListActivity.player = null;
        }
        super.onDestroy();
    }

    /**
     * onLoadFinished copies the rows it needs into localSongs, so no cursor reference has to be
     * cleared here.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    /**
     * Pauses but keeps the player, so the selected row still shows as active and togglePlayback
     * can resume it.
     */
    @Override
    public void onPause() {
        if (MusicListActivity.player != null) {
            MusicListActivity.player.pause();
        }
        super.onPause();
    }

    /**
     * Asks the user to watch a rewarded ad before a SongAdapter song is downloaded. The dialog
     * cannot be cancelled; Cancel only dismisses it, while Watch dismisses it and goes to
     * showRewardAd.
     */
    public void showPremiumDialog() {
        try {
            (this.saveVideoDialog = new Dialog(this)).setContentView(R.layout.dialog_premium);
            this.saveVideoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.saveVideoDialog.setCancelable(false);
            this.saveVideoDialog.getWindow().setLayout(-1, -2);
            this.saveVideoDialog.setCanceledOnTouchOutside(false);
            this.saveVideoDialog.show();
            ((TextView)this.saveVideoDialog.findViewById(R.id.title_premium)).setText("Premium Effect");
            ((TextView)this.saveVideoDialog.findViewById(R.id.desc_primium)).setText("Please Watch Full Video AD to Use This Effect");
            this.saveVideoDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MusicListActivity.this.saveVideoDialog.dismiss();
                }
            });
            // Watch leads either to the rewarded ad or, after the timed wait, straight to
            // DownloadAudioTask.
            this.saveVideoDialog.findViewById(R.id.btnWatch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MusicListActivity.this.saveVideoDialog.dismiss();
                    MusicListActivity.this.showRewardAd();
                }
            });
            this.saveVideoDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the rewarded ad at once if it is loaded; otherwise it shows a blocking dialog and
     * polls every retryDelayMs. With the defaults, the checks come at 500, 1000 and so on up to
     * 4000 ms; the eighth failure brings remainingWaitMs to 0, which dismisses the dialog and runs
     * DownloadAudioTask without an ad.
     */
    public void showRewardAd() {
        AppLogger.log("RewardVideoAds", "ShowAdmobRewardAds() Call.....");
        if (this.rewardedAd.isLoaded()) {
            this.rewardedAd.show();
            return;
        }
        // The user cannot dismiss the loading dialog; only the polling runnable closes it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Ads...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // polls until the ad is loaded; when the wait runs out the song is downloaded anyway
        this.rewardRunnable = new Runnable() {
            @Override
            public void run() {
                if (MusicListActivity.this.rewardedAd.isLoaded()) {
                    progressDialog.dismiss();
                    MusicListActivity.this.rewardedAd.show();
                    // Reset so the next wait starts with the full budget again.
                    MusicListActivity.this.remainingWaitMs = MusicListActivity.this.adIntervalMs;
                }
                else {
                    MusicListActivity.this.remainingWaitMs -= MusicListActivity.this.retryDelayMs;
                    if (MusicListActivity.this.remainingWaitMs > 0L) {
                        MusicListActivity.this.handler.postDelayed(MusicListActivity.this.rewardRunnable, MusicListActivity.this.retryDelayMs);
                    }
                    else {
                        progressDialog.dismiss();
                        new DownloadAudioTask().execute(new String[] { MusicListActivity.songUrl });
                        MusicListActivity.this.remainingWaitMs = MusicListActivity.this.adIntervalMs;
                    }
                }
            }
        };
        // The first check comes after retryDelayMs rather than immediately, since isLoaded has
        // just returned false.
        this.handler.postDelayed(this.rewardRunnable, this.retryDelayMs);
    }

    /**
     * Downloads songUrl on a background thread into the audio download folder as songName plus
     * .mp3, showing percent progress in the saving dialog. It then selects and previews the new
     * file.
     */
    public class DownloadAudioTask extends AsyncTask<String, String, String>
    {
        public String fileName;
        /**
         * Ends with a separator, so the saved path is saveDirectory plus fileName.
         */
        public String saveDirectory;

        @Override
        protected String doInBackground(final String... urls) {
            try {
                this.fileName = MusicListActivity.songName + ".mp3";
                this.saveDirectory = EffectRegistry.filesDir + File.separator + MusicListActivity.this.getString(R.string.mainFolder) + File.separator + MusicListActivity.this.getString(R.string.audio_Download_folder) + File.separator;
                final File directory = new File(this.saveDirectory);
                final File target = new File(directory, this.fileName);
                final String directoryPath = directory.getCanonicalPath();
                // The target's canonical path must lie inside the canonical download folder. A
                // name that climbs out, for example one holding ../, fails here, and the task
                // returns the error text. The separator is appended so that a sibling folder
                // sharing the prefix does not pass.
                if (!target.getCanonicalPath().startsWith(directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator)) {
                    throw new IOException("Invalid file name: " + this.fileName);
                }
                // The first connection is used only to read the content length; the bytes come
                // from a second stream opened by url.openStream and buffered at 8192 bytes.
                final URL url = new URL(urls[0]);
                final URLConnection connection = url.openConnection();
                connection.connect();
                final int contentLength = connection.getContentLength();
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                // The folder is created after the connection succeeds and before the output stream
                // opens, since FileOutputStream needs the parent to exist.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(target);
                final byte[] buffer = new byte[1024];
                long totalRead = 0L;
                while (true) {
                    final int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    totalRead += read;
                    // Percent of the bytes read so far, multiplied before dividing in long
                    // arithmetic: 2048 of 8192 bytes gives 25. It is passed as a string and parsed
                    // back to an int in onProgressUpdate.
                    this.publishProgress(new String[] { "" + (int)(totalRead * 100L / contentLength) });
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                // The result is either the full saved path or the literal "Something went wrong".
                // onPostExecute passes only the path on to onSongAction.
                return this.saveDirectory + this.fileName;
            }
            catch (final Exception ex) {
                // Any failure, whether the name check, a bad URL or a read or write error, ends
                // here with the literal error text as the result.
                Log.e("Error: ", ex.getMessage());
                return "Something went wrong";
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            // A failed download only closes the progress dialog and shows the error text.
            if (result.equals("Something went wrong")) {
                MusicListActivity.this.saveVideoDialog.dismiss();
                Toast.makeText(MusicListActivity.this, result, Toast.LENGTH_SHORT).show();
                return;
            }
            // The row clicked while its file was missing becomes the selected online row, and the
            // other lists lose their selection before the rebind.
            MusicListActivity.selectedOnlinePosition = MusicListActivity.pendingPosition;
            MusicListActivity.this.saveVideoDialog.dismiss();
            MusicListActivity.selectedLocalPosition = -1;
            MusicListActivity.selectedFilePosition = -1;
            // onSongAction ignores its position argument, so the 1 passed next has no effect on
            // which row is highlighted.
            MusicListActivity.this.refreshAdapters();
            // Action 0 starts a preview of the returned path.
            MusicListActivity.this.onSongAction(result, 1, 0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The saving dialog is created here on the main thread before doInBackground starts,
            // which is why the later steps can dismiss saveVideoDialog.
            MusicListActivity.this.showSavingDialog();
        }

        /**
         * Writes the published percent into the saving dialog, so the string 25 shows as 25 %.
         */
        @Override
        protected void onProgressUpdate(final String... values) {
            ((TextView)MusicListActivity.this.saveVideoDialog.findViewById(R.id.txtvlu)).setText("" + Integer.parseInt(values[0]) + " %");
        }
    }

    /**
     * Adapter for SongEntry rows whose audio is kept in the audio download folder as songName plus
     * .mp3. A row whose file exists is previewed directly; a missing file leads to the premium
     * dialog, whose reward path ends in DownloadAudioTask, which previews the file once it is
     * saved.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder>
    {
        public ArrayList<SongEntry> songs;

        public SongAdapter(final ArrayList<SongEntry> songs) {
            this.songs = songs;
        }

        @Override
        public void onBindViewHolder(final SongViewHolder songViewHolder, final int position) {
            // The duration is shown as the entry gives it, without formatting.
            songViewHolder.titleText.setText(this.songs.get(position).getTitle());
            songViewHolder.durationText.setText(this.songs.get(position).getDuration());
            try {
                // The highlight follows the shared selectedOnlinePosition. The selected row shows
                // the play icon and animation in the selected colours while a player exists, and
                // falls back to the idle pause icon once the player is cleared.
                if (MusicListActivity.selectedOnlinePosition == position) {
                    if (MusicListActivity.player != null) {
                        songViewHolder.playButton.setVisibility(View.VISIBLE);
                        songViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                        songViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                        songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                        songViewHolder.pauseButton.setVisibility(View.GONE);
                    }
                    else {
                        songViewHolder.pauseButton.setVisibility(View.VISIBLE);
                        songViewHolder.playButton.setVisibility(View.GONE);
                        songViewHolder.playingAnimation.setVisibility(View.GONE);
                    }
                }
                else {
                    songViewHolder.playButton.setVisibility(View.GONE);
                    songViewHolder.playingAnimation.setVisibility(View.GONE);
                    songViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                    songViewHolder.pauseButton.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // Computed on each bind; the click handlers below test for songName plus .mp3 in this
            // folder to choose between preview and download.
            final File downloadFolder = new File(EffectRegistry.filesDir + "/" + MusicListActivity.this.getString(R.string.mainFolder) + "/" + MusicListActivity.this.getString(R.string.audio_Download_folder));
            songViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The play icon acts only on the row that is already selected; other rows
                    // ignore it.
                    if (MusicListActivity.selectedOnlinePosition == position) {
                        MusicListActivity.songUrl = SongAdapter.this.songs.get(position).getUrl();
                        MusicListActivity.songName = SongAdapter.this.songs.get(position).getName();
                        MusicListActivity.this.selectedFile = new File(downloadFolder, MusicListActivity.songName + ".mp3");
                        Log.e("durat", "----5----");
                        // The icons are swapped from the state before the toggle: a player that is
                        // playing now will be paused after it, so the idle icon is shown.
                        if (MusicListActivity.this.selectedFile.exists()) {
                            if (MusicListActivity.player != null) {
                                Log.e("durat", "----6----");
                                if (MusicListActivity.player.isPlaying()) {
                                    songViewHolder.pauseButton.setVisibility(View.VISIBLE);
                                    songViewHolder.playButton.setVisibility(View.GONE);
                                    songViewHolder.playingAnimation.setVisibility(View.GONE);
                                    songViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                                    Log.e("durat", "----4----");
                                }
                                else {
                                    songViewHolder.pauseButton.setVisibility(View.GONE);
                                    songViewHolder.playButton.setVisibility(View.VISIBLE);
                                    songViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                                    songViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                                    songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                                    Log.e("durat", "----3----");
                                }
                            }
                            Log.e("durat", "----1----");
                            // Action 1 toggles the running preview; with no player it does
                            // nothing.
                            MusicListActivity.this.onSongAction(MusicListActivity.this.selectedFile.getAbsolutePath(), position, 1);
                        }
                        else {
                            if (MusicListActivity.player != null && MusicListActivity.player.isPlaying()) {
                                MusicListActivity.player.pause();
                            }
                            // No file yet: any running preview is paused and the download offer
                            // appears.
                            MusicListActivity.this.showPremiumDialog();
                            Log.e("durat", "----2----");
                        }
                    }
                }
            });
            songViewHolder.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MusicListActivity.songUrl = SongAdapter.this.songs.get(position).getUrl();
                    MusicListActivity.songName = SongAdapter.this.songs.get(position).getName();
                    MusicListActivity.this.selectedFile = new File(downloadFolder, MusicListActivity.songName + ".mp3");
                    Log.e("durat", "----7----");
                    // Downloaded: this row becomes the selected online row, and a new preview
                    // starts with action 0.
                    if (MusicListActivity.this.selectedFile.exists()) {
                        MusicListActivity.selectedOnlinePosition = position;
                        MusicListActivity.selectedLocalPosition = -1;
                        MusicListActivity.selectedFilePosition = -1;
                        MusicListActivity.this.refreshAdapters();
                        songViewHolder.pauseButton.setVisibility(View.GONE);
                        songViewHolder.playButton.setVisibility(View.VISIBLE);
                        songViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                        songViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                        songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                        MusicListActivity.this.onSongAction(MusicListActivity.this.selectedFile.getAbsolutePath(), position, 0);
                        Log.e("durat", "----8----");
                    }
                    else {
                        // Missing: the row is remembered so that DownloadAudioTask can select it
                        // after saving.
                        MusicListActivity.pendingPosition = position;
                        if (MusicListActivity.player != null && MusicListActivity.player.isPlaying()) {
                            MusicListActivity.player.pause();
                        }
                        Log.e("durat", "----9----");
                        MusicListActivity.this.showPremiumDialog();
                    }
                }
            });
            // A click on the whole row behaves like the idle icon: it selects and previews the
            // song if it is downloaded, and otherwise remembers the row and offers the download.
            songViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Log.e("durat", "----10----");
                    MusicListActivity.songUrl = SongAdapter.this.songs.get(position).getUrl();
                    MusicListActivity.songName = SongAdapter.this.songs.get(position).getName();
                    MusicListActivity.this.selectedFile = new File(downloadFolder, MusicListActivity.songName + ".mp3");
                    if (MusicListActivity.this.selectedFile.exists()) {
                        Log.e("durat", "----11----");
                        MusicListActivity.selectedOnlinePosition = position;
                        MusicListActivity.selectedLocalPosition = -1;
                        MusicListActivity.selectedFilePosition = -1;
                        MusicListActivity.this.refreshAdapters();
                        songViewHolder.pauseButton.setVisibility(View.GONE);
                        songViewHolder.playButton.setVisibility(View.VISIBLE);
                        songViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                        songViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                        songViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                        MusicListActivity.this.onSongAction(MusicListActivity.this.selectedFile.getAbsolutePath(), position, 0);
                    }
                    else {
                        Log.e("durat", "----12----");
                        MusicListActivity.pendingPosition = position;
                        if (MusicListActivity.player != null && MusicListActivity.player.isPlaying()) {
                            MusicListActivity.player.pause();
                        }
                        MusicListActivity.this.showPremiumDialog();
                    }
                }
            });
        }

        @Override
        public SongViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        /**
         * Holds the six row views, looked up once for each inflated audio_list layout.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder
        {
            public LinearLayout rowLayout;
            public ImageView playButton;
            public LottieAnimationView playingAnimation;
            public ImageView pauseButton;
            public TextView titleText;
            public TextView durationText;

            public SongViewHolder(final View view) {
                super(view);
                this.rowLayout = view.findViewById(R.id.rl_main);
                this.playButton = view.findViewById(R.id.iv_play);
                this.playingAnimation = view.findViewById(R.id.img_song_ply);
                this.pauseButton = view.findViewById(R.id.iv_music_pause);
                this.titleText = view.findViewById(R.id.tv_musicname);
                this.durationText = view.findViewById(R.id.tv_musicduaration);
            }
        }
    }

    /**
     * Adapter for the online tab in one of two modes, chosen by constructor: remote Songfile rows
     * checked against stored downloads, or stored downloads alone. In remote mode it also owns a
     * rewarded ad: the first two downloads are free and later ones need a reward. After that,
     * PRDownloader saves the file, the database records it and the list reloads.
     */
    public class OnlineSongAdapter extends RecyclerView.Adapter<OnlineSongAdapter.OnlineSongViewHolder> implements RewardedVideoAdListener
    {
        /**
         * True for the remote form; getItemCount and onBindViewHolder read songFiles when it is
         * true and storedSongs otherwise.
         */
        public boolean useSongFiles;
        public List<Songfile> songFiles;
        /**
         * Stored downloads. In remote mode they serve only as a lookup for which Songfile URLs are
         * already saved, and reloadStoredSongs refills this list in place.
         */
        public List<MusicModel> storedSongs;
        /**
         * Downloads started since the last reward, per adapter instance; each new adapter, built
         * on every online-tab load, starts again at 0.
         */
        public int rewardAttempts;
        public Context context;
        public RewardedVideoAd rewardedAd;
        public MediaPlayer previewPlayer;
        /**
         * Id returned by PRDownloader for the running download, used by the cancel and error
         * listeners.
         */
        public int downloadTaskId;
        /**
         * Row and holder of the last download or row click; onRewarded downloads this row, and
         * reloadStoredSongs updates this holder.
         */
        public int selectedIndex;
        public OnlineSongViewHolder selectedHolder;

        /**
         * Stored mode: rewardedAd stays null and no ad is requested, and binding hides every
         * download view in this mode.
         */
        public OnlineSongAdapter(final Context context, final List<MusicModel> storedSongs) {
            this.previewPlayer = new MediaPlayer();
            this.context = context;
            this.useSongFiles = false;
            this.storedSongs = storedSongs;
            this.rewardAttempts = 0;
        }

        /**
         * Online form: rows come from songFiles, and storedSongs only tells which of them are
         * already downloaded, matched by song file URL.
         */
        public OnlineSongAdapter(final Context context, final List<Songfile> songFiles, final List<MusicModel> storedSongs) {
            this.previewPlayer = new MediaPlayer();
            this.context = context;
            this.useSongFiles = true;
            this.songFiles = songFiles;
            this.storedSongs = storedSongs;
            this.rewardAttempts = 0;
            (this.rewardedAd = MobileAds.getRewardedVideoAdInstance(context)).setRewardedVideoAdListener(this);
            this.requestRewardAd();
            // Clears every entry of the effectPerf preferences file (mode 0, private) each time a
            // remote list is built.
            context.getSharedPreferences("effectPerf", 0).edit().clear().apply();
        }

        /**
         * Gate for downloads; it returns the network state and nothing else.
         */
        private boolean isPremiumUnlocked() {
            return MoreEffectActivity.isNetworkAvailable(this.context);
        }

        /**
         * Returns the first stored row whose name equals the Songfile URL, since saveStoredSong
         * stores the URL as the name; returns null when none matches.
         */
        private MusicModel findStoredSong(final String songFileUrl) {
            for (int i = 0; i < this.storedSongs.size(); ++i) {
                if (this.storedSongs.get(i).getName().equals(songFileUrl)) {
                    return this.storedSongs.get(i);
                }
            }
            return null;
        }

        /**
         * Rereads all stored rows off the main thread after a download was recorded, then switches
         * the clicked row from download to play and rebinds the list. The returned list is the
         * empty placeholder, filled only later in onPostExecute.
         */
        private List<MusicModel> reloadStoredSongs(final int position) {
            final List[] result = new List[1];
            result[0] = new ArrayList();
            new AsyncTask<Void, Void, List<MusicModel>>() {
                @Override
                protected List<MusicModel> doInBackground(final Void... voids) {
                    return AppDatabaseHolder.getInstance(OnlineSongAdapter.this.context).getDatabase().musicDao().getAll();
                }

                @Override
                protected void onPostExecute(final List<MusicModel> list) {
                    super.onPostExecute(list);
                    result[0] = list;
                    // storedSongs is refilled in place, so getItemCount, isDownloaded and
                    // findStoredSong all read the new rows. The holder updated here is
                    // selectedHolder, the row last clicked.
                    OnlineSongAdapter.this.storedSongs.clear();
                    // notifyDataSetChanged afterwards rebinds every row from the refreshed
                    // storedSongs, which also corrects this holder if it now shows another row.
                    OnlineSongAdapter.this.selectedHolder.downloadView.setVisibility(View.GONE);
                    OnlineSongAdapter.this.selectedHolder.pauseButton.setVisibility(View.VISIBLE);
                    OnlineSongAdapter.this.storedSongs.addAll(list);
                    OnlineSongAdapter.this.notifyItemChanged(position);
                    OnlineSongAdapter.this.notifyDataSetChanged();
                }
            }.execute();
            return result[0];
        }

        /**
         * Requests the next rewarded ad under the same ad unit id that the activity uses.
         */
        private void requestRewardAd() {
            this.rewardedAd.loadAd(this.context.getString(R.string.google_reward_id), new AdRequest.Builder().build());
        }

        /**
         * Records a finished download on a background thread; data holds the local file path that
         * previews and size lookups read. When the insert is done, reloadStoredSongs refreshes the
         * list on the main thread.
         */
        private void saveStoredSong(final Songfile songfile, final int position, final File file) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(final Void... voids) {
                    final MusicModel musicModel = new MusicModel();
                    musicModel.setData(file.getPath());
                    // The song file URL is stored as the name because isDownloaded and
                    // findStoredSong match getSongFile against getName. Changing either side
                    // breaks the downloaded-or-not test. The display title goes into category,
                    // which the offline list shows as the row title.
                    musicModel.setName(songfile.getSongFile());
                    musicModel.setCategory(songfile.getSongName());
                    AppDatabaseHolder.getInstance(OnlineSongAdapter.this.context).getDatabase().musicDao().insert(musicModel);
                    return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                    super.onPostExecute(result);
                    OnlineSongAdapter.this.reloadStoredSongs(position);
                }
            }.execute();
        }

        /**
         * Downloads the chosen Songfile into the app's files directory under the last segment of
         * its URL and updates the row's download view with the percent. For songs/love/track1.mp3
         * the file name is track1.mp3, so two URLs with the same last segment are saved to the
         * same file.
         */
        public void startDownload(final int selectedIndex, final OnlineSongViewHolder selectedHolder) {
            // This download goes to context.getFilesDir(), while DownloadAudioTask saves under
            // EffectRegistry.filesDir.
            final String filesDir = String.valueOf(this.context.getFilesDir());
            // Stored so that onRewarded and reloadStoredSongs can find the row after the
            // asynchronous steps.
            this.selectedIndex = selectedIndex;
            this.selectedHolder = selectedHolder;
            final String songFile = this.songFiles.get(selectedIndex).getSongFile();
            final String[] parts = songFile.split("/");
            final String fileName = parts[parts.length - 1];
            final File file = new File(filesDir + File.separator + fileName);
            // The id returned by start is kept for the cancel calls; the start and pause callbacks
            // do nothing.
            this.downloadTaskId = PRDownloader.download(songFile, filesDir, fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {
                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {
                    PRDownloader.cancel(OnlineSongAdapter.this.downloadTaskId);
                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(final Progress progress) {
                    // Multiplying by 100 before dividing, in long arithmetic, keeps the percent
                    // from flooring to 0: currentBytes 300 and totalBytes 1200 give 25.
                    final long percent = progress.currentBytes * 100L / progress.totalBytes;
                    // Updates the holder captured for this download rather than selectedHolder, so
                    // a later click on another row does not move the progress to that row.
                    selectedHolder.downloadView.upDateProgress((int)percent);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Completion records the row with the same File that named the download
                    // target, so the stored path matches the saved file.
                    OnlineSongAdapter.this.saveStoredSong(OnlineSongAdapter.this.songFiles.get(selectedIndex), selectedIndex, file);
                }

                @Override
                public void onError(final com.downloader.Error error) {
                    // On error, the download is cancelled and the row keeps its download view; no
                    // message is shown.
                    PRDownloader.cancel(OnlineSongAdapter.this.downloadTaskId);
                }
            });
        }

        /**
         * Every close requests a new ad, so the next paid download can show one.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            this.requestRewardAd();
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(final int errorCode) {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        /**
         * A reward resets the free count and downloads the row remembered from the click that
         * showed the ad.
         */
        @Override
        public void onRewarded(final RewardItem rewardItem) {
            this.rewardAttempts = 0;
            this.startDownload(this.selectedIndex, this.selectedHolder);
        }

        @Override
        public void onRewardedVideoCompleted() {
            this.requestRewardAd();
        }

        /**
         * Uses the same match as findStoredSong but reports only whether a stored row's name
         * equals the URL.
         */
        public boolean isDownloaded(final String songFileUrl) {
            boolean found = false;
            for (int i = 0; i < this.storedSongs.size(); ++i) {
                if (this.storedSongs.get(i).getName().equals(songFileUrl)) {
                    found = true;
                    break;
                }
            }
            return found;
        }

        @Override
        public void onBindViewHolder(@NonNull final OnlineSongViewHolder onlineSongViewHolder, final int position) {
            // The download view is shown first and hidden again only for downloaded rows, which
            // resets recycled holders.
            if (this.useSongFiles) {
                onlineSongViewHolder.downloadView.setVisibility(View.VISIBLE);
                if (this.isDownloaded(this.songFiles.get(position).getSongFile())) {
                    onlineSongViewHolder.downloadView.setVisibility(View.GONE);
                    onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                    try {
                        // isDownloaded has just passed, so findStoredSong finds the row. The
                        // duration comes from the file's metadata in milliseconds through
                        // formatDuration, and the size is bytes divided by 1024 twice, so 5242880
                        // bytes shows 5.00 MB. Any failure, such as a deleted file, is logged and
                        // the previous text stays.
                        final String path = this.findStoredSong(this.songFiles.get(position).getSongFile()).getData();
                        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(path);
                        final String duration = MusicListActivity.formatDuration(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        final double sizeBytes = new File(path).length();
                        final double sizeMb = sizeBytes / 1024.0 / 1024.0;
                        onlineSongViewHolder.durationText.setVisibility(View.VISIBLE);
                        onlineSongViewHolder.durationText.setText(duration + " | " + String.format("%.2f", sizeMb) + " MB");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Same highlight rule as in the other lists, driven by
                        // selectedOnlinePosition and by whether the shared player exists.
                        if (MusicListActivity.selectedOnlinePosition == position) {
                            if (MusicListActivity.player != null) {
                                onlineSongViewHolder.playButton.setVisibility(View.VISIBLE);
                                onlineSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                                onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                                onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                                onlineSongViewHolder.pauseButton.setVisibility(View.GONE);
                            }
                            else {
                                onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                                onlineSongViewHolder.playButton.setVisibility(View.GONE);
                                onlineSongViewHolder.playingAnimation.setVisibility(View.GONE);
                            }
                        }
                        else {
                            onlineSongViewHolder.playButton.setVisibility(View.GONE);
                            onlineSongViewHolder.playingAnimation.setVisibility(View.GONE);
                            onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                            onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                            onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    onlineSongViewHolder.durationText.setVisibility(View.GONE);
                    // A recycled holder may still show a downloaded row's play icon; there is no
                    // file to preview yet.
                    onlineSongViewHolder.pauseButton.setVisibility(View.GONE);
                }
                // Remote titles come from the Songfile's song name; stored titles come from the
                // row's category.
                onlineSongViewHolder.titleText.setText(this.songFiles.get(position).getSongName());
            }
            else {
                // Stored mode never downloads, so the download view is always hidden and the idle
                // icon shown.
                onlineSongViewHolder.downloadView.setVisibility(View.GONE);
                onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                onlineSongViewHolder.titleText.setText(this.storedSongs.get(position).getCategory());
                try {
                    final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(this.storedSongs.get(position).getData());
                    final String duration = MusicListActivity.formatDuration(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    final double sizeBytes = new File(this.storedSongs.get(position).getData()).length();
                    final double sizeMb = sizeBytes / 1024.0 / 1024.0;
                    onlineSongViewHolder.durationText.setText(duration + " | " + String.format("%.2f", sizeMb) + " MB");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (MusicListActivity.selectedOnlinePosition == position) {
                        if (MusicListActivity.player != null) {
                            onlineSongViewHolder.playButton.setVisibility(View.VISIBLE);
                            onlineSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                            onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                            onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                            onlineSongViewHolder.pauseButton.setVisibility(View.GONE);
                        }
                        else {
                            onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                            onlineSongViewHolder.playButton.setVisibility(View.GONE);
                            onlineSongViewHolder.playingAnimation.setVisibility(View.GONE);
                        }
                    }
                    else {
                        onlineSongViewHolder.playButton.setVisibility(View.GONE);
                        onlineSongViewHolder.playingAnimation.setVisibility(View.GONE);
                        onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                        onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                        onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Download view click: remembers the row for a later reward, then downloads only rows
            // that are not yet stored.
            onlineSongViewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    OnlineSongAdapter.this.selectedIndex = position;
                    OnlineSongAdapter.this.selectedHolder = onlineSongViewHolder;
                    // Rows already present in storedSongs are never downloaded again.
                    if (!OnlineSongAdapter.this.isDownloaded(OnlineSongAdapter.this.songFiles.get(position).getSongFile())) {
                        // isPremiumUnlocked is only the network check, so clicks while offline get
                        // the no-internet dialog instead of a download.
                        if (OnlineSongAdapter.this.isPremiumUnlocked()) {
                            // Free downloads are counted per adapter. The first two clicks (0 to
                            // 1, then 1 to 2) download at once. From the third click on, the
                            // download waits for the rewarded ad, and onRewarded resets the count to 0 and
                            // downloads the row held in selectedIndex and selectedHolder. If the
                            // check on rewardedAd fails at 2, the click does nothing.
                            if (OnlineSongAdapter.this.rewardAttempts == 2) {
                                if (OnlineSongAdapter.this.rewardedAd.isLoaded()) {
                                    OnlineSongAdapter.this.rewardedAd.show();
                                }
                            }
                            else {
                                ++OnlineSongAdapter.this.rewardAttempts;
                                OnlineSongAdapter.this.startDownload(position, onlineSongViewHolder);
                            }
                        }
                        else {
                            MusicListActivity.this.showNoInternetDialog();
                        }
                    }
                }
            });
            // Idle icon: resolves the row's stored file and, if it exists, makes this row the
            // selected one and starts a preview. A missing file only remembers the row and pauses
            // any preview.
            onlineSongViewHolder.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (OnlineSongAdapter.this.useSongFiles) {
                        MusicListActivity.this.selectedFile = new File(OnlineSongAdapter.this.findStoredSong(OnlineSongAdapter.this.songFiles.get(position).getSongFile()).getData());
                    }
                    else {
                        MusicListActivity.this.selectedFile = new File(OnlineSongAdapter.this.storedSongs.get(position).getData());
                    }
                    // In stored mode the file may have been deleted since the row was recorded;
                    // the else branch below covers that case.
                    if (MusicListActivity.this.selectedFile.exists()) {
                        MusicListActivity.selectedOnlinePosition = position;
                        MusicListActivity.selectedLocalPosition = -1;
                        MusicListActivity.selectedFilePosition = -1;
                        MusicListActivity.this.refreshAdapters();
                        onlineSongViewHolder.pauseButton.setVisibility(View.GONE);
                        onlineSongViewHolder.playButton.setVisibility(View.VISIBLE);
                        onlineSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                        onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                        onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                        String songPath;
                        if (OnlineSongAdapter.this.useSongFiles) {
                            songPath = OnlineSongAdapter.this.findStoredSong(OnlineSongAdapter.this.songFiles.get(position).getSongFile()).getData();
                        }
                        else {
                            songPath = OnlineSongAdapter.this.storedSongs.get(position).getData();
                        }
                        MusicListActivity.this.onSongAction(songPath, position, 0);
                    }
                    else {
                        MusicListActivity.pendingPosition = position;
                        if (MusicListActivity.player != null && MusicListActivity.player.isPlaying()) {
                            MusicListActivity.player.pause();
                        }
                    }
                }
            });
            // A row click does the same as the idle icon, except that in remote mode rows not yet
            // downloaded are ignored, so downloading happens only through the download view.
            onlineSongViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    OnlineSongAdapter.this.selectedIndex = position;
                    OnlineSongAdapter.this.selectedHolder = onlineSongViewHolder;
                    if (OnlineSongAdapter.this.useSongFiles) {
                        if (!OnlineSongAdapter.this.isDownloaded(OnlineSongAdapter.this.songFiles.get(position).getSongFile())) {
                            return;
                        }
                        MusicListActivity.this.selectedFile = new File(OnlineSongAdapter.this.findStoredSong(OnlineSongAdapter.this.songFiles.get(position).getSongFile()).getData());
                    }
                    else {
                        MusicListActivity.this.selectedFile = new File(OnlineSongAdapter.this.storedSongs.get(position).getData());
                    }
                    if (MusicListActivity.this.selectedFile.exists()) {
                        MusicListActivity.selectedOnlinePosition = position;
                        MusicListActivity.selectedLocalPosition = -1;
                        MusicListActivity.selectedFilePosition = -1;
                        MusicListActivity.this.refreshAdapters();
                        onlineSongViewHolder.pauseButton.setVisibility(View.GONE);
                        onlineSongViewHolder.playButton.setVisibility(View.VISIBLE);
                        onlineSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                        onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                        onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                        String songPath;
                        if (OnlineSongAdapter.this.useSongFiles) {
                            songPath = OnlineSongAdapter.this.findStoredSong(OnlineSongAdapter.this.songFiles.get(position).getSongFile()).getData();
                        }
                        else {
                            songPath = OnlineSongAdapter.this.storedSongs.get(position).getData();
                        }
                        MusicListActivity.this.onSongAction(songPath, position, 0);
                    }
                    else {
                        MusicListActivity.pendingPosition = position;
                        if (MusicListActivity.player != null && MusicListActivity.player.isPlaying()) {
                            MusicListActivity.player.pause();
                        }
                    }
                }
            });
            // Active icon: only the selected row reacts. The icons are set from the state before
            // the toggle, then action 1 toggles the player.
            onlineSongViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (MusicListActivity.selectedOnlinePosition == position) {
                        MusicListActivity.this.selectedFile = (OnlineSongAdapter.this.useSongFiles ? new File(OnlineSongAdapter.this.findStoredSong(OnlineSongAdapter.this.songFiles.get(position).getSongFile()).getData()) : new File(OnlineSongAdapter.this.storedSongs.get(position).getData()));
                        if (MusicListActivity.this.selectedFile.exists()) {
                            if (MusicListActivity.player != null) {
                                if (MusicListActivity.player.isPlaying()) {
                                    onlineSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                                    onlineSongViewHolder.playButton.setVisibility(View.GONE);
                                    onlineSongViewHolder.playingAnimation.setVisibility(View.GONE);
                                    onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                                    onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                                }
                                else {
                                    onlineSongViewHolder.pauseButton.setVisibility(View.GONE);
                                    onlineSongViewHolder.playButton.setVisibility(View.VISIBLE);
                                    onlineSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                                    onlineSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                                    onlineSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                                }
                            }
                            String songPath;
                            if (OnlineSongAdapter.this.useSongFiles) {
                                songPath = OnlineSongAdapter.this.findStoredSong(OnlineSongAdapter.this.songFiles.get(position).getSongFile()).getData();
                            }
                            else {
                                songPath = OnlineSongAdapter.this.storedSongs.get(position).getData();
                            }
                            MusicListActivity.this.onSongAction(songPath, position, 1);
                        }
                        else {
                            if (MusicListActivity.player != null && MusicListActivity.player.isPlaying()) {
                                MusicListActivity.player.pause();
                            }
                        }
                    }
                }
            });
        }

        @Override
        @NonNull
        public OnlineSongViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
            return new OnlineSongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list_online, viewGroup, false));
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            this.requestRewardAd();
        }

        /**
         * Counts the list that matches the mode; in remote mode the stored downloads only change
         * how rows look.
         */
        @Override
        public int getItemCount() {
            return this.useSongFiles ? this.songFiles.size() : this.storedSongs.size();
        }

        /**
         * Row views, looked up once for each inflated audio_list_online layout.
         */
        public class OnlineSongViewHolder extends RecyclerView.ViewHolder
        {
            public ProgressBar loadingBar;
            public LinearLayout rowLayout;
            public FreshDownloadView downloadView;
            public ImageView playButton;
            public ImageView pauseButton;
            public TextView titleText;
            public TextView durationText;
            public LottieAnimationView playingAnimation;

            public OnlineSongViewHolder(final View view) {
                super(view);
                this.loadingBar = view.findViewById(R.id.progressBar);
                this.rowLayout = view.findViewById(R.id.rl_main);
                this.downloadView = view.findViewById(R.id.cv_download);
                this.playButton = view.findViewById(R.id.iv_play);
                this.pauseButton = view.findViewById(R.id.iv_music_pause);
                this.titleText = view.findViewById(R.id.tv_musicname);
                this.durationText = view.findViewById(R.id.tv_musicduaration);
                this.playingAnimation = view.findViewById(R.id.img_song_ply);
            }
        }
    }

    /**
     * Adapter for the file browser over the shared fileItems list. Clicking a folder row refills
     * that list with the folder's children; clicking an mp3 row selects and previews it.
     */
    public class FileBrowserAdapter extends RecyclerView.Adapter<FileBrowserAdapter.FileViewHolder>
    {
        public ArrayList<CreationRecord> items;

        public FileBrowserAdapter(final ArrayList<CreationRecord> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final FileViewHolder fileViewHolder, final int position) {
            // Only the file name is shown; the full path stays in the record.
            final String name = new File(this.items.get(position).getPath()).getName();
            fileViewHolder.nameText.setText(name);
            // Rows are either mp3 files or directories, since neither these folder listings nor
            // loadFolderFiles add anything else. So a non-mp3 row gets the folder icon and no play
            // controls.
            if (!name.endsWith(".mp3") && !name.endsWith(".MP3")) {
                fileViewHolder.iconView.setImageResource(R.drawable.lic_folder);
                fileViewHolder.iconView.setVisibility(View.VISIBLE);
                fileViewHolder.pauseIcon.setVisibility(View.GONE);
                fileViewHolder.playingAnimation.setVisibility(View.GONE);
            }
            else {
                fileViewHolder.iconView.setImageResource(R.drawable.lic_music_play);
                try {
                    String marker;
                    // mp3 rows are idle unless they are the selected file row, and are active only
                    // while a player exists.
                    if (MusicListActivity.selectedFilePosition != position) {
                        fileViewHolder.pauseIcon.setVisibility(View.GONE);
                        fileViewHolder.playingAnimation.setVisibility(View.GONE);
                        fileViewHolder.iconView.setVisibility(View.VISIBLE);
                        marker = "-4-";
                    }
                    else if (MusicListActivity.player != null) {
                        fileViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                        fileViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                        fileViewHolder.iconView.setVisibility(View.GONE);
                        marker = "-5-";
                    }
                    else {
                        fileViewHolder.iconView.setVisibility(View.VISIBLE);
                        fileViewHolder.pauseIcon.setVisibility(View.GONE);
                        fileViewHolder.playingAnimation.setVisibility(View.GONE);
                        marker = "-6-";
                    }
                    Log.e("img", marker);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            fileViewHolder.folderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Anything not ending in .mp3 or .MP3 is treated as a folder and opened in
                    // place. There is no parent entry; the root row reloads the storage root.
                    if (!name.endsWith(".mp3") && !name.endsWith(".MP3")) {
                        // The row's path is resolved to an absolute File before listing.
                        final File folder = new File(new File(FileBrowserAdapter.this.items.get(position).getPath()).getAbsolutePath());
                        if (!folder.exists()) {
                            Toast.makeText(MusicListActivity.this, "No Data 2", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The list is cleared before the listing is checked, so an unreadable
                            // folder leaves an empty list with a toast.
                            FileBrowserAdapter.this.items.clear();
                            if (folder.listFiles() != null) {
                                Log.e("song", "-5-");
                                if (folder.listFiles().length > 0) {
                                    Log.e("song", "-55-");
                                    // Visibility is recomputed after every child from the rows
                                    // added so far, so in the end the list is shown exactly when
                                    // at least one visible mp3 or directory was found.
                                    for (final File child : folder.listFiles()) {
                                        if (!child.getName().endsWith(".mp3") && !child.getName().endsWith(".MP3")
                                                && !child.isDirectory()) {
                                            Log.e("song", "-555  5-");
                                            MusicListActivity.this.noFileText.setVisibility(View.VISIBLE);
                                            MusicListActivity.this.fileListView.setVisibility(View.GONE);
                                        }
                                        else {
                                            Log.e("song", "-7-");
                                            if (!child.getName().startsWith(".")) {
                                                Log.e("song", "-8-");
                                                final CreationRecord record = new CreationRecord();
                                                record.setPath(child.getAbsolutePath());
                                                FileBrowserAdapter.this.items.add(record);
                                                FileBrowserAdapter.this.notifyDataSetChanged();
                                            }
                                            MusicListActivity.this.noFileText.setVisibility(View.GONE);
                                            MusicListActivity.this.fileListView.setVisibility(View.VISIBLE);
                                        }
                                        if (FileBrowserAdapter.this.items.size() > 0) {
                                            MusicListActivity.this.noFileText.setVisibility(View.GONE);
                                            MusicListActivity.this.fileListView.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            MusicListActivity.this.noFileText.setVisibility(View.VISIBLE);
                                            MusicListActivity.this.fileListView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                else {
                                    MusicListActivity.this.noFileText.setVisibility(View.VISIBLE);
                                    MusicListActivity.this.fileListView.setVisibility(View.GONE);
                                }
                            }
                            else {
                                Toast.makeText(MusicListActivity.this, "No Data 3", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Rebinds after the listing, including when it failed, so the cleared list
                        // is drawn.
                        FileBrowserAdapter.this.notifyDataSetChanged();
                    }
                    else {
                        // mp3 row: it becomes the selected file row, clearing the other lists'
                        // selection, and is previewed with action 0.
                        MusicListActivity.selectedFilePosition = position;
                        MusicListActivity.selectedLocalPosition = -1;
                        MusicListActivity.selectedOnlinePosition = -1;
                        MusicListActivity.this.refreshAdapters();
                        MusicListActivity.this.onSongAction(new File(FileBrowserAdapter.this.items.get(position).getPath()).getAbsolutePath(), position, 0);
                        Log.e("img", "-44-");
                    }
                }
            });
            // Active-row icon: toggles the selected file, with the icons set from the state before
            // the toggle.
            fileViewHolder.pauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (MusicListActivity.selectedFilePosition == position) {
                        if (MusicListActivity.player != null) {
                            String marker;
                            if (MusicListActivity.player.isPlaying()) {
                                fileViewHolder.iconView.setVisibility(View.VISIBLE);
                                fileViewHolder.pauseIcon.setVisibility(View.GONE);
                                fileViewHolder.playingAnimation.setVisibility(View.GONE);
                                marker = "-7-";
                            }
                            else {
                                fileViewHolder.iconView.setVisibility(View.GONE);
                                fileViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                                fileViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                                marker = "-8-";
                            }
                            Log.e("img", marker);
                        }
                        // The absolute path is passed, and onSongAction also records it as
                        // selectedPath.
                        MusicListActivity.this.onSongAction(new File(FileBrowserAdapter.this.items.get(position).getPath()).getAbsolutePath(), position, 1);
                    }
                }
            });
        }

        @Override
        public FileViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_folder, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView iconView;
            public TextView nameText;
            public LinearLayout folderLayout;
            public ImageView pauseIcon;
            public LottieAnimationView playingAnimation;

            public FileViewHolder(final View view) {
                super(view);
                this.iconView = view.findViewById(R.id.img_foldr);
                this.nameText = view.findViewById(R.id.txt_foldrnm);
                this.folderLayout = view.findViewById(R.id.clik_folder_lin);
                this.pauseIcon = view.findViewById(R.id.img_pus);
                this.playingAnimation = view.findViewById(R.id.img_foldersong_ply);
            }
        }
    }

    /**
     * Adapter for device audio from MediaStore; each item's label is the file path used for the
     * title, metadata, size and preview.
     */
    public class LocalSongAdapter extends RecyclerView.Adapter<LocalSongAdapter.LocalSongViewHolder>
    {
        public ArrayList<LabeledValue> songs;

        public LocalSongAdapter(final ArrayList<LabeledValue> songs) {
            this.songs = songs;
        }

        @Override
        public void onBindViewHolder(final LocalSongViewHolder localSongViewHolder, final int position) {
            localSongViewHolder.titleText.setText(new File(this.songs.get(position).getLabel()).getName());
            try {
                final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // The duration comes from the file's metadata in milliseconds, not from the
                // cursor's duration stored as value; 185000 shows as 03:05. The retriever is
                // released after the read.
                mediaMetadataRetriever.setDataSource(this.songs.get(position).getLabel());
                final String duration = MusicListActivity.formatDuration(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                mediaMetadataRetriever.release();
                // The size is bytes divided by 1024 twice and shown with two decimals, using the
                // default locale for the decimal mark.
                localSongViewHolder.durationText.setText(duration + " | " + String.format("%.2f", new File(this.songs.get(position).getLabel()).length() / 1024.0 / 1024.0) + " MB");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Same highlight rule as in the other lists, driven by selectedLocalPosition.
                if (MusicListActivity.selectedLocalPosition != position) {
                    Log.e("onBindView", "---" + MusicListActivity.selectedLocalPosition + " != " + position);
                    localSongViewHolder.playButton.setVisibility(View.GONE);
                    localSongViewHolder.playingAnimation.setVisibility(View.GONE);
                    localSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                    localSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                    localSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                }
                else if (MusicListActivity.player != null) {
                    Log.e("onBindView", "--mp---");
                    localSongViewHolder.playButton.setVisibility(View.VISIBLE);
                    localSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                    localSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                    localSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                    localSongViewHolder.pauseButton.setVisibility(View.GONE);
                }
                else {
                    Log.e("onBindView", "--els---");
                    localSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                    localSongViewHolder.playButton.setVisibility(View.GONE);
                    localSongViewHolder.playingAnimation.setVisibility(View.GONE);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.e("onBindView", "" + ex);
            }

            // Active icon on the selected row: the icons follow the state before the toggle, then
            // action 1 pauses or resumes playback.
            localSongViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (MusicListActivity.selectedLocalPosition == position) {
                        if (MusicListActivity.player != null) {
                            if (MusicListActivity.player.isPlaying()) {
                                localSongViewHolder.pauseButton.setVisibility(View.VISIBLE);
                                localSongViewHolder.playButton.setVisibility(View.GONE);
                                localSongViewHolder.playingAnimation.setVisibility(View.GONE);
                                localSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_nm_clr));
                                localSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.music_time_mb_clr));
                            }
                            else {
                                localSongViewHolder.pauseButton.setVisibility(View.GONE);
                                localSongViewHolder.playButton.setVisibility(View.VISIBLE);
                                localSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                                localSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                                localSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                            }
                        }
                        MusicListActivity.this.onSongAction(new File(LocalSongAdapter.this.songs.get(position).getLabel()).getAbsolutePath(), position, 1);
                    }
                }
            });
            // Idle icon: this row becomes the only selection across the three lists, every list
            // rebinds, and a new preview starts.
            localSongViewHolder.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MusicListActivity.selectedLocalPosition = position;
                    MusicListActivity.selectedOnlinePosition = -1;
                    MusicListActivity.selectedFilePosition = -1;
                    MusicListActivity.this.refreshAdapters();
                    localSongViewHolder.pauseButton.setVisibility(View.GONE);
                    localSongViewHolder.playButton.setVisibility(View.VISIBLE);
                    localSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                    localSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                    localSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                    MusicListActivity.this.onSongAction(new File(LocalSongAdapter.this.songs.get(position).getLabel()).getAbsolutePath(), position, 0);
                }
            });
            // A row click does the same as the idle icon and starts a new preview even if this row
            // was already selected.
            localSongViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MusicListActivity.selectedLocalPosition = position;
                    MusicListActivity.selectedOnlinePosition = -1;
                    MusicListActivity.selectedFilePosition = -1;
                    MusicListActivity.this.refreshAdapters();
                    localSongViewHolder.pauseButton.setVisibility(View.GONE);
                    localSongViewHolder.playButton.setVisibility(View.VISIBLE);
                    localSongViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                    localSongViewHolder.titleText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_nm_clr));
                    localSongViewHolder.durationText.setTextColor(MusicListActivity.this.getResources().getColor(R.color.sel_music_time_mb_clr));
                    MusicListActivity.this.onSongAction(new File(LocalSongAdapter.this.songs.get(position).getLabel()).getAbsolutePath(), position, 0);
                }
            });
        }

        @Override
        public LocalSongViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            return new LocalSongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        public class LocalSongViewHolder extends RecyclerView.ViewHolder
        {
            public LinearLayout rowLayout;
            public ImageView playButton;
            public LottieAnimationView playingAnimation;
            public ImageView pauseButton;
            public TextView titleText;
            public TextView durationText;

            public LocalSongViewHolder(final View view) {
                super(view);
                this.rowLayout = view.findViewById(R.id.rl_main);
                this.playButton = view.findViewById(R.id.iv_play);
                this.playingAnimation = view.findViewById(R.id.img_song_ply);
                this.pauseButton = view.findViewById(R.id.iv_music_pause);
                this.titleText = view.findViewById(R.id.tv_musicname);
                this.durationText = view.findViewById(R.id.tv_musicduaration);
            }
        }
    }
}

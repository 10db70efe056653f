/*
 * Tests MusicListActivity's tabs for device songs, the file browser, and online and offline songs,
 * along with its preview player, clip range and adding music. Songs are short tone files. The
 * online catalogue comes from an AppServer whose address is passed through the app.server
 * property, and the database is read through inDb() off the main thread. The activity and the
 * editors keep their player, selections, clip range, adapters and chosen music in static fields,
 * so undo() releases the player and resets all of them after every test.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.db.AppDatabaseHolder;
import app.db.music.MusicModel;
import app.imaging.EffectRegistry;
import app.model.CreationRecord;
import app.model.IntentData;

import appserver.AppServer;

import com.android.providers.media.FolderMediaProvider;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pitt.library.freshdownloadview.FreshDownloadView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MusicListActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MusicListActivity.FileBrowserAdapter.FileViewHolder;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MusicListActivity.LocalSongAdapter.LocalSongViewHolder;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MusicListActivity.OnlineSongAdapter;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MusicListActivity.OnlineSongAdapter.OnlineSongViewHolder;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.SinglePhotoEditingActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.VideoEditorActivity;

/** The music screen: device songs, file browser, online and offline songs, preview, range and add. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    Context app;

    @Before
    public void prepare() {
        TestHost.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void undo() {
        // -1 lies outside any list position and means nothing is selected. The tests later compare
        // these fields with row positions.
        MusicListActivity.selectedLocalPosition = MusicListActivity.selectedOnlinePosition = MusicListActivity.selectedFilePosition = -1;
        MusicListActivity.clipStart = MusicListActivity.clipEnd = 0;
        // The previous test's preview player is released before the field is cleared, so it does
        // not keep its resources.
        if (MusicListActivity.player != null) MusicListActivity.player.release();
        MusicListActivity.player = null;
        MusicListActivity.fileAdapter = null;
        MusicListActivity.localSongAdapter = null;
        VideoEditorActivity.musicPlayer = SinglePhotoEditingActivity.musicPlayer = null;
        VideoEditorActivity.audioPath = SinglePhotoEditingActivity.musicPath = null;
        // Clears the failed-load switch that fromTheThirdDownloadOnTheRewardedAdComesFirst turns
        // on, so later rewarded ads load again.
        RewardedVideoAd.failLoads = false;
        FolderMediaProvider.root = null;
        closeDb();
    }

    /** Opened as the editors open it: enabled from a single photo, else the video's seconds. */
    MusicListActivity open(boolean fromSinglePhoto, int videoSeconds) {
        // Single-photo mode is marked by enabled=true. Otherwise the position carries the video's
        // length in seconds: open(false, 3) sets clipEnd to 3000 ms.
        IntentData data = new IntentData();
        data.setEnabled(fromSinglePhoto);
        if (!fromSinglePhoto) data.setPosition(videoSeconds);
        return Robolectric.buildActivity(MusicListActivity.class, new Intent(app, MusicListActivity.class).putExtra("mIntentData", data)).setup().get();
    }

    static List<String> names(MusicListActivity music) {
        List<String> names = new ArrayList<>();
        // Entries are compared by file name only, so folders and songs are looked up the same way.
        for (CreationRecord r : music.fileItems) names.add(new File(r.getPath()).getName());
        return names;
    }

    /** The file tab, then a tap on the named entry of the current folder. */
    static FileViewHolder pick(MusicListActivity music, String name) {
        // Taps the file tab first, so the name is looked up in the current folder's listing. The
        // assert's message names the entry if it is missing.
        music.findViewById(R.id.btn_filemanager).performClick();
        assertTrue(name, names(music).contains(name));
        // The index in fileItems is used as the adapter position of the row to tap.
        FileViewHolder entry = holder(music.fileListView, names(music).indexOf(name));
        entry.folderLayout.performClick();
        return entry;
    }

    /** The preview plays looping; its prepared callback, which Robolectric's create() drops, comes as on a device. */
    static void prepared() {
        assertTrue(MusicListActivity.player.isPlaying());
        assertTrue(MusicListActivity.player.isLooping());
        // The listener is taken from the shadow and called with the player itself, as the platform
        // does once preparing ends.
        shadowOf(MusicListActivity.player).getOnPreparedListener().onPrepared(MusicListActivity.player);
    }

    /** The stored songs after inserting the given ones, off the main thread as Room wants. */
    List<MusicModel> storedSongs(MusicModel... added) throws Exception {
        // With no songs given, this only reads what is stored.
        return inDb(() -> {
            for (MusicModel song : added) AppDatabaseHolder.getInstance(app).getDatabase().musicDao().insert(song);
            return AppDatabaseHolder.getInstance(app).getDatabase().musicDao().getAll();
        });
    }

    static void drag(View bar, float fromX, float toX) {
        // All three events share one timestamp. DOWN is at fromX, MOVE and UP are at toX, and y=32
        // is the middle of a 64 px high bar.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? fromX : toX, 32, 0));
        }
    }

    File trimmed(MusicListActivity music) {
        // The trimmed song is always Video_music.mp3 in the app's temp folder under its main
        // folder.
        return new File(EffectRegistry.filesDir + "/" + music.getString(R.string.mainFolder) + "/" + music.getString(R.string.temp_folder), "Video_music.mp3");
    }

    @Test
    public void deviceTabListsTheMediaStoreMp3sPreviewsOneWithPlayAndPauseAndBackStopsIt() throws Exception {
        File dir = Files.createTempDirectory("songs").toFile();
        tone(new File(dir, "a.mp3"), 4);
        // An upper-case .MP3 is listed too, so both files appear.
        tone(new File(dir, "B.MP3"), 2);
        FolderMediaProvider.root = dir;
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        MusicListActivity music = open(false, 3);
        TestHost.await(() -> music.localMusicList.getAdapter() != null);
        music.findViewById(R.id.btn_music).performClick();
        assertEquals(View.VISIBLE, music.localMusicLayout.getVisibility());
        assertEquals(View.GONE, music.musicLayout.getVisibility());
        assertEquals(2, music.localMusicList.getAdapter().getItemCount());
        // The media store's order is not fixed, so the test finds which row holds a.mp3.
        int a = music.localSongs.get(0).getLabel().endsWith("a.mp3") ? 0 : 1;
        LocalSongViewHolder song = holder(music.localMusicList, a);
        assertEquals("a.mp3", song.titleText.getText().toString());
        // A 4 s tone shows "00:04". What follows the " | " is not checked.
        assertTrue(song.durationText.getText().toString().startsWith("00:04 | "));
        song.rowLayout.performClick();
        assertEquals(a, MusicListActivity.selectedLocalPosition);
        prepared();
        song.playButton.performClick();
        assertFalse(MusicListActivity.player.isPlaying());
        song.playButton.performClick();
        assertTrue(MusicListActivity.player.isPlaying());
        music.findViewById(R.id.img_music_back).performClick();
        // Back releases the preview and clears the player field before the screen finishes.
        assertNull(MusicListActivity.player);
        assertTrue(music.isFinishing());
    }

    @Test
    public void fileTabBrowsesFoldersAndMp3sFromTheStorageRoot() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Tunes");
        tone(new File(folder, "x.mp3"), 2);
        new File(folder, "Old").mkdirs();
        new File(folder, "notes.txt").createNewFile();
        new File(folder, ".hidden.mp3").createNewFile();
        MusicListActivity music = open(true, 0);
        pick(music, "Tunes");
        assertEquals(View.VISIBLE, music.fileManagerLayout.getVisibility());
        // The text file and the dot-file are left out, while the subfolder and the MP3 are listed.
        // A set is compared because the order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Old", "x.mp3")), new HashSet<>(names(music)));
        int x = names(music).indexOf("x.mp3");
        pick(music, "x.mp3");
        assertEquals(x, MusicListActivity.selectedFilePosition);
        prepared();
        ((FileViewHolder) holder(music.fileListView, x)).pauseIcon.performClick();
        assertFalse(MusicListActivity.player.isPlaying());
        // tv_root returns to the storage root, where Tunes is listed again.
        music.findViewById(R.id.tv_root).performClick();
        assertTrue(names(music).contains("Tunes"));
    }

    /** The online list's row n after a tap on its download view, once the song is stored. */
    OnlineSongViewHolder download(MusicListActivity music, int n) throws Exception {
        OnlineSongAdapter songs = music.onlineAdapter;
        // The song is looked up by its URL, and its local file is named after the URL's last path
        // segment, in the app's files folder.
        String url = songs.songFiles.get(n).getSongFile();
        playable(new File(app.getFilesDir(), url.substring(url.lastIndexOf('/') + 1)).getPath(), 1000);
        OnlineSongViewHolder holder = holder(music.onlineMusicList, n);
        holder.downloadView.performClick();
        // The download runs in the background, and the adapter reports the URL as downloaded once
        // it is stored.
        TestHost.await(() -> songs.isDownloaded(url));
        assertEquals(100, ((FreshDownloadView) holder.downloadView).getProgress());
        // The adapter's stored list counts what is in the database, so its size minus one indexes
        // the newest stored row. That row's name holds the URL and its category holds the song's
        // title.
        MusicModel model = storedSongs().get(songs.storedSongs.size() - 1);
        assertEquals(url, model.getName());
        assertEquals(songs.songFiles.get(n).getSongName(), model.getCategory());
        // The row is fetched again because the download rebinds it.
        return holder(music.onlineMusicList, n);
    }

    /** A server whose song catalogue, for the given package, lists that many new songs. */
    static AppServer serve(String success, int count) throws Exception {
        // Builds a folder with songs/s0.mp3 to s<count-1>.mp3, each a 1 s tone. With count 2 the
        // catalogue lists ids "0" and "1" with names S0 and S1.
        File data = Files.createTempDirectory("server").toFile();
        StringBuilder songs = new StringBuilder();
        for (int i = 0; i < count; i++) {
            tone(new File(data, "songs/s" + i + ".mp3"), 1);
            songs.append(i == 0 ? "" : ",").append("{\"id\":\"" + i + "\",\"song_file\":\"${server}songs/s" + i + ".mp3\",\"song_name\":\"S" + i + "\"}");
        }
        File catalogue = new File(data, "LoveVideoEffectsApp/LoveVideoSongs.json");
        catalogue.getParentFile().mkdirs();
        // success carries the package name passed in. aCatalogueForAnotherAppShowsNoList passes
        // another package and gets no list. The ${server} token in song_file is written as it
        // stands.
        Files.write(catalogue.toPath(), ("{\"LoveVideoEffectsApp\":{\"success\":\"" + success + "\",\"songfiles\":[" + songs + "]}}").getBytes());
        AppServer server = new AppServer(data);
        // Set before the caller opens the music screen, so the screen fetches from this server.
        // The caller closes the server.
        System.setProperty("app.server", server.baseUrl);
        return server;
    }

    @Test
    public void onlineTabListsTheCatalogueAndADownloadIsStoredAndPreviewed() throws Exception {
        online(true);
        MusicListActivity music = open(true, 0);
        TestHost.await(() -> music.onlineAdapter != null);
        // The default catalogue in AppServer.DATA lists two songs, and row 1 is "Tone B".
        assertEquals(2, music.onlineAdapter.getItemCount());
        assertEquals("Tone B", ((OnlineSongViewHolder) holder(music.onlineMusicList, 1)).titleText.getText().toString());
        OnlineSongViewHolder holder = download(music, 1);
        // The stored file holds as many bytes as the server's tone_b.mp3.
        assertEquals(new File(AppServer.DATA, "LoveVideoEffectsApp/songs/tone_b.mp3").length(), new File(storedSongs().get(0).getData()).length());
        // A downloaded row hides its download view and shows the song's 1 s length instead.
        assertEquals(View.GONE, holder.downloadView.getVisibility());
        assertTrue(holder.durationText.getText().toString().startsWith("00:01 | "));
        // A holder of the downloaded row, recycled for the row not downloaded, offers no preview.
        OnlineSongViewHolder recycled = music.onlineAdapter.createViewHolder(music.onlineMusicList, 0);
        // The holder is bound first to the downloaded row and then to the row that is not
        // downloaded. The second binding must hide the pause button again.
        music.onlineAdapter.onBindViewHolder(recycled, 1);
        music.onlineAdapter.onBindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.pauseButton.getVisibility());
        holder.rowLayout.performClick();
        assertEquals(1, MusicListActivity.selectedOnlinePosition);
        prepared();
    }

    @Test
    public void fromTheThirdDownloadOnTheRewardedAdComesFirst() throws Exception {
        online(true);
        try (AppServer server = serve(app.getPackageName(), 3)) {
            MusicListActivity music = open(true, 0);
            TestHost.await(() -> music.onlineAdapter != null);
            OnlineSongAdapter songs = music.onlineAdapter;
            download(music, 0);
            download(music, 1);
            // Each of the first two downloads counts as an attempt.
            assertEquals(2, songs.rewardAttempts);
            // With no ad loaded (the network has none), the tap starts nothing.
            RewardedVideoAd.failLoads = true;
            songs.rewardedAd.loadAd("reward", null);
            idle();
            int lastDownload = songs.downloadTaskId;
            ((OnlineSongViewHolder) holder(music.onlineMusicList, 2)).downloadView.performClick();
            idle();
            // An unchanged task id proves the third tap, made with no rewarded ad loaded, started
            // no download.
            assertEquals(lastDownload, songs.downloadTaskId);
            RewardedVideoAd.failLoads = false;
            songs.rewardedAd.loadAd("reward", null);
            idle();
            download(music, 2);
            // After the third download goes through the ad, the attempt count starts again from 0.
            assertEquals(0, songs.rewardAttempts);
            assertEquals(3, storedSongs().size());
        }
    }

    @Test
    public void offlineTabListsTheStoredDownloadsOrSaysThereIsNoConnection() throws Exception {
        MusicListActivity music = open(true, 0);
        // With no online connection set up, opening the screen shows the no-connection dialog and
        // builds no online list.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(music.onlineAdapter);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MusicModel model = new MusicModel();
        model.setName("http://example.invalid/a.mp3");
        model.setData(tone(new File(app.getFilesDir(), "a.mp3"), 2).getPath());
        model.setCategory("Song A");
        // Only the database holds this song. The offline listing reads it from there, and no file
        // is downloaded.
        storedSongs(model);
        music.findViewById(R.id.btn_Online).performClick();
        TestHost.await(() -> music.onlineAdapter != null);
        assertEquals(1, music.onlineAdapter.getItemCount());
        OnlineSongViewHolder holder = holder(music.onlineMusicList, 0);
        assertEquals("Song A", holder.titleText.getText().toString());
        assertEquals(View.GONE, holder.downloadView.getVisibility());
        holder.rowLayout.performClick();
        assertEquals(0, MusicListActivity.selectedOnlinePosition);
        prepared();
    }

    @Test
    public void aCatalogueForAnotherAppShowsNoList() throws Exception {
        online(true);
        try (AppServer other = serve("com.example.other", 1)) {
            MusicListActivity music = open(true, 0);
            // The progress bar hides once the fetch is over. Only then is the missing list
            // meaningful.
            TestHost.await(() -> music.onlineProgress.getVisibility() == View.GONE);
            assertNull(music.onlineAdapter);
            Dialog noData = ShadowDialog.getLatestDialog();
            assertTrue(noData.isShowing());
            // The dialog's text is the first child of the layout that holds txtvlu.
            assertEquals("No data found", ((TextView) ((ViewGroup) noData.findViewById(R.id.txtvlu).getParent()).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void addMusicForTheVideoEditorCutsTheChosenRangeAndCloses() throws Exception {
        tone(new File(Environment.getExternalStorageDirectory(), "song.mp3"), 6);
        MusicListActivity music = open(false, 3);
        pick(music, "song.mp3");
        prepared();
        // The right thumb starts at the video's length.
        assertEquals(0, MusicListActivity.clipStart);
        // Opened for a 3 s video, the range starts at the video's full length: 0 to 3000 ms.
        assertEquals(3000, MusicListActivity.clipEnd);
        // 1000 px wide and 64 high: the thumbs' centres run from 16 to 984, 6 s over 968 px.
        layout(music.rangeSeekbar, 1000, 64);
        // Moves the left thumb by 968 / 6 ≈ 161.3 px, which is one second, so clipStart becomes
        // 1000. The end stays at 3000, and the cut is 2 s long.
        drag(music.rangeSeekbar, 16, 16 + 968 / 6f);
        assertEquals(1000, MusicListActivity.clipStart);
        assertEquals(3000, MusicListActivity.clipEnd);
        assertEquals("00:01", music.leftPointer.getText().toString());
        assertEquals("00:03", music.rightPointer.getText().toString());
        playable(trimmed(music).getPath(), 2000);
        music.findViewById(R.id.card_add_music).performClick();
        // Adding music releases the preview at once. The cut and the closing of the screen follow
        // in the background.
        assertNull(MusicListActivity.player);
        TestHost.await(music::isFinishing);
        assertEquals(trimmed(music).getAbsolutePath(), VideoEditorActivity.audioPath);
        assertTrue(VideoEditorActivity.musicPlayer != null);
        // The cut file's length is 3000 - 1000 ms = 2 s, within 0.1 s.
        assertEquals(2.0, duration(trimmed(music).getPath()), 0.1);
    }

    @Test
    public void addMusicForASinglePhotoKeepsTheWholeSongEvenInCapitals() throws Exception {
        tone(new File(Environment.getExternalStorageDirectory(), "Tune.MP3"), 3);
        MusicListActivity music = open(true, 0);
        pick(music, "Tune.MP3");
        prepared();
        // In single-photo mode the range covers the whole 3 s song, and the capitalised .MP3 is
        // accepted.
        assertEquals(3000, MusicListActivity.clipEnd);
        playable(trimmed(music).getPath(), 3000);
        music.findViewById(R.id.card_add_music).performClick();
        TestHost.await(music::isFinishing);
        assertEquals(trimmed(music).getAbsolutePath(), SinglePhotoEditingActivity.musicPath);
        assertEquals(3.0, duration(trimmed(music).getPath()), 0.1);
    }

    @Test
    public void addMusicWithNothingChosenOrAFailedPreviewOnlyToasts() throws Exception {
        // An empty file cannot be previewed, so the range bar stays disabled and reads 00:00.
        new File(Environment.getExternalStorageDirectory(), "broken.mp3").createNewFile();
        MusicListActivity music = open(false, 3);
        music.findViewById(R.id.card_add_music).performClick();
        assertEquals("Please Select Audio File", ShadowToast.getTextOfLatestToast());
        pick(music, "broken.mp3");
        assertFalse(music.rangeSeekbar.isEnabled());
        assertEquals("00:00", music.rightPointer.getText().toString());
        music.findViewById(R.id.card_add_music).performClick();
        assertEquals("Please Select Correct Audio File", ShadowToast.getTextOfLatestToast());
        assertFalse(music.isFinishing());
        // Neither failed attempt writes a trimmed file.
        assertFalse(trimmed(music).exists());
    }
}

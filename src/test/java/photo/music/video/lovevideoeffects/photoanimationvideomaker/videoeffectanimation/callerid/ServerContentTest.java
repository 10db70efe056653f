/*
 * Robolectric tests for the more-effects screen, for photo frames in SinglePhotoEditingActivity
 * and for the Room DAOs, run against an AppServer whose base URL comes from TestHost.server. One
 * test replaces that server through the "app.server" system property. prepare marks the device
 * online. undo closes the database and deletes the "LovePhotoEffectVideoMakerAnimation" file, so
 * every test starts with empty tables. Catalogue loads, downloads and unzips finish off the main
 * thread, so the tests wait on visible results with TestHost.await, and database calls go through
 * inDb.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import app.db.AppDatabaseHolder;
import app.db.effect.EffectDao;
import app.db.effect.EffectModel;
import app.db.music.MusicCategoryModel;
import app.db.music.MusicDao;
import app.db.music.MusicModel;
import app.effects.EffectAdapter;
import app.effects.FrameAdapter;
import app.imaging.EffectRegistry;

import appserver.AppServer;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MoreEffectActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.SinglePhotoEditingActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass.room.AppDatabase;

/** More effects, photo frames and the effects database, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerContentTest {
    /**
     * The catalogue's "success" field must equal this package name; a catalogue naming another
     * package is rejected with the no-data dialog.
     */
    static final String PKG = "photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid";
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void prepare() {
        TestHost.prepare();
        online(true);
    }

    @After
    public void undo() {
        closeDb();
        app.deleteDatabase("LovePhotoEffectVideoMakerAnimation");
    }

    AppDatabase db() {
        // Reached through the AppDatabaseHolder singleton, the same way the app reaches it.
        return AppDatabaseHolder.getInstance(app).getDatabase();
    }

    /** The editors open it with a plain intent (see the first test). */
    MoreEffectActivity moreEffects() throws InterruptedException {
        return moreEffects(new Intent(app, MoreEffectActivity.class));
    }

    /**
     * A catalogue load ends either with the effect list bound or with the no-data dialog created,
     * so the test waits for whichever comes first.
     */
    MoreEffectActivity moreEffects(Intent intent) throws InterruptedException {
        MoreEffectActivity more = Robolectric.buildActivity(MoreEffectActivity.class, intent).setup().get();
        TestHost.await(() -> more.effectsRecyclerView.getAdapter() != null || more.noDataDialog != null);
        return more;
    }

    File theme(String name) {
        // The folder a downloaded effect is unzipped into, named after the effect.
        return new File(EffectRegistry.filesDir, "VideoEffects/themes/" + name);
    }

    @Test
    public void moreEffectsShowsTheCatalogueWithStoredEffectsAndAStoredOneIsHandedBack() throws Exception {
        // An effect row named "2" is stored before the screen opens, so the catalogue entry with
        // id 2 (star, row 1) counts as already downloaded.
        inDb(() -> {
            EffectModel stored = new EffectModel();
            stored.setName("2");
            db().effectDao().insert(stored);
            return null;
        });
        SinglePhotoEditingActivity editor = editorWithFrames();
        editor.moreEffectButton.performClick();
        // The screen is opened with the intent the editor itself started, so the test covers how
        // an editor opens it.
        MoreEffectActivity more = moreEffects(shadowOf(editor).getNextStartedActivity());
        EffectAdapter effects = (EffectAdapter) more.effectsRecyclerView.getAdapter();
        assertEquals(3, effects.getItemCount());
        // Effect zip URLs point at the test server's base URL.
        assertTrue(effects.list.get(0).getVideoEffect().startsWith(TestHost.server.baseUrl + "LoveVideoEffectsApp/effects/"));
        assertEquals(View.VISIBLE, ((EffectAdapter.EffectViewHolder) holder(more.effectsRecyclerView, 0)).downloadView.getVisibility());
        EffectAdapter.EffectViewHolder star = holder(more.effectsRecyclerView, 1);
        assertEquals(View.GONE, star.downloadView.getVisibility());

        // Tapping an effect that is already stored downloads nothing: the screen finishes and
        // leaves the theme folder path under "effectPath" in the "effectPerf" preferences, which
        // the editor reads on its return.
        star.itemView.performClick();
        assertTrue(more.isFinishing());
        assertEquals(theme("star").getPath(), more.getSharedPreferences("effectPerf", 0).getString("effectPath", null));
    }

    @Test
    public void tappingEffectsDownloadsUnzipsAndRecordsThemTheFirstAtOnceLaterOnesAfterARewardedAd() throws Exception {
        MoreEffectActivity more = moreEffects();
        EffectAdapter effects = (EffectAdapter) more.effectsRecyclerView.getAdapter();
        EffectAdapter.EffectViewHolder heart = holder(more.effectsRecyclerView, 0);
        // This task blocks AsyncTask.SERIAL_EXECUTOR until scrolled is counted down, so any work
        // queued on that executor after it waits; meanwhile the test rebinds another row.
        CountDownLatch scrolled = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                scrolled.await();
            } catch (InterruptedException e) {
            }
        });
        heart.itemView.performClick();
        TestHost.await(() -> heart.downloadView.getVisibility() == View.GONE);
        // A row bound while the effect unzips (a scroll) leaves the tapped effect the one recorded.
        effects.bindViewHolder(holder(more.effectsRecyclerView, 2), 2);
        scrolled.countDown();
        // Whichever id is recorded first ends the wait; the next assert shows it was not "3", the
        // id of the row rebound during the unzip.
        TestHost.await(() -> effects.isDownloaded("1") || effects.isDownloaded("3"));
        assertFalse(effects.isDownloaded("3"));
        assertEquals(100, heart.downloadView.getProgress());
        assertEquals(View.GONE, heart.downloadView.getVisibility());
        // An unzipped effect leaves thumb.png, theme.png and a subfolder of three frames named
        // after the theme, and the downloaded zip is deleted.
        assertTrue(new File(theme("heart"), "thumb.png").isFile());
        assertTrue(new File(theme("heart"), "theme.png").isFile());
        assertEquals(3, new File(theme("heart"), "heart").list().length);
        assertFalse(new File(app.getFilesDir(), "videoEffect.zip").exists());

        // The next comes through a rewarded ad: it is shown, and its reward starts the download
        // and lets the one after it start at once again.
        TestHost.await(effects.rewardedAd::isLoaded);
        // Row 1 goes through the rewarded ad, so the ad is shown and stops being loaded; its
        // reward then starts the star download.
        row(more.effectsRecyclerView, 1).performClick();
        assertFalse(effects.rewardedAd.isLoaded());
        TestHost.await(() -> effects.isDownloaded("2"));
        assertEquals(3, new File(theme("star"), "star").list().length);
        // After that reward, row 2 downloads at once without a further ad.
        row(more.effectsRecyclerView, 2).performClick();
        TestHost.await(() -> effects.isDownloaded("3"));
    }

    @Test
    public void offlineTheScreenAndATapShowTheDialogAndFetchNothing() throws Exception {
        MoreEffectActivity more = moreEffects();
        // The list loaded while online; going offline afterwards makes a tap show the dialog
        // without fetching anything.
        online(false);
        EffectAdapter effects = (EffectAdapter) more.effectsRecyclerView.getAdapter();
        row(more.effectsRecyclerView, 0).performClick();
        assertTrue(effects.dialog.isShowing());
        assertFalse(theme("heart").exists());

        // Opened while offline, the screen keeps its loading dialog up and never binds a list.
        MoreEffectActivity offline = Robolectric.buildActivity(MoreEffectActivity.class).setup().get();
        assertTrue(offline.loadingDialog.isShowing());
        assertNull(offline.effectsRecyclerView.getAdapter());
    }

    @Test
    public void aWrongSuccessShowsNoDataAndAFailedDownloadRecordsNothing() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        File folder = new File(data, "LoveVideoEffectsApp");
        folder.mkdirs();
        // The new server holds only a thumbnail and, later, the catalogues written below.
        Files.copy(new File(AppServer.DATA, "LoveVideoEffectsApp/effects/heart_thumb.png").toPath(), new File(folder, "thumb.png").toPath());
        File catalogue = new File(folder, "LoveVideoEffects.json");
        try (AppServer other = new AppServer(data)) {
            // From here on the app fetches from this server instead of the shared one.
            System.setProperty("app.server", other.baseUrl);
            // No catalogue yet: the 404 also ends the spinner with the no-data dialog.
            MoreEffectActivity missing = moreEffects();
            assertTrue(missing.noDataDialog.isShowing());
            assertEquals(View.GONE, missing.progressBar.getVisibility());
            // A catalogue for another package is treated like a missing one.
            write(catalogue, "{\"LoveVideoEffectsApp\":{\"success\":\"com.example.other\",\"videoeffects\":[]}}");
            MoreEffectActivity wrong = moreEffects();
            assertTrue(wrong.noDataDialog.isShowing());
            assertNull(wrong.effectsRecyclerView.getAdapter());

            // The thumbnail is served, the zip is not.
            write(catalogue, "{\"LoveVideoEffectsApp\":{\"success\":\"" + PKG + "\",\"videoeffects\":[{\"id\":\"7\","
                    + "\"video_effect\":\"${server}LoveVideoEffectsApp/gone.zip\",\"video_thumb\":\"${server}LoveVideoEffectsApp/thumb.png\"}]}}");
            MoreEffectActivity more = moreEffects();
            EffectAdapter.EffectViewHolder gone = holder(more.effectsRecyclerView, 0);
            gone.itemView.performClick();
            EffectAdapter effects = (EffectAdapter) more.effectsRecyclerView.getAdapter();
            // Waits until a download id has been assigned and its thread has ended; checking the
            // id as well keeps a download that has not started yet from passing.
            TestHost.await(() -> effects.videoDownloadId != 0 && !downloading(effects.videoDownloadId));
            idle();
            // No half theme folder is left for the editors.
            assertFalse(theme("gone").exists());
            // The row still offers the download, and neither the adapter nor the effects table
            // records id 7.
            assertEquals(View.VISIBLE, gone.downloadView.getVisibility());
            assertFalse(effects.isDownloaded("7"));
            assertEquals(0, (int) inDb(() -> db().effectDao().getAll().size()));

            // A frame that is not served: the editor gets nothing and the dialog closes.
            write(new File(folder, "LoveVideoFrames.json"), "{\"LoveVideoEffectsApp\":{\"success\":\"" + PKG + "\",\"photoframes\":["
                    + "{\"id\":\"1\",\"frame_link\":\"${server}none.png\"},{\"id\":\"2\",\"frame_link\":\"${server}gone.png\"}]}}");
            SinglePhotoEditingActivity editor = editorWithFrames();
            FrameAdapter frames = (FrameAdapter) editor.frameRecycler.getAdapter();
            row(editor.frameRecycler, 1).performClick();
            TestHost.await(() -> !frames.downloadDialog.isShowing());
            // The selection stays on row 0 and no frame is shown.
            assertEquals(0, frames.selectedPosition);
            assertNull(((ImageView) editor.findViewById(R.id.mIvFrame)).getDrawable());
        }
    }

    /** The download stand-in runs each download on its own thread, named by its id. */
    static boolean downloading(int id) {
        // Checks only threads alive right now, so it is false both after the thread ends and
        // before it starts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("PRDownloader-" + id));
    }

    static void write(File file, String text) throws Exception {
        // Written as UTF-8 so the JSON bytes do not depend on the platform charset.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    SinglePhotoEditingActivity editorWithFrames() throws Exception {
        // Every media source reports a 1000 ms length with no preparation delay, so the editor's
        // music player can prepare whatever source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File photo = image(new File(app.getFilesDir(), "photo.jpg"), 40, 40, Color.TRANSPARENT);
        // The crop screen opens the editor this way.
        Activity crop = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor is started by its own launch method from a plain activity, and the intent
        // that started is used to build it.
        SinglePhotoEditingActivity.launch(crop, Uri.fromFile(photo));
        SinglePhotoEditingActivity editor = Robolectric.buildActivity(SinglePhotoEditingActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        TestHost.await(() -> editor.frameRecycler.getAdapter() != null);
        return editor;
    }

    @Test
    public void aTappedPhotoFrameIsDownloadedAndHandedToTheEditor() throws Exception {
        SinglePhotoEditingActivity editor = editorWithFrames();
        FrameAdapter frames = (FrameAdapter) editor.frameRecycler.getAdapter();
        assertEquals(2, frames.getItemCount());
        // Frame links from the catalogue point at the test server's base URL.
        assertEquals(TestHost.server.baseUrl + "LoveVideoEffectsApp/frames/frame2.png", frames.frames.get(1).getFrameLink());
        row(editor.frameRecycler, 1).performClick();
        // The download dialog is up while the frame downloads; it is gone once the selection
        // reaches row 1.
        assertTrue(frames.downloadDialog.isShowing());
        TestHost.await(() -> frames.selectedPosition == 1);
        assertFalse(frames.downloadDialog.isShowing());
        // The frame is saved under filesDir by its file name.
        assertTrue(new File(app.getFilesDir(), "frame2.png").isFile());
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mIvFrame)).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
    }

    @Test
    public void theDaosRules() throws Exception {
        // All DAO calls run inside inDb and their results go into one list, so a failing
        // comparison shows every value at once.
        List<Object> seen = inDb(() -> {
            List<Object> out = new ArrayList<>();
            MusicDao music = db().musicDao();
            music.insert(song("u", "/a.mp3", "Tone"));
            music.insert(song("u", "/b.mp3", "Tone"));
            music.insert(song("v", "/v.mp3", "Other"));
            // unique name: the second "u" is ignored
            out.add(music.getAll().size());
            out.add(music.findByName("u").getData());
            // Only the first "u" is in "Tone", so the category returns 1.
            out.add(music.findByCategory("Tone").size());
            MusicModel found = music.findByName("u");
            found.setData("/c.mp3");
            found.setSelected(true);
            music.update(found);
            out.add(music.findByName("u").getData() + " " + music.findByName("u").isSelected());
            MusicModel renamed = music.findByName("v");
            renamed.setName("u");
            try {
                // Renaming "v" onto the existing name "u" breaks the unique name and throws
                // SQLiteConstraintException, recorded as "kept".
                music.update(renamed);
                out.add("renamed onto an existing name");
            } catch (SQLiteConstraintException expected) {
                out.add("kept");
            }
            music.delete(found);
            out.add(music.findByName("u") == null ? "deleted" : "still there");
            // After "u" is deleted, only "v" is left, so the count is 1.
            out.add(music.getAll().size());

            MusicCategoryModel category = new MusicCategoryModel();
            category.setCategory("Love");
            db().musicCategoryDao().insert(category);
            db().musicCategoryDao().insert(category);
            // The same category inserted twice still counts 1.
            out.add(db().musicCategoryDao().getAll().size());

            EffectDao effects = db().effectDao();
            EffectModel effect = new EffectModel();
            effect.setName("1");
            effect.setData(new byte[] {1, 2});
            effects.insert(effect);
            EffectModel stored = effects.findByName("1");
            stored.setName("3");
            // Updating the stored row renames it, so "1" is no longer found and "3" keeps the two
            // data bytes; deleting it leaves 0.
            effects.update(stored);
            out.add(effects.findByName("1") == null ? "renamed" : "not renamed");
            out.add(effects.findByName("3").getData().length);
            effects.delete(stored);
            out.add(effects.getAll().size());
            return out;
        });
        assertEquals(Arrays.asList(2, "/a.mp3", 1, "/c.mp3 true", "kept", "deleted", 1, 1, "renamed", 2, 0), seen);
    }

    static MusicModel song(String name, String data, String category) {
        // Builds a music row with its name, data path and category, for the DAO test.
        MusicModel song = new MusicModel();
        song.setName(name);
        song.setData(data);
        song.setCategory(category);
        return song;
    }
}

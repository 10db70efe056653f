/*
 * Robolectric tests that drive the slideshow screens by building real activities, clicking their
 * views and then checking the results. They check rendered frame JPEGs under the VideoEffects
 * folder, static fields of VideoEditorActivity, started intents and toasts. Rendering and the
 * ffmpeg export run off the main thread, so tests poll with TestHost.await, or with awaitLong for
 * slow work, and advance the main looper with idle and idleFor. prepare must run first: it grants
 * storage access, gives every media source a length and waits for HomeActivity's copy task,
 * because later steps read the copied music and theme folders. cleanUp resets the static state the
 * activities share, so no test sees another's photos, player or theme.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DurationAdapter;
import app.adapter.FrameAdapter;
import app.graphics.EffectConfig;
import app.graphics.EffectRenderer;
import app.imaging.EffectRegistry;
import app.model.IntentData;
import app.model.ThemeItem;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.*;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

/**
 * The transition slideshow: the editor renders and previews the photos' transitions, exports an
 * MP4 with ffmpeg, the share screen plays and shares it, My Creation lists and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowVideoTest {
    /**
     * Built once in prepare; later tests reuse it to open My Creation and as the adapters'
     * context.
     */
    HomeActivity home;
    VideoEditorActivity editor;
    /**
     * Root for everything the tests read from disk: temp/effects frame folders, the temp/cn1.txt
     * concat list, temp_audio and MyCreation.
     */
    File main;

    @Before
    public void prepare() throws Exception {
        TestHost.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every media source reports 60000 ms and no preparation delay, so the music player has a
        // length to seek and report.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // a network that the system has validated, as MoreEffectActivity.isNetworkAvailable asks
        online(true);
        main = new File(EffectRegistry.filesDir, "VideoEffects");
        // With the permissions, HomeActivity copies the music and the theme folders (ThemeLoadTask);
        // a task queued after it on the serial executor runs once it has finished.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The flag is set only after the copy task ahead of it on the serial executor has run, so
        // temp_audio/temp.mp3 and the theme folders exist before any test starts.
        AtomicBoolean copied = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> copied.set(true));
        TestHost.await(copied::get);
    }

    @After
    public void cleanUp() {
        // These statics outlive any one activity instance, so without the reset the next test
        // would start with leftover photos, a later theme, an old player or a cached ad.
        Application.bitmaps.clear();
        VideoEditorActivity.selectedThemeIndex = 0;
        VideoEditorActivity.musicPlayer = null;
        MyCreationActivity.interstitialAd = null;
    }

    /**
     * Each RGB channel may differ by at most 39 and alpha is ignored. A JPEG-decoded red of (250,
     * 3, 2) passes for Color.RED, while a half red, half green blend of (127, 127, 0) matches
     * neither red nor green.
     */
    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Pixel (x, y) of frame j of pair index, as the editor wrote it. */
    int framePixel(int index, int j, int x, int y) {
        // For pair 1, frame 19 this reads temp/effects/001/img19.jpg; the three-digit folder name
        // is the layout the editor writes.
        Bitmap frame = BitmapFactory.decodeFile(new File(main, String.format("temp/effects/%03d/img%02d.jpg", index, j)).getPath());
        return frame.getPixel(x, y);
    }

    /** PhotoArrangeActivity's Next with these photos, then waits for the rendering. */
    VideoEditorActivity openEditor(int... colors) throws InterruptedException {
        // One 64 x 64 solid bitmap per argument, added in argument order, which becomes the photo
        // order the editor pairs up.
        for (int color : colors) Application.bitmaps.add(bitmap(64, 64, color));
        PhotoArrangeActivity arrange = Robolectric.buildActivity(PhotoArrangeActivity.class).setup().get();
        arrange.findViewById(R.id.txtArrangeNext).performClick();
        // The editor is built from the exact intent that Next started, so it receives whatever
        // extras PhotoArrangeActivity put on it.
        editor = Robolectric.buildActivity(VideoEditorActivity.class, shadowOf(arrange).getNextStartedActivity()).setup().get();
        awaitRendered();
        return editor;
    }

    /** The worker hides lin_process when all pairs are done; the preview starts on its 500 ms poll. */
    void awaitRendered() throws InterruptedException {
        awaitLong(() -> editor.processingLayout.getVisibility() == View.GONE);
        // Without this idle the preview has not started, and the playback position and music
        // assertions would see a stopped player.
        idleFor(500);
    }

    /** For ffmpeg on a busy machine: TestHost.await, a few times over. */
    static void awaitLong(BooleanSupplier done) throws InterruptedException {
        // Up to five rounds; a timeout in one round is swallowed and the loop stops as soon as the
        // condition holds.
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            try {
                TestHost.await(done);
            } catch (AssertionError timedOut) {
                // waits again
            }
        }
        // Fails only if the condition is still false after every round.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theEditorRendersEachPairAndPreviewsItWithThemeAndMusic() throws Exception {
        openEditor(Color.RED, Color.GREEN, Color.BLUE);
        // pairs 0-0, 0-1, 1-2, each from its first image to its second, in folders sorted by pair
        assertEquals(60, editor.frameDataList.size());
        assertTrue(near(framePixel(0, 19, 400, 400), Color.RED));
        assertTrue(near(framePixel(1, 0, 400, 400), Color.RED) && near(framePixel(1, 19, 400, 400), Color.GREEN));
        assertTrue(near(framePixel(2, 0, 400, 400), Color.GREEN) && near(framePixel(2, 19, 400, 400), Color.BLUE));
        // playing: the wait dialog closed, frames advance every 1/9 s under the theme overlay, music on
        assertFalse(editor.saveDialog.isShowing());
        // 60 frames at 9 per second is 6.67 s, shown truncated as 00:06.
        assertEquals("00:06", editor.endTimeText.getText().toString());
        assertTrue(VideoEditorActivity.musicPlayer.isPlaying());
        assertNotNull(editor.themeOverlayImage.getDrawable());
        assertEquals("butterfly", VideoEditorActivity.effectName);
        // 400 ms of looper time covers three 111 ms frame steps.
        idleFor(400);
        assertEquals(4, editor.playbackPosition);
        // pause keeps the position
        editor.playPauseIcon.performClick();
        idleFor(1000);
        assertEquals(4, editor.playbackPosition);
        assertFalse(VideoEditorActivity.musicPlayer.isPlaying());
        // a drag seeks the frames and the music
        shadowOf(editor.seekBar).getOnSeekBarChangeListener().onProgressChanged(editor.seekBar, 27, true);
        idle();
        assertEquals("00:03", editor.currentTimeText.getText().toString());
        assertEquals(3000, VideoEditorActivity.musicPlayer.getCurrentPosition());
        editor.findViewById(R.id.rel_PlayPause).performClick();
        // Resuming advances one frame straight away, from 27 to 28.
        assertEquals(28, editor.playbackPosition);
        assertTrue(VideoEditorActivity.musicPlayer.isPlaying());
        // the theme tab lists the theme folders; the next frame shows the one tapped
        editor.findViewById(R.id.lin_img_Effect_click).performClick();
        // Two theme folders were copied during prepare, so the adapter has two rows.
        assertEquals(2, editor.themeAdapter.getItemCount());
        row(editor.effectRecycler, 1).findViewById(R.id.ivThumb).performClick();
        // One frame tick of 111 ms is enough for the tapped theme to take effect.
        idleFor(111);
        assertEquals("snow", VideoEditorActivity.effectName);
        assertTrue(VideoEditorActivity.effectFolderPath.endsWith("themes/snow/snow"));
    }

    @Test
    public void aStyleRendersEveryPairWithItsTransitionEvenWhenPickedDuringARender() throws Exception {
        openEditor(Color.RED, Color.GREEN);
        // A freshly opened editor uses random transitions.
        assertTrue(VideoEditorActivity.useRandomEffect);
        editor.findViewById(R.id.lin_img_Style_click).performClick();
        assertEquals(View.VISIBLE, editor.styleLayout.getVisibility());
        // Picking style row 5 switches to a fixed transition and starts a re-render, which is why
        // the processing layout shows again.
        tap(editor.styleRecycler, 5);
        assertFalse(VideoEditorActivity.useRandomEffect);
        assertEquals(View.VISIBLE, editor.processingLayout.getVisibility());
        // picked again while that render runs: the worker stops and renders anew with the wipe
        tap(editor.styleRecycler, 6);
        awaitRendered();
        assertEquals(6, editor.selectedEffectIndex);
        // Two photos give two pairs of 20 frames.
        assertEquals(40, editor.frameDataList.size());
        // At mid-frame 10 of pair 1 the wipe has already reached x = 100 with green, while x = 700
        // still shows red.
        assertTrue(near(framePixel(1, 10, 100, 400), Color.GREEN) && near(framePixel(1, 10, 700, 400), Color.RED));
        tap(editor.styleRecycler, 5);
        awaitRendered();
        int blend = framePixel(1, 10, 400, 400);
        // Style 5 blends instead of wiping: at the centre both the red and the green channels are
        // above 60.
        assertTrue(Color.red(blend) > 60 && Color.green(blend) > 60);
        // Row 0 turns random transitions back on and marks the first theme row as selected.
        tap(editor.styleRecycler, 0);
        awaitRendered();
        assertTrue(VideoEditorActivity.useRandomEffect);
        assertTrue(editor.themeListAdapter.themes.get(0).isSelected());
        // after these re-renders one preview plays, and pause stops it
        int shown = editor.playbackPosition;
        idleFor(400);
        // Only one preview timer runs after these re-renders: 400 ms adds exactly three frames,
        // not a multiple of three.
        assertEquals(shown + 3, editor.playbackPosition);
        editor.playPauseIcon.performClick();
        idleFor(1000);
        assertEquals(shown + 3, editor.playbackPosition);
    }

    void assertFrameSize(int width, int height) {
        Bitmap frame = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
        assertEquals(width + "x" + height, frame.getWidth() + "x" + frame.getHeight());
    }

    @Test
    public void serverFramesFollowTheOrientationAndTheFirstClearsTheFrame() throws Exception {
        openEditor(Color.RED, Color.GREEN);
        editor.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        assertEquals(View.VISIBLE, editor.frameLayout.getVisibility());
        RecyclerView frames = editor.frameRecycler;
        // The frame list is loaded in the background from the test server, so the adapter appears
        // later.
        TestHost.await(() -> frames.getAdapter() != null);
        assertEquals(2, frames.getAdapter().getItemCount());
        row(frames, 1).performClick();
        TestHost.await(() -> editor.frameImage.getDrawable() != null);
        // Square output is 800 x 800.
        assertFrameSize(800, 800);
        // each orientation re-renders and scales the frame to its size
        editor.findViewById(R.id.lin_img_Formate_click).performClick();
        // Portrait sets orientation to "vertical" and re-renders; the chosen frame is then scaled
        // to 720 x 1280, and to 720 x 480 for landscape.
        editor.portraitButton.performClick();
        assertEquals("vertical", VideoEditorActivity.orientation);
        awaitRendered();
        assertFrameSize(720, 1280);
        editor.landscapeButton.performClick();
        awaitRendered();
        assertFrameSize(720, 480);
        // Changing orientation keeps two pairs of 20 frames.
        assertEquals(40, editor.frameDataList.size());
        // the first entry is "no frame": it clears the frame, and a later re-render still runs
        row(frames, 0).performClick();
        // Row 0 removes the frame image; the square re-render after it must still finish for
        // awaitRendered to return.
        TestHost.await(() -> editor.frameImage.getDrawable() == null);
        editor.squareButton.performClick();
        awaitRendered();
    }

    @Test
    public void stickersAndTextGoOnTheStickerLayer() throws Exception {
        openEditor(Color.RED, Color.GREEN);
        editor.findViewById(R.id.lin_addStickers_clik).performClick();
        assertEquals(View.VISIBLE, editor.stickerRecycler.getVisibility());
        // Sticker row 2 adds one sticker, and the text screen opened by addText adds a second one
        // to the same layer before it finishes.
        tap(editor.stickerRecycler, 2);
        assertEquals(1, VideoEditorActivity.stickerView.stickers.size());
        assertTrue(addText(editor, 1, "Hello").isFinishing());
        assertEquals(2, VideoEditorActivity.stickerView.stickers.size());
    }

    @Test
    public void musicWaitsForTheRenderThenOpensWithTheLengthAndMoreEffectsAndBack() throws Exception {
        openEditor(Color.RED, Color.GREEN, Color.BLUE);
        // a re-render (orientation) is running: music is refused
        editor.squareButton.performClick();
        editor.findViewById(R.id.lin_img_AddMusic_click).performClick();
        assertEquals("Wait until Image Processing is Complete", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // and so is an export, which would take the frames written so far
        ShadowToast.reset();
        editor.exportButton.performClick();
        assertEquals("Wait until Image Processing is Complete", ShadowToast.getTextOfLatestToast());
        // A refused export writes no concat list.
        assertFalse(new File(main, "temp/cn1.txt").exists());
        awaitRendered();
        editor.findViewById(R.id.lin_img_AddMusic_click).performClick();
        Intent music = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), music.getComponent().getClassName());
        IntentData data = (IntentData) music.getSerializableExtra("mIntentData");
        assertFalse(data.isEnabled());
        // 60 frames / 9 is 6 in integer division, plus 1 gives 7, the whole seconds of video
        // passed to the music list.
        assertEquals(60 / 9 + 1, data.getPosition());
        editor.moreEffectIcon.performClick();
        assertEquals(MoreEffectActivity.class.getName(), next(editor));
        editor.backButton.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void exportMakesAPlayableMp4ThatIsSharedListedAndDeleted() throws Exception {
        openEditor(Color.RED, Color.GREEN, Color.BLUE);
        editor.exportButton.performClick();
        // The dialog stays up while ffmpeg runs.
        assertTrue(editor.saveDialog.isShowing());
        List<String> concat = Files.readAllLines(new File(main, "temp/cn1.txt").toPath());
        assertEquals(3, concat.size());
        assertTrue(concat.get(1).endsWith("/temp/effects/001/img%02d.jpg'"));
        // The share screen is started only when ffmpeg is done, so its intent marks the end of the
        // export.
        awaitLong(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertTrue(((TextView) editor.saveDialog.findViewById(R.id.txtvlu)).getText().toString().matches("\\d+ %"));
        assertFalse(editor.saveDialog.isShowing());
        // The temp folder is deleted after a successful export.
        assertFalse(new File(main, "temp").exists());
        assertTrue(editor.isFinishing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        IntentData data = (IntentData) share.getSerializableExtra("mIntentData");
        assertTrue(data.isEnabled());
        String video = data.getPath();
        // The file name is Video_ followed by eight digits, an underscore and six digits, inside
        // MyCreation.
        assertTrue(video.matches(".*/VideoEffects/MyCreation/Video_\\d{8}_\\d{6}\\.mp4"));
        // Expected about 60 / 9 s of video, checked within half a second.
        assertEquals(7.0, duration(video), 0.5);

        // the share screen plays it and shares it through the chooser
        ShareVideoActivity player = Robolectric.buildActivity(ShareVideoActivity.class, share).setup().get();
        VideoView view = player.findViewById(R.id.videoView);
        assertEquals(video, shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        player.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The video is shared through a content Uri rather than a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // My Creation (from Home) lists it; a tap opens the share screen, delete removes the file
        home.findViewById(R.id.img_creation).performClick();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = creations.findViewById(R.id.recycle_creation);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = row(list, 0);
        assertEquals(new File(video).getName(), ((TextView) item.findViewById(R.id.txt_video_name)).getText().toString());
        item.findViewById(R.id.img_creationpic).performClick();
        // Opening from My Creation passes isEnabled false, while the export passed true.
        IntentData again = (IntentData) shadowOf(creations).getNextStartedActivity().getSerializableExtra("mIntentData");
        assertEquals(video, again.getPath());
        assertFalse(again.isEnabled());
        // Delete removes the file, empties the list and shows the no-data text.
        item.findViewById(R.id.img_video_delete).performClick();
        assertFalse(new File(video).exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txt_nodata).getVisibility());
    }

    @Test
    public void anExportWhoseCommandFailsClosesTheDialogAndStays() throws Exception {
        // eleven photos: the concat list keeps pair order past pair 9 (folder names sort as numbers)
        openEditor(Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE, Color.RED, Color.GREEN);
        // the command names the bundled music copy; without it ffmpeg fails
        assertTrue(new File(main, "temp_audio/temp.mp3").delete());
        editor.exportButton.performClick();
        List<String> concat = Files.readAllLines(new File(main, "temp/cn1.txt").toPath());
        assertEquals(11, concat.size());
        for (int i = 0; i < 11; i++) assertTrue(concat.get(i).endsWith(String.format("/%03d/img%%02d.jpg'", i)));
        // A failing command closes the dialog, and the editor stays open without starting
        // anything.
        awaitLong(() -> !editor.saveDialog.isShowing());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** 800 x 800, so the renderer takes its pixels as they are: a colour ramp along x or y. */
    static Bitmap ramp(boolean alongX, int base) {
        int[] pixels = new int[800 * 800];
        // The coordinate scaled to 0..254 is shifted into the green byte and added to base. With
        // alongX and x = 400, 400 * 255 / 800 = 127, so red becomes 0xFFFF7F00. The maximum of 254
        // never carries into red.
        for (int i = 0; i < pixels.length; i++) pixels[i] = base + (((alongX ? i % 800 : i / 800) * 255 / 800) << 8);
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 800);
        return bitmap;
    }

    @Test
    public void everyTransitionStartsAtTheFirstImageAndEndsAtTheSecond() throws Exception {
        Bitmap from = ramp(true, Color.RED), to = ramp(false, Color.BLUE);
        Set<Integer> middles = new HashSet<>();
        // Transitions 1 to 18 are called by reflection; each has an applyTransitionN that sets up
        // the frame count and a renderFrameN that draws one frame.
        for (int n = 1; n <= 18; n++) {
            // Cleared first, so each transition's frame count comes only from its own setup.
            EffectConfig.reset();
            EffectRenderer.class.getMethod("applyTransition" + n, Bitmap.class, Bitmap.class).invoke(null, from, to);
            Method render = EffectRenderer.class.getMethod("renderFrame" + n, Bitmap.class, Bitmap.class, int.class);
            int last = EffectConfig.frameCount - 1;
            // Each transition must be running and have more than one frame, or the first and last
            // checks would test the same frame.
            assertTrue(EffectRenderer.isRunning() && last > 0);
            Bitmap first = (Bitmap) render.invoke(null, from, to, 0), end = (Bitmap) render.invoke(null, from, to, last);
            // A 15 x 15 grid of sample points, every 57 px.
            for (int x = 0; x < 800; x += 57) {
                for (int y = 0; y < 800; y += 57) {
                    assertTrue("transition " + n + " first frame at " + x + "," + y, near(first.getPixel(x, y), from.getPixel(x, y)));
                    assertTrue("transition " + n + " last frame at " + x + "," + y, near(end.getPixel(x, y), to.getPixel(x, y)));
                }
            }
            // Frame last / 3 is taken because the first and last frames match for every transition
            // and cannot tell them apart.
            Bitmap middle = (Bitmap) render.invoke(null, from, to, last / 3);
            int[] pixels = new int[800 * 800];
            middle.getPixels(pixels, 0, 800, 0, 0, 800, 800);
            middles.add(Arrays.hashCode(pixels));
        }
        // Equal pixels give equal hashes, so 18 distinct hashes prove no two transitions draw the
        // same middle frame.
        assertEquals("18 distinct transitions", 18, middles.size());
    }

    @Test
    public void durationAndFrameRowsAreRemovedByTheirName() {
        ArrayList<ThemeItem> items = new ArrayList<>(Arrays.asList(new ThemeItem("1.0"), new ThemeItem("1.5"), new ThemeItem("2.0")));
        // Both adapters edit the same list by name: "1.5" goes first, then "2.0", leaving only
        // "1.0".
        new DurationAdapter(items, home).removeItem("1.5");
        new FrameAdapter(new String[0], items, home).removeItem("2.0");
        assertEquals(1, items.size());
        assertEquals("1.0", items.get(0).getName());
    }
}

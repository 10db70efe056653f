/*
 * Robolectric tests of the single-photo path. SampleActivity sends the photo to CropImageActivity
 * for a result and then opens SinglePhotoEditingActivity, which plays a theme's frames over the
 * photo with music and exports an 800x800 video to ShareVideoActivity. prepare registers the
 * bundled track as playable, writes a 400x300 red photo and installs three themes, and editor()
 * opens the editor on that photo. undo clears the static music player, music path, sticker view,
 * ad-failure switch and media-provider root, which would otherwise carry into the next test. The
 * export tests probe the written file for codecs, size and length.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.graphics.BitmapLoader;
import app.imaging.BitmapUtils;
import app.imaging.EffectRegistry;
import app.model.IntentData;

import appserver.AppServer;

import com.android.providers.media.FolderMediaProvider;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MoreEffectActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MusicListActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.ShareVideoActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.SinglePhotoEditingActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper.CropHelper;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper.CropImageActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.ucrop.SampleActivity;

/** One photo: the crop screen, the theme video editor over the photo with music, and its export. */
@RunWith(RobolectricTestRunner.class)
public class SinglePhotoTest {
    private Context app;
    private File photo;
    private File themes;
    private ActivityController<SinglePhotoEditingActivity> controller;

    @Before
    public void prepare() throws IOException {
        TestHost.prepare();
        app = RuntimeEnvironment.getApplication();
        // 3030 ms is the length the bundled-music export test expects back, 3.03 s.
        playable("android.resource://" + app.getPackageName() + "/" + R.raw.app_music, 3030);
        // A 400x300 photo, which is not square.
        photo = image(new File(app.getCacheDir(), "photo.jpg"), 400, 300, Color.RED);
        themes = new File(EffectRegistry.filesDir, "VideoEffects/themes");
        // Two downloaded themes and one of the app's own (snow).
        theme("snow", 2, 1000);
        theme("star", 2, 3000);
        theme("heart", 3, 2000);
    }

    @After
    public void undo() {
        // controller is null when a test never built the editor through it.
        if (controller != null) controller.pause().stop().destroy();
        SinglePhotoEditingActivity.musicPlayer = null;
        SinglePhotoEditingActivity.musicPath = null;
        SinglePhotoEditingActivity.stickerView = null;
        MobileAds.failLoads = false;
        FolderMediaProvider.root = null;
    }

    private SinglePhotoEditingActivity editor() {
        controller = Robolectric.buildActivity(SinglePhotoEditingActivity.class,
                new Intent(app, SinglePhotoEditingActivity.class).setData(Uri.fromFile(photo))).setup();
        // Runs the work setup posted to the main looper before the test looks at the editor.
        idle();
        return controller.get();
    }

    /** Writes a tone as the music screen's trim leaves it, the track the user chose. */
    static File chooseMusic(double seconds) throws Exception {
        // The editor picks this file up on its next resume, as the music test shows.
        return tone(new File(EffectRegistry.filesDir, "VideoEffects/temp/Video_music.mp3"), seconds);
    }

    @Test
    public void cropScreenCropsThePhotoAndOpensTheEditorWithIt() {
        // imgUri carries a plain file path, not a URI.
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, new Intent(app, SampleActivity.class).putExtra("imgUri", photo.getPath())).setup().get();
        assertNotNull(((ImageView) sample.findViewById(R.id.img_sample_photo)).getDrawable());
        sample.findViewById(R.id.btn_sample_crop).performClick();
        // The crop screen is started for a result with the cropper's request code.
        ShadowActivity.IntentForResult crop = shadowOf(sample).getNextStartedActivityForResult();
        assertEquals(CropHelper.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.cropAndFinish();
        // The cropper's result is delivered back to the sample screen, which then opens the editor
        // and finishes.
        shadowOf(sample).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent opened = shadowOf(sample).getNextStartedActivity();
        assertEquals(SinglePhotoEditingActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(sample.isFinishing());
        controller = Robolectric.buildActivity(SinglePhotoEditingActivity.class, opened).setup();
        // sourcePath is the path of the cropped file the editor was opened with.
        assertEquals(opened.getData().getPath(), controller.get().sourcePath);
        assertNotNull(controller.get().selectedImage.getDrawable());
    }

    @Test
    public void aCropErrorShowsAToastAndCancelAndBackOpenNothing() {
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, new Intent(app, SampleActivity.class).putExtra("imgUri", photo.getPath())).setup().get();
        // The photo is deleted after the sample screen loaded it, so the cropper fails during
        // setup and sets the error result code.
        assertTrue(photo.delete());
        sample.findViewById(R.id.btn_sample_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(sample).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(CropHelper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropper).getResultCode());
        // Clears starts recorded so far, so next(sample) sees only what the results cause.
        shadowOf(sample).clearNextStartedActivities();
        shadowOf(sample).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(app.getString(R.string.single_crop_failed), ShadowToast.getTextOfLatestToast());
        // A cancelled crop opens nothing and leaves the sample screen open; only its back button
        // finishes it.
        shadowOf(sample).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(next(sample));
        assertFalse(sample.isFinishing());
        sample.findViewById(R.id.img_sample_back).performClick();
        assertTrue(sample.isFinishing());
    }

    @Test
    public void themesPlayOverThePhotoWithTheBundledMusicTapsAndMoreEffectsChooseAndBackLeaves() throws IOException {
        SinglePhotoEditingActivity editor = editor();
        List<String> names = new ArrayList<>();
        for (String path : editor.themeAdapter.themes) names.add(new File(path).getName());
        // Downloaded themes oldest first, then the app's own.
        assertEquals(List.of("heart", "star", "snow"), names);
        // The first theme in the list is the one selected on open; its frames live in a subfolder
        // named after it.
        assertEquals("heart", editor.themeName);
        assertEquals(new File(themes, "heart/heart").getPath(), editor.themeFolderPath);
        assertEquals(3, editor.framePaths.size());
        assertTrue(editor.sequencePlayer.running);
        assertNotNull(editor.previewImage.getDrawable());
        assertTrue(SinglePhotoEditingActivity.musicPlayer.isPlaying());
        // With no track chosen, the player's source is the bundled raw music.
        assertEquals(R.raw.app_music, shadowOf(SinglePhotoEditingActivity.musicPlayer).getSourceResId());
        assertEquals(View.GONE, editor.playPauseIcon.getVisibility());
        // The bundled music is copied whole for the export's fallback.
        try (InputStream raw = app.getResources().openRawResource(R.raw.app_music)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(EffectRegistry.filesDir, "VideoEffects/temp_audio/temp.mp3").toPath()));
        }

        editor.findViewById(R.id.lin_img_Style_click).performClick();
        assertEquals(View.VISIBLE, editor.styleThemeLayout.getVisibility());
        // Row 1 of the style list is star, which has two frames.
        row(editor.styleRecycler, 1).findViewById(R.id.ivThumb).performClick();
        assertEquals("star", editor.themeName);
        assertEquals(2, editor.framePaths.size());
        assertTrue(editor.sequencePlayer.running);

        // The effect screen leaves the chosen theme in "effectPath", taken once on return.
        editor.findViewById(R.id.ivMoreSinglEffect).performClick();
        assertEquals(MoreEffectActivity.class.getName(), next(editor));
        // The preference is written here as the effect screen would write it, and pause then
        // resume makes the editor read it.
        app.getSharedPreferences("effectPerf", 0).edit().putString("effectPath", new File(themes, "snow").getPath()).commit();
        controller.pause().resume();
        assertEquals("snow", editor.themeName);
        assertEquals("", app.getSharedPreferences("effectPerf", 0).getString("effectPath", ""));

        editor.findViewById(R.id.img_editor_Back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void playPauseStopsAndRestartsTheSequenceAndTheMusic() {
        SinglePhotoEditingActivity editor = editor();
        // isPlaying, the frame sequence and the music are all turned off together and back on
        // together.
        editor.playPauseLayout.performClick();
        assertFalse(editor.isPlaying);
        assertFalse(editor.sequencePlayer.running);
        assertFalse(SinglePhotoEditingActivity.musicPlayer.isPlaying());
        assertEquals(View.VISIBLE, editor.playPauseIcon.getVisibility());
        editor.playPauseIcon.performClick();
        assertTrue(editor.isPlaying);
        assertTrue(editor.sequencePlayer.running);
        assertTrue(SinglePhotoEditingActivity.musicPlayer.isPlaying());
        assertEquals(View.GONE, editor.playPauseIcon.getVisibility());
    }

    @Test
    public void addMusicOpensTheMusicListAndTheChosenTrackPlaysOnReturn() throws Exception {
        SinglePhotoEditingActivity editor = editor();
        MediaPlayer before = SinglePhotoEditingActivity.musicPlayer;
        editor.findViewById(R.id.lin_img_AddMusic_click).performClick();
        // the tap rebuilds the player and releases the one it replaces
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        Intent music = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), music.getComponent().getClassName());
        // The music list is opened with mIntentData whose isEnabled() is true.
        assertTrue(((IntentData) music.getSerializableExtra("mIntentData")).isEnabled());
        // The rebuilt player is not playing while the music list is open.
        assertFalse(SinglePhotoEditingActivity.musicPlayer.isPlaying());
        File chosen = chooseMusic(2);
        controller.pause().resume();
        // On resume the editor takes the track left by the music screen and plays it.
        assertEquals(chosen.getAbsolutePath(), SinglePhotoEditingActivity.musicPath);
        assertTrue(SinglePhotoEditingActivity.musicPlayer.isPlaying());
    }

    @Test
    public void framesFromTheServerAreLaidOverThePhotoAndTheFirstClearsIt() throws InterruptedException {
        SinglePhotoEditingActivity editor = editor();
        TestHost.await(() -> editor.frameRecycler.getAdapter() != null);
        // The server's frame catalogue has two entries.
        assertEquals(2, editor.frameList.size());
        online(true);
        editor.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        assertEquals(View.VISIBLE, editor.frameItemLayout.getVisibility());
        row(editor.frameRecycler, 1).performClick();
        TestHost.await(() -> editor.frameImage.getDrawable() != null);
        Bitmap frame = ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap();
        // The downloaded frame is shown at 800x800.
        assertEquals(800, frame.getWidth());
        assertEquals(800, frame.getHeight());
        // Row 0 is the no-frame entry and clears the overlay.
        row(editor.frameRecycler, 0).performClick();
        // setImageBitmap(null) leaves an empty BitmapDrawable.
        TestHost.await(() -> ((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap() == null);
    }

    @Test
    public void framesOfflineOrForAnotherAppShowADialog() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        new File(data, "LoveVideoEffectsApp").mkdirs();
        // A frame catalogue for another package, which the editor rejects.
        Files.write(new File(data, "LoveVideoEffectsApp/LoveVideoFrames.json").toPath(),
                "{\"LoveVideoEffectsApp\":{\"success\":\"com.example.other\",\"photoframes\":[]}}".getBytes());
        try (AppServer other = new AppServer(data)) {
            System.setProperty("app.server", other.baseUrl);
            SinglePhotoEditingActivity editor = editor();
            // The rejected catalogue shows the info dialog, and the frame list stays unbound.
            TestHost.await(() -> editor.infoDialog != null && editor.infoDialog.isShowing());
            assertNull(editor.frameRecycler.getAdapter());
        }
        // The server is closed, but the same editor is reached through the controller for the
        // offline half.
        SinglePhotoEditingActivity editor = controller.get();
        editor.infoDialog.dismiss();
        // Offline, tapping the frames button shows the dialog again and keeps the frame panel
        // hidden.
        offline();
        editor.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        assertTrue(editor.infoDialog.isShowing());
        assertEquals(View.GONE, editor.frameItemLayout.getVisibility());
    }

    @Test
    public void textFromTheTextEditorAndStickersFromTheStripAreAdded() {
        SinglePhotoEditingActivity editor = editor();
        // addText returns the text editor, which finishes once the text is added.
        assertTrue(addText(editor, 0, "Love").isFinishing());
        assertEquals(1, SinglePhotoEditingActivity.stickerView.stickers.size());

        editor.findViewById(R.id.lin_addStickers_clik).performClick();
        assertEquals(View.VISIBLE, editor.stickerRecycler.getVisibility());
        // The sticker from the strip joins the text sticker in the static sticker view.
        tap(editor.stickerRecycler, 1);
        assertEquals(2, SinglePhotoEditingActivity.stickerView.stickers.size());
    }

    /** Exports, waits for the share screen and returns the video's path. */
    private String export(SinglePhotoEditingActivity editor) throws InterruptedException {
        editor.exportLayout.performClick();
        // The save dialog appears at once and is dismissed when the export ends; the share screen
        // then gets the video path in mIntentData.
        assertTrue(editor.saveDialog.isShowing());
        TestHost.await(() -> !editor.saveDialog.isShowing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // The progress text has the form "<digits> %".
        assertTrue(((TextView) editor.saveDialog.findViewById(R.id.txtvlu)).getText().toString().matches("\\d+ %"));
        return ((IntentData) share.getSerializableExtra("mIntentData")).getPath();
    }

    @Test
    public void exportOverlaysTheThemeWithTheBundledMusicSharesAndShowsTheInterstitial() throws Exception {
        SinglePhotoEditingActivity editor = editor();
        assertTrue(editor.interstitialAd.isLoaded());
        // With later loads failing, the ad cannot reload once shown, so isLoaded() turning false
        // afterwards proves it was shown.
        MobileAds.failLoads = true;
        String video = export(editor);
        assertFalse("the interstitial was shown", editor.interstitialAd.isLoaded());
        String streams = probe(video, "stream=codec_name,width,height");
        assertTrue(streams, streams.contains("codec_name=h264\nwidth=800\nheight=800") && streams.contains("codec_name=aac"));
        // The video runs as long as the music, 3030 ms set in prepare, rather than the frame
        // sequence.
        assertEquals("as long as the bundled music", 3.03, seconds(streams), 0.1);
        // A successful export removes the temp folder.
        assertFalse(new File(EffectRegistry.filesDir, "VideoEffects/temp").exists());
    }

    @Test
    public void exportTakesTheChosenTrackAndAFailedExportKeepsItsInputs() throws Exception {
        SinglePhotoEditingActivity editor = editor();
        // A 2.5 s track is chosen, and heart's frames are removed so that the first export fails.
        chooseMusic(2.5);
        dropFrames("heart");
        editor.exportLayout.performClick();
        TestHost.await(() -> !editor.saveDialog.isShowing());
        assertNull(next(editor));
        assertFalse(editor.isFinishing());
        assertFalse("stickers can be edited again", SinglePhotoEditingActivity.stickerView.locked);
        // The failure keeps the chosen track, so the retry below still uses it.
        assertTrue(new File(EffectRegistry.filesDir, "VideoEffects/temp/Video_music.mp3").exists());

        // Restoring the frames lets the second export succeed with the same track.
        theme("heart", 3, 2000);
        String video = export(editor);
        String streams = probe(video, "stream=codec_name");
        assertTrue(streams, streams.contains("codec_name=aac"));
        // The exported video has the chosen track's length, 2.5 s.
        assertEquals("as long as the whole chosen track", 2.5, seconds(streams), 0.1);
    }

    @Test
    public void anEmptyFrameFileEndsItsLoadAndAMediaUriWithNoRowFallsBackToItsPath() throws Exception {
        File empty = new File(themes, "heart/heart/heart_001.png");
        // A zero-byte frame file in the heart theme.
        Files.write(empty.toPath(), new byte[0]);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // Loading it on a worker thread has to return within 5 s; otherwise get throws
        // TimeoutException and the test fails.
        worker.submit(() -> BitmapLoader.getInstance(app).loadBitmap(empty.getPath(), null)).get(5, TimeUnit.SECONDS);
        worker.shutdown();
        // The provider answers the "media" authority from an empty temp folder, so the content URI
        // below finds no row.
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        FolderMediaProvider.root = Files.createTempDirectory("media").toFile();
        // With no row, the URI's own path comes back.
        assertEquals("/external/images/media/7", BitmapUtils.getRealPathFromUri("content://media/external/images/media/7"));
    }
}

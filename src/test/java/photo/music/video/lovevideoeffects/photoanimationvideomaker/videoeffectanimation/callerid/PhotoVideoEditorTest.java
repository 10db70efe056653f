/*
 * Robolectric tests that open PhotoVideoEditorActivity with a gallery video, let it re-encode that
 * video into a square temp clip, then drive its theme, frame, text, sticker and export controls.
 * prepare installs two themes and uses ffmpeg to write a real 2.5 s clip with sound. open() builds
 * the activity from the gallery's intent and blocks until the save dialog is dismissed, which is
 * when the re-encode has finished. undo tears the activity down and resets the static sticker view
 * and the ad-failure switch, so that state from one test cannot carry into the next.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import app.imaging.EffectRegistry;
import app.model.IntentData;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MoreEffectActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.PhotoVideoEditorActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.ShareVideoActivity;

/** A video from the gallery: the square temp clip, the theme, frame, text and stickers over it, and the export. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVideoEditorTest {
    private Context app;
    /**
     * The source video, written by ffmpeg in prepare and handed to the editor by open().
     */
    private File clip;
    /**
     * Absolute path where the editor is expected to leave its re-encoded clip; tests compare
     * editor.tempVideoPath with it and check whether the file or its folder still exists.
     */
    private String temp;
    private ActivityController<PhotoVideoEditorActivity> controller;
    /**
     * The player the activity held just after setup, before the clip was ready; kept so the first
     * test can check it is not left playing beside the clip's own player.
     */
    private SimpleExoPlayer madeOnResume;

    @Before
    public void prepare() throws Exception {
        TestHost.prepare();
        app = RuntimeEnvironment.getApplication();
        // Heart is the theme the editor opens with, and its second argument, 3, is the frame count
        // the tests later read from framePaths.size().
        theme("snow", 2, 1000);
        theme("heart", 3, 2000);
        // A 2.5 s landscape clip with sound, as the camera leaves one in the gallery.
        clip = new File(app.getCacheDir(), "clip.mp4");
        // A 320x240 landscape source, so the 800x800 result checked in the first test shows the
        // editor reshaped it; -shortest ends the file with its shorter stream, and both streams
        // are 2.5 s long here.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2.5",
                "-f", "lavfi", "-i", "sine=duration=2.5", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", clip.getPath());
        temp = new File(EffectRegistry.filesDir, "VideoEffects/temp_video/temp_video.mp4").getAbsolutePath();
        // 2500 matches the 2.5 s duration given to ffmpeg above.
        playable(temp, 2500);
    }

    @After
    public void undo() {
        // controller is null when a test failed before open(); otherwise the lifecycle is run down
        // so players and dialogs end with the test.
        if (controller != null) controller.pause().stop().destroy();
        // Both fields are static and outlive the activity, so they are cleared here.
        PhotoVideoEditorActivity.stickerView = null;
        MobileAds.failLoads = false;
    }

    /** Opens the editor as the video gallery does and waits for the temp clip. */
    private PhotoVideoEditorActivity open(File video) throws InterruptedException {
        // setup() runs create, start and resume; the "videoPath" extra is how the gallery passes
        // the chosen file.
        controller = Robolectric.buildActivity(PhotoVideoEditorActivity.class,
                new Intent(app, PhotoVideoEditorActivity.class).putExtra("videoPath", video.getAbsolutePath())).setup();
        PhotoVideoEditorActivity editor = controller.get();
        // Read straight after setup, while the re-encode is still running.
        madeOnResume = editor.player;
        // ffmpeg may end while setup() still idles the main looper.
        TestHost.await(() -> shadowOf(editor.saveDialog).hasBeenDismissed());
        return editor;
    }

    @Test
    public void openingReencodesTheVideoToTheSquareTempClipAndPlaysItLooped() throws Exception {
        PhotoVideoEditorActivity editor = open(clip);
        assertEquals(temp, editor.tempVideoPath);
        String streams = probe(temp, "stream=codec_type,width,height");
        // The probe output prints width and height on adjacent lines, so this matches a single
        // 800x800 video stream.
        assertTrue(streams, streams.contains("width=800\nheight=800"));
        assertTrue(streams, streams.contains("codec_type=audio"));
        // The dialog's progress text has the form "<digits> %", for example "42 %".
        assertTrue(((TextView) editor.saveDialog.findViewById(R.id.txtvlu)).getText().toString().matches("\\d+ %"));
        assertSame(editor.player, editor.playerView.getPlayer());
        TestHost.await(() -> editor.player.isPlaying());
        // 2 is ExoPlayer's REPEAT_MODE_ALL, so the clip loops.
        assertEquals(2, editor.player.getRepeatMode());
        // the player onResume made before the clip was ready is released, not left playing
        assertFalse(madeOnResume != editor.player && madeOnResume.isPlaying());
    }

    @Test
    public void aVideoFfmpegCannotReadTakesTheFailurePath() throws Exception {
        File notAVideo = new File(app.getCacheDir(), "broken.mp4");
        // Plain text under an .mp4 name, which ffmpeg cannot decode.
        Files.write(notAVideo.toPath(), "not a video".getBytes());
        PhotoVideoEditorActivity editor = open(notAVideo);
        // The failure leaves no temp clip behind, and the editor stays open instead of finishing.
        assertFalse(new File(temp).exists());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void themesPlayOverTheVideoAndPlayPauseMoreEffectsAndBack() throws Exception {
        PhotoVideoEditorActivity editor = open(clip);
        assertEquals("heart", editor.themeName);
        assertEquals(3, editor.framePaths.size());
        assertTrue(editor.animationController.running);
        editor.findViewById(R.id.lin_img_Style_click).performClick();
        assertEquals(View.VISIBLE, editor.styleThemeItems.getVisibility());
        // Row 1 of the style list is the snow theme, as the next two asserts show.
        row(editor.styleRecycler, 1).findViewById(R.id.ivThumb).performClick();
        assertEquals("snow", editor.themeName);
        assertEquals(new File(EffectRegistry.filesDir, "VideoEffects/themes/snow/snow").getPath(), editor.themePath);

        // One tap pauses both the overlay animation and the player and shows the icon; tapping the
        // icon resumes both and hides it again.
        editor.playPauseLayout.performClick();
        assertFalse(editor.animationController.running);
        assertFalse(editor.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, editor.playPauseIcon.getVisibility());
        editor.playPauseIcon.performClick();
        assertTrue(editor.animationController.running);
        assertTrue(editor.player.getPlayWhenReady());
        assertEquals(View.GONE, editor.playPauseIcon.getVisibility());

        editor.findViewById(R.id.imgMoreEffect).performClick();
        // next() gives the class name of the next started activity, or null when none was started.
        assertEquals(MoreEffectActivity.class.getName(), next(editor));
        editor.findViewById(R.id.img_editor_Back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void framesTextAndStickersGoOverTheVideo() throws Exception {
        PhotoVideoEditorActivity editor = open(clip);
        // The frame list arrives asynchronously, so the test waits for its adapter before the
        // panel is opened.
        TestHost.await(() -> editor.frameRecycler.getAdapter() != null);
        online(true);
        editor.findViewById(R.id.lin_img_Framerecycle_click).performClick();
        assertEquals(View.VISIBLE, editor.framePanel.getVisibility());
        row(editor.frameRecycler, 1).performClick();
        TestHost.await(() -> editor.frameImageView.getDrawable() != null);
        // The frame is shown 800 wide, the same as the square clip.
        assertEquals(800, ((BitmapDrawable) editor.frameImageView.getDrawable()).getBitmap().getWidth());

        addText(editor, 2, "Love");
        assertEquals(1, PhotoVideoEditorActivity.stickerView.stickers.size());

        editor.findViewById(R.id.lin_addStickers_clik).performClick();
        assertEquals(View.VISIBLE, editor.stickerRecycler.getVisibility());
        tap(editor.stickerRecycler, 0);
        // Text and stickers share the static sticker view, so the sticker from the strip is the
        // second entry.
        assertEquals(2, PhotoVideoEditorActivity.stickerView.stickers.size());
    }

    @Test
    public void exportLaysTheThemeAndOverlayOnTheClipSharesItShowsTheInterstitialAndRemovesTheTempClip() throws Exception {
        PhotoVideoEditorActivity editor = open(clip);
        // A theme whose frames are gone fails: the editor stays, with its clip and stickers.
        dropFrames("heart");
        editor.exportLayout.performClick();
        TestHost.await(() -> !editor.saveDialog.isShowing());
        assertNull(next(editor));
        assertFalse(editor.isFinishing());
        assertFalse("stickers can be edited again", PhotoVideoEditorActivity.stickerView.locked);
        assertTrue(new File(temp).exists());
        // Frames are restored so the second export can succeed.
        theme("heart", 3, 2000);

        assertTrue(editor.adsInterstitial.isLoaded());
        // With later loads failing, the ad cannot reload once it has been shown, so isLoaded()
        // turning false afterwards proves it was shown.
        MobileAds.failLoads = true;
        editor.exportLayout.performClick();
        assertTrue(editor.saveDialog.isShowing());
        TestHost.await(() -> !editor.saveDialog.isShowing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertFalse("the interstitial was shown", editor.adsInterstitial.isLoaded());
        // On success the whole temp_video folder goes, not only the clip.
        assertFalse(new File(temp).getParentFile().exists());
        Bitmap overlay = android.graphics.BitmapFactory.decodeFile(editor.overlayImagePath);
        assertEquals(800, overlay.getWidth());
        String video = ((IntentData) share.getSerializableExtra("mIntentData")).getPath();
        String streams = probe(video, "stream=codec_name,width,height");
        // One H.264 800x800 video stream plus an AAC audio stream.
        assertTrue(streams, streams.contains("codec_name=h264\nwidth=800\nheight=800") && streams.contains("codec_name=aac"));
        // As long as the clip, fraction included.
        assertEquals(2.5, seconds(streams), 0.1);
        // The share screen was the only activity started.
        assertNull(next(editor));
    }
}

/*
 * Tests the home screen's tiles, its storage-permission requests and the photo and video
 * galleries. Each test gets a FolderMediaProvider registered under the authority "media" and
 * rooted in a new temporary folder, filled by make() with ffmpeg-generated files whose
 * modification times set their order. asksForStorage() and answer() play the system's permission
 * dialog: the first checks the request a tap starts, and the second feeds a result back through
 * receiveResult. The galleries keep their folders and selections in static fields, so undo()
 * resets them after every test.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.imaging.EffectRegistry;
import app.model.IntentData;

import com.android.providers.media.FolderMediaProvider;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.HomeActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.MyCreationActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.PhotoArrangeActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.PhotoGalleryActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.PhotoVideoEditorActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.VideoGalleryActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.ucrop.SampleActivity;

/** The home screen with its storage-permission flow, and the photo and video galleries. */
@RunWith(RobolectricTestRunner.class)
public class HomeGalleriesTest {
    /**
     * The order is write first, then read. It must match the requested permissions asserted in
     * asksForStorage(), and answer() pairs its results with these names by index.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    final android.app.Application app = RuntimeEnvironment.getApplication();
    File media;

    @Before
    public void prepare() throws Exception {
        TestHost.prepare();
        // A new folder for every test, so one test's files never show up in another's gallery.
        media = Files.createTempDirectory("media").toFile();
        // Points the provider at this test's folder before it is registered, so every gallery
        // query reads only the files that this test made.
        FolderMediaProvider.root = media;
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
    }

    @After
    public void undo() {
        // These statics outlive each activity, so they are reset here to keep one test's
        // selection, folder lists and gallery type out of the next.
        Application.bitmaps.clear();
        FolderMediaProvider.root = null;
        // Clears the rationale flag that aDenialWithTheRationaleShowsItAndAsksAgain sets, so later
        // denials take the no-rationale path again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        HomeActivity.selectedGalleryType = 0;
        PhotoGalleryActivity.selectedAdapter = null;
        PhotoGalleryActivity.folders = new ArrayList<>();
        PhotoGalleryActivity.selectedImages = new ArrayList<>();
        VideoGalleryActivity.folders = new ArrayList<>();
        VideoGalleryActivity.selectedImages = new ArrayList<>();
    }

    File saved(String path) {
        // Every file the app writes is looked up under EffectRegistry.filesDir + "/VideoEffects/",
        // for example themes/snow/theme.png.
        return new File(EffectRegistry.filesDir + "/VideoEffects/" + path);
    }

    /** The home screen; with storage granted it also waits for the themes copied at its start. */
    HomeActivity home(boolean granted) throws InterruptedException {
        // Permissions are granted before the activity is built, so setup already sees them.
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The theme copy runs off the main thread. Waiting for snow_002.png keeps the next steps
        // from racing it.
        if (granted) TestHost.await(() -> saved("themes/snow/snow/snow_002.png").exists());
        return home;
    }

    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity() removes the Intent it returns, so a second call gives the next
        // started activity or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a tile that opens nothing but the system's request for both storage permissions. */
    static Intent asksForStorage(Activity home, int tile) {
        Intent request = tap(home, tile);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The null proves the tap started only the permission request and not the tile's screen as
        // well.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(HomeActivity.REQUEST_STORAGE_PERMISSION, shadowOf(home).getLastRequestedPermission().requestCode);
        return request;
    }

    /** The system's answer to that request: 0 grants, -1 denies. */
    static void answer(Activity home, Intent request, int write, int read) {
        // These extra names are the platform's keys for the results of a permission request. The
        // result array is {write, read}, in STORAGE's order, so answer(home, request, 0, -1)
        // grants write and denies read (0 is PERMISSION_GRANTED, -1 is PERMISSION_DENIED).
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{write, read});
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, data);
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares the explicit component's class name. An implicit Intent has no component and
        // fails here with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Lays the list out as a screen would and returns its i-th row, ready to be tapped. */
    static View row(ViewGroup list, int i) {
        // An AdapterView creates its children only when it is laid out. i is therefore a child
        // index, which matches the adapter position only while the first row is on screen.
        layout(list);
        return list.getChildAt(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Makes a media file with ffmpeg from a lavfi source, dated seconds after the epoch. */
    File make(String path, String source, long seconds) throws Exception {
        File file = new File(media, path);
        file.getParentFile().mkdirs();
        // A video gets 10 frames and a still image 1. GIFs are encoded with rgb8, MP4s with
        // yuv420p and JPEGs with yuvj420p.
        ffmpeg("-f", "lavfi", "-i", source, "-frames:v", path.endsWith(".mp4") ? "10" : "1",
                "-pix_fmt", path.endsWith(".gif") ? "rgb8" : path.endsWith(".mp4") ? "yuv420p" : "yuvj420p", file.getAbsolutePath());
        // Seconds become milliseconds. In photos(), red (300 s) is newer than the GIF (200 s),
        // which is newer than blue (100 s), so red comes first in Camera and Camera comes first
        // among the folders.
        assertTrue(file.setLastModified(seconds * 1000));
        return file;
    }

    /** Camera holds the newest photo and a GIF; Trips an older blue photo. */
    File[] photos() throws Exception {
        // Camera holds two files, so its count reads "2". Trips holds one.
        return new File[]{make("Camera/red.jpg", "color=c=red:s=64x48", 300), make("Camera/anim.gif", "color=c=green:s=16x16", 200),
                make("Trips/blue.jpg", "color=c=blue:s=48x64", 100)};
    }

    /** The gallery that a home tile opens, once its folders are listed. */
    <T extends Activity> T gallery(Class<T> screen, int tile) throws Exception {
        // home(true) has storage granted, so the tile opens its gallery directly instead of
        // asking.
        Intent intent = tap(home(true), tile);
        assertOpens(screen, intent);
        T gallery = Robolectric.buildActivity(screen, intent).setup().get();
        GridView folders = gallery.findViewById(R.id.grid_imgfolder);
        // The folders are listed in the background, and the adapter appears only when the listing
        // is done.
        TestHost.await(() -> folders.getAdapter() != null);
        return gallery;
    }

    /** Checks the dialog shown last and taps its positive button. */
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the start of the message has to match, so long dialog texts need just their first
        // words here.
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith(message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before the caller checks the outcome.
        idle();
    }

    static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withStorageGrantedTheTilesOpenTheirScreens() throws Exception {
        HomeActivity home = home(true);
        Intent single = tap(home, R.id.imgSingleImage);
        assertOpens(PhotoGalleryActivity.class, single);
        // The single-photo tile marks its IntentData as enabled and the multi-photo tile marks it
        // as disabled. This is the only difference between the two requests to the same gallery.
        assertTrue(((IntentData) single.getSerializableExtra("mIntentData")).isEnabled());
        Intent multi = tap(home, R.id.imgMultiImage);
        assertOpens(PhotoGalleryActivity.class, multi);
        assertFalse(((IntentData) multi.getSerializableExtra("mIntentData")).isEnabled());
        assertOpens(VideoGalleryActivity.class, tap(home, R.id.img_video));
        assertOpens(MyCreationActivity.class, tap(home, R.id.img_creation));
    }

    @Test
    public void aTileAsksForBothPermissionsAndAGrantOpensItsScreenAndCopiesThemesAndMusic() throws Exception {
        // Only write is held, yet the tap still asks for both permissions, because read is
        // missing.
        shadowOf(app).grantPermissions(STORAGE[0]);
        HomeActivity home = home(false);
        Intent request = asksForStorage(home, R.id.img_video);
        // The music file is not copied before the grant.
        assertFalse(saved("temp_audio/temp.mp3").exists());

        // The shadow's grant comes before the answer, so checks made while handling the result see
        // both permissions held.
        shadowOf(app).grantPermissions(STORAGE);
        answer(home, request, 0, 0);
        assertOpens(VideoGalleryActivity.class, shadowOf(home).getNextStartedActivity());
        try (InputStream music = app.getResources().openRawResource(R.raw.app_music)) {
            // The copy must hold as many bytes as the raw resource R.raw.app_music.
            assertEquals(music.readAllBytes().length, saved("temp_audio/temp.mp3").length());
        }
        TestHost.await(() -> saved("themes/snow/snow/snow_002.png").exists());
        // Every theme needs its theme.png and the frames _000 to _002 in its own subfolder, for
        // example themes/snow/snow/snow_001.png.
        for (String theme : EffectRegistry.effectNames) {
            assertTrue(saved("themes/" + theme + "/theme.png").length() > 0);
            for (int i = 0; i < 3; i++) assertTrue(saved("themes/" + theme + "/" + theme + "/" + theme + "_00" + i + ".png").length() > 0);
        }
        // An asset that cannot be read is skipped, not written and not a crash of the task.
        home.saveThemeFrame(home.loadBitmapFromAssets(home, "snow/snow/gone.png"), 3, "snow");
        // Index 3 would be named snow_003.png, so the missing file proves nothing was written.
        assertFalse(saved("themes/snow/snow/snow_003.png").exists());
    }

    @Test
    public void aDenialWithTheRationaleShowsItAndAsksAgain() throws Exception {
        HomeActivity home = home(false);
        Intent request = asksForStorage(home, R.id.imgSingleImage);
        // The rationale flag is set only for read, after the request and before the answer, so
        // handling the denial takes the path that explains and asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        // One of the two granted is not enough.
        answer(home, request, 0, -1);
        confirm("You need to allow access to the permissions");
        assertEquals("asked again", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull("nothing opens", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aDenialForGoodOffersTheAppSettings() throws Exception {
        HomeActivity home = home(false);
        // Both denied with no rationale (undo() leaves the flag false), so the app offers its
        // settings page instead of asking again.
        answer(home, asksForStorage(home, R.id.img_creation), -1, -1);
        confirm("You need to allow access to the permissions. Without this permission");
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void homeShowsTheBannerAndTheInterstitialAndBackLeaves() throws Exception {
        HomeActivity home = home(true);
        // The banner is the container's first child and carries the unit id "banner".
        assertEquals("banner", ((AdView) ((FrameLayout) home.findViewById(R.id.ad_view_container)).getChildAt(0)).getAdUnitId());
        idle();
        // Idling lets the interstitial's load complete.
        assertTrue(home.interstitialAd.isLoaded());
        assertOpens(MyCreationActivity.class, tap(home, R.id.img_creation));
        // Opening a screen shows the interstitial, which then no longer counts as loaded.
        assertFalse("shown", home.interstitialAd.isLoaded());
        idle();
        // After the next idle the ad counts as loaded again.
        assertTrue("loaded again once closed", home.interstitialAd.isLoaded());
        tap(home, R.id.iv_back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void singlePhotoModeListsTheFoldersAndOpensTheCropScreen() throws Exception {
        File[] photos = photos();
        PhotoGalleryActivity gallery = gallery(PhotoGalleryActivity.class, R.id.imgSingleImage);
        // The bottom bar, which holds the selection, stays hidden in single-photo mode.
        assertEquals(View.GONE, gallery.bottomLayout.getVisibility());
        // The title shows the first folder, Camera, which holds the newest file.
        assertEquals("Camera", gallery.titleText.getText().toString());
        assertEquals(2, gallery.folderGrid.getAdapter().getCount());
        View trips = row(gallery.folderGrid, 1);
        assertEquals("Trips", text(trips, R.id.txt_foldername));
        assertEquals("1", text(trips, R.id.txt_folder_imgCount));
        // Camera's count of 2 includes the GIF, so in single-photo mode the folder counts do not
        // leave GIFs out.
        assertEquals("2", text(row(gallery.folderGrid, 0), R.id.txt_folder_imgCount));
        // Item 0 of Camera is red.jpg, the newest file, and the crop screen receives its absolute
        // path.
        row(gallery.subImageGrid, 0).performClick();
        Intent crop = shadowOf(gallery).getNextStartedActivity();
        assertOpens(SampleActivity.class, crop);
        assertEquals(photos[0].getAbsolutePath(), crop.getStringExtra("imgUri"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void multiPhotoModeRefusesAGifAndFewerThanTwoOrMoreThanFifty() throws Exception {
        photos();
        PhotoGalleryActivity gallery = gallery(PhotoGalleryActivity.class, R.id.imgMultiImage);
        assertEquals(View.VISIBLE, gallery.bottomLayout.getVisibility());
        // Item 1 of Camera is the GIF (200 s, after red at 300 s), which multi-photo mode refuses.
        row(gallery.subImageGrid, 1).performClick();
        assertToast("Please Select Only Photos");
        row(gallery.subImageGrid, 0).performClick();
        assertEquals("1", gallery.selectCountText.getText().toString());
        gallery.nextLayout.performClick();
        assertToast("Please Add Atleast 2 Images");
        // The same photo is tapped 50 more times and each tap adds to the count, so repeats count
        // too: 1 + 50 = 51, which is over the limit of 50.
        for (int i = 0; i < 50; i++) row(gallery.subImageGrid, 0).performClick();
        assertEquals("51", gallery.selectCountText.getText().toString());
        gallery.nextLayout.performClick();
        assertToast("Max 50 Images");
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void multiPhotoModeSelectsRemovesAndSavesTheSelectionSquareForTheArrangeScreen() throws Exception {
        File[] photos = photos();
        PhotoGalleryActivity gallery = gallery(PhotoGalleryActivity.class, R.id.imgMultiImage);
        // Selects red in Camera, opens Trips (folder row 1) and selects blue, so the selection is
        // red then blue.
        row(gallery.subImageGrid, 0).performClick();
        row(gallery.folderGrid, 1).performClick();
        row(gallery.subImageGrid, 0).performClick();
        assertEquals(2, gallery.selectRecycler.getAdapter().getItemCount());
        // Tapping the first selected image removes red. Its reference count in Camera drops back
        // to 0, and the count shows 1.
        row(gallery.selectRecycler, 0).findViewById(R.id.imageview).performClick();
        assertEquals("1", gallery.selectCountText.getText().toString());
        assertEquals(0, PhotoGalleryActivity.folders.get(0).getImages().get(0).getRefCount());
        gallery.onBackPressed();
        // Red is picked again after blue, so the final order is blue then red, as the asserts on
        // selectedImages show.
        row(gallery.folderGrid, 0).performClick();
        row(gallery.subImageGrid, 0).performClick();
        gallery.nextLayout.performClick();
        // The save runs in the background. peekNextStartedActivity() waits without removing the
        // Intent, which the next line still needs.
        TestHost.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        assertOpens(PhotoArrangeActivity.class, shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.isFinishing());
        assertEquals(photos[2].getAbsolutePath(), PhotoGalleryActivity.selectedImages.get(0).getPath());
        assertEquals(photos[0].getAbsolutePath(), PhotoGalleryActivity.selectedImages.get(1).getPath());
        // Robolectric's legacy graphics draw no pixels, so the squares' contents are not compared.
        assertEquals(2, Application.bitmaps.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(800, Application.bitmaps.get(i).getWidth());
            assertEquals(800, Application.bitmaps.get(i).getHeight());
            assertTrue(saved("temp/temp_" + i + ".jpg").length() > 0);
        }
        assertFalse(saved("temp/temp_2.jpg").exists());
    }

    @Test
    public void backGoesFromTheItemsToTheFoldersThenLeaves() throws Exception {
        photos();
        // The MP4 gives the video gallery a folder to open in the second half of this test.
        make("Movies/clip.mp4", "color=c=blue:s=32x32", 50);
        PhotoGalleryActivity photoGallery = gallery(PhotoGalleryActivity.class, R.id.imgMultiImage);
        row(photoGallery.folderGrid, 1).performClick();
        assertEquals(View.GONE, photoGallery.folderGrid.getVisibility());
        assertEquals(View.VISIBLE, photoGallery.subImageGrid.getVisibility());
        photoGallery.onBackPressed();
        assertEquals(View.VISIBLE, photoGallery.folderGrid.getVisibility());
        assertEquals(View.GONE, photoGallery.subImageGrid.getVisibility());
        // Going back to the folders resets the title to "Gallery".
        assertEquals("Gallery", photoGallery.titleText.getText().toString());
        assertFalse(photoGallery.isFinishing());
        photoGallery.backButton.performClick();
        assertTrue(photoGallery.isFinishing());

        // In the video gallery the on-screen back button only returns to the folders.
        // onBackPressed() at folder level then leaves.
        VideoGalleryActivity videoGallery = gallery(VideoGalleryActivity.class, R.id.img_video);
        row(videoGallery.folderGrid, 0).performClick();
        assertEquals(View.GONE, videoGallery.folderGrid.getVisibility());
        videoGallery.backButton.performClick();
        assertEquals(View.VISIBLE, videoGallery.folderGrid.getVisibility());
        assertEquals(View.GONE, videoGallery.subGrid.getVisibility());
        assertFalse(videoGallery.isFinishing());
        videoGallery.onBackPressed();
        assertTrue(videoGallery.isFinishing());
    }

    @Test
    public void videoGalleryListsTheVideoFoldersAndOpensTheEditor() throws Exception {
        make("Movies/new.mp4", "color=c=red:s=32x32", 200);
        File old = make("Family/old.mp4", "color=c=blue:s=32x32", 100);
        // This JPEG is the newest file in Family, yet Movies is still first and Family counts "1".
        // The video gallery therefore orders and counts videos only: new.mp4 at 200 s comes before
        // old.mp4 at 100 s.
        make("Family/photo.jpg", "color=c=blue:s=32x32", 300);
        VideoGalleryActivity gallery = gallery(VideoGalleryActivity.class, R.id.img_video);
        assertEquals(2, gallery.folderGrid.getAdapter().getCount());
        assertEquals("Movies", gallery.titleText.getText().toString());
        View family = row(gallery.folderGrid, 1);
        assertEquals("Family", text(family, R.id.txt_foldername));
        assertEquals("1", text(family, R.id.txt_folder_imgCount));
        family.performClick();
        assertEquals("Family", gallery.titleText.getText().toString());
        row(gallery.subGrid, 0).performClick();
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertOpens(PhotoVideoEditorActivity.class, editor);
        // The editor receives the absolute path of the one video in Family.
        assertEquals(old.getAbsolutePath(), editor.getStringExtra("videoPath"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void withNoMediaTheGalleriesListNoFolders() throws Exception {
        PhotoGalleryActivity photoGallery = gallery(PhotoGalleryActivity.class, R.id.imgSingleImage);
        assertEquals(0, photoGallery.folderGrid.getAdapter().getCount());
        // With no folders, no item grid is ever filled, and the title keeps its default,
        // "Gallery".
        assertNull(photoGallery.subImageGrid.getAdapter());
        assertEquals("Gallery", photoGallery.titleText.getText().toString());
        VideoGalleryActivity videoGallery = gallery(VideoGalleryActivity.class, R.id.img_video);
        assertEquals(0, videoGallery.folderGrid.getAdapter().getCount());
        assertNull(videoGallery.subGrid.getAdapter());
    }
}

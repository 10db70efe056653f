/*
 * Robolectric tests drive the photo arrange screen, the single-photo editor, the crop screen and
 * the text screen through clicks and synthetic touches, then check the shared Application.bitmaps
 * list, the static sticker views and the saved temp files. Before each test, prepare fills the
 * shared list with three solid 200x200 photos, and restore resets each static field these tests
 * write so no state leaks into the next test. Screens must be opened in order: arrange first, then
 * edit builds the editor from the intent that a row's edit button started. The crop and text
 * screens are likewise built from intents the editor started, and their results come back through
 * receiveResult or a click on their done button.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.TestHost.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FilterThumbnailAdapter;
import app.imaging.EffectRegistry;
import app.model.IntentData;
import app.model.ThumbnailItem;

import com.android.providers.media.FolderMediaProvider;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.*;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.appstickerview.StickerView;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper.CropHelper;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper.CropImageActivity;

/**
 * Arranging the photos, editing one (crop, filters, text, stickers, sliders, Done), the text screen.
 * The editor posts GPUImage work that cannot run here (no OpenGL ES 2.0, no EGL), so once an editor
 * exists the main looper is never idled: screens get create().start().resume() (setup()'s visible()
 * idles) and are laid out by hand. Legacy graphics draw no pixels, so drawings are checked by the
 * bitmaps shown and their sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditingTest {
    /**
     * Three distinct opaque colours, so that after any reordering a photo's identity can be read
     * back from its centre pixel.
     */
    static final int RED = 0xFFC03020, BLUE = 0xFF2040C0, GREEN = 0xFF30A040;
    /**
     * Captured when the test object is built, before any test replaces them, so restore can put
     * back the other editors' static sticker views that theEditorTypePicksWhichEditorGetsTheText
     * overwrites.
     */
    final StickerView[] otherEditors = {SinglePhotoEditingActivity.stickerView, VideoEditorActivity.stickerView, PhotoVideoEditorActivity.stickerView};

    @Before
    public void prepare() {
        TestHost.prepare();
        // Cleared after the shared setup so no earlier photos remain, leaving RED, BLUE and GREEN
        // at positions 0, 1 and 2.
        Application.bitmaps.clear();
        for (int color : new int[]{RED, BLUE, GREEN}) Application.bitmaps.add(bitmap(200, 200, color));
    }

    @After
    public void restore() {
        Application.bitmaps.clear();
        // The arrange screen reads these on resume (see the Done test), so a stale value would
        // make a later test's resume redraw a row.
        PhotoArrangeActivity.needsRefresh = false;
        PhotoArrangeActivity.refreshPosition = -1;
        PhotoEditingActivity.stickerView = null;
        FilterThumbnailAdapter.selectedPosition = -1;
        TextEditingActivity.textBitmap = null;
        SinglePhotoEditingActivity.stickerView = otherEditors[0];
        VideoEditorActivity.stickerView = otherEditors[1];
        PhotoVideoEditorActivity.stickerView = otherEditors[2];
        // Cleared because each cropRequest call points the media provider at a fresh temporary
        // directory.
        FolderMediaProvider.root = null;
    }

    /**
     * Down time and event time are both now and meta state is 0; the coordinates are in v's own
     * space, so dispatching on the list lets its long-press and drag handling see the gesture.
     */
    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Because the fills are solid, the centre pixel identifies the photo; a 200x200 photo is read
     * at (100, 100).
     */
    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * This is where the editor writes photo n's saved JPEG; the tests decode it to check the
     * stored width or height.
     */
    static File tempImage(int n) {
        return new File(EffectRegistry.filesDir + "/VideoEffects/temp/temp_" + n + ".jpg");
    }

    /** The arrange screen as the photo gallery opens it, laid out. */
    static ActivityController<PhotoArrangeActivity> arrange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoArrangeActivity.class).putExtra("mIntentData", new IntentData());
        // setup() is used here because no editor exists yet, so idling the looper is still
        // possible.
        ActivityController<PhotoArrangeActivity> c = Robolectric.buildActivity(PhotoArrangeActivity.class, intent).setup();
        // Laid out by hand so that getChildAt returns row views that can be clicked and touched.
        layout(c.get().photoList);
        return c;
    }

    /** Row n's edit button, then the editor from the intent it started (see the class comment). */
    static PhotoEditingActivity edit(PhotoArrangeActivity arrange, int n) {
        arrange.photoList.getChildAt(n).findViewById(R.id.imgEdit).performClick();
        Intent intent = shadowOf(arrange).getNextStartedActivity();
        // The started intent must name the editor and carry the tapped row as its position.
        assertEquals(PhotoEditingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(n, ((IntentData) intent.getSerializableExtra("mIntentData")).getPosition());
        // The activity is created, started and resumed but not made visible, because visible()
        // would idle the main looper and run the GPUImage work.
        PhotoEditingActivity editor = Robolectric.buildActivity(PhotoEditingActivity.class, intent).create().start().resume().get();
        layout(editor.getWindow().getDecorView());
        return editor;
    }

    static String rowNumber(RecyclerView list, int n) {
        return ((TextView) list.getChildAt(n).findViewById(R.id.textNumber)).getText().toString();
    }

    @Test
    public void arrangeShowsThePhotosADragReordersThemAndNextOpensTheVideoEditor() {
        PhotoArrangeActivity arrange = arrange().get();
        RecyclerView list = arrange.photoList;
        assertEquals(3, list.getChildCount());
        // Row labels count from 1, so the third row shows "3".
        assertEquals("3", rowNumber(list, 2));

        View first = list.getChildAt(0), second = list.getChildAt(1);
        // The touch point is a quarter of the row's width from its left edge, at the vertical
        // middle of the first row.
        float x = first.getWidth() / 4f, y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Holding past the long-press timeout, with a 200 ms margin, picks the row up; the first
        // row turning gray shows that it was picked up.
        idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        assertEquals(Color.GRAY, ((ColorDrawable) first.getBackground()).getColor());
        layout(list);
        // Four moves of a third of a row each take the finger 4/3 of a row down, past the second
        // row's middle, so the two rows swap; laying out after each move lets the list rebind.
        for (int step = 1; step <= 4; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * second.getHeight() / 3f);
            layout(list);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + second.getHeight() * 4 / 3f);
        // This gives the drop time to settle before the rows are read.
        idleFor(2000);
        layout(list);
        // Red and blue swap and green stays, so the drag reordered the shared list itself and not
        // only the views.
        assertEquals(Arrays.asList(BLUE, RED, GREEN), Arrays.asList(centre(Application.bitmaps.get(0)), centre(Application.bitmaps.get(1)), centre(Application.bitmaps.get(2))));
        // Row numbers follow the new order: the row at index 1 shows "2".
        assertEquals("2", rowNumber(list, 1));

        arrange.findViewById(R.id.txtArrangeNext).performClick();
        assertEquals(VideoEditorActivity.class.getName(), next(arrange));
    }

    @Test
    public void doneWithoutAFilterSavesThePhotoAt800AndTheArrangeScreenRedrawsThatRow() {
        ActivityController<PhotoArrangeActivity> arrange = arrange();
        Bitmap first = Application.bitmaps.get(0);
        PhotoEditingActivity editor = edit(arrange.get(), 1);
        // The editor puts a banner AdView as the first child of its ad container.
        assertEquals("banner", ((AdView) ((ViewGroup) editor.findViewById(R.id.ad_view_container)).getChildAt(0)).getAdUnitId());
        // The editor shows the very bitmap stored at the tapped position.
        assertSame(Application.bitmaps.get(1), ((BitmapDrawable) editor.selectedImage.getDrawable()).getBitmap());

        // Done with no filter still saves the photo: entry 1 becomes a new 800-wide bitmap made
        // from the 200-wide source, temp_1.jpg is written at the same width, and entry 0 is
        // untouched.
        editor.findViewById(R.id.imgDone).performClick();
        assertTrue(editor.isFinishing());
        Bitmap saved = Application.bitmaps.get(1);
        assertEquals(800, saved.getWidth());
        assertNotSame(editor.sourceBitmap, saved);
        assertSame(first, Application.bitmaps.get(0));
        assertEquals(800, BitmapFactory.decodeFile(tempImage(1).getPath()).getWidth());

        List<Integer> changed = new ArrayList<>();
        // The observer records the start of each changed range, so the test sees which rows the
        // arrange screen redraws.
        arrange.get().photoEditAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed.add(start);
            }
        });
        // The first resume after Done notifies a change for row 1 and clears needsRefresh; the
        // second resume notifies nothing, so the redraw happens once.
        arrange.pause().resume();
        assertEquals(Arrays.asList(1), changed);
        assertFalse(PhotoArrangeActivity.needsRefresh);
        arrange.pause().resume();
        assertEquals(1, changed.size());
    }

    @Test
    public void aTappedStickerFromTheAssetsGoesOnThePhotoAndDoneLocksIt() throws Exception {
        PhotoEditingActivity editor = edit(arrange().get(), 0);
        editor.findViewById(R.id.layoutSticker).performClick();
        assertEquals(View.VISIBLE, editor.stickerList.getVisibility());
        assertTrue(editor.stickerLayout.isActivated());
        layout(editor.getWindow().getDecorView());
        // The strip holds one item per file in the strickers11 assets folder.
        assertEquals(editor.getAssets().list("strickers11").length, editor.stickerList.getAdapter().getItemCount());

        View item = editor.stickerList.getChildAt(1);
        // Item 1 is tapped through the list with a down/up pair; x is the item's centre, and y is
        // its centre when the item sits at the list's top.
        touch(editor.stickerList, MotionEvent.ACTION_DOWN, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
        touch(editor.stickerList, MotionEvent.ACTION_UP, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
        assertEquals(1, PhotoEditingActivity.stickerView.stickers.size());
        Bitmap shown = ((BitmapDrawable) PhotoEditingActivity.stickerView.currentSticker.getDrawable()).getBitmap();
        String second = editor.getAssets().list("strickers11")[1];
        // The centre pixel of asset 1, decoded directly, matches the sticker shown, so the tap
        // placed that asset.
        assertEquals(centre(BitmapFactory.decodeStream(editor.getAssets().open("strickers11/" + second))), centre(shown));

        editor.findViewById(R.id.imgDone).performClick();
        // Done sets the sticker view's locked flag and still saves the photo at 800 wide.
        assertTrue(PhotoEditingActivity.stickerView.locked);
        assertEquals(800, Application.bitmaps.get(0).getWidth());
    }

    @Test
    public void eachSliderRedrawsTheOriginalPhotoAndDoneKeepsTheLastOne() {
        PhotoEditingActivity editor = edit(arrange().get(), 0);
        Bitmap source = editor.sourceBitmap;
        editor.findViewById(R.id.layoutAdjustment).performClick();
        assertEquals(View.VISIBLE, editor.adjustmentPanel.getVisibility());

        List<Bitmap> shown = new ArrayList<>();
        // Each slider in turn is moved to 64.
        for (SeekBar bar : new SeekBar[]{editor.brightnessSeekBar, editor.contrastSeekBar, editor.saturationSeekBar}) {
            bar.setProgress(64);
            Bitmap picture = ((BitmapDrawable) editor.selectedImage.getDrawable()).getBitmap();
            // Each move shows a new bitmap, never the source and never one already shown, with the
            // source's width and RGB_565 config.
            assertFalse(shown.contains(picture) || picture == source);
            assertEquals(source.getWidth(), picture.getWidth());
            assertEquals(Bitmap.Config.RGB_565, picture.getConfig());
            shown.add(picture);
        }
        // The source field stays the same object, so each slider starts again from the original
        // rather than from the previous result.
        assertSame(source, editor.sourceBitmap);

        editor.findViewById(R.id.imgDone).performClick();
        assertEquals(800, Application.bitmaps.get(0).getWidth());
        // Done stores a new 800-wide bitmap, not the source.
        assertNotSame(source, Application.bitmaps.get(0));
    }

    @Test
    public void theFilterStripShowsAndATapAppliesEachFilterOnce() {
        PhotoEditingActivity editor = edit(arrange().get(), 0);
        // The filter tab activates its own button and deactivates the sticker button.
        editor.findViewById(R.id.layoutFilter).performClick();
        assertEquals(View.VISIBLE, editor.filterList.getVisibility());
        assertTrue(editor.filterLayout.isActivated());
        assertFalse(editor.stickerLayout.isActivated());

        // The strip as loadFilters builds it, with plain thumbnails in place of GPUImage's.
        ArrayList<ThumbnailItem> items = new ArrayList<>();
        // Only the first three registered effects are used, each paired with a 200x200 red
        // thumbnail.
        for (GPUImageFilter filter : EffectRegistry.getEffects().subList(0, 3)) {
            ThumbnailItem item = new ThumbnailItem();
            item.thumbnail = bitmap(200, 200, RED);
            item.filter = filter;
            items.add(item);
        }
        List<GPUImageFilter> chosen = new ArrayList<>();
        // chosen::add is the adapter's callback, so chosen records each filter the adapter passes
        // on.
        editor.filterList.setAdapter(new FilterThumbnailAdapter(items, chosen::add));
        layout(editor.getWindow().getDecorView());
        editor.filterList.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        // A second tap on the already selected item passes nothing on, so the three taps yield
        // only items 1 and 2.
        editor.filterList.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        editor.filterList.getChildAt(2).findViewById(R.id.thumbnail).performClick();
        assertEquals(Arrays.asList(items.get(1).filter, items.get(2).filter), chosen);
    }

    /** The crop button's request; the media store keeps the image it takes or not. */
    static Intent cropRequest(PhotoEditingActivity editor, boolean readable) throws IOException {
        // The provider is registered under the "media" authority and pointed at a new temporary
        // root.
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        FolderMediaProvider.root = Files.createTempDirectory("media").toFile();
        File pictures = new File(FolderMediaProvider.root, Environment.DIRECTORY_PICTURES);
        while (shadowOf(editor).getNextStartedActivityForResult() != null) continue;
        editor.findViewById(R.id.layoutCrop).performClick();
        assertTrue(editor.cropLayout.isActivated());
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropHelper.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        // Before starting the crop screen, the editor stored a non-empty image under Pictures.
        File[] stored = pictures.listFiles();
        assertTrue(stored[0].length() > 0);
        // Deleting the stored file leaves the crop screen with nothing it can read.
        if (!readable) stored[0].delete();
        return started.intent;
    }

    @Test
    public void cropReplacesThePhotoWithTheCroppedSquare() throws Exception {
        PhotoEditingActivity editor = edit(arrange().get(), 2);
        Intent request = cropRequest(editor, true);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).create().start().resume().get();
        layout(crop.getWindow().getDecorView());
        RectF whole = crop.cropImageView.cropRect;
        // The crop rectangle is shrunk to its top-left quarter, so a 200-wide photo gives a
        // 100-wide crop.
        whole.set(whole.left, whole.top, whole.centerX(), whole.centerY());
        // The button row is the second child of the crop view's parent; clicking its child 1 ends
        // the screen with RESULT_OK.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) crop.cropImageView.getParent()).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri result = CropHelper.getActivityResult(shadowOf(crop).getResultIntent()).getUri();
        assertEquals(100, BitmapFactory.decodeFile(result.getPath()).getWidth());

        // The crop result is handed back to the editor, which replaces entry 2 with an 800-wide
        // bitmap, shows it, and writes temp_2.jpg at 800 high.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap cropped = Application.bitmaps.get(2);
        assertEquals(800, cropped.getWidth());
        assertSame(cropped, ((BitmapDrawable) editor.selectedImage.getDrawable()).getBitmap());
        assertEquals(800, BitmapFactory.decodeFile(tempImage(2).getPath()).getHeight());
    }

    @Test
    public void aFailedOrCancelledCropLeavesThePhoto() throws Exception {
        PhotoEditingActivity editor = edit(arrange().get(), 0);
        Bitmap before = Application.bitmaps.get(0);
        Intent request = cropRequest(editor, false);
        // Only create is run: with an unreadable image, the crop screen already sets the error
        // result during create.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).create().get();
        assertEquals(CropHelper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        Exception error = CropHelper.getActivityResult(shadowOf(crop).getResultIntent()).getError();

        shadowOf(editor).receiveResult(request, CropHelper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultIntent());
        // On the error result, the editor toasts the error's localized message.
        assertEquals(error.getLocalizedMessage(), ShadowToast.getTextOfLatestToast());
        // A second, readable request is cancelled with null data; after both results, entry 0 is
        // still the same object.
        shadowOf(editor).receiveResult(cropRequest(editor, true), Activity.RESULT_CANCELED, null);
        assertSame(before, Application.bitmaps.get(0));
    }

    /** A text screen, laid out. */
    static TextEditingActivity textScreen(Intent intent) {
        TextEditingActivity text = Robolectric.buildActivity(TextEditingActivity.class, intent).create().start().resume().get();
        layout(text.getWindow().getDecorView());
        return text;
    }

    @Test
    public void textIsStyledAndLandsAsAStickerOnThePhotoEditorUnlessEmpty() {
        PhotoEditingActivity editor = edit(arrange().get(), 0);
        editor.findViewById(R.id.layoutText).performClick();
        TextEditingActivity text = textScreen(shadowOf(editor).getNextStartedActivity());
        EditText field = text.edittext;

        android.graphics.Typeface plain = field.getTypeface();
        // performItemClick with a null view picks the font at position 1.
        text.gridFont.performItemClick(null, 1, 1);
        assertNotEquals(plain, field.getTypeface());
        text.findViewById(R.id.lin_ET_Color).performClick();
        assertEquals(View.VISIBLE, text.grid_colorlayout.getVisibility());
        text.gridTextColor.performItemClick(null, 2, 2);
        assertEquals(TextEditingActivity.colorgridArray[2], field.getCurrentTextColor());
        text.findViewById(R.id.lin_ET_Shadow).performClick();
        // The shadow button toggles: the first click sets the radius to 3 and the second sets it
        // back to 0.
        assertEquals(3f, field.getShadowRadius(), 0);
        text.findViewById(R.id.lin_ET_Shadow).performClick();
        assertEquals(0f, field.getShadowRadius(), 0);
        text.findViewById(R.id.lin_ET_Bg).performClick();
        text.gridTextBg.performItemClick(null, 2, 2);
        assertEquals(TextEditingActivity.colorbggridArray[2], ((ColorDrawable) field.getBackground()).getColor());
        text.findViewById(R.id.lin_ET_Opacity).performClick();
        assertEquals(View.VISIBLE, text.grid_opacitybarlayout.getVisibility());
        text.seekBaropacity.setProgress(128);
        // Opacity maps progress p to alpha p/255, so 128 gives about 0.502.
        assertEquals(128 / 255f, field.getAlpha(), 0.001);

        // With empty text, Done only toasts: the screen stays open and no sticker is added.
        text.findViewById(R.id.crd_txt_done).performClick();
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertEquals(0, PhotoEditingActivity.stickerView.stickers.size());

        field.setText("Hi");
        // The layout is redone after the text changes so the screenshot layout has a size.
        layout(text.getWindow().getDecorView());
        text.findViewById(R.id.crd_txt_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(1, PhotoEditingActivity.stickerView.stickers.size());
        Bitmap sticker = TextEditingActivity.textBitmap;
        // textBitmap has the screenshot layout's size, and that same bitmap becomes the editor's
        // current sticker.
        assertEquals(text.screenshotlayout.getWidth(), sticker.getWidth());
        assertEquals(text.screenshotlayout.getHeight(), sticker.getHeight());
        assertSame(sticker, ((BitmapDrawable) PhotoEditingActivity.stickerView.currentSticker.getDrawable()).getBitmap());
    }

    @Test
    public void theEditorTypePicksWhichEditorGetsTheText() {
        StickerView[] views = new StickerView[3];
        // Three fresh sticker views stand in for the other editors' static views; restore puts the
        // originals back.
        for (int i = 0; i < 3; i++) views[i] = new StickerView(RuntimeEnvironment.getApplication());
        SinglePhotoEditingActivity.stickerView = views[0];
        VideoEditorActivity.stickerView = views[1];
        PhotoVideoEditorActivity.stickerView = views[2];
        // The editor type travels as IntentData's position, and each pass adds one more text.
        for (int type : new int[]{0, 1, 2, 7}) {
            IntentData data = new IntentData();
            data.setPosition(type);
            TextEditingActivity text = textScreen(new Intent(RuntimeEnvironment.getApplication(), TextEditingActivity.class).putExtra("mIntentData", data));
            text.edittext.setText("Hi");
            layout(text.getWindow().getDecorView());
            text.findViewById(R.id.crd_txt_done).performClick();
            assertTrue(text.isFinishing());
            // Counts accumulate across passes: type 0 gives [1,0,0], type 1 gives [1,1,0], type 2
            // gives [1,1,1], and type 7 matches none of the three, so all stay at 1.
            for (int i = 0; i < 3; i++) assertEquals(i <= type ? 1 : 0, views[i].stickers.size());
        }
    }
}

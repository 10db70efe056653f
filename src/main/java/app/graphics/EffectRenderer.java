package app.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.util.Locale;

import app.imaging.EffectRegistry;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

/**
 * The app's transition renderer. applyTransitionN(from, to) sets up transition N and
 * EffectConfig.frameCount; renderFrameN(from, to, j) draws frame j of it as a new SIZE x SIZE
 * bitmap, frame 0 showing the first image and the last frame the second. The transitions are
 * 1-4 slides (left, right, up, down), 5 cross-fade, 6-7 wipes, 8 zoom in, 9 zoom out, 10 circle,
 * 11-12 blinds, 13 random cells, 14 doors, 15 diagonal cells, 16 spin out, 17 flip, 18 fade
 * through black.
 */
public class EffectRenderer {
    public static final int SIZE = Application.SIZE_LARGE;
    /** Frames per transition; at 9 fps about two seconds. */
    public static final int FRAMES = 20;
    public static boolean running = false;
    public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * The folder of pair index's frames, created if missing: the zero-padded index under
     * <filesDir>/<mainFolder>/<temp_folder>/<label>, so that sorting by name keeps pair order.
     */
    public static File getFrameDir(String label, int index) {
        Context context = Application.getContext();
        File root = new File(EffectRegistry.filesDir + "/" + context.getString(R.string.mainFolder)
                + "/" + context.getString(R.string.temp_folder), label);
        File dir = new File(root, String.format(Locale.US, "%03d", index));
        dir.mkdirs();
        return dir;
    }

    public static StringBuilder newLogBuilder(String text) {
        return new StringBuilder(text);
    }

    /** False when the last transition was set up without two usable images. */
    public static boolean isRunning() {
        return running;
    }

    private static void setup(Bitmap from, Bitmap to) {
        EffectConfig.frameCount = FRAMES;
        running = from != null && to != null && !from.isRecycled() && !to.isRecycled();
    }

    public static void applyTransition1(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition2(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition3(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition4(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition5(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition6(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition7(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition8(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition9(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition10(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition11(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition12(Bitmap from, Bitmap to) { setup(from, to); }

    /** Gives every Board cell the frame after which it shows the second image. */
    public static void applyTransition13(Bitmap from, Bitmap to) {
        setup(from, to);
        Board.clearGrid();
        for (int[] row : Board.grid) {
            for (int k = 0; k < row.length; k++) {
                row[k] = Board.random.nextInt(FRAMES - 1);
            }
        }
    }

    public static void applyTransition14(Bitmap from, Bitmap to) { setup(from, to); }

    public static void applyTransition15(Bitmap from, Bitmap to) {
        setup(from, to);
        Board.clearGrid();
    }

    public static void applyTransition16(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition17(Bitmap from, Bitmap to) { setup(from, to); }
    public static void applyTransition18(Bitmap from, Bitmap to) { setup(from, to); }

    public static Bitmap renderFrame1(Bitmap from, Bitmap to, int j) { return render(1, from, to, j); }
    public static Bitmap renderFrame2(Bitmap from, Bitmap to, int j) { return render(2, from, to, j); }
    public static Bitmap renderFrame3(Bitmap from, Bitmap to, int j) { return render(3, from, to, j); }
    public static Bitmap renderFrame4(Bitmap from, Bitmap to, int j) { return render(4, from, to, j); }
    public static Bitmap renderFrame5(Bitmap from, Bitmap to, int j) { return render(5, from, to, j); }
    public static Bitmap renderFrame6(Bitmap from, Bitmap to, int j) { return render(6, from, to, j); }
    public static Bitmap renderFrame7(Bitmap from, Bitmap to, int j) { return render(7, from, to, j); }
    public static Bitmap renderFrame8(Bitmap from, Bitmap to, int j) { return render(8, from, to, j); }
    public static Bitmap renderFrame9(Bitmap from, Bitmap to, int j) { return render(9, from, to, j); }
    public static Bitmap renderFrame10(Bitmap from, Bitmap to, int j) { return render(10, from, to, j); }
    public static Bitmap renderFrame11(Bitmap from, Bitmap to, int j) { return render(11, from, to, j); }
    public static Bitmap renderFrame12(Bitmap from, Bitmap to, int j) { return render(12, from, to, j); }
    public static Bitmap renderFrame13(Bitmap from, Bitmap to, int j) { return render(13, from, to, j); }
    public static Bitmap renderFrame14(Bitmap from, Bitmap to, int j) { return render(14, from, to, j); }
    public static Bitmap renderFrame15(Bitmap from, Bitmap to, int j) { return render(15, from, to, j); }
    public static Bitmap renderFrame16(Bitmap from, Bitmap to, int j) { return render(16, from, to, j); }
    public static Bitmap renderFrame17(Bitmap from, Bitmap to, int j) { return render(17, from, to, j); }
    public static Bitmap renderFrame18(Bitmap from, Bitmap to, int j) { return render(18, from, to, j); }

    /** Draws the whole of image into the rectangle, at the given opacity (0-255). */
    private static void draw(Canvas canvas, Bitmap image, float left, float top, float right, float bottom, int alpha) {
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, null, new RectF(left, top, right, bottom), paint);
    }

    private static Bitmap render(int kind, Bitmap from, Bitmap to, int j) {
        float s = SIZE;
        float p = j / (float) Math.max(1, EffectConfig.frameCount - 1);
        float x = p * s;
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Path clip = new Path();
        switch (kind) {
            case 1: // slide left
                draw(canvas, from, -x, 0, s - x, s, 255);
                draw(canvas, to, s - x, 0, 2 * s - x, s, 255);
                return out;
            case 2: // slide right
                draw(canvas, from, x, 0, s + x, s, 255);
                draw(canvas, to, x - s, 0, x, s, 255);
                return out;
            case 3: // slide up
                draw(canvas, from, 0, -x, s, s - x, 255);
                draw(canvas, to, 0, s - x, s, 2 * s - x, 255);
                return out;
            case 4: // slide down
                draw(canvas, from, 0, x, s, s + x, 255);
                draw(canvas, to, 0, x - s, s, x, 255);
                return out;
            case 5: // cross-fade
                draw(canvas, from, 0, 0, s, s, 255);
                draw(canvas, to, 0, 0, s, s, Math.round(255 * p));
                return out;
            case 6: // wipe from the left
                clip.addRect(0, 0, x, s, Path.Direction.CW);
                break;
            case 7: // wipe from the top
                clip.addRect(0, 0, s, x, Path.Direction.CW);
                break;
            case 8: // zoom in: the second image grows from the centre
                draw(canvas, from, 0, 0, s, s, 255);
                draw(canvas, to, (s - x) / 2, (s - x) / 2, (s + x) / 2, (s + x) / 2, 255);
                return out;
            case 9: // zoom out: the first image shrinks into the centre
                draw(canvas, to, 0, 0, s, s, 255);
                draw(canvas, from, x / 2, x / 2, s - x / 2, s - x / 2, 255);
                return out;
            case 10: // circle opening from the centre
                clip.addCircle(s / 2, s / 2, x * 0.71f, Path.Direction.CW);
                break;
            case 11: // horizontal blinds
            case 12: // vertical blinds
                float band = s / 10;
                for (int k = 0; k < 10; k++) {
                    if (kind == 11) clip.addRect(0, k * band, s, k * band + p * band, Path.Direction.CW);
                    else clip.addRect(k * band, 0, k * band + p * band, s, Path.Direction.CW);
                }
                break;
            case 13: // random cells
            case 15: // cells by their distance from the top left corner
                int n = Board.grid.length;
                float cell = s / n, far = Board.distance(n - 1, n - 1) + 1;
                for (int cx = 0; cx < n; cx++) {
                    for (int cy = 0; cy < n; cy++) {
                        if (kind == 13 ? Board.grid[cx][cy] < j : Board.distance(cx, cy) < p * far) {
                            clip.addRect(cx * cell, cy * cell, (cx + 1) * cell, (cy + 1) * cell, Path.Direction.CW);
                        }
                    }
                }
                break;
            case 14: // doors: the halves of the first image part to the sides
                draw(canvas, to, 0, 0, s, s, 255);
                paint.setAlpha(255);
                canvas.drawBitmap(from, new Rect(0, 0, from.getWidth() / 2, from.getHeight()), new RectF(-x / 2, 0, s / 2 - x / 2, s), paint);
                canvas.drawBitmap(from, new Rect(from.getWidth() / 2, 0, from.getWidth(), from.getHeight()), new RectF(s / 2 + x / 2, 0, s + x / 2, s), paint);
                return out;
            case 16: // the first image spins away
                draw(canvas, to, 0, 0, s, s, 255);
                canvas.rotate(360 * p, s / 2, s / 2);
                draw(canvas, from, x / 2, x / 2, s - x / 2, s - x / 2, 255);
                return out;
            case 17: // flip: the first image narrows to a line, the second widens from it
                float half = Math.abs(1 - 2 * p) * s / 2;
                draw(canvas, p < 0.5f ? from : to, s / 2 - half, 0, s / 2 + half, s, 255);
                return out;
            default: // 18: fade through black
                draw(canvas, p < 0.5f ? from : to, 0, 0, s, s, Math.round(255 * Math.abs(1 - 2 * p)));
                return out;
        }
        // the clip cases: the first image, and the second inside the clip
        draw(canvas, from, 0, 0, s, s, 255);
        canvas.clipPath(clip);
        draw(canvas, to, 0, 0, s, s, 255);
        return out;
    }
}

package app.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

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
        scaledFrom = scaledTo = null; // the pair's pixels are read again, even from the same bitmaps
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

    /** The pair last scaled to SIZE x SIZE, as pixel rows, so each frame reuses them. */
    private static Bitmap scaledFrom, scaledTo;
    private static int[] fromPixels, toPixels;

    private static int[] pixels(Bitmap image) {
        int[] out = new int[SIZE * SIZE];
        Bitmap.createScaledBitmap(image, SIZE, SIZE, true).getPixels(out, 0, SIZE, 0, 0, SIZE, SIZE);
        return out;
    }

    /** Channel-wise a * (1 - t) + b * t, opaque. */
    private static int blend(int a, int b, float t) {
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /**
     * Computes every pixel from the two images' pixels (no Canvas), so the frames come out the
     * same wherever Bitmap pixels work.
     */
    private static Bitmap render(int kind, Bitmap from, Bitmap to, int j) {
        if (from != scaledFrom || fromPixels == null) {
            fromPixels = pixels(from);
            scaledFrom = from;
        }
        if (to != scaledTo || toPixels == null) {
            toPixels = pixels(to);
            scaledTo = to;
        }
        int[] a = fromPixels, b = toPixels, out = new int[SIZE * SIZE];
        int s = SIZE, c = SIZE / 2, n = Board.grid.length;
        float p = j / (float) Math.max(1, EffectConfig.frameCount - 1);
        int x0 = Math.round(p * s);
        float far = Board.distance(n - 1, n - 1) + 1, band = s / 10f;
        double angle = -2 * Math.PI * p;
        for (int y = 0; y < s; y++) {
            for (int x = 0; x < s; x++) {
                int[] img = b;
                int sx = x, sy = y;
                switch (kind) {
                    case 1: // slide left
                        if (x + x0 < s) { img = a; sx = x + x0; } else sx = x + x0 - s;
                        break;
                    case 2: // slide right
                        if (x - x0 >= 0) { img = a; sx = x - x0; } else sx = x - x0 + s;
                        break;
                    case 3: // slide up
                        if (y + x0 < s) { img = a; sy = y + x0; } else sy = y + x0 - s;
                        break;
                    case 4: // slide down
                        if (y - x0 >= 0) { img = a; sy = y - x0; } else sy = y - x0 + s;
                        break;
                    case 5: // cross-fade
                        out[y * s + x] = blend(a[y * s + x], b[y * s + x], p);
                        continue;
                    case 6: // wipe from the left
                        if (x >= x0) img = a;
                        break;
                    case 7: // wipe from the top
                        if (y >= x0) img = a;
                        break;
                    case 8: // zoom in: the second image grows from the centre
                    case 9: // zoom out: the first image shrinks into the centre
                        int side = kind == 8 ? x0 : s - x0, left = (s - side) / 2;
                        boolean inside = x >= left && x < left + side && y >= left && y < left + side;
                        if (inside == (kind == 9)) img = a;
                        if (inside) {
                            sx = (x - left) * s / side;
                            sy = (y - left) * s / side;
                        }
                        break;
                    case 10: // circle opening from the centre
                        if (Math.hypot(x - c, y - c) >= x0 * 0.71f) img = a;
                        break;
                    case 11: // horizontal blinds
                        if (y % band >= p * band) img = a;
                        break;
                    case 12: // vertical blinds
                        if (x % band >= p * band) img = a;
                        break;
                    case 13: // random cells
                        if (Board.grid[x * n / s][y * n / s] >= j) img = a;
                        break;
                    case 14: // doors: the halves of the first image part to the sides
                        if (x < c - x0 / 2) { img = a; sx = x + x0 / 2; } else if (x >= c + x0 / 2) { img = a; sx = x - x0 / 2; }
                        break;
                    case 15: // cells by their distance from the top left corner
                        if (Board.distance(x * n / s, y * n / s) >= p * far) img = a;
                        break;
                    case 16: // the first image spins away, shrinking
                        float scale = s / (float) Math.max(1, s - x0);
                        double rx = ((x - c) * Math.cos(angle) - (y - c) * Math.sin(angle)) * scale + c;
                        double ry = ((x - c) * Math.sin(angle) + (y - c) * Math.cos(angle)) * scale + c;
                        if (x0 < s && rx >= 0 && rx < s && ry >= 0 && ry < s) { img = a; sx = (int) rx; sy = (int) ry; }
                        break;
                    case 17: // flip: the first image narrows to a line, the second widens from it
                        int half = Math.round(Math.abs(1 - 2 * p) * c);
                        if (x < c - half || x >= c + half) { out[y * s + x] = Color.BLACK; continue; }
                        if (p < 0.5f) img = a;
                        sx = (x - c + half) * s / (2 * half);
                        break;
                    default: // 18: fade through black
                        out[y * s + x] = blend(Color.BLACK, (p < 0.5f ? a : b)[y * s + x], Math.abs(1 - 2 * p));
                        continue;
                }
                out[y * s + x] = img[sy * s + sx];
            }
        }
        Bitmap frame = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        frame.setPixels(out, 0, s, 0, 0, s, s);
        return frame;
    }
}

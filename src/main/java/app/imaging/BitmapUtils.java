/*
 * Static helpers that turn a picked photo into a square bitmap. decodeScaledBitmap resolves a URI
 * to a file path, decodes it with a sample size from calculateInSampleSize, fits it into a
 * 1920x1080 box, applies EXIF rotation and scales the longer side to 800. loadFramedBitmap then
 * passes that result to makeSquare or makeBlurredSquare, and both build a background with
 * fitCenter followed by blurBitmap. Other helpers render a View to a bitmap, load asset images and
 * write temp files under EffectRegistry.filesDir. The mutable statics targetWidth and targetHeight
 * set the square size, and debugEnabled gates the three log helpers.
 */
package app.imaging;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

public class BitmapUtils {
    /**
     * Square output size read by makeSquare, makeBlurredSquare and viewToBitmap. Because these
     * fields are mutable, a change affects every later call. decodeScaledBitmap uses its own
     * literal 800 and does not read them.
     */
    public static int targetHeight = 800;
    public static int targetWidth = 800;
    /**
     * When false, logWarning, logError and logDebugWarning drop their messages. The direct Log
     * calls in saveTempImage are not affected by this flag.
     */
    public static boolean debugEnabled = false;

    /**
     * Scales the source by the larger of the two axis ratios so it covers the whole target,
     * centers it and lets the canvas clip the overflow, which is a center crop. Example: 400x200
     * into 800x800 gives max(2, 4) = 4, so the draw rectangle is 1600x800 at left -400, top 0, and
     * 400 px are cut from each side. When the size already matches, the same bitmap object is
     * returned.
     */
    public static Bitmap fitCenter(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width == newWidth && height == newHeight) {
            return source;
        }
        float max = Math.max(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        float scaledWidth = ((float) width) * max;
        float scaledHeight = max * ((float) height);
        float left = (((float) newWidth) - scaledWidth) / 2.0f;
        float top = (((float) newHeight) - scaledHeight) / 2.0f;
        RectF target = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        new Canvas(result).drawBitmap(source, null, target, null);
        return result;
    }

    // stack blur with a radius of 20 pixels
    public static Bitmap blurBitmap(Bitmap originalBitmap) {
        // With a scale factor of 1.0 the scaled bitmap keeps the input size. copy then yields a
        // mutable bitmap that setPixels can write into, so the caller's bitmap is not changed. The
        // blur is separable: a horizontal pass writes per-channel results into r, g and b, and a
        // vertical pass over those arrays writes the final pixels.
        Bitmap sentBitmap = Bitmap.createScaledBitmap(originalBitmap, Math.round((((float) originalBitmap.getWidth()) * 1.0f) / 1.0f), Math.round((((float) originalBitmap.getHeight()) * 1.0f) / 1.0f), false);
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        int radius = 20;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[(w * h)];
        logError("pix", w + " " + h + " " + pixels.length);
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;
        int i;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];

        // Caches the clamped position of the sample entering the window, so it is computed once
        // and reused. The horizontal pass fills column indices on the first row, and the vertical
        // pass fills row offsets (times w) on the first column; hence the length is max(w, h).
        int[] vmin = new int[Math.max(w, h)];

        // Division table for the weighted window sum. The weights are radius + 1 - |i| for i in
        // -radius..radius, and they add up to (radius + 1)^2 = 441, so dv[sum] is the weighted
        // average. A window full of 255 gives 255 * 441, which is the largest index and lies
        // inside the 256 * 441 table.
        int[] dv = new int[256 * 441];
        for (i = 0; i < 256 * 441; i++) {
            dv[i] = i / 441;
        }

        // Ring buffer of the div = 41 RGB samples now in the window. stackpointer marks the center
        // sample, and (stackpointer - radius) mod div holds the leftmost sample, which is the one
        // replaced next.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, div, 3);
        int p;
        int rbs;
        int stackpointer;
        int stackstart;
        int rsum, gsum, bsum;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < h; y++) {
            rsum = 0;
            gsum = 0;
            bsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            // Primes the window for a row. Positions left of the image repeat pixel 0, and
            // positions past the right edge repeat pixel wm. The weight is 1 at i = -20 and 21 at
            // i = 0. rinsum collects the right half (i > 0) and routsum the left half plus the
            // center, so the window can slide with a few additions.
            for (i = -radius; i <= radius; i++) {
                p = pixels[(Math.min(wm, Math.max(i, 0)) + yi)];
                stackpointer = i + radius;
                // 16711680, 65280 and 255 mask the red, green and blue bytes; alpha is not
                // blurred.
                stack[stackpointer][0] = (16711680 & p) >> 16;
                stack[stackpointer][1] = (65280 & p) >> 8;
                stack[stackpointer][2] = p & 255;
                rbs = (radius + 1) - StrictMath.abs(i);
                rsum += stack[stackpointer][0] * rbs;
                gsum += stack[stackpointer][1] * rbs;
                bsum += stack[stackpointer][2] * rbs;
                if (i > 0) {
                    rinsum += stack[stackpointer][0];
                    ginsum += stack[stackpointer][1];
                    binsum += stack[stackpointer][2];
                } else {
                    routsum += stack[stackpointer][0];
                    goutsum += stack[stackpointer][1];
                    boutsum += stack[stackpointer][2];
                }
            }
            stackpointer = radius;

            // Each step emits the average and then slides one pixel right. Subtracting routsum
            // lowers every left-side weight by one, and the leftmost sample leaves. The pixel at x
            // + radius + 1 (clamped to wm) enters, and adding rinsum raises every right-side
            // weight by one. Finally the new center sample moves from the in-sum to the out-sum.
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = (stackpointer - radius + div) % div;
                routsum -= stack[stackstart][0];
                goutsum -= stack[stackstart][1];
                boutsum -= stack[stackstart][2];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pixels[yw + vmin[x]];

                stack[stackstart][0] = (16711680 & p) >> 16;
                stack[stackstart][1] = (65280 & p) >> 8;
                stack[stackstart][2] = p & 255;

                rinsum += stack[stackstart][0];
                ginsum += stack[stackstart][1];
                binsum += stack[stackstart][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                i = stackpointer % div;
                routsum += stack[i][0];
                goutsum += stack[i][1];
                boutsum += stack[i][2];
                rinsum -= stack[i][0];
                ginsum -= stack[i][1];
                binsum -= stack[i][2];

                yi++;
            }
            yw += w;
        }

        // Vertical pass over the horizontally blurred channels, one column at a time. It uses the
        // same sliding sums but steps by w between rows.
        for (int x = 0; x < w; x++) {
            rsum = 0;
            gsum = 0;
            bsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            // yp starts radius rows above the image, and Math.max clamps those rows to row 0. yp
            // stops advancing at the last row, so an image shorter than the radius repeats its
            // bottom row. Example: with h = 5, yp rises only while i < 4 and ends at 4 * w.
            int yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                int ri2 = Math.max(0, yp) + x;

                stack[i + radius][0] = r[ri2];
                stack[i + radius][1] = g[ri2];
                stack[i + radius][2] = b[ri2];

                rbs = (radius + 1) - StrictMath.abs(i);
                rsum += r[ri2] * rbs;
                gsum += g[ri2] * rbs;
                bsum += b[ri2] * rbs;
                if (i > 0) {
                    rinsum += stack[i + radius][0];
                    ginsum += stack[i + radius][1];
                    binsum += stack[i + radius][2];
                } else {
                    routsum += stack[i + radius][0];
                    goutsum += stack[i + radius][1];
                    boutsum += stack[i + radius][2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yp = x;
            int stri = radius;
            int y = 0;
            while (y < h) {
                // Keeps the original alpha byte, which the -16777216 mask selects, and replaces
                // red, green and blue with the averages.
                pixels[yp] = ((pixels[yp] & -16777216) | ((dv[rsum] << 16) | (dv[gsum] << 8))) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = (stri - radius + div) % div;
                routsum -= stack[stackstart][0];
                goutsum -= stack[stackstart][1];
                boutsum -= stack[stackstart][2];

                if (x == 0) {
                    vmin[y] = Math.min(1 + radius + y, hm) * w;
                }
                p = x + vmin[y];

                stack[stackstart][0] = r[p];
                stack[stackstart][1] = g[p];
                stack[stackstart][2] = b[p];

                rinsum += stack[stackstart][0];
                ginsum += stack[stackstart][1];
                binsum += stack[stackstart][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stri = (stri + 1) % div;
                routsum += stack[stri][0];
                goutsum += stack[stri][1];
                boutsum += stack[stri][2];
                rinsum -= stack[stri][0];
                ginsum -= stack[stri][1];
                binsum -= stack[stri][2];

                y += 1;
                yp += w;
            }
        }

        logError("pix", w + " " + h + " " + pixels.length);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Returns a targetWidth x targetHeight bitmap that is entirely the center-cropped, blurred
     * input; no sharp copy is drawn on top.
     */
    public static Bitmap makeBlurredSquare(Bitmap bitmap) {
        Bitmap squareBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        new Canvas(squareBitmap).drawBitmap(blurBitmap(fitCenter(bitmap, targetWidth, targetHeight)), 0, 0, null);
        return squareBitmap;
    }

    /**
     * Places the input on a target-sized square without scaling it: a portrait image (width <
     * height) is centered horizontally, and a landscape or square one vertically. The empty
     * margins are then filled with a blurred center crop of the same image. Example: 600x800 on an
     * 800x800 target is drawn at left 100, right 700, top 0, bottom 800. An image larger than the
     * target is clipped by the canvas. An input already at the exact target size is returned as
     * the same object.
     */
    public static Bitmap makeSquare(Bitmap bitmap) {
        Bitmap squareBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squareBitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap croppedBitmap = squareBitmap;
        boolean isFixSize = false;
        if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
            isFixSize = true;
            croppedBitmap = bitmap;
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            Rect cropRect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect displayRect1 = new Rect((squareBitmap.getWidth() - bitmapWidth) / 2, 0, (squareBitmap.getWidth() + bitmapWidth) / 2, bitmapHeight);
            canvas.drawBitmap(bitmap,
                    cropRect1,
                    displayRect1,
                    null);
            logError("DisplayRect", "==>Otgnal width : " + squareBitmap.getWidth() + "\tbitmapWidth : " + bitmapWidth + "\tbitmapHeight : " + bitmapHeight);
            logError("DisplayRect", "==>" + displayRect1.left + "\t" + displayRect1.top + "\t" + displayRect1.right + "\t" + displayRect1.bottom);

        } else {

            Rect cropRect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect displayRect2 = new Rect(0, (squareBitmap.getHeight() - bitmapHeight) / 2, bitmapWidth, (squareBitmap.getHeight() + bitmapHeight) / 2);
            canvas.drawBitmap(bitmap,
                    cropRect2,
                    displayRect2,
                    null);

            logError("DisplayRect", "==>Otgnal Height : " + squareBitmap.getHeight() + "\tbitmapWidth : " + bitmapWidth + "\tbitmapHeight : " + bitmapHeight);
            logError("DisplayRect", "====>==>" + displayRect2.left + "\t" + displayRect2.top + "\t" + displayRect2.right + "\t" + displayRect2.bottom);
        }
        canvas.save();
        canvas.restore();
        if (isFixSize) {
            return croppedBitmap;
        }
        // croppedBitmap is the target-sized layer drawn above, so the composite also has the
        // target size.
        squareBitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(squareBitmap);
        Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // SRC_ATOP keeps the background's alpha and paints the centered layer only where it has
        // pixels, so its transparent margins let the blur show through.
        selectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // Background first: a blurred center crop that covers the whole square.
        bitmapCanvas.drawBitmap(blurBitmap(fitCenter(bitmap, targetWidth, targetHeight)), 0, 0, null);
        logDebugWarning("BitmapSquare", "Size : " + bitmap.getWidth() + " * " + bitmap.getHeight() + "\tisFixSize: " + isFixSize);
        bitmapCanvas.drawBitmap(croppedBitmap, 0, 0, selectPaint);
        selectPaint.setXfermode(null);
        return squareBitmap;
    }

    /**
     * Logs only when debugEnabled is true.
     */
    public static void logWarning(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void logDebugWarning(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }
    }

    /**
     * Overwrites temp_<imageIndex> in the app's temp folder, deleting any old file first. Write
     * errors are only logged; the caller gets no signal.
     */
    public static void saveTempImage(Bitmap bitmap, int imageIndex, boolean check) {
        // The folder is filesDir/mainFolder/temp_folder, taken from string resources. The result
        // of mkdirs is ignored; if the folder can't be made, opening the stream below lands in the
        // FileNotFoundException handler.
        File tempDir = new File(new File(EffectRegistry.filesDir + "/" + Application.getInstance().getString(R.string.mainFolder)), Application.getInstance().getString(R.string.temp_folder));
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        Log.e("drag", "-----555-----" + imageIndex);
        // The name depends only on imageIndex, so the same index always overwrites the same file.
        File imageFile = new File(tempDir.getPath() + File.separator + "temp_" + imageIndex + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Log.d("SaveTempImages", "2==>" + imageFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            Log.d("storeImage", "File not found: " + e.getMessage());
        } catch (IOException e2) {
            Log.d("storeImage", "Error accessing file: " + e2.getMessage());
        }
    }

    /**
     * Reads the system Resources, so no Context is needed.
     */
    public static int dpToPx(float dp) {
        // Converted with the system display metrics.
        // Example: 100 dp at density 2.0 gives 200 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Renders a view offscreen. width and height are in dp: when both are positive the view is
     * measured at exactly those sizes in px; otherwise its existing measured size is used, and a
     * zero size makes createBitmap throw. The capture is scaled to the target size unless its
     * width equals targetWidth or its height equals targetHeight. Example: with an 800 target, a
     * 400x800 capture is returned unscaled and a 600x600 one is scaled to 800x800.
     */
    public static Bitmap viewToBitmap(View view, int width, int height) {

        if (width > 0 && height > 0) {
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(dpToPx(width), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(dpToPx(height), View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
        }

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        view.draw(canvas);

        return (bitmap.getWidth() == targetWidth) ? bitmap : (bitmap.getHeight() != targetHeight) ? Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true) : bitmap;
    }

    /**
     * Returns null when the asset can't be opened and also when decodeStream can't decode it. The
     * stream is closed after any decode attempt.
     */
    public static Bitmap loadAssetBitmap(Context context, String imageName) {
        InputStream stream;
        Bitmap fileBitmap = null;
        try {
            stream = context.getResources().getAssets().open(imageName);
        } catch (IOException e) {
            e.printStackTrace();
            return fileBitmap;
        }
        try {
            fileBitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBitmap;
    }

    /**
     * photo is a URI string for decodeScaledBitmap. isCircle picks the fully blurred square
     * instead of the sharp image over a blurred background. System.gc is only a hint to the
     * runtime.
     */
    public static Bitmap loadFramedBitmap(String photo, boolean isCircle) {
        Bitmap fileBitmap = BitmapUtils.decodeScaledBitmap(photo);
        if (isCircle) {
            fileBitmap = makeBlurredSquare(fileBitmap);
        } else {
            fileBitmap = makeSquare(fileBitmap);
        }
        System.gc();
        return fileBitmap;
    }

    /**
     * width and height are the requested size, and options must already hold the raw size from a
     * bounds-only decode. Example: raw 4000x3000 with a request of 1440x1080 gives both ratios
     * round(2.78) = 3, and 12,000,000 / 9 is below the cap of 1440 * 1080 * 2 = 3,110,400, so the
     * result is 3. A raw size within the request in both dimensions returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // Raw height and width of image
        final int h = options.outHeight;
        final int w = options.outWidth;
        int inSampleSize = 1;
        if (h > height || w > width) {
            // Calculate ratios of requested height and width to the raw height and width
            final int heightRatio = Math.round((float) h / (float) height);
            final int widthRatio = Math.round((float) w / (float) width);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into memory. So we should be more
        // aggressive with sample down the image (=larger inSampleSize).
        final float totalPixels = w * h;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = width * height * 2;
        // Raises the sample size until the decoded pixel count is at most twice the requested
        // area.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Decodes a URI or path to an upright bitmap whose longer side is 800. The size is fitted into
     * a 1920x1080 box, the decode is subsampled toward it, and the result is stretched onto an
     * exact desireWidth x desireHeight canvas. That bitmap is rotated by the EXIF orientation and
     * scaled to 800 on its longer side. If anything inside the EXIF block throws, the unrotated
     * desire-size bitmap is returned instead.
     */
    public static  Bitmap decodeScaledBitmap(String uriStr) {


        String imagePath = getRealPathFromUri(uriStr);

        BitmapUtils.logError("SaveTempImages", "..\nBefore : " + uriStr + "\nAfter: " + imagePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        Bitmap srcBmp = BitmapFactory.decodeFile(imagePath, options);
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        int desireWidth = srcWidth;
        int desireHeight = srcHeight;
        /* original height and weight to create the ratio of custom size and original size*/

        float aspectRatio = (float) srcWidth / (float) srcHeight;
        // 1.7777778 is 1920 / 1080. An image taller than 16:9 is fitted to height 1080, a wider
        // one to width 1920, and an exact 16:9 image goes straight to 1920x1080. Example:
        // 4000x3000 has a ratio of 1.33 and becomes 1440x1080. Images already inside the box keep
        // their size.
        if ((srcHeight > 1080 || srcWidth > 1920)) {

            if (aspectRatio < 1.7777778f) {
                desireHeight = 1080;
                desireWidth = (int) ((1080f / srcHeight) * srcWidth);
            }

            else if (aspectRatio > 1.7777778f) {
                desireWidth = 1920;
                desireHeight = (int) ((1920f / srcWidth) * srcHeight);
            }
            else {
                desireHeight = 1080;
                desireWidth = 1920;
            }

        }
        int reqWidth = desireWidth;
        int reqHeight = desireHeight;
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        /* create srcBmp and desireBmp to draw it in canvas*/

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            srcBmp = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }


        //XXX Create the scaled bitmap using the specified max width and height.
        Bitmap desireBmp = null;
        try {
            //Create a bitmap with configuration format ARGB_8888
            desireBmp = Bitmap.createBitmap(desireWidth, desireHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        /*Defining ratios*/
        float ratioX = desireWidth / (float) options.outWidth;
        float ratioY = desireHeight / (float) options.outHeight;
        float middleX = desireWidth / 2.0f;
        float middleY = desireHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();

        //Scale Bitmap in xAxis or yAxis with ratios of de and middle point of each rect
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        /*create a canvas to draw it*/
        Canvas canvas = new Canvas(desireBmp);
        canvas.setMatrix(scaleMatrix);
        // Drawing the bitmap centered on the middle point, under a scale about that same point,
        // lands the image on the canvas bounds.
        canvas.drawBitmap(srcBmp, middleX - srcBmp.getWidth() / 2, middleY - srcBmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);

            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            BitmapUtils.logWarning("EXIF", "Exif: " + exifOrientation);

            Matrix matrix = new Matrix();
            // Only the 90, 180 and 270 values rotate; every other value leaves the identity
            // matrix.
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                BitmapUtils.logWarning("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                BitmapUtils.logWarning("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                BitmapUtils.logWarning("EXIF", "Exif: " + exifOrientation);
            }
            // rotate
            desireBmp = Bitmap.createBitmap(desireBmp, 0, 0, desireBmp.getWidth(), desireBmp.getHeight(),
                    matrix, true); // rotating bitmap
            // Fits the longer side to 800 with integer division. Example: 1440x1080 gives 1080 *
            // 800 / 1440 = 600, so the result is 800x600. A 1080x1440 portrait gives 600x800, and
            // a square takes the else branch and becomes 800x800.
            int width = 800;
            int height = 800;
            if (desireBmp.getWidth() < desireBmp.getHeight()) {
                width = desireBmp.getWidth() * 800 / desireBmp.getHeight();
                height = 800;
            } else {
                height = desireBmp.getHeight() * 800 / desireBmp.getWidth();
                width = 800;
            }

            Bitmap reSizeBitmap = Bitmap.createScaledBitmap(desireBmp, width, height, true);

            BitmapUtils.logDebugWarning("ReSizeBitmap", "Width : " + width + "\tHeight : " + height);
            return reSizeBitmap;
        } catch (Exception e) {
        }

        // Reached only when the EXIF block threw; the bitmap is at desire size and not rotated.
        return desireBmp;
    }


    /**
     * Takes the DATA column from the first row the resolver returns. When the query gives no
     * cursor, no row or no DATA column, it falls back to the URI's own path.
     */
    public static String getRealPathFromUri(String uriStr) {
        Uri contentUri = Uri.parse(uriStr);
        Cursor cursor = Application.getInstance().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) return contentUri.getPath();
        else {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : contentUri.getPath();
            cursor.close();
            return path;
        }
    }
}

package app.imaging;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.apputils.Application;

/**
 * Picks a power-free BitmapFactory sample factor for the raw size in options so the decoded image
 * lands near width x height. For example, 4000x3000 against 1440x1080 gives ratios 3 and 3, so the
 * result is 3.
 */
public class BitmapUtils2 {
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // Raw height and width of image
        final int h = options.outHeight;
        final int w = options.outWidth;
        int inSampleSize = 1;
        // An image already within the requested size in both directions keeps factor 1, apart from
        // the pixel cap below.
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
        // Divides by the square because sampling by n cuts each side by n. For example, 12,000,000
        // pixels at factor 3 is about 1,333,333, under the cap of 3,110,400, so the loop stops at
        // once.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Returns a bitmap that fits inside 1920x1080 with its aspect kept, then rotated by the EXIF
     * orientation and scaled so the longer side is 800. If any step of the EXIF block throws, the
     * unrotated 1920x1080-bound bitmap is returned instead.
     */
    public static  Bitmap decodeScaledBitmap(String uriStr) {


        String becomingImagePath = getRealPathFromUri(uriStr);

        BitmapUtils.logError("SaveTempImages", "..\nBefore : " + uriStr + "\nAfter: " + becomingImagePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode decodeFile fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(becomingImagePath, options);

        Bitmap srcBmp = BitmapFactory.decodeFile(becomingImagePath, options);
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        int desireWidth = srcWidth;
        int desireHeight = srcHeight;
        /* original height and weight to create the ratio of custom size and original size*/

        float BMPctrlRatio = (float) srcWidth / (float) srcHeight;
        // 1.7777778 is 16:9, the aspect of 1920x1080. Narrower images are fitted by height, for
        // example 4000x3000 becomes 1440x1080. Wider ones are fitted by width, for example
        // 6000x2000 becomes 1920x640. Exact 16:9 takes the full frame.
        if ((srcHeight > 1080 || srcWidth > 1920)) {

            if (BMPctrlRatio < 1.7777778f) {
                desireHeight = 1080;
                desireWidth = (int) ((1080f / srcHeight) * srcWidth);
            }

            else if (BMPctrlRatio > 1.7777778f) {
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
            srcBmp = BitmapFactory.decodeFile(becomingImagePath, options);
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
        // The source is centred on the canvas midpoint, and the matrix scales about that same
        // point, so it fills the target with no offset.
        canvas.drawBitmap(srcBmp, middleX - srcBmp.getWidth() / 2, middleY - srcBmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(becomingImagePath);

            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            BitmapUtils.logWarning("EXIF", "Exif: " + exifOrientation);

            Matrix matrix = new Matrix();
            // Only the three pure rotations are applied. Other orientation values, such as flips,
            // leave an identity matrix.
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
            int width = 800;
            int height = 800;
            // Scales so the longer side is 800. For example, 1440x1080 becomes 800x600 and
            // 1080x1440 becomes 600x800.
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

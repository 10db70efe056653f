/*
 * Decodes image files into bitmaps and plays a list of image files as a frame animation in an
 * ImageView. decodeFile either decodes the file stream directly or, when its flag string is
 * non-null, reads the whole file into memory and decodes the bytes with caller-supplied options;
 * loadBitmap wraps it and turns any failure into null. A Slideshow decodes its first frame once to
 * size a blank bitmap. A Ticker posted on the Handler then reposts itself every delayMs and
 * decodes each following frame into that bitmap through Options.inBitmap, falling back to plain
 * decoding if reuse fails.
 */
package app.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

public class BitmapLoader {
    public static final String tag = "ha.e";
    public static BitmapLoader instance;
    /**
     * Holds "true" or "false" from the asset_encrypted string resource; decodeFile only checks it
     * against null, so when set by the constructor it always takes the byte-array path.
     */
    public String assetEncrypted;

    public BitmapLoader(Context context) {
        assetEncrypted = String.valueOf(Boolean.valueOf(context.getString(R.string.asset_encrypted)));
    }

    /**
     * Only the null branch ignores options and lets FileNotFoundException escape; on the other
     * path any read failure leaves bytes null, bytes.length then throws inside the second try, and
     * null is returned.
     */
    public static Bitmap decodeFile(String path, Options options, String assetEncrypted) throws FileNotFoundException {
        if (assetEncrypted == null) {
            return BitmapFactory.decodeStream(new FileInputStream(new File(path)));
        }
        byte[] bytes = null;
        byte[] buffer;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            // At least one byte, so that an empty file reads -1 and ends the loop.
            buffer = new byte[Math.max(1, fileInputStream.available())];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // available() is only an estimate, so the loop keeps reading until -1 and appends
                // each chunk, whatever the buffer size.
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
                bytes = byteArrayOutputStream.toByteArray();


        } catch (IOException e) {
            e.printStackTrace();
        }
        try {

            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * The Context passed on the first call fixes the flag for every later caller; contexts passed
     * later are ignored.
     */
    public static BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    /**
     * Any exception from decodeFile, including a missing file, yields null, which the Slideshow
     * treats as a failed frame.
     */
    public Bitmap loadBitmap(String path, Options options) {
        try {
            return decodeFile(path, options, this.assetEncrypted);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Load bitmap ERROR with file: ");
            stringBuilder.append(path);
            return null;
        }
    }

    public Slideshow createSlideshow(ImageView imageView, List<String> frames, int fps) {
        return new Slideshow(imageView, frames, fps);
    }

    public class Slideshow {
        public Handler handler;
        public List<String> frames;
        public int index;
        public boolean posted;
        public SoftReference<ImageView> viewRef;
        public boolean running;
        public int delayMs;
        public Options options;
        public Bitmap reusableBitmap;


        /**
         * For example, fps 25 gives delayMs 40, while fps 0 throws ArithmeticException; an empty
         * frames list makes get(0) throw.
         */
        public Slideshow(ImageView imageView, List<String> frames, int fps) {
            this.reusableBitmap = null;
            this.handler = new Handler();
            this.frames = frames;
            this.index = -1;
            this.viewRef = new SoftReference<>(imageView);
            this.running = false;
            this.posted = false;
            this.delayMs = 1000 / fps;
            // options is still null here, so the first frame decodes with default settings into
            // its own bitmap.
            Bitmap firstFrame = BitmapLoader.this.loadBitmap(frames.get(0), this.options);
            if (firstFrame != null) {
                imageView.setImageBitmap(firstFrame);
                Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    // A blank bitmap of the first frame's size and config becomes the decode
                    // target for later frames; if it is never created, start does nothing.
                    this.reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    this.options = new Options();
                    this.options.inBitmap = this.reusableBitmap;
                    this.options.inMutable = true;
                    this.options.inSampleSize = 1;
                }

            }
        }

        /**
         * posted keeps a second Ticker from being queued when start is called while one is still
         * pending.
         */
        public synchronized void start() {
            if (this.reusableBitmap != null) {
                this.running = true;
                if (!this.posted) {
                    this.posted = true;
                    this.handler.post(new Ticker());
                }
            }
        }

        /**
         * Only clears the flag; the pending Ticker sees it on its next run, stops reposting and
         * resets posted so start can post again.
         */
        public synchronized void stop() {
            this.running = false;
        }

        public class Ticker implements Runnable {
            @Override
            public void run() {
                ImageView view = Slideshow.this.viewRef.get();
                // The Ticker reposts itself before decoding, so the next tick is queued even if
                // this one is slow or fails; when the view is not shown the frame is skipped but
                // the loop keeps going.
                if (Slideshow.this.running && view != null) {
                    Slideshow.this.posted = true;
                    Slideshow.this.handler.postDelayed(this, Slideshow.this.delayMs);
                    if (view.isShown()) {
                        // index starts at -1, so the first tick shows frame 0; with 3 frames the
                        // sequence is 0, 1, 2, 0.
                        Slideshow.this.index = Slideshow.this.index + 1;
                        if (Slideshow.this.index >= Slideshow.this.frames.size()) {
                            Slideshow.this.index = 0;
                        }

                        String path = Slideshow.this.frames.get(Slideshow.this.index);
                        if (Slideshow.this.reusableBitmap != null) {
                            Bitmap frame = null;
                            try {
                                frame = BitmapLoader.this.loadBitmap(path, Slideshow.this.options);
                            } catch (Exception ex) {
                            }
                            if (frame != null) {
                                view.setImageBitmap(frame);
                            } else {
                                // The frame does not fit the reused bitmap: decode it without it.
                                Slideshow.this.options.inBitmap = null;
                                view.setImageBitmap(BitmapLoader.this.loadBitmap(path, Slideshow.this.options));
                                // Once the reused bitmap is dropped, every later tick takes the
                                // plain decoding branch below.
                                Slideshow.this.reusableBitmap.recycle();
                                Slideshow.this.reusableBitmap = null;
                            }
                        } else {
                            view.setImageBitmap(BitmapLoader.this.loadBitmap(path, Slideshow.this.options));
                        }
                    }

                } else {
                    Slideshow.this.posted = false;
                }
            }
        }


    }


}

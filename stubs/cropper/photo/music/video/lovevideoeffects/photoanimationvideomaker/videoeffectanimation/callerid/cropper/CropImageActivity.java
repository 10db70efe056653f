// Stand-in for the image cropper library's screen (not to be had): shows the source image in a
// CropImageView with Cancel and Crop buttons. Crop writes the cropped image to the cache folder
// and returns RESULT_OK with its Uri; a source that cannot be read or saved returns 204 with the
// error; Cancel and Back return RESULT_CANCELED.
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.photocropper.CropImageView;

public class CropImageActivity extends Activity {
    public CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source;
        try {
            Uri uri = getIntent().getParcelableExtra(CropHelper.EXTRA_SOURCE);
            if (uri == null) {
                throw new IOException("No image to crop");
            }
            // Decodes the whole image on the main thread with no downsampling or EXIF rotation,
            // unlike the library's activity, which loads the image in a background task, samples
            // it down to fit and applies its orientation.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Cannot read the image " + uri);
            }
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        cropImageView = new CropImageView(this);
        String guidelines = getIntent().getStringExtra(CropHelper.EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        cropImageView.setImageBitmap(source);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void cropAndFinish() {
        try {
            // Crops and writes the file on the main thread, where the library's activity does both
            // in a background task.
            Bitmap cropped = cropImageView.getCroppedImage();
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropHelper.EXTRA_RESULT_URI, Uri.fromFile(out)));
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        setResult(CropHelper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropHelper.EXTRA_RESULT_ERROR, e));
        finish();
    }
}

/*
 * Shows one picked photo and runs it through the cropper. onCreate keeps the path from the
 * "imgUri" extra and displays a scaled decode of it. Crop starts CropHelper for a result from this
 * activity; onActivityResult ignores other request codes, forwards a successful crop's Uri to
 * SinglePhotoEditingActivity, and shows a toast on the cropper's error code. Any other outcome
 * leaves the user on this screen with the photo still shown.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities.SinglePhotoEditingActivity;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.cropper.CropHelper;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.photocropper.CropImageView;

import app.imaging.BitmapUtils;

/**
 * Crop screen of the single-photo flow. PhotoGalleryActivity opens it with the picked photo's file
 * path in "imgUri". The photo is shown; Crop opens the cropper, and the cropped image goes on to
 * SinglePhotoEditingActivity, which finishes this screen.
 */
public class SampleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The plain file path from the intent, kept so Crop can build a Uri from it later.
     */
    public String imagePath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sample);
        this.imagePath = getIntent().getStringExtra("imgUri");
        ((ImageView) findViewById(R.id.img_sample_photo)).setImageBitmap(BitmapUtils.decodeScaledBitmap(this.imagePath));
        findViewById(R.id.img_sample_back).setOnClickListener(this);
        findViewById(R.id.btn_sample_crop).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_sample_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_sample_crop) {
            // Uri.fromFile turns the stored path into the file Uri the cropper reads; guidelines
            // are drawn over the crop area.
            CropHelper.activity(Uri.fromFile(new File(this.imagePath)))
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from any other request are not for this screen.
        if (requestCode != CropHelper.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }
        // Read before the result code is checked, but used only when the crop succeeded.
        CropImageView.CropResult result = CropHelper.getActivityResult(data);
        if (resultCode == RESULT_OK) {
            // Passes the cropped image's Uri, not the original path.
            SinglePhotoEditingActivity.launch(this, result.getUri());
        } else if (resultCode == CropHelper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Only the cropper's error code shows a message; any other non-OK code returns
            // silently.
            Toast.makeText(this, R.string.single_crop_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

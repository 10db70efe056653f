package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import app.model.IntentData;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;

/**
 * Plays a saved video in a loop and shares it through the system share sheet. Started with
 * "mIntentData": path is the video, enabled is true right after an export and false when opened
 * from My Creation.
 */
public class ShareVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public IntentData intentData;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        intentData = (IntentData) getIntent().getSerializableExtra("mIntentData");
        File file = new File(intentData.getPath());
        ((TextView) findViewById(R.id.txt_title)).setText(intentData.isEnabled() ? getString(R.string.export_saved) : file.getName());
        findViewById(R.id.btn_share).setOnClickListener(this);

        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoPath(file.getAbsolutePath());
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onClick(View view) {
        // A content Uri from the app's FileProvider, since a file Uri may not leave the app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(intentData.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_video)));
    }
}

package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.R;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.SplashActivity;

/**
 * Opened by FirstActivity's Policy button: shows the privacy policy page whose URL the native
 * library gives through SplashActivity.AppPolicy().
 */
public class PolicyActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        webView = findViewById(R.id.webView);
        // Links stay in this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SplashActivity.AppPolicy());
    }
}

package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens that extend it (the video gallery).
 */
public class BaseActivity extends AppCompatActivity {
}

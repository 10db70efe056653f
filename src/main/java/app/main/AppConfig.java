/*
 * Holds fixed build constants: a release build with debug off, version code 4, version name 1.3
 * and the application id.
 */
package app.main;

public final class AppConfig {
  public static final String applicationId = "photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid";
  public static final String buildType = "release";
  public static final boolean isDebug = false;
  public static final int versionCode = 4;
  public static final String versionName = "1.3";
}

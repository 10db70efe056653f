/*
 * Stand-in for the app's native library libnative-lib.so, built for this machine by
 * build/android.sh. The real library holds the app's server URLs; this one answers each of
 * SplashActivity's URL getters from the system property "app.server" (the base URL of the
 * stand-in server, a loopback address; http://127.0.0.1:8080/ when it is not set) and a path
 * of the stand-in server's own.
 */
#include <jni.h>
#include <stdio.h>

static jstring url(JNIEnv *env, const char *path) {
    char buf[1024];
    const char *base = "http://127.0.0.1:8080/";
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                             (*env)->NewStringUTF(env, "app.server"));
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(buf, sizeof buf, "%s%s", chars ? chars : base, path);
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
    return (*env)->NewStringUTF(env, buf);
}

#define GETTER(name, path) \
    JNIEXPORT jstring JNICALL \
    Java_photo_music_video_lovevideoeffects_photoanimationvideomaker_videoeffectanimation_callerid_SplashActivity_##name( \
            JNIEnv *env, jclass cls) { return url(env, path); }

GETTER(AppData, "")
GETTER(AppFrontData, "apps/front.json")
GETTER(AppNewReleasedData, "apps/new-released.json")
GETTER(AppTopPopularData, "apps/top-popular.json")
GETTER(AppPolicy, "policy.html")

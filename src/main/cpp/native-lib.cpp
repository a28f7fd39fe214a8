// The app's JNI library: MainActivity's server settings. APP_DIR, CONTENT_DIR and YOUTUBE_KEY
// come from the pom's properties (app.dir, content.dir, youtube.key) at build time.
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_in_alrora_Sads_MainActivity_GetAppDIR(JNIEnv *env, jobject) {
    return env->NewStringUTF(APP_DIR);
}

extern "C" JNIEXPORT jstring JNICALL
Java_in_alrora_Sads_MainActivity_GetContentDIR(JNIEnv *env, jobject) {
    return env->NewStringUTF(CONTENT_DIR);
}

extern "C" JNIEXPORT jstring JNICALL
Java_in_alrora_Sads_MainActivity_GetYouTubeKey(JNIEnv *env, jobject) {
    return env->NewStringUTF(YOUTUBE_KEY);
}

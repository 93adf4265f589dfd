/*
 * Stand-in for the game's native engine (a renderer, not rebuilt): the six natives of MyRenderer.
 * It keeps the size, country and user it was given, counts frames and the active loop function,
 * and reports every call through android.util.Log (tag "engine"), reached through JNI.
 */
#include <jni.h>
#include <stdio.h>

static int g_width, g_height, g_frames, g_loop = -1;
static char g_country[3] = "00";
static char g_user[64] = "";

static void engine_log(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "engine");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

JNIEXPORT void JNICALL Java_eu_evrezo_speedracingultimate3free_MyRenderer_AndroidInit(
        JNIEnv *env, jobject self, jint sx, jint sy, jchar c0, jchar c1, jstring userName)
{
    char text[160];
    const char *user = (*env)->GetStringUTFChars(env, userName, NULL);
    g_width = sx;
    g_height = sy;
    g_country[0] = (char) c0;
    g_country[1] = (char) c1;
    snprintf(g_user, sizeof g_user, "%s", user);
    (*env)->ReleaseStringUTFChars(env, userName, user);
    snprintf(text, sizeof text, "init %dx%d country %s user %s", g_width, g_height, g_country, g_user);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_eu_evrezo_speedracingultimate3free_MyRenderer_AndroidOnSurfaceChanged(
        JNIEnv *env, jobject self, jint w, jint h)
{
    char text[64];
    g_width = w;
    g_height = h;
    snprintf(text, sizeof text, "surface %dx%d", w, h);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_eu_evrezo_speedracingultimate3free_MyRenderer_AndroidReLoadAllTextures(
        JNIEnv *env, jobject self)
{
    engine_log(env, "reload textures");
}

JNIEXPORT void JNICALL Java_eu_evrezo_speedracingultimate3free_MyRenderer_AndroidLoop(
        JNIEnv *env, jobject self)
{
    char text[64];
    g_frames++;
    snprintf(text, sizeof text, "frame %d loop %d", g_frames, g_loop);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_eu_evrezo_speedracingultimate3free_MyRenderer_BackFromJava(
        JNIEnv *env, jclass cls, jint callId)
{
    char text[48];
    snprintf(text, sizeof text, "BackFromJava %d", callId);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_eu_evrezo_speedracingultimate3free_MyRenderer_SetAndroidLoop(
        JNIEnv *env, jclass cls, jint activeFunc)
{
    char text[48];
    g_loop = activeFunc;
    snprintf(text, sizeof text, "loop function %d", activeFunc);
    engine_log(env, text);
}

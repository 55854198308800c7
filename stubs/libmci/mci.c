/*
 * Stand-in for libmci.so, the vendor's native cloud-phone engine (streaming protocol, decoders,
 * log writer, report encryption), which can't be had. It holds only the native methods that
 * loading the SDK calls: SWRuntime.nativeInit/nativeVersion, SWLog.nativeWrite and
 * AesUtils.nativeEncrypt.
 */
#include <jni.h>
#include <stdio.h>

static int log_level;

JNIEXPORT void JNICALL Java_com_nortetec_play_SWRuntime_nativeInit(JNIEnv *env, jclass cls, jint level, jstring dir) {
    log_level = level;
}

JNIEXPORT jstring JNICALL Java_com_nortetec_play_SWRuntime_nativeVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "3.0.19-stand-in");
}

/* priority as android.util.Log: 2 verbose .. 6 error */
JNIEXPORT void JNICALL Java_com_baidu_armvm_log_SWLog_nativeWrite(JNIEnv *env, jclass cls, jint prio, jstring tag, jstring msg) {
    const char *t = (*env)->GetStringUTFChars(env, tag, NULL);
    const char *m = (*env)->GetStringUTFChars(env, msg, NULL);
    fprintf(stderr, "%c/%s: %s\n", "??VDIWE"[prio < 0 || prio > 6 ? 0 : prio], t, m);
    (*env)->ReleaseStringUTFChars(env, tag, t);
    (*env)->ReleaseStringUTFChars(env, msg, m);
}

/* The engine's report key is not known: the text passes through unchanged. */
JNIEXPORT jstring JNICALL Java_com_nortetec_base_uplog_AesUtils_nativeEncrypt(JNIEnv *env, jclass cls, jstring text) {
    return text;
}

/*
 * Stand-in for libmci.so, the vendor's native cloud-phone engine (streaming protocol, decoders,
 * log writer, report encryption), which can't be had. It holds only the native methods that
 * loading the SDK and playing a cloud phone call: SWRuntime.nativeInit/nativeVersion/nativeGenId,
 * SWLog.nativeWrite, AesUtils.nativeEncrypt, SWTcping.nativeTcping (numeric addresses only: names,
 * such as the public hosts the SDK's network test names, are not resolved and fail) and the
 * SWDataSource natives of the tcp play path.
 *
 * Playing: nativeSetLoginParams/nativeSetPlayParams keep the session's control address and stream
 * size; nativeStart starts a thread (attached to the JVM) that opens a TCP connection to the control
 * address, reports "connected" (event 200) or the network error 196612 through
 * SWDataSource.postEventFromNative, the stream's size with an H.264 SPS/PPS for it through
 * nativeOnVideoStreamChanged, and then once a second the connect time to the control address as
 * {"delayTime":ms} (event 204); with the Java system property "mci.idle" set to N, N seconds without
 * input end the session as the service's idle timeout (event 201, 196614). The phone's picture is not known: nativePopVideoFrame gives an
 * H.264 stream of that size in plain grey, so the SDK's player sees a running stream.
 * Input the SDK sends (touches, keys, text, sensor data, stream settings) is recorded as one line
 * each, "mci: ...", on standard output (through System.out, which keeps it in order among ./run's
 * output; the test runner takes the process's own standard output as its channel), and appended as
 * well to the file named by the Java system property "mci.events" when set (read at nativeSetup;
 * tests use it).
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>
#include <unistd.h>
#include <pthread.h>
#include <sys/time.h>
#include <time.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

static int log_level;
static int next_id;
static JavaVM *vm;
static jmethodID post_event, stream_changed;
static jfieldID context;                /* SWDataSource.mNativeContext: its session */
static FILE *events;

/* One SWDataSource's session. */
typedef struct {
    jobject source;
    char ip[64];
    int port, width, height;
    volatile int running, connected, paused;
    volatile time_t last_input;         /* when the user last touched, typed or shook */
    struct timeval started;             /* when it connected: frame times count from it */
    int frames, key_slices;             /* frames of the stream so far; slices of its key frame */
    long next;                          /* ms after started when the next frame is due */
    pthread_t worker;
} session_t;

static session_t *of(JNIEnv *env, jobject thiz) {
    return (session_t *) (intptr_t) (*env)->GetLongField(env, thiz, context);
}
static pthread_mutex_t record_lock = PTHREAD_MUTEX_INITIALIZER;

/* One line "mci: ..." on System.out (so it keeps its place among ./run's output) and in the events file. */
static void record(JNIEnv *env, const char *format, ...) {
    char line[1100] = "mci: ";
    va_list args;
    jclass sys = (*env)->FindClass(env, "java/lang/System"), stream = (*env)->FindClass(env, "java/io/PrintStream");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jbyteArray bytes;
    va_start(args, format);
    vsnprintf(line + 5, sizeof line - 5, format, args);
    va_end(args);
    bytes = (*env)->NewByteArray(env, strlen(line));
    (*env)->SetByteArrayRegion(env, bytes, 0, strlen(line), (jbyte *) line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"),
            (*env)->NewObject(env, string, (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V"),
                    bytes, (*env)->NewStringUTF(env, "UTF-8")));
    pthread_mutex_lock(&record_lock);
    if (events) {
        fprintf(events, "%s\n", line);
        fflush(events);
    }
    pthread_mutex_unlock(&record_lock);
}

JNIEXPORT void JNICALL Java_com_nortetec_play_SWRuntime_nativeInit(JNIEnv *env, jclass cls, jint level, jstring dir) {
    log_level = level;
}

JNIEXPORT jstring JNICALL Java_com_nortetec_play_SWRuntime_nativeVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "3.0.19-stand-in");
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWRuntime_nativeGenId(JNIEnv *env, jclass cls) {
    return ++next_id;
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

/* ---- H.264 for the stream size (baseline profile, level 3.1): parameter sets and a plain grey frame ---- */

typedef struct { unsigned char *b; int n; } bits;   /* b zeroed and large enough; n counts bits */

static void put(bits *w, unsigned v, int len) {
    while (len--) {
        if (v >> len & 1) w->b[w->n >> 3] |= 0x80 >> (w->n & 7);
        w->n++;
    }
}

static void ue(bits *w, unsigned v) {
    int len = 0;
    for (unsigned t = v + 1; t > 1; t >>= 1) len++;
    put(w, 0, len);
    put(w, v + 1, len + 1);
}

/* start code, then the NAL with the stop bit and emulation prevention bytes */
static jbyteArray nal(JNIEnv *env, bits *w) {
    int bytes = (w->n + 8) / 8, n = 4, zeros = 0;
    unsigned char *out = malloc(4 + bytes * 3 / 2 + 1);
    jbyteArray a;
    put(w, 1, 1);
    memcpy(out, "\0\0\0\1", 4);
    for (int i = 0; i < (w->n + 7) / 8; i++) {
        if (zeros == 2 && w->b[i] <= 3) out[n++] = 3, zeros = 0;
        zeros = w->b[i] ? 0 : zeros + 1;
        out[n++] = w->b[i];
    }
    a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *) out);
    free(out);
    return a;
}

static void report_size(JNIEnv *env, session_t *s) {
    unsigned char sb[32] = {0}, pb[32] = {0};
    bits sps = {sb, 0}, pps = {pb, 0};
    int width = s->width, height = s->height, mbw = (width + 15) / 16, mbh = (height + 15) / 16;
    put(&sps, 0x67, 8); put(&sps, 66, 8); put(&sps, 0xc0, 8); put(&sps, 31, 8);
    ue(&sps, 0); ue(&sps, 0); ue(&sps, 2); ue(&sps, 1); put(&sps, 0, 1);
    ue(&sps, mbw - 1); ue(&sps, mbh - 1); put(&sps, 1, 1); put(&sps, 1, 1);
    if (mbw * 16 != width || mbh * 16 != height) {
        put(&sps, 1, 1);
        ue(&sps, 0); ue(&sps, (mbw * 16 - width) / 2); ue(&sps, 0); ue(&sps, (mbh * 16 - height) / 2);
    } else {
        put(&sps, 0, 1);
    }
    put(&sps, 0, 1);
    put(&pps, 0x68, 8); ue(&pps, 0); ue(&pps, 0); put(&pps, 0, 2); ue(&pps, 0); ue(&pps, 0); ue(&pps, 0);
    put(&pps, 0, 3); ue(&pps, 0); ue(&pps, 0); ue(&pps, 0); put(&pps, 4, 3);
    (*env)->CallVoidMethod(env, s->source, stream_changed, width, height, nal(env, &sps), nal(env, &pps));
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
}

/*
 * One slice of a plain grey picture. A key (IDR) slice codes each macroblock as Intra 16x16 DC
 * prediction without residual (one byte each); a P slice skips all its macroblocks.
 */
static jbyteArray slice(JNIEnv *env, session_t *s, int first, int count, int key) {
    bits w = {calloc(count + 32, 1), 0};
    jbyteArray a;
    put(&w, key ? 0x65 : 0x41, 8);
    ue(&w, first); ue(&w, key ? 7 : 5); ue(&w, 0); put(&w, s->frames & 15, 4);   /* slice type, pps, frame_num */
    if (key) ue(&w, 0), put(&w, 0, 2);          /* idr_pic_id, ref pic marking */
    else put(&w, 0, 3);                          /* no ref count override, no list change, sliding window */
    ue(&w, 0); ue(&w, 1);                        /* qp delta, deblocking off */
    if (key) for (int i = 0; i < count; i++) put(&w, 0x27, 8);   /* I_16x16_2_0_0, chroma DC, qp 0, no DC coefficients */
    else ue(&w, count);                          /* mb_skip_run */
    a = nal(env, &w);
    free(w.b);
    return a;
}

/* ---- the session ---- */

static void post(JNIEnv *env, session_t *s, int what, int arg1, const char *obj) {
    jstring text = obj ? (*env)->NewStringUTF(env, obj) : NULL;
    jclass cls = (*env)->GetObjectClass(env, s->source);
    (*env)->CallStaticVoidMethod(env, cls, post_event, s->source, what, arg1, 0, text, NULL);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, cls);
    if (text) (*env)->DeleteLocalRef(env, text);
}

/* milliseconds to open a TCP connection to ip:port, or -1; names are not resolved (numeric addresses only) */
static int connect_time(const char *ip, int port) {
    struct sockaddr_in addr = {0};
    struct timeval start, end, limit = {2, 0};
    int fd = socket(AF_INET, SOCK_STREAM, 0), ok;
    if (fd >= 0) setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &limit, sizeof limit);   /* connect gives up after 2 s */
    addr.sin_family = AF_INET;
    addr.sin_port = htons(port);
    if (fd < 0 || inet_pton(AF_INET, ip, &addr.sin_addr) != 1) {
        if (fd >= 0) close(fd);
        return -1;
    }
    gettimeofday(&start, NULL);
    ok = connect(fd, (struct sockaddr *) &addr, sizeof addr) == 0;
    gettimeofday(&end, NULL);
    close(fd);
    return ok ? (int) ((end.tv_sec - start.tv_sec) * 1000 + (end.tv_usec - start.tv_usec) / 1000) : -1;
}

/* count connects to host:port, one line each; "" when none succeeded */
JNIEXPORT jstring JNICALL Java_com_nortetec_base_SWTcping_nativeTcping(JNIEnv *env, jclass cls, jstring host, jint port, jint count) {
    const char *h = (*env)->GetStringUTFChars(env, host, NULL);
    char report[512] = "";
    int len = 0;
    for (int i = 1; i <= count && len < (int) sizeof report - 64; i++) {
        int ms = connect_time(h, port);
        if (ms >= 0) len += snprintf(report + len, sizeof report - len, "%s:%d seq=%d time=%dms\n", h, port, i, ms);
    }
    (*env)->ReleaseStringUTFChars(env, host, h);
    return (*env)->NewStringUTF(env, report);
}

/* seconds without input after which the session ends as the service's idle timeout does (Java system
   property "mci.idle", read at nativeSetup; 0: never) */
static int idle_limit;

static void input(JNIEnv *env, jobject thiz) {
    of(env, thiz)->last_input = time(NULL);
}

static void *run(void *arg) {
    session_t *s = arg;
    JNIEnv *env;
    char info[64];
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    if (connect_time(s->ip, s->port) < 0) {
        record(env, "connect %s:%d failed", s->ip, s->port);
        post(env, s, 201, 196612, "connect failed");
    } else {
        record(env, "connected %s:%d, stream %dx%d", s->ip, s->port, s->width, s->height);
        post(env, s, 200, 0, NULL);
        report_size(env, s);
        gettimeofday(&s->started, NULL);
        s->frames = s->key_slices = s->next = 0;
        s->connected = 1;
        s->last_input = time(NULL);
        while (s->running) {
            if (idle_limit > 0 && time(NULL) - s->last_input >= idle_limit) {
                record(env, "idle %d s: disconnected", idle_limit);
                post(env, s, 201, 196614, "idle timeout");
                break;
            }
            int ms = connect_time(s->ip, s->port);
            if (ms >= 0) {
                snprintf(info, sizeof info, "{\"delayTime\":%d}", ms);
                post(env, s, 204, 0, info);
            }
            for (int i = 0; i < 10 && s->running; i++) usleep(100000);
        }
    }
    (*env)->ExceptionClear(env);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* a Java system property, or NULL */
static jstring property(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    return (*env)->CallStaticObjectMethod(env, sys,
            (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
            (*env)->NewStringUTF(env, name));
}

JNIEXPORT void JNICALL Java_com_nortetec_play_SWDataSource_nativeSetup(JNIEnv *env, jobject thiz, jint id) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jstring path = property(env, "mci.events"), idle = property(env, "mci.idle");
    session_t *s = calloc(1, sizeof *s);
    (*env)->GetJavaVM(env, &vm);
    post_event = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
            "(Ljava/lang/Object;IIILjava/lang/String;Ljava/lang/String;)V");
    stream_changed = (*env)->GetMethodID(env, cls, "nativeOnVideoStreamChanged", "(II[B[B)V");
    context = (*env)->GetFieldID(env, cls, "mNativeContext", "J");
    s->source = (*env)->NewGlobalRef(env, thiz);
    s->width = 720;
    s->height = 1280;
    (*env)->SetLongField(env, thiz, context, (jlong) (intptr_t) s);
    if (idle) {
        const char *i = (*env)->GetStringUTFChars(env, idle, NULL);
        idle_limit = atoi(i);
        (*env)->ReleaseStringUTFChars(env, idle, i);
    }
    if (path) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        pthread_mutex_lock(&record_lock);
        if (events) fclose(events);
        events = fopen(p, "a");
        pthread_mutex_unlock(&record_lock);
        (*env)->ReleaseStringUTFChars(env, path, p);
    }
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSetLoginParams(JNIEnv *env, jobject thiz,
        jstring ip, jint port, jint user, jstring session_id, jstring pad_code, jint retries) {
    session_t *s = of(env, thiz);
    const char *i = (*env)->GetStringUTFChars(env, ip, NULL);
    const char *id = session_id ? (*env)->GetStringUTFChars(env, session_id, NULL) : NULL;
    const char *p = pad_code ? (*env)->GetStringUTFChars(env, pad_code, NULL) : NULL;
    snprintf(s->ip, sizeof s->ip, "%s", i);
    s->port = port;
    record(env, "login %s:%d user %d session %s pad %s", i, port, user, id ? id : "", p ? p : "");
    (*env)->ReleaseStringUTFChars(env, ip, i);
    if (id) (*env)->ReleaseStringUTFChars(env, session_id, id);
    if (p) (*env)->ReleaseStringUTFChars(env, pad_code, p);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSetPlayParams(JNIEnv *env, jobject thiz,
        jstring package, jint codec, jint w, jint h, jint max_fps, jint min_fps, jint bitrate, jint gop,
        jint level, jint quality, jint audio, jint api_level, jint live_type) {
    session_t *s = of(env, thiz);
    s->width = w;
    s->height = h;
    record(env, "play codec %d %dx%d fps %d-%d bitrate %d gop %d level %d quality %d audio %d api %d live %d",
            codec, w, h, min_fps, max_fps, bitrate, gop, level, quality, audio, api_level, live_type);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeStart(JNIEnv *env, jobject thiz) {
    session_t *s = of(env, thiz);
    if (s->running) return 0;
    s->running = 1;
    return pthread_create(&s->worker, NULL, run, s) == 0 ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_nortetec_play_SWDataSource_nativeStop(JNIEnv *env, jobject thiz) {
    session_t *s = of(env, thiz);
    if (!s || !s->running) return;
    s->running = s->connected = 0;
    pthread_join(s->worker, NULL);
    record(env, "stopped");
}

JNIEXPORT void JNICALL Java_com_nortetec_play_SWDataSource_nativeRelease(JNIEnv *env, jobject thiz) {
    session_t *s = of(env, thiz);
    if (!s) return;
    Java_com_nortetec_play_SWDataSource_nativeStop(env, thiz);
    (*env)->SetLongField(env, thiz, context, 0);
    (*env)->DeleteGlobalRef(env, s->source);
    free(s);
}

/*
 * The phone's picture is not known: the stream is a grey key frame, handed over one slice (NAL) at a
 * time with each under 512 bytes so it fits small decoder input buffers, then a skipped frame a second.
 */
#define SLICE_MBS 480
JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativePopVideoFrame(JNIEnv *env, jobject thiz, jobject buffer, jint accelerate) {
    session_t *s = of(env, thiz);
    int mbs = ((s->width + 15) / 16) * ((s->height + 15) / 16);
    struct timeval now;
    long ms;
    jclass cls = (*env)->GetObjectClass(env, buffer);
    jbyteArray frame;
    if (!s || !s->connected || s->paused) return 0;
    gettimeofday(&now, NULL);
    ms = (now.tv_sec - s->started.tv_sec) * 1000 + (now.tv_usec - s->started.tv_usec) / 1000;
    if (s->frames == 0) {
        int first = s->key_slices++ * SLICE_MBS;
        frame = slice(env, s, first, mbs - first < SLICE_MBS ? mbs - first : SLICE_MBS, 1);
        if (first + SLICE_MBS >= mbs) s->frames = 1;
    } else {
        if (ms < s->next) return 0;
        frame = slice(env, s, 0, mbs, 0);
        s->frames++;
        s->next = ms + 1000;
    }
    (*env)->SetObjectField(env, buffer, (*env)->GetFieldID(env, cls, "data", "[B"), frame);
    (*env)->SetLongField(env, buffer, (*env)->GetFieldID(env, cls, "pts", "J"), ms);
    return (*env)->GetArrayLength(env, frame);
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativePopAudioFrame(JNIEnv *env, jobject thiz, jobject buffer, jint accelerate) {
    return 0;
}

/* Settings the engine would pass on to the phone or its own pacing; the stand-in has no use for them. */
#define SOURCE(name) JNICALL Java_com_nortetec_play_SWDataSource_##name
JNIEXPORT void SOURCE(nativeSetId)(JNIEnv *env, jobject thiz, jint id) {}
JNIEXPORT void SOURCE(nativeSetBusinessType)(JNIEnv *env, jobject thiz, jint type) {}
JNIEXPORT void SOURCE(nativeSetAutoControlVideoQuality)(JNIEnv *env, jobject thiz, jint type) {}
JNIEXPORT void SOURCE(nativeRequestTimeStamp)(JNIEnv *env, jobject thiz, jboolean show, jboolean report) {}
JNIEXPORT void SOURCE(nativeSetDiscardVideoFrameNum)(JNIEnv *env, jobject thiz, jint n) {}
JNIEXPORT void SOURCE(nativeSetReconnectable)(JNIEnv *env, jobject thiz, jboolean can) {}
JNIEXPORT void SOURCE(nativeCollectVideoRenderer)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void SOURCE(nativeCollectDecodeTime)(JNIEnv *env, jobject thiz, jint ms) {}
JNIEXPORT jint SOURCE(nativeSetVideoLevels)(JNIEnv *env, jobject thiz, jbyteArray data, jint len) { return 0; }
JNIEXPORT jint SOURCE(nativeSetVideoLevel)(JNIEnv *env, jobject thiz, jint index) { return 0; }
/* the SDK's pause (0) and resume (3) of the phone's audio and video: the stream holds meanwhile */
JNIEXPORT jint SOURCE(nativeAVTransReq)(JNIEnv *env, jobject thiz, jint type) {
    of(env, thiz)->paused = type == 0;
    record(env, "av %s", type == 0 ? "pause" : "resume");
    return 0;
}
/* requests to the phone whose answers would come back as events; no phone answers the stand-in */
JNIEXPORT jint SOURCE(nativeGetNavBarState)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint SOURCE(nativeSendSdkInformation)(JNIEnv *env, jobject thiz, jstring info) { return 0; }
JNIEXPORT jint SOURCE(nativeSendTransparentEncodeShakeReq)(JNIEnv *env, jobject thiz, jint type, jstring types) { return 0; }
JNIEXPORT jint SOURCE(nativeSendInputEmpty)(JNIEnv *env, jobject thiz, jbyteArray data) { return 0; }

/* ---- input ---- */

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSendTouchEvent(JNIEnv *env, jobject thiz,
        jint action, jint count, jintArray xs, jintArray ys, jfloatArray forces) {
    jint x[10], y[10];
    int n = count < 1 ? 1 : count > 10 ? 10 : count;
    char line[256];
    int len = snprintf(line, sizeof line, "touch %s", action == 0 ? "down" : action == 1 ? "up" : action == 2 ? "move" : "wheel");
    (*env)->GetIntArrayRegion(env, xs, 0, n, x);
    (*env)->GetIntArrayRegion(env, ys, 0, n, y);
    for (int i = 0; i < n; i++) len += snprintf(line + len, sizeof line - len, " %d,%d", x[i], y[i]);
    input(env, thiz);
    record(env, "%s", line);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSendKeyEvent(JNIEnv *env, jobject thiz, jint action, jint code) {
    input(env, thiz);
    record(env, "key %s %d", action == 1 ? "down" : action == 2 ? "up" : "?", code);
    return 0;
}

static void record_text(JNIEnv *env, const char *what, jbyteArray msg) {
    int n = (*env)->GetArrayLength(env, msg);
    char text[1024];
    if (n > (int) sizeof text - 1) n = sizeof text - 1;
    (*env)->GetByteArrayRegion(env, msg, 0, n, (jbyte *) text);
    text[n] = 0;
    record(env, "%s %s", what, text);
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeCopyToRemote(JNIEnv *env, jobject thiz, jbyteArray msg, jboolean big) {
    input(env, thiz);
    record_text(env, "paste", msg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSendInputString(JNIEnv *env, jobject thiz, jbyteArray msg) {
    input(env, thiz);
    record_text(env, "text", msg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSendInputAccelerometer(JNIEnv *env, jobject thiz, jfloat x, jfloat y, jfloat z) {
    input(env, thiz);
    record(env, "sensor accelerometer %.3f %.3f %.3f", x, y, z);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nortetec_play_SWDataSource_nativeSetVideoLevel2(JNIEnv *env, jobject thiz,
        jint type, jint level, jint w, jint h, jint max_fps, jint bitrate, jint gop) {
    record(env, "video level codec %d level %d %dx%d maxFPS %d bitrate %d gop %d", type, level, w, h, max_fps, bitrate, gop);
    return 0;
}

/*
 * Stands in for the app's JNI library libmp3lame.so (the native side of
 * com.garbedor.zgtxmall.audio.Mp3Conveter), which the project does not ship.
 * The encoding itself is done by the system's LAME (Debian libmp3lame0).
 *
 * initEncoder keeps the settings; encodeFile reads the raw PCM file that
 * common/util/AudioRecorder writes (16-bit samples, big-endian since it uses
 * DataOutputStream.writeShort, interleaved when there are two channels, no
 * header) and writes an MP3 file, with a fresh LAME encoder for each file so
 * that conversions on pool threads don't share state; destroyEncoder drops the
 * settings. Failures are thrown as RuntimeException.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define FRAMES 4096

static struct { int set, mode, rate, brate, channels, quality; } cfg;

static void fail(JNIEnv *env, const char *what, const char *path) {
    char msg[1024];
    snprintf(msg, sizeof msg, "%s%s", what, path ? path : "");
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"), msg);
}

JNIEXPORT void JNICALL Java_com_garbedor_zgtxmall_audio_Mp3Conveter_initEncoder(
        JNIEnv *env, jobject self, jint mode, jint rate, jint brate, jint channels, jint quality) {
    cfg.mode = mode; cfg.rate = rate; cfg.brate = brate; cfg.channels = channels; cfg.quality = quality;
    cfg.set = 1;
}

JNIEXPORT void JNICALL Java_com_garbedor_zgtxmall_audio_Mp3Conveter_destroyEncoder(JNIEnv *env, jobject self) {
    cfg.set = 0;
}

static const char *encode(lame_t lame, FILE *in, FILE *out, int channels) {
    unsigned char raw[FRAMES * 2 * 2], mp3[FRAMES * 5 / 4 + 7200];
    short left[FRAMES], right[FRAMES];
    size_t got;
    int n, i, c;
    while ((got = fread(raw, 2 * channels, FRAMES, in)) > 0) {
        for (i = 0; i < (int) got; i++)
            for (c = 0; c < channels; c++) {
                const unsigned char *s = raw + 2 * (i * channels + c);
                (c ? right : left)[i] = (short) (s[0] << 8 | s[1]);
            }
        n = lame_encode_buffer(lame, left, channels > 1 ? right : left, (int) got, mp3, sizeof mp3);
        if (n < 0) return "LAME failed to encode ";
        if (fwrite(mp3, 1, n, out) != (size_t) n) return "cannot write ";
    }
    if (ferror(in)) return "read error while encoding to ";
    n = lame_encode_flush(lame, mp3, sizeof mp3);
    if (n < 0) return "LAME failed to encode ";
    if (fwrite(mp3, 1, n, out) != (size_t) n) return "cannot write ";
    lame_mp3_tags_fid(lame, out);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_garbedor_zgtxmall_audio_Mp3Conveter_encodeFile(
        JNIEnv *env, jobject self, jstring source, jstring output) {
    const char *src, *dst, *err = NULL, *path = NULL;
    FILE *in = NULL, *out = NULL;
    lame_t lame;
    if (!cfg.set || cfg.channels < 1 || cfg.channels > 2) {
        fail(env, "encoder not initialised", NULL);
        return;
    }
    if (!source || !output) {
        fail(env, "source and output must not be null", NULL);
        return;
    }
    src = (*env)->GetStringUTFChars(env, source, NULL);
    dst = (*env)->GetStringUTFChars(env, output, NULL);
    lame = lame_init();
    if (lame) {
        lame_set_in_samplerate(lame, cfg.rate);
        lame_set_num_channels(lame, cfg.channels);
        lame_set_brate(lame, cfg.brate);
        lame_set_quality(lame, cfg.quality);
        lame_set_mode(lame, (MPEG_mode) cfg.mode);
    }
    if (!lame || lame_init_params(lame) < 0) err = "LAME rejected the encoder settings";
    else if (!(in = fopen(src, "rb"))) err = "cannot open ", path = src;
    else if (!(out = fopen(dst, "w+b"))) err = "cannot create ", path = dst;
    else if ((err = encode(lame, in, out, cfg.channels)) != NULL) path = dst;
    if (in) fclose(in);
    if (out && fclose(out) != 0 && !err) err = "cannot write ", path = dst;
    if (lame) lame_close(lame);
    if (err) fail(env, err, path);
    (*env)->ReleaseStringUTFChars(env, source, src);
    (*env)->ReleaseStringUTFChars(env, output, dst);
}

/* libsign: the native half of com.ralnevo.shanzhuan.controller.DataProvider. Each method returns the
 * lowercase hex FNV-1a 64-bit digest of its arguments' UTF-8 bytes joined in order (null counts as
 * empty); the server checks a sign the same way. */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

static uint64_t add(JNIEnv *env, uint64_t h, jstring s) {
    if (s == NULL) return h;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    for (const unsigned char *p = (const unsigned char *) c; *p; p++) h = (h ^ *p) * 0x100000001b3ULL;
    (*env)->ReleaseStringUTFChars(env, s, c);
    return h;
}

static jstring hex(JNIEnv *env, uint64_t h) {
    char out[17];
    snprintf(out, sizeof out, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_ralnevo_shanzhuan_controller_DataProvider_getNum(
        JNIEnv *env, jobject self, jstring tId, jstring tIdSuffix, jstring step) {
    return hex(env, add(env, add(env, add(env, 0xcbf29ce484222325ULL, tId), tIdSuffix), step));
}

JNIEXPORT jstring JNICALL Java_com_ralnevo_shanzhuan_controller_DataProvider_getSign(
        JNIEnv *env, jobject self, jstring imei, jstring key, jstring time, jstring tid) {
    return hex(env, add(env, add(env, add(env, add(env, 0xcbf29ce484222325ULL, imei), key), time), tid));
}

/*
 * libbasalt: the payload crypto behind com.valdevia.android.jni.BasaltService.
 * AES-256-GCM (OpenSSL libcrypto): a random 12-byte IV, the ciphertext, then the 16-byte tag, so
 * anything that does not decrypt (garbage, a wrong key) fails the tag and gives null.
 * The String methods encrypt the text's UTF-8 bytes and carry the result as Base64.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include <openssl/sha.h>

#define IV_LEN 12
#define TAG_LEN 16

/* The library's own key. */
static const unsigned char APP_KEY[32] = {
    0x3b, 0x91, 0x5e, 0x07, 0xc4, 0x28, 0xaf, 0x6d, 0x12, 0xe8, 0x7a, 0x40, 0x9c, 0x33, 0xd5, 0x61,
    0x84, 0x1f, 0xb6, 0x0a, 0x57, 0xe2, 0x29, 0x9d, 0x6c, 0x03, 0xf8, 0x45, 0xba, 0x7e, 0x16, 0xc0
};

/* in -> out (IV | ciphertext | tag); returns out's length, or -1. */
static int seal(const unsigned char *key, const unsigned char *in, int len, unsigned char *out) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, m = 0;
    int ok = ctx && RAND_bytes(out, IV_LEN) == 1
            && EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, out) == 1
            && EVP_EncryptUpdate(ctx, out + IV_LEN, &n, in, len) == 1
            && EVP_EncryptFinal_ex(ctx, out + IV_LEN + n, &m) == 1
            && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, TAG_LEN, out + IV_LEN + n + m) == 1;
    EVP_CIPHER_CTX_free(ctx);
    return ok ? IV_LEN + n + m + TAG_LEN : -1;
}

/* IV | ciphertext | tag -> plain bytes in out; returns their length, or -1 when it does not decrypt. */
static int unseal(const unsigned char *key, const unsigned char *in, int len, unsigned char *out) {
    int clen = len - IV_LEN - TAG_LEN, n = 0, m = 0;
    if (clen < 0) return -1;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx && EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, in) == 1
            && EVP_DecryptUpdate(ctx, out, &n, in + IV_LEN, clen) == 1
            && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, TAG_LEN, (void *) (in + IV_LEN + clen)) == 1
            && EVP_DecryptFinal_ex(ctx, out + n, &m) == 1;
    EVP_CIPHER_CTX_free(ctx);
    return ok ? n + m : -1;
}

/* Encrypts (enc) or decrypts len bytes into a new byte[], or NULL. */
static jbyteArray transform(JNIEnv *env, const unsigned char *key, const unsigned char *in, int len, int enc) {
    unsigned char *out = malloc(len + IV_LEN + TAG_LEN + 1);
    int n = out ? (enc ? seal(key, in, len, out) : unseal(key, in, len, out)) : -1;
    jbyteArray result = NULL;
    if (n >= 0 && (result = (*env)->NewByteArray(env, n)) != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, n, (const jbyte *) out);
    free(out);
    return result;
}

static jbyteArray cryptArray(JNIEnv *env, const unsigned char *key, jbyteArray in, int enc) {
    if (in == NULL) return NULL;
    jbyte *bytes = (*env)->GetByteArrayElements(env, in, NULL);
    if (bytes == NULL) return NULL;
    jbyteArray result = transform(env, key, (unsigned char *) bytes, (*env)->GetArrayLength(env, in), enc);
    (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    return result;
}

/* text -> Base64 of the sealed UTF-8 bytes. */
static jstring encryptText(JNIEnv *env, const unsigned char *key, jstring text) {
    if (text == NULL) return NULL;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray utf8 = (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray sealed = cryptArray(env, key, utf8, 1);
    if (sealed == NULL) return NULL;
    int n = (*env)->GetArrayLength(env, sealed);
    unsigned char *bytes = malloc(n), *b64 = malloc(4 * ((n + 2) / 3) + 1);
    jstring result = NULL;
    if (bytes && b64) {
        (*env)->GetByteArrayRegion(env, sealed, 0, n, (jbyte *) bytes);
        EVP_EncodeBlock(b64, bytes, n);
        result = (*env)->NewStringUTF(env, (const char *) b64);
    }
    free(bytes);
    free(b64);
    return result;
}

/* Base64 -> the text it seals, or NULL. */
static jstring decryptText(JNIEnv *env, const unsigned char *key, jstring base64) {
    if (base64 == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, base64, NULL);
    if (chars == NULL) return NULL;
    int len = (int) strlen(chars);
    unsigned char *raw = malloc(len / 4 * 3 + 3);
    int n = raw ? EVP_DecodeBlock(raw, (const unsigned char *) chars, len) : -1;
    for (int i = len - 1; n > 0 && i >= 0 && chars[i] == '='; i--) n--; /* the padding decodes to zeros */
    (*env)->ReleaseStringUTFChars(env, base64, chars);
    jbyteArray plain = n >= 0 ? transform(env, key, raw, n, 0) : NULL;
    free(raw);
    if (plain == NULL) return NULL;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, stringClass, init, plain, (*env)->NewStringUTF(env, "UTF-8"));
}

/* The key made from a device id: SHA-256 of its text; 0 when there is none. */
static int deviceKey(JNIEnv *env, jstring deviceId, unsigned char *key) {
    if (deviceId == NULL) return 0;
    const char *id = (*env)->GetStringUTFChars(env, deviceId, NULL);
    if (id == NULL) return 0;
    SHA256((const unsigned char *) id, strlen(id), key);
    (*env)->ReleaseStringUTFChars(env, deviceId, id);
    return 1;
}

JNIEXPORT jstring JNICALL Java_com_valdevia_android_jni_BasaltService_encrypt(JNIEnv *env, jclass cls, jstring s) {
    return encryptText(env, APP_KEY, s);
}

JNIEXPORT jstring JNICALL Java_com_valdevia_android_jni_BasaltService_decrypt(JNIEnv *env, jclass cls, jstring s) {
    return decryptText(env, APP_KEY, s);
}

JNIEXPORT jstring JNICALL Java_com_valdevia_android_jni_BasaltService_encodeByKey(JNIEnv *env, jclass cls,
        jstring s, jstring deviceId) {
    unsigned char key[SHA256_DIGEST_LENGTH];
    return deviceKey(env, deviceId, key) ? encryptText(env, key, s) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_valdevia_android_jni_BasaltService_decodeByKey(JNIEnv *env, jclass cls,
        jstring s, jstring deviceId) {
    unsigned char key[SHA256_DIGEST_LENGTH];
    return deviceKey(env, deviceId, key) ? decryptText(env, key, s) : NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_valdevia_android_jni_BasaltService_encryptBytes(JNIEnv *env, jclass cls,
        jbyteArray bytes) {
    return cryptArray(env, APP_KEY, bytes, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_valdevia_android_jni_BasaltService_decryptBytes(JNIEnv *env, jclass cls,
        jbyteArray bytes) {
    return cryptArray(env, APP_KEY, bytes, 0);
}

JNIEXPORT jstring JNICALL Java_com_valdevia_android_jni_BasaltService_aesEncrypt(JNIEnv *env, jclass cls, jstring s) {
    return encryptText(env, APP_KEY, s);
}

JNIEXPORT jstring JNICALL Java_com_valdevia_android_jni_BasaltService_aesDecrypt(JNIEnv *env, jclass cls, jstring s) {
    return decryptText(env, APP_KEY, s);
}

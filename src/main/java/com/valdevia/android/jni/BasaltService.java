/*
 * Declares static native string and byte-array transforms, all implemented in the "basalt" native
 * library, with string variants that take an extra device id argument.
 */
package com.valdevia.android.jni;

public class BasaltService {
    public native static String encrypt(String requestJson);

    public native static String decrypt(String resultStr);

    public native static String encodeByKey(String requestJson, String deviceId);

    public native static String decodeByKey(String resultStr, String deviceId);

    public native static byte[] encryptBytes(byte[] bytes);

    public native static byte[] decryptBytes(byte[] bytes);

    public native static String aesEncrypt(String encodedParams);

    public native static String aesDecrypt(String aesParams);

    static {
        // Runs once when the class initializes; if the library cannot be found,
        // UnsatisfiedLinkError is thrown and none of these methods can be called.
        System.loadLibrary("basalt");
    }
}

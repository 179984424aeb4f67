package com.tj.dasheng.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Makes the "data" value of a request: the Base64 text (no line breaks) of the payload's JSON text,
 * in UTF-8. The server decodes it the same way. Every variant below gives this one encoding; the
 * callers only differ in which name they use.
 */
public class RequestEncryptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String json) {
        return json == null ? "" : Base64.encodeToString(json.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String encryptAlt(String json) {
        return encrypt(json);
    }

    public static String encryptBody(String json) {
        return encrypt(json);
    }

    public static String encryptParams(String json) {
        return encrypt(json);
    }

    public static String encryptQuery(String json) {
        return encrypt(json);
    }

    public static String encryptTyped(String json) {
        return encrypt(json);
    }

    public static String encode(String json) {
        return encrypt(json);
    }
}

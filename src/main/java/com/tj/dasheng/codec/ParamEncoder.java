package com.tj.dasheng.codec;

import com.tj.dasheng.crypto.RequestEncryptor;

/**
 * Encodes a request's "data" value; the same encoding as RequestEncryptor, so every endpoint reads
 * one format.
 */
public class ParamEncoder {
    public static String encode(String json) {
        return RequestEncryptor.encrypt(json);
    }
}

/*
 * Decrypts server data with the embedded RSA public key, which implies the data was encrypted with
 * the matching private key. decryptByPublicKey Base64-decodes the input with decodeBase64 and
 * rebuilds the public key through parsePublicKey. It then decrypts block by block with PKCS#1
 * padding and returns the joined bytes as UTF-8 text. encodeBase64 is the Base64 counterpart for
 * producing strings.
 */
package com.tj.dasheng.http.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import android.util.Base64;

public class CryptoUtils {
    /**
     * Base64 text of an X.509-encoded key; it is parsed again on every decryptByPublicKey call.
     */
    private static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsZIOb93a7XkSyN4C33e3zYoowiKdz7HI2ifUTVs8pudpsm0o5sSTf0MsTFBcZDMrhLckg8mESjzFJKao0yzWA4VndnbLbay+p4osEZ+E5QwSzjI784yfm9B8aiNQNr9hb6Ar7wlIlvGq9p63z9fobG8/ORes8QOxlydavcso+bEO8XA3qyY0Gq5fTwIm/dhnFc01/LxjF39B/ZPvfX8DU4DIq6JO2HoIJkp036F+d81F7DGoaSMiLvAfeEfVe5hSN3K0cYYqvKfclD0t+vnx30kTnVpWXkuTQYtA0oLSzgY8a5WTSmnRvt+YF7eOH45E8a6UsqYPpxFj4TZR4bjnpwIDAQAB";

    /**
     * 将 BASE64 编码的 X.509 公钥还原为 RSA 公钥
     *
     * @return java.security.PublicKey
     **/
    public static PublicKey parsePublicKey(String encode) throws Exception {
        byte[] decoded = decodeBase64(encode);
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
        return pubKey;
    }

    /**
     * BASE64 编码方法
     *
     * @return java.lang.String
     **/
    public static String encodeBase64(byte[] base64) {
        // Base64.DEFAULT output wraps long lines and ends with a newline.
        return Base64.encodeToString(base64, Base64.DEFAULT);
    }

    /**
     * BASE64 解码方法
     *
     * @return byte[]
     **/
    public static byte[] decodeBase64(String base64) throws IOException {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * 使用公钥进行解密
     *
     * @return java.lang.String
     **/
    public static String decryptByPublicKey(String data) {
        try {
            byte[] encrypted = decodeBase64(data);
            //还原公钥
            PublicKey pubKey = parsePublicKey(publicKey);
            //用公钥解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pubKey);

            int inputLen = encrypted.length;
            //256是密钥编码的长度
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > 256) {
                    cache = cipher.doFinal(encrypted, offSet, 256);
                } else {
                    cache = cipher.doFinal(encrypted, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block counter rather than accumulated from the
                // decrypted length, because output blocks are shorter than input blocks.
                offSet = i * 256;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();

            return new String(decryptedData, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure (bad Base64, key, padding or charset) is printed and turned into null, so
        // callers must check for null.
        return null;
    }

}

/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, carrying the cipher bytes as
 * Base64. The key is read from a system property on every call, so changing the property affects
 * the next call. Both directions go through cipher(), which builds a new Cipher each time.
 */
package com.evdeza.papa.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求加密：DES/ECB/PKCS5Padding，结果Base64。密钥取系统属性 xchat.secret.key（与服务端同一个设置），
 * 默认为占位密钥；DES只用其前8个字节。
 */
public class DesUtil {

    public static final String KEY_PROPERTY = "xchat.secret.key";
    public static final String DEFAULT_KEY = "YOUR_SECRET_KEY";

    public static String getKey() {
        return System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // fewer than 8 exist.
        DESKeySpec keySpec = new DESKeySpec(getKey().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(data);
    }

    public static String decrypt(String base64) throws Exception {
        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet. A
        // wrong key or corrupted data fails in doFinal.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64));
        return new String(data, StandardCharsets.UTF_8);
    }
}

/*
 * Prepares request parameters for the server. encryptParams serialises a map to JSON and encrypts
 * it with DesUtil. paramsToSign builds the MD5 signature that the server recomputes.
 * urlEncodeToMap parses a form body into the same Map type that the other two take.
 */
package com.evdeza.xchat_core.utils;

import com.evdeza.papa.utils.DesUtil;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口参数的加密和签名，服务端按同样的规则校验
 */
public class APIEncryptUtil {

    /**
     * The params as JSON, DES-encrypted and Base64-encoded (DesUtil).
     */
    public static String encryptParams(Map<String, String> params) throws Exception {
        return DesUtil.encrypt(new Gson().toJson(params));
    }

    /**
     * MD5 (lower-case hex) of the params sorted by name, joined as "a=1&b=2", followed by
     * "&key=" and the secret key. Params with an empty value are left out.
     */
    public static String paramsToSign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders names by String.compareTo, so upper-case names sort before lower-case
        // ones; a null name throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                // Example: {b=2, a=1, c=""} gives "a=1&b=2&" before the key part, and c is
                // dropped.
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(DesUtil.getKey());
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff and formatting with %02x keep two digits per byte, so a byte of 10
            // becomes "0a" and the result is always 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Parses a form-encoded body such as "a=1&b=x%20y" into its decoded params.
     */
    public static Map<String, String> urlEncodeToMap(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        // split drops trailing empty strings, and empty pairs from "&&" are skipped, so stray
        // separators add nothing.
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder also turns "+" into a space. A repeated name keeps its last value, and
            // "a=b=c" gives a the value "b=c", because only the first '=' splits.
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }
}

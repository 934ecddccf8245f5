/*
 * Produces MD5 hex digests. sign(Map) first builds a canonical string, so the same parameters give
 * the same signature whatever order the map holds them in.
 */
package com.fenreria.sdk;

import java.security.DigestException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 signatures in lower-case hex: of a string, or of the parameters sorted by name as
 * "k=v&k=v".
 */
public class SignUtils {

    /**
     * Returns null instead of throwing when hashing fails.
     */
    public static String sign(String text) {
        try {
            return md5(text);
        } catch (DigestException e) {
            return null;
        }
    }

    public static String sign(Map<String, ?> params) throws DigestException {
        StringBuilder sb = new StringBuilder();
        // The TreeMap orders keys in their natural order, e.g. {b=2, a=1} becomes "a=1&b=2".
        // Values are appended without URL-encoding.
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String text) throws DigestException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Two digits per byte keep leading zeros, so the result is always 32 characters
                // long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new DigestException(e.getMessage());
        }
    }
}

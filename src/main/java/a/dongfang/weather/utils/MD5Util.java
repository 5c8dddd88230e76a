package a.dongfang.weather.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex.
 */
public class MD5Util {

    public static String md5(String text) {
        return MD5("utf-8", text);
    }

    /**
     * The digest of the text's bytes in the given charset, or null when they can't be had.
     */
    public static String MD5(String charset, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Encrypts and decrypts with AES in CBC mode without cipher padding. encrypt fills the input with
 * zero bytes up to a whole 16-byte block, and decrypt trims trailing zero bytes back off. The
 * one-argument overloads use the static KEY and IV that setDefaultKeyIv installs. When the key or
 * IV is empty or null, both directions pass the data through unchanged instead of encrypting it.
 */
package a.dongfang.weather.function.weather.module;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static String KEY;
    public static String IV;

    /**
     * Returns null when the cipher fails. For example, NoPadding accepts only whole blocks, so an
     * sSrc whose length is not a multiple of 16 fails here.
     */
    public static String decrypt(byte[] sSrc, String key, String iv) {
        // With no key or IV, the bytes are turned straight into text, which mirrors encrypt's
        // pass-through case.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return new String(sSrc);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            byte[] original = cipher.doFinal(sSrc);
            // Drops the zero bytes that encrypt added as fill. For example, a 20-byte message
            // padded to 32 bytes decrypts back to its 20 bytes. Any zero bytes at the end of the
            // real text are trimmed as well.
            int end = original.length;
            while (end > 0 && original[end - 1] == 0) {
                end--;
            }
            return new String(original, 0, end);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Although this is declared to throw Exception, a cipher failure inside the try returns null
     * instead of propagating.
     */
    public static byte[] encrypt(String sSrc, String key, String iv) throws Exception {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return sSrc.getBytes();
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = sSrc.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds the length up to the next multiple of the block size. For example, 20 bytes
            // become 20 + (16 - 20 % 16) = 32. The extra bytes of the new array are zero, and
            // decrypt later trims them.
            if (plaintextLength % blockSize != 0) {
                plaintextLength += (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Must run before the one-argument overloads are used. Until then KEY and IV are null, and
     * those overloads return the data unencrypted. Sixteen characters matches an AES-128 key and
     * the 16-byte CBC IV.
     */
    public static void setDefaultKeyIv(String key, String iv) {
        if (key == null || key.length() != 16) {
            throw new RuntimeException("key's length must be 16. Your key '" + key + "' didn't match");
        }
        if (iv == null || iv.length() != 16) {
            throw new RuntimeException("iv's length must be 16. Your iv '" + iv + "' didn't match");
        }
        KEY = key;
        IV = iv;
    }

    public static String decrypt(byte[] sSrc) {
        return decrypt(sSrc, KEY, IV);
    }

    public static byte[] encrypt(String sSrc) throws Exception {
        return encrypt(sSrc, KEY, IV);
    }

}

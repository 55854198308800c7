/*
 * getRandomPass draws each of length characters uniformly from the 62 letters and digits with
 * SecureRandom; a length of 0 gives an empty string. encodeParamInfo uses the MD5 of the token's
 * UTF-8 bytes as a 16-byte AES key. It returns the ciphertext as Base64 without line breaks, or
 * null on any failure.
 */
package com.nortetec.base.uplog;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encryption of the log reports: the engine's own (native) one, and AES keyed by the server token. */
public class AesUtils {
    public static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static native String nativeEncrypt(String text);

    public static String getRandomPass(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    public static String encodeParamInfo(String token, String text) {
        try {
            // String.valueOf turns a null token into the text "null" instead of failing.
            byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(token).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Turns text into Base64 ciphertext and back with AES in ECB mode and PKCS5 padding under one
 * fixed key; encrypt and decrypt must share key and mode for stored values to read back.
 */
package store;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for the values kept in PrefsStore, as Base64 text.
 */
public final class AES128 {
    /**
     * The key is the string's UTF-8 bytes; changing it leaves every value already stored
     * unreadable.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("zy.unlock.reward".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String data) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * A new Cipher per call. A wrong key or bad padding surfaces as IllegalStateException; text
     * that is not Base64 throws IllegalArgumentException from Base64.decode first.
     */
    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

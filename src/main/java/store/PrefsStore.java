/*
 * Writes ints to a private SharedPreferences file as AES128 ciphertext and removes them by key.
 * open must run before put or remove, which use prefs. Keys are stored as given, not encrypted.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: each value is kept encrypted with AES128. Dayz#appInit opens it.
 */
public final class PrefsStore {
    public static SharedPreferences prefs;

    public static void open(Context context) {
        prefs = context.getSharedPreferences("zy_store", Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        // e.g. 3 is stored as the Base64 ciphertext of "3"; apply writes to disk in the
        // background.
        prefs.edit().putString(key, AES128.encrypt(String.valueOf(value))).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

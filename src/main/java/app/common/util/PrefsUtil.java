/*
 * Typed static getters and setters over one private SharedPreferences file named prefs, reached
 * through the application from Utils.getApp(). Missing keys read as 0, 0L or an empty string
 * unless a default is passed. Writes use apply, so the in-memory value changes at once and the
 * disk write happens later.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's one key-value store: SharedPreferences "prefs".
 */
public class PrefsUtil {

    /**
     * Looked up on every call; the platform caches the instance per file name, so repeated calls
     * return the same object.
     */
    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}

/*
 * Reads and writes typed values in the private preferences file lend_sp of the application
 * context. Getters fall back to "", false or 0 when the key is absent, except getInt and the
 * two-argument getString, which take the caller's default.
 */
package com.lanterel.lend.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanterel.lend.app.App;

/**
 * 本地存储: one SharedPreferences file of the application context.
 */
public class SpUtils {
    private static final String FILE_NAME = "lend_sp";

    private static SharedPreferences getSp() {
        // The file is looked up on each call; using the application context keeps it independent
        // of any activity's lifetime.
        return App.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is not stored.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, so getters see the value at once even though it
        // may not have been saved yet.
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return getSp().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}

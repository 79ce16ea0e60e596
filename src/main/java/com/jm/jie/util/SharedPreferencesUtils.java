/*
 * Wraps one app-private preferences file named "config" in static helpers. init must run first,
 * because every other method dereferences the static field and throws NullPointerException while
 * it is still null.
 */
package com.jm.jie.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息和设置，Application启动时init
 */
public class SharedPreferencesUtils {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // dropped.
        preferences.edit().putString(key, value).commit();
    }

    public static void commitBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 退出登录或登录失效时清空
     */
    public static void removeAll() {
        // clear removes every key, including the "token" that GetTokenCipher reads, so later
        // requests carry an empty token.
        preferences.edit().clear().commit();
    }
}

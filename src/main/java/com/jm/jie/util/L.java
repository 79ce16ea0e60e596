/*
 * Sends error-level lines to Android's Log only when the build flag LOG_DEBUG is true; the
 * one-argument form uses the tag "jie".
 */
package com.jm.jie.util;

import android.util.Log;

import com.jm.jie.BuildConfig;

/**
 * 日志，只在LOG_DEBUG时输出
 */
public class L {

    private static final String TAG = "jie";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}

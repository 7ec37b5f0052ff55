/*
 * Sends messages to the Android error log; String.valueOf turns a null message into the text
 * "null".
 */
package com.melratec.mate.utils;

import android.util.Log;

/** Error-level logging under one tag. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

/*
 * The same error-level logging as LogUtil, but under the tag "Logger"; a null message is logged as
 * "null".
 */
package com.melratec.mate.utils;

import android.util.Log;

/** Error-level logging under the app's tag. */
public class Logger {
    private static final String TAG = "Logger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

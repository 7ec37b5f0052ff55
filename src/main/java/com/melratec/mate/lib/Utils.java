/*
 * Reports whether the device has a connected active network.
 */
package com.melratec.mate.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melratec.mate.application.DiaryApplication;

public class Utils {
    /**
     * Uses the application-wide context from DiaryApplication, so callers need not hold one.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(DiaryApplication.getContext());
    }

    /** True while a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Null when there is no active network, which also yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

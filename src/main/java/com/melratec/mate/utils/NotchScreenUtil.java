package com.melratec.mate.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/** Tells whether the screen has a cut-out (notch) at the top. */
public class NotchScreenUtil {
    public static boolean checkNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}

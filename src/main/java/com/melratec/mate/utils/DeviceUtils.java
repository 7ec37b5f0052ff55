/*
 * Gives the screen height in pixels from the application's display metrics.
 */
package com.melratec.mate.utils;

import com.melratec.mate.application.DiaryApplication;

public class DeviceUtils {
    public static int getScreenHeight() {
        return DiaryApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}

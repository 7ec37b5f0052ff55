/*
 * Converts between dp, sp and pixels using the display density, rounding to the nearest whole
 * pixel.
 */
package com.melratec.mate.utils;

import android.content.Context;

import com.melratec.mate.application.DiaryApplication;

/** Conversions between dp, sp and pixels. The forms without a Context use the application's. */
public class DensityUtil {
    public static int dip2px(float dpValue) {
        return dip2px(DiaryApplication.getContext(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: 10 dp at density 2.75 is 27.5,
        // which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dip2px(dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity also includes the user's font-size setting, so sp values follow it while
        // dp values do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}

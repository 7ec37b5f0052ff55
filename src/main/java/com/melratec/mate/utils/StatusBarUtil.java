/*
 * Adjusts an activity window's status bar: its colour, its icon tint, or a transparent bar with
 * content drawn beneath it. Colour and transparency both clear the translucent-status flag and
 * turn on system bar background drawing, which setStatusBarColor needs in order to take effect.
 * setTransparentForImageView also pads a view by the status bar height, so that view stays below
 * the bar.
 */
package com.melratec.mate.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colour, transparency and icon tint. */
public class StatusBarUtil {

    /** Dark status bar icons, for light backgrounds. */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORing keeps the flags that are already set, such as the layout flags added by
        // transparencyBar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // colorResId must be a colour resource id, which is resolved here, not a colour value.
        setColor(activity, activity.getResources().getColor(colorResId));
    }

    /** Content runs under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady while bars change.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTransparentForWindow(Activity activity) {
        transparencyBar(activity);
    }

    /** A transparent status bar over a header image; the view given is pushed below the bar. */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        transparencyBar(activity);
        if (needOffsetView != null) {
            // The status bar height is added to the existing top padding, so each call on the same
            // view pushes it down once more.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + Utils.getStatusHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }
}

/*
 * Keeps the activity, the ad root, the ad container and a width passed to the constructor.
 * preloadBackNativeAd and the lifecycle methods have empty bodies, so calling them has no effect.
 * mCustomAdLayoutLL, mVideoLayoutFL and mHeight are never assigned here and stay null or 0.
 */
package com.melratec.mate.ad;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TopOnBackAd {
    private Activity mActivity;
    private RelativeLayout mAdRoot;
    private LinearLayout mCustomAdLayoutLL;
    private FrameLayout mAdContainer;
    private FrameLayout mVideoLayoutFL;
    private int mWidth;
    private int mHeight;

    public TopOnBackAd(Activity activity, RelativeLayout adRoot, FrameLayout adContainer, int width) {
        mActivity = activity;
        mAdRoot = adRoot;
        mAdContainer = adContainer;
        mWidth = width;
    }

    public static void preloadBackNativeAd() {
    }

    public void showAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}

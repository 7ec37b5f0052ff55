/*
 * Splash-ad wrapper whose load stores the activity, container and listener, then goes straight to
 * onAdNextStep, which reports dismissal to the listener when one is set.
 */
package com.melratec.mate.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.melratec.mate.utils.LogUtil;

public class TopOnSplashAd {
    private Activity mActivity;
    private ViewGroup mAdContainer;
    private TopOnSplashListener mTopOnSplashListener;

    public interface TopOnSplashListener {
        void onAdShow();

        void onAdDismiss();
    }

    public TopOnSplashAd() {
    }

    public void load(Activity activity, ViewGroup adContainer, TopOnSplashListener listener) {
        try {
            mActivity = activity;
            mAdContainer = adContainer;
            mTopOnSplashListener = listener;
            // The listener's onAdDismiss therefore runs synchronously inside load, and onAdShow is
            // never called here.
            onAdNextStep();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("splash ad load error=" + e);
            // An exception inside load still reaches onAdNextStep, so the caller still receives
            // onAdDismiss.
            onAdNextStep();
        }
    }

    // 下一步
    public void onAdNextStep() {
        if (mTopOnSplashListener != null) {
            mTopOnSplashListener.onAdDismiss();
        }
    }
}

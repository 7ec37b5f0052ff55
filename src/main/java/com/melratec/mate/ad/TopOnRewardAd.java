/*
 * Rewarded-ad wrapper whose preLoadAd does nothing and whose showAd returns false without ever
 * calling the callback.
 */
package com.melratec.mate.ad;

import android.app.Activity;

/**
 * 激励广告
 */
public class TopOnRewardAd {

    public TopOnRewardAd() {
    }

    public void preLoadAd() {
    }

    public boolean showAd(Activity activity, String name, RewardAdCallBack callback) {
        return false;
    }

    public interface RewardAdCallBack {
        void onAdDismiss();

        void onAdComplete();
    }
}

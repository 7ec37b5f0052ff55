/*
 * Stores the activity, ad container and ad root given to its constructor; loadAd and destroy have
 * empty bodies, so they change nothing.
 */
package com.melratec.mate.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TopOnBannerAd {

    private Activity mActivity;
    private ViewGroup mAdContainer;
    private View mAdRoot;

    public TopOnBannerAd(Activity activity, ViewGroup container, View adRoot) {
        mActivity = activity;
        mAdContainer = container;
        mAdRoot = adRoot;
    }

    public void loadAd(int index) {
    }

    public void destroy() {
    }
}

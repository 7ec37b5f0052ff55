package com.melratec.mate.activity.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.melratec.mate.ad.TopOnSplashAd;

/**
 * Ad shown when the app comes back from the background. The screen closes as soon as the ad
 * reports it is dismissed, which the ad stand-in does at once.
 */
public class Back2ForeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout adContainer = new FrameLayout(this);
        setContentView(adContainer);
        new TopOnSplashAd().load(this, adContainer, new TopOnSplashAd.TopOnSplashListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdDismiss() {
                finish();
            }
        });
    }
}

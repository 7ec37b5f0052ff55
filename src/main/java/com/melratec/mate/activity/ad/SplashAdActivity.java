/*
 * Shows a splash ad in containers supplied by a subclass, then hands control to the subclass's
 * onNextPage once the ad is dismissed. If any of the four views is null, the ad is skipped and
 * onNextPage runs at once. The needJump flag ties the dismiss callback to the lifecycle: onPause
 * clears it and onResume sets it. A dismiss that arrives while the activity is paused only sets
 * the flag, and the jump then happens on the next resume.
 */
package com.melratec.mate.activity.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.ad.TopOnSplashAd;
import com.melratec.mate.utils.LogUtil;

public abstract class SplashAdActivity extends Activity {
    private ViewGroup splashContainer;//开屏广告容器
    private ImageView splashPlaceHolder;//开屏广告占位图
    private TextView skipView;//开屏广告跳过按钮
    private ViewGroup logo;
    /**
     * False while paused, true while resumed; a dismiss seen during a pause also sets it to true,
     * marking a jump as pending.
     */
    private boolean needJump = false;

    protected void showSplashAD(ViewGroup adContainer, ImageView loadingView, TextView skipView, ViewGroup logo) {
        if (adContainer != null && loadingView != null && skipView != null && logo != null) {
            this.splashContainer = adContainer;
            this.splashPlaceHolder = loadingView;
            this.skipView = skipView;
            this.logo = logo;
            fetchSplashAD();
        } else {
            onNextPage();
        }
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD() {
        splashContainer.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.GONE);
        TopOnSplashAd topOnSplashAd = new TopOnSplashAd();
        topOnSplashAd.load(this, splashContainer, new TopOnSplashAd.TopOnSplashListener() {
            @Override
            public void onAdShow() {
                logo.setVisibility(View.VISIBLE);
                splashPlaceHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismiss() {
                jumpToMainActivity();
            }
        });
    }

    private void jumpToMainActivity() {
        LogUtil.e("needJump=" + needJump);
        // While paused, the first call only records the dismiss: for example, dismiss during pause
        // sets the flag to true, then onResume calls back in and reaches onNextPage.
        if (!needJump) {
            needJump = true;
            return;
        }
        onNextPage();
    }

//除了以上部分，SplashAD还需要在Activity的onResume和onPause方法调用时进行相应的处理：

    protected abstract void onNextPage();

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        needJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume jump=" + needJump);
        // A pending dismiss is carried out only here; the first resume starts with the flag false
        // and does not jump.
        if (needJump) {
            jumpToMainActivity();
        }
        // Set after the check so that a later dismiss in the foreground jumps immediately instead
        // of waiting for another resume.
        needJump = true;
    }
}

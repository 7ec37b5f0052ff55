/*
 * Runs the launch screen. While the show_privacy flag is still true (its default), it hands off to
 * GuideActivity. Otherwise it fetches remote switches and login data, stores ad weights and flags,
 * then inflates the layout and decides what to show. startMain either shows a server-provided
 * opening picture for three seconds, shows a splash ad through the superclass, or goes straight
 * home. The timer Runnable, the skip button, onNextPage and request-code-1 results all lead to
 * gotoHomeActivity. The layout is only set inside init, so the bound view fields stay null until
 * the switch request completes or fails.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ad.SplashAdActivity;
import com.melratec.mate.ad.TopOnBackAd;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.KeyValueSwitchEntity;
import com.melratec.mate.utils.CommonUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends SplashAdActivity {
    ImageView mWelcome;
    ImageView mImage;
    ViewGroup adContainer;
    TextView skipView;
    ViewGroup mLogo;
    /**
     * Holds this activity for use as the Context inside lambdas, listeners and the Glide call.
     */
    Activity mActivity;
    private String uid;
    /**
     * mHandler and mRunnable are set only by startHomeActivity, which lets the skip button cancel
     * the pending home jump. In the splash-ad branch they stay null.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Set when the opening picture is clicked, so the three-second Runnable does not also open the
     * home screen.
     */
    boolean isClickLekuKaiping = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Because the default is true, a device with no stored value goes to the guide. Startup
        // only continues here once the flag has been stored as false.
        if (!SPUtils.getBoolean("show_privacy", true)) {
            // Success and failure both end in init(), so the screen proceeds without network. Only
            // a successful response updates the relogin flags and the ad weights.
            RetrofitHelper.getPublicServiceApi().getKeyValueSwitch()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (entity.reLogin != null) {
                            DiaryApplication.needLogin = entity.reLogin.needReLogin;
                            DiaryApplication.needLoginMessage = entity.reLogin.msg;
                        }
                        initAd(entity);
                        init();
                    }, e -> init());
            // Runs alongside the switch request and is never awaited. Errors are ignored, so
            // is_vip keeps whatever value was stored before.
            RetrofitHelper.getDiaryApi().getLoginData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (entity.data != null) {
                            SPUtils.put("is_vip", entity.data.vip);
                            DiaryApplication.showRewardVideo = entity.data.showRewardVideo;
                        }
                    }, e -> {
                    });
        } else {
            startActivity(new Intent(getApplicationContext(), GuideActivity.class));
            finish();
        }
    }

    private void init() {
        // An empty or unrecognised value falls through to simplified Chinese. updateConfiguration
        // must run before setContentView so the layout inflates with the chosen locale's strings.
        String languageShow = PrefUtils.getLanguagePrefs(mActivity).getString("language", "");
        Configuration config = getResources().getConfiguration();
        if ("simple_chinese".equals(languageShow)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("traditional_chinese".equals(languageShow)) {
            config.locale = Locale.TRADITIONAL_CHINESE;
        } else if ("english".equals(languageShow)) {
            config.locale = Locale.ENGLISH;
        } else if ("japanese".equals(languageShow)) {
            config.locale = Locale.JAPANESE;
        } else
            config.locale = Locale.SIMPLIFIED_CHINESE;

        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

        //推送分析初始化
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // The alias is registered only when a user id is stored and switch_push has not been
        // turned off (it defaults to on). The callback's result is ignored.
        if (!TextUtils.isEmpty(SPUtils.getUserId()) && SPUtils.getBoolean("switch_push", true)) {
            mPushAgent.addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                }
            });
        }

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // A zero delay still posts the decision to the main looper rather than running it inline.
        startMain(0);
    }

    private void initAd(KeyValueSwitchEntity entity) {
        // Stores each network's percent per position. "toutiao" maps to the tt_ prefix and
        // "tencent" to gdt_, and position "unsave" is saved under the _interaction suffix. For
        // example, tencent/banner with percent "30" stores gdt_banner = 30. Any other network or
        // position is skipped. A non-numeric percent makes parseInt throw, leaving later entries
        // unsaved.
        for (KeyValueSwitchEntity.PosList posItem : entity.posList) {
            for (KeyValueSwitchEntity.AdvList advList : posItem.getAdvList()) {
                if ("toutiao".equals(advList.getAdv())) {
                    if ("open".equals(posItem.getPos())) {
                        SPUtils.put("tt_open", Integer.parseInt(advList.getPercent()));
                    } else if ("banner".equals(posItem.getPos())) {
                        SPUtils.put("tt_banner", Integer.parseInt(advList.getPercent()));
                    } else if ("paster".equals(posItem.getPos())) {
                        SPUtils.put("tt_paster", Integer.parseInt(advList.getPercent()));
                    } else if ("search".equals(posItem.getPos())) {
                        SPUtils.put("tt_search", Integer.parseInt(advList.getPercent()));
                    } else if ("unsave".equals(posItem.getPos())) {
                        SPUtils.put("tt_interaction", Integer.parseInt(advList.getPercent()));
                    } else if ("exit".equals(posItem.getPos())) {
                        SPUtils.put("tt_exit", Integer.parseInt(advList.getPercent()));
                    }
                } else if ("tencent".equals(advList.getAdv())) {
                    if ("open".equals(posItem.getPos())) {
                        SPUtils.put("gdt_open", Integer.parseInt(advList.getPercent()));
                    } else if ("banner".equals(posItem.getPos())) {
                        SPUtils.put("gdt_banner", Integer.parseInt(advList.getPercent()));
                    } else if ("paster".equals(posItem.getPos())) {
                        SPUtils.put("gdt_paster", Integer.parseInt(advList.getPercent()));
                    } else if ("search".equals(posItem.getPos())) {
                        SPUtils.put("gdt_search", Integer.parseInt(advList.getPercent()));
                    } else if ("unsave".equals(posItem.getPos())) {
                        SPUtils.put("gdt_interaction", Integer.parseInt(advList.getPercent()));
                    } else if ("exit".equals(posItem.getPos())) {
                        SPUtils.put("gdt_exit", Integer.parseInt(advList.getPercent()));
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session and page timing, which onPause closes.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    private void startMain(long delayMillis) {
        // Runs before the delayed block, which reads DiaryApplication.mOpenpic.
        ApplicationManager.init();
        new Handler().postDelayed(() -> {
            // The picture branch needs mOpenpic to be non-null with a non-empty pic URL. Otherwise
            // the splash-ad-or-home choice below applies.
            if (DiaryApplication.mOpenpic != null && !TextUtils.isEmpty(DiaryApplication.mOpenpic.pic)) {
                mWelcome.setVisibility(View.GONE);
                Glide.with(mActivity)
                        .load(DiaryApplication.mOpenpic.pic)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // Fits the image to DiaryApplication.getWidth() while keeping its
                                // aspect ratio. For example, a width of 1080 and a 540×960 image
                                // give a ratio of 0.5625, so the height becomes 1080 / 0.5625 =
                                // 1920.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DiaryApplication.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                                float imageOutSideRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                                layoutParams.height = (int) ((float) layoutParams.width / imageOutSideRatio);
                                mImage.setLayoutParams(layoutParams);
                                mImage.setImageDrawable(resource);
                            }
                        });
                // The flag is set before jumping, so when the pending Runnable fires it skips
                // gotoHomeActivity. This screen is not finished by the click itself.
                mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClickLekuKaiping = true;
                        Utils.jumpActivity(mActivity, new JumpItem(
                                DiaryApplication.mOpenpic.id,
                                DiaryApplication.mOpenpic.cate,
                                DiaryApplication.mOpenpic.showtype,
                                DiaryApplication.mOpenpic.title,
                                DiaryApplication.mOpenpic.html,
                                DiaryApplication.mOpenpic.comtype,
                                DiaryApplication.mOpenpic.webtype,
                                DiaryApplication.mOpenpic.usertype,
                                DiaryApplication.mOpenpic.diaryid,
                                DiaryApplication.mOpenpic.isfinish,
                                true, DiaryApplication.mOpenpic.path));
                    }
                });
                skipView.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.VISIBLE);
                mLogo.setVisibility(View.VISIBLE);
                // The picture stays up for 3000 ms before the automatic move to the home screen.
                startHomeActivity(3 * 1000);
            } else {
                // Without an opening picture, the superclass shows a splash ad into these views,
                // or the app goes home directly when ads are off.
                if (CommonUtils.isShowAd()) {
                    showSplashAD(adContainer, mWelcome, skipView, mLogo);
                } else {
                    gotoHomeActivity();
                }
            }
        }, delayMillis);
        // This listener is set in every branch. It cancels the timer only when startHomeActivity
        // has run; otherwise it just goes home.
        skipView.setOnClickListener(v -> {
            if (null != mHandler && null != mRunnable) {
                mHandler.removeCallbacks(mRunnable);
            }
            gotoHomeActivity();
        });
    }

    private void startHomeActivity(long delayMillis) {
        // Each call replaces both fields, so only the latest Runnable can be cancelled by skip.
        mHandler = new Handler();
        mRunnable = new Runnable() {

            @Override
            public void run() {
                if (!isClickLekuKaiping)
                    gotoHomeActivity();
            }
        };
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    private void gotoHomeActivity() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing keeps back navigation from HomeActivity from returning to the splash. The
        // back-ad preload runs after the hand-off.
        finish();
        TopOnBackAd.preloadBackNativeAd();
    }

    @Override
    protected void onNextPage() {
        gotoHomeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Home are consumed, so these keys cannot leave the launch screen.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 1 goes home whatever its result code or data.
            case 1:
                gotoHomeActivity();
                break;
        }
    }
}

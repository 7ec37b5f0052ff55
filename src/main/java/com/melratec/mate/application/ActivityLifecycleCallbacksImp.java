/*
 * Works out when the whole app leaves and returns to the foreground by counting started
 * activities, and may show an ad on return. When the count falls to zero it stamps the time. When
 * the count rises back to one after such a stamp, it launches Back2ForeAdActivity from the
 * application context, but only if ApplicationManager has finished init, more than ten minutes
 * have passed and a network is available.
 */
package com.melratec.mate.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melratec.mate.activity.ad.Back2ForeAdActivity;
import com.melratec.mate.lib.Utils;

/**
 * 回到前台显示广告（后台时间大于设置的间隔）
 */
public class ActivityLifecycleCallbacksImp implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities that are started but not yet stopped. Zero means no activity is
     * visible, which is treated as the app being in the background.
     */
    private int mFinalCount;
    /**
     * Read when this object is built. DiaryApplication.onCreate sets mApplication before it
     * registers this callback, so the field is not null.
     */
    private Context context = DiaryApplication.mApplication;
    //用户是否走到后台
    private boolean justBackground = false;
    //记录走到后台的时间戳
    private long backTime = Long.MAX_VALUE;
    //间隔，当前为10min
    private static final long interval = 10 * 60 * 1000;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mFinalCount++;
        // A count of 1 means this is the first visible activity after none were. justBackground
        // tells a return from the background apart from the first launch, where no ad is shown.
        if (mFinalCount == 1) {
            if (justBackground) {
                //当前已返回前台
                justBackground = false;
                //当前时间与记录的时间差值大于间隔则弹出广告
                Boolean intervalPassed = (System.currentTimeMillis() - backTime) > interval;

                Boolean hasNetwork = Utils.isNetworkAvailable();

                if (ApplicationManager.mIsInit && intervalPassed && hasNetwork) {
                    Intent splashIntent = new Intent();
                    splashIntent.setClass(context, Back2ForeAdActivity.class);
                    // 从Application上下文启动Activity需要NEW_TASK标志
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(splashIntent);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mFinalCount--;
        if (mFinalCount == 0) {
            //已退到后台
            justBackground = true;
            //记录时间戳
            backTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

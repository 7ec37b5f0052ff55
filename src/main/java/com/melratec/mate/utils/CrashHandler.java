/*
 * Installs itself as the process-wide uncaught-exception handler, reports each crash to Umeng
 * analytics, then passes it to the previously installed handler.
 */
package com.melratec.mate.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Reports an uncaught exception to analytics, then lets the system handle it. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // The previous handler is kept so the default crash handling still runs after the report.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while reporting is swallowed so it cannot keep the crash from reaching the
        // previous handler.
        try {
            MobclickAgent.reportError(mContext, throwable);
        } catch (Throwable ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}

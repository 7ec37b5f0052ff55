package com.melratec.mate.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.melratec.mate.application.DiaryApplication;

import java.util.Collection;

public class CommonUtils {
    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return !isEmptyCollection(collection);
    }

    public static boolean isNetworkAvailable() {
        return com.melratec.mate.lib.Utils.isNetworkAvailable(DiaryApplication.getContext());
    }

    /** Whether the splash ad may show: not while the app is under store review. */
    public static boolean isShowAd() {
        return !DiaryApplication.mIsInReview;
    }

    /** Dims the window behind a popup; 1 restores it. */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}

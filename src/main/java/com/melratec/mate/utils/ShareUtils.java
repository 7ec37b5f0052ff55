/*
 * Shares web pages, the app's home page and bitmaps through the Umeng share SDK, and reports
 * finished shares to the server for points. shareHtml opens a platform picker, while the other
 * share methods send straight to one given platform. All of them show outcome toasts through
 * toastListener unless the caller passes its own listener. shareScore needs a logged-in user id
 * from SPUtils and announces granted points as a ScoreChangeEvent on RxBus.
 */
package com.melratec.mate.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ScoreChangeEvent;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Shares pages, pictures and the app, and reports shares for score. */
public class ShareUtils {
    private static final String APP_URL = "https://www.diary.example/";

    public static boolean checkWeiXinInstalled() {
        // The WeChat API is created with a null app id just to ask whether WeChat is installed; a
        // toast is shown whenever it is missing, so even a plain check shows it.
        boolean installed = WXAPIFactory.createWXAPI(DiaryApplication.getContext(), null).isWXAppInstalled();
        if (!installed) {
            CustomToask.showToast(DiaryApplication.getContext().getString(R.string.no_installed_wei_xin));
        }
        return installed;
    }

    /** Shares a web page, letting the user pick the platform. */
    public static void shareHtml(Activity activity, String url, String title, String description, UMImage thumb) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (thumb != null) {
            web.setThumb(thumb);
        }
        // The picker lists WeChat chat, WeChat Moments, QQ, Qzone and Sina Weibo in that order,
        // and open() shows it instead of sharing directly.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .withMedia(web).setCallback(toastListener()).open();
    }

    public static void shareHtml(Activity activity, String url) {
        // Fills in the app name as title, the URL itself as description and the launcher icon as
        // thumbnail.
        shareHtml(activity, url, activity.getString(R.string.app_name), url,
                new UMImage(activity, R.mipmap.ic_launcher));
    }

    /** Shares the app's home page to one platform. */
    public static void shareAppFromMedia(Activity activity, SHARE_MEDIA media) {
        UMWeb web = new UMWeb(APP_URL);
        web.setTitle(activity.getString(R.string.app_name));
        web.setDescription(activity.getString(R.string.share_title));
        web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        // share() sends to the given platform at once, without a picker.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(toastListener()).share();
    }

    /** Shares a picture to one platform; without a listener the outcome is shown as a toast. */
    public static void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA media, UMShareListener listener) {
        // A caller's listener replaces the toast listener entirely, so no toasts are shown for
        // that share.
        new ShareAction(activity).setPlatform(media).withMedia(new UMImage(activity, bitmap))
                .setCallback(listener != null ? listener : toastListener()).share();
    }

    /**
     * A new listener is made for each share; onStart does nothing, and result, error and cancel
     * each show their own string through the application context.
     */
    private static UMShareListener toastListener() {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                CustomToask.showToast(DiaryApplication.getContext().getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                CustomToask.showToast(DiaryApplication.getContext().getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                CustomToask.showToast(DiaryApplication.getContext().getString(R.string.share_cancel));
            }
        };
    }

    /** Reports a finished share of a diary or topic; a granted score is announced on the bus. */
    public static void shareScore(String id, String type) {
        // Without a logged-in user no request is sent.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPUtils.getUserId());
        map.put("id", id);
        map.put("type", type);
        // The request runs on the io scheduler and its answer is handled on the main thread.
        RetrofitHelper.getCenterServiceApi().shareScore(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only reCode "0" with data and a positive score posts an event; a zero score
                    // or missing data is silent, and a request error is only printed.
                    if ("0".equals(entity.reCode) && entity.data != null && entity.data.score > 0) {
                        RxBus.getInstance().post(new ScoreChangeEvent(entity.data.score));
                    }
                }, Throwable::printStackTrace);
    }
}

// Stand-in for the Umeng share action: no platform app is installed, so share() and open() answer the listener's onError on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setListenerList(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        answerNotInstalled();
    }

    public void open() {
        answerNotInstalled();
    }

    private void answerNotInstalled() {
        if (listener == null) {
            return;
        }
        // No share board is shown: without a chosen platform the first offered one answers.
        SHARE_MEDIA media = platform != null || displayList == null || displayList.length == 0 ? platform : displayList[0];
        UMShareListener target = listener;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onError(media, new Throwable(media + " app is not installed")));
    }
}

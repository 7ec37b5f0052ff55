/*
 * Loads a TT rewarded video, shows it as soon as it arrives, and reports the result through
 * RewardAdCallBack. loadRewardAd dispatches on type to the TT path. That path builds an AdSlot,
 * requests one ad, and on load attaches interaction and download listeners before showing it. A
 * load error, a close or a video error reports onAdDismiss to a non-null callback; a close or
 * video error does so at most once per ad. A verified reward reports onAdComplete.
 */
package com.melratec.mate.ad;

import android.app.Activity;

import com.melratec.mate.utils.LogUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdManager {

    private static final String TAG = "RewardAdManager";
    private boolean mIsClickConfirm;

    //激励视频广告加载
    public void loadRewardAd(Activity activity, String codeID, RewardAdCallBack adCallBack, int type) {
        // Only type 0 is handled; any other type does nothing, and the callback is never invoked.
        switch (type) {
            case 0:
                initToutianRewardVideoAd(activity, codeID, adCallBack);
                break;
            default:
                break;
        }
    }

    /**
     * 穿山甲激励视频加载
     *
     * @param context    上下文
     * @param codeID     广告代码
     * @param adCallBack 结果回调
     */
    private void initToutianRewardVideoAd(final Activity context, String codeID, final RewardAdCallBack adCallBack) {
        //step1:获取TTAdManager
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(2)//设置期望视频播放的方向
                .setMediaExtra("media_extra") //用户透传的信息，可不传
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1) //广告的数量
                .build();
        //step4:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A load failure is reported as onAdDismiss, so the caller sees the same signal as a
            // close and never gets onAdComplete.
            @Override
            public void onError(int code, String message) {
                if (adCallBack != null) {
                    adCallBack.onAdDismiss();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is shown as soon as it loads, without waiting for onRewardVideoCached,
                // which does nothing.
                onToutianRewardVideoAdLoad(context, ad, adCallBack);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }


    /**
     * 穿山甲视频展示
     *
     * @param context    上下文
     * @param ad         广告实例
     * @param adCallBack 结果回调
     */
    private void onToutianRewardVideoAdLoad(Activity context, TTRewardVideoAd ad, final RewardAdCallBack adCallBack) {
        // Both listeners are set before showRewardVideoAd at the end, so events from the start of
        // playback reach them.
        ad.setShowDownLoadBar(true);
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            // Per-ad flag that lets onAdClose and onVideoError report onAdDismiss only once
            // between them; for example, a video error followed by a close yields one dismiss.
            private boolean mDismissed;

            @Override
            public void onAdShow() {
                LogUtil.e("onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtil.e("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                LogUtil.e("onAdClose");
                if (adCallBack != null && !mDismissed) {
                    mDismissed = true;
                    adCallBack.onAdDismiss();
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                LogUtil.e("onVideoComplete");
                // A verified reward reports onAdComplete. Closing afterwards also reports onAdDismiss,
                // so the caller receives both in that order.
            }

            @Override
            public void onVideoError() {
                if (adCallBack != null && !mDismissed) {
                    mDismissed = true;
                    adCallBack.onAdDismiss();
                }
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Callers learn of completion only when the reward is verified as valid.
                LogUtil.e("onRewardVerify");
                // Not gated by mDismissed, so a valid verification reports onAdComplete whenever
                // it arrives. A failed verification reports nothing, leaving only the dismiss.
                if (rewardVerify && adCallBack != null) {
                    adCallBack.onAdComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // Download progress is only logged here. The user sees no toasts, unlike in the banner and
        // interstitial paths.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.e("onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("onDownloadActive");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.e("onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.e("onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.e("onInstalled");
            }
        });


        ad.showRewardVideoAd(context);
    }

    //激励视频播放结果回调接口
    public interface RewardAdCallBack {
        /**
         * 广告关闭或出错回调
         */
        void onAdDismiss();

        /**
         * 视频播放完成回调
         */
        void onAdComplete();
    }
}

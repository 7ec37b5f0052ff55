/*
 * Shows a single banner in a caller's container from either the TT SDK or the GDT SDK, handing
 * over once to the other SDK when the first request fails. The public ForSearch entry points start
 * a chain with fallback true, and the hand-over request is made with fallback false, so a chain
 * makes at most two requests. The TT path loads express banners and binds interaction and dislike
 * listeners, plus download listeners for one interaction type. It then renders and puts the
 * rendered view in the container. The TT ad in use and a once-only download toast flag are static
 * and shared by all containers.
 */
package com.melratec.mate.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdManager {

    /**
     * Set on the first active-download callback and never cleared, so the downloading toast
     * appears once per process across all TT banners.
     */
    private static boolean mHasShowDownloadActive;//应用下载标志

    /**
     * The one TT banner in use across every container. A new load destroys it before taking its
     * place, so loading a banner into a second container ends the first.
     */
    private static TTNativeExpressAd mTTAd;//穿山甲广告

    public static void showTTBannerForSearch(final Activity activity, final ViewGroup viewGroup, String codeId) {
        showTTBanner(activity, viewGroup, codeId, true);
    }

    private static void showTTBanner(final Activity activity, final ViewGroup viewGroup, String codeId, final boolean fallback) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // The container is cleared before the request, so an old banner disappears even if this
        // load fails. The rendered view is added later, in onRenderSuccess.
        viewGroup.removeAllViews();
        int width = Utils.getScreenWidth(activity);
        width = DensityUtil.px2dip(activity, width);
        // The default accepted width leaves a 32 dp margin; for example, a screen width of 360
        // from px2dip gives 328.
        float expressViewWidth = width - 32;
        float expressViewHeight = 0;
        try {
            expressViewWidth = Float.parseFloat("");
            expressViewHeight = Float.parseFloat("");
        } catch (Exception e) {
            // 解析失败时使用默认尺寸
        }
        // Up to three ads are requested, but only the first returned one is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)//广告位ID
                .setSupportDeepLink(true)
                .setAdCount(3)//请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            /**
             * 请求广告失败的回调
             *
             * @param code    错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                Log.e("toutian",message);
                // Clears anything left in the container before handing over, so the fallback
                // banner starts from an empty view group.
                viewGroup.removeAllViews();
                // A failure hands over to the other SDK once, and a failed fallback request stops
                // there.
                if (fallback) {
                    showGDTBanner(activity, viewGroup, "YOUR_GDT_BANNER_POS_ID", false);
                }
            }

            /**
             * 请求广告成功的回调
             *
             * @param ads 返回的广告数据对象，模板渲染需要设置交互监听和render方法调用
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result ends the request without falling back to GDT, unlike onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Destroys the previous TT banner, whichever container it sits in, before the
                // shared reference is replaced.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render, so the render result reaches onRenderSuccess,
                // which is what puts the view on screen.
                bindAdListener(activity, mTTAd, viewGroup);
                //调用render开始渲染广告
                mTTAd.render();
            }
        });
    }


    public static void showGDTBannerForSearch(final Activity activity, final ViewGroup viewGroup, String codeId) {
        showGDTBanner(activity, viewGroup, codeId, true);
    }

    private static void showGDTBanner(final Activity activity, final ViewGroup viewGroup, String codeId, final boolean fallback) {
        // Fixed key-value tags passed along with each GDT banner request.
        Map<String, String> tags = new HashMap<>();
        tags.put("tag_b1", "value_b1");
        tags.put("tag_b2", "value_b2");
        UnifiedBannerView bannerView = new UnifiedBannerView(activity, "YOUR_GDT_APP_ID", codeId, new UnifiedBannerADListener() {
            /**
             * 广告加载成功
             */
            @Override
            public void onADReceive() {
            }

            /**
             * 广告请求失败，改用穿山甲广告
             * @param error
             */
            @Override
            public void onNoAD(AdError error) {
                // A GDT failure reached through showGDTBannerForSearch tries TT once. When GDT
                // itself was the fallback, fallback is false and the chain stops here.
                if (fallback) {
                    showTTBanner(activity, viewGroup, "YOUR_TT_BANNER_CODE_ID", false);
                }
            }

            /**
             * 广告点击事件回调
             */
            @Override
            public void onADClicked() {
            }
            /**
             * 广告被展示回调
             */
            @Override
            public void onADExposure() {
            }
            /**
             * 广告关闭回调
             */
            @Override
            public void onADClosed() {
            }
            /**
             * 因广告点击离开应用回调
             */
            @Override
            public void onADLeftApplication() {
            }
            /**
             * 广告即将打开Activity
             */
            @Override
            public void onADOpenOverlay() {
            }
            /**
             * 广告关闭Activity后的回调
             */
            @Override
            public void onADCloseOverlay() {
            }
        }, tags);
        // The banner is attached before it loads. If the request fails and falls back, showTTBanner
        // clears the container first, removing this view.
        viewGroup.addView(bannerView);
        bannerView.setRefresh(30);
        bannerView.loadAD();
    }

    private static void bindAdListener(final Activity activity, TTNativeExpressAd ad, final ViewGroup mExpressContainer) {
        // Nothing is shown until onRenderSuccess. Clicks, shows and render failures are only
        // logged, so after a failed render the container stays empty.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Log.e("toutian","广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("toutian","广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("toutian","msg = "+msg+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // The line above empties the container, so it ends up holding only the newly
                // rendered view.
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(activity, ad, mExpressContainer);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            // Every interaction type other than 4 returns here, so only type 4 ads get the
            // download toasts below.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                CustomToask.showToast("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Guarded by the static flag, so this toast shows once per process. The other
                // download states show their toast every time they fire.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    CustomToask.showToast("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                CustomToask.showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                CustomToask.showToast("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                CustomToask.showToast("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                CustomToask.showToast("点击安装");
            }
        });
    }

    private static void bindDislike(Activity activity, TTNativeExpressAd ad, final ViewGroup mExpressContainer) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Picking a dislike reason empties the container and sets it to GONE. It stays
                // GONE, including for later banners loaded into it, until a caller makes it
                // visible again.
                mExpressContainer.removeAllViews();
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
    }


}

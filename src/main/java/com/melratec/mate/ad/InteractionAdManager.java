/*
 * Shows interstitial ads from the TT or GDT SDK and, when a request fails, retries with the other
 * SDK. Both paths share the static counter mNum. Each failure starts the other SDK only while mNum
 * is below 3 and then increments it; a usable TT load or a GDT exposure resets it to 0. The TT
 * path loads, binds listeners, renders, and shows the ad once rendering succeeds. The GDT path
 * replaces any previous interstitial, sets video options, loads, and shows the ad on receipt. Each
 * SDK's current ad is held in a static field and cleared when that same ad is dismissed or closed.
 */
package com.melratec.mate.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionAdManager {

    /**
     * Counts consecutive hand-overs, allowing at most four requests per chain. For example: TT
     * fails (0 to 1, GDT starts), GDT fails (1 to 2, TT starts), TT fails (2 to 3, GDT starts),
     * then GDT fails and the chain stops.
     */
    private static int mNum = 0;

    /**
     * Once-only flag for the downloading toast. It is separate from the banner's flag and is never
     * reset.
     */
    private static boolean mHasShowDownloadActive;

    private static TTNativeExpressAd mTTAd;

    /**
     * The current GDT interstitial, replaced on each showGDTInteraction call.
     */
    private static UnifiedInterstitialAD iad;

    /**
     * 穿山甲插屏广告展示
     *
     * @param activity 上下文
     * @param codeId   穿山甲广告对应ID
     */
    public static void showTTInteraction(final Activity activity, final String codeId) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        int width = Utils.getScreenWidth(activity);
        width = DensityUtil.px2dip(activity, width);
        // The default width leaves 64 dp, twice the banner margin; for example, 360 from px2dip
        // gives 296.
        float expressViewWidth = width - 64;
        float expressViewHeight = 0;
        try {
            expressViewWidth = Float.parseFloat("");
            expressViewHeight = Float.parseFloat("");
        } catch (Exception e) {
            // 解析失败时使用默认尺寸
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)//广告位ID
                .setSupportDeepLink(true)
                .setAdCount(3)//请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("toutian", message + code);
                // Hands over to GDT only while fewer than three hand-overs have happened in this
                // chain.
                if (mNum < 3) {
                    showGDTInteraction(activity, "YOUR_GDT_INTERSTITIAL_POS_ID");
                    mNum++;
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A result arriving after the Activity is destroyed is dropped unrendered, and
                // mNum is not reset.
                if (ads == null || ads.size() == 0 || activity.isDestroyed()) {
                    return;
                }
                // A successful TT load ends the chain, so a later failure gets three fresh
                // hand-overs.
                mNum = 0;
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(activity, mTTAd);
                //调用render开始渲染广告
                mTTAd.render();
            }
        });
    }

    private static void bindAdListener(final Activity activity, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("toutian", "广告消失");
                // A newer load may already have replaced mTTAd, so only the same ad clears it. The
                // dismissed ad is destroyed either way.
                if (mTTAd == ad) {
                    mTTAd = null;
                }
                ad.destroy();
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.e("toutian", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("toutian", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("toutian", "msg = " + msg + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The interstitial appears only after rendering succeeds; a render failure is
                // logged and nothing is shown.
                ad.showInteractionExpressAd(activity);
            }
        });
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                CustomToask.showToast("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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

    /**
     * 广点通插屏广告展示
     *
     * @param activity 使用的Activity
     * @param codeId   第三方广告id
     */
    public static void showGDTInteraction(final Activity activity, final String codeId) {
        // The previous interstitial is closed and destroyed, with iad nulled first. If closing
        // raises its onADClosed, that callback finds iad null and destroys nothing further.
        if (null != iad) {
            UnifiedInterstitialAD old = iad;
            iad = null;
            old.close();
            old.destroy();
        }
        if (null == iad) {
            Map<String, String> tags = new HashMap<>();
            tags.put("tag_i1", "value_i1");
            tags.put("tag_i2", "value_i2");
            // One-slot holder telling the listener which instance it belongs to. It is filled
            // right after construction, so onADClosed frees iad only while iad is still this
            // listener's own ad.
            final UnifiedInterstitialAD[] self = new UnifiedInterstitialAD[1];
            iad = new UnifiedInterstitialAD(activity, "YOUR_GDT_APP_ID", codeId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Nothing is shown once the Activity is gone; the loaded ad stays in iad until
                    // it is replaced.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    if (null != iad) {
                        iad.show();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.e("gdt", adError.getErrorMsg() + adError.getErrorCode());
                    if (mNum < 3) {
                        showTTInteraction(activity, "YOUR_TT_INTERACTION_CODE_ID");
                        mNum++;
                    }
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    // An exposure ends the failure chain and resets the hand-over count.
                    mNum = 0;
                    Log.e("gdt", "onADExposure");
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    if (null != iad && self[0] == iad) {
                        iad.destroy();
                        iad = null;
                    }
                }
            }, tags);
            self[0] = iad;
        }
        // setVideoOption dereferences iad, so it must run after iad is assigned.
        setVideoOption(activity);
        iad.loadAD();
    }

    private static void setVideoOption(Activity activity) {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        iad.setVideoOption(videoOption);
        iad.setMaxVideoDuration(60);
        iad.setVideoPlayPolicy(1);
    }
}

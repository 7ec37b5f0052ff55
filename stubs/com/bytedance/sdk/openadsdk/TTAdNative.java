// Stand-in for the Pangle ad SDK's loader: every load request answers the caller's onError (no ad) on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    private static final int NO_AD = -1;
    private static final String NO_AD_MESSAGE = "no ad: the ad service is not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * adSlot is ignored here, while the Pangle SDK requests an ad for the slot's code id and can
     * answer onNativeExpressAdLoad.
     */
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        MAIN.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        MAIN.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        MAIN.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}

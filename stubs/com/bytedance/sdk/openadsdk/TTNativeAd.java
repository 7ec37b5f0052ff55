// Stand-in for the Pangle ad SDK's native ad: only the members the callers read; no instance is ever served.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    int getImageMode();

    List<TTImage> getImageList();

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getSource();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

// Stand-in for the Pangle ad SDK's feed ad: a native ad with a video view; no instance is ever served.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {

    View getAdView();
}

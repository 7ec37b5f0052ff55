// Stand-in for the Pangle ad SDK's manager: hands out a TTAdNative whose every request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}

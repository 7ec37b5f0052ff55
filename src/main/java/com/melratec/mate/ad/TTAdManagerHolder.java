package com.melratec.mate.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one ad manager that the banner, interaction and reward ad loaders share.
 */
public class TTAdManagerHolder {

    private static TTAdManager sManager;

    public static synchronized TTAdManager get() {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
        return sManager;
    }
}

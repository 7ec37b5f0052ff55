// Stand-in for the Umeng platform keys: accepted and kept nowhere, since no platform app is ever reached.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setWXFileProvider(String authority) {
    }
}

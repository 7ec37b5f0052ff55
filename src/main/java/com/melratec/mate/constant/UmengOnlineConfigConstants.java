/*
 * Key names for remotely configured ad switches: a channel ad switch, splash ad channel and
 * version keys, and exit, interstitial and search ad keys.
 */
package com.melratec.mate.constant;

public class UmengOnlineConfigConstants {

    // 华为渠道是否投放广告
    public static final String HUAWEI_CHANNEL_AD_SWITCH = "huawei_channel_ad_switch";

    // 开屏广告(广告位,版本号)
    public static final String AD_SPLASH_CHANNEL = "ad_splash_channel";
    public static final String AD_SPLASH_VERSION = "ad_splash_version";

    // 是否显示插屏广告
    public static final String AD_EXIT_INTERACTION = "ad_exit";

    // 是否显示退出广告
    public static final String AD_EXIT = "ad_exit";

    // 论坛搜索退出页是否显示广告
    public static final String AD_SEARCH = "ad_exit";
}

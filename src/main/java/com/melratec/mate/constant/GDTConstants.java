/*
 * String ids for GDT ads: one app id plus one position id each for the splash, dynamic feed,
 * sticker, exit page, search page and interstitial slots.
 */
package com.melratec.mate.constant;

public class GDTConstants {

    public static final String GDT_APP_ID = "YOUR_GDT_APP_ID";

    //开屏广告
    public static final String GDT_SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";

    //动态信息流
    public static final String GDT_BANNER_POS_ID = "YOUR_GDT_BANNER_POS_ID";

    //贴纸
    public static final String GDT_STICKER_POS_ID = "YOUR_GDT_STICKER_POS_ID";

    //退出页
    public static final String GDT_EXIT_POS_ID = "YOUR_GDT_EXIT_POS_ID";

    //搜索页
    public static final String GDT_SEARCH_ID = "YOUR_GDT_SEARCH_ID";

    //插屏
    public static final String GDT_INTERACTION_ID = "YOUR_GDT_INTERACTION_ID";
}

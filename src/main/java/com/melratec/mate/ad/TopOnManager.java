/*
 * Static holder for ad app keys, placement ids for each placement type with separate Huawei
 * variants, timing values and shared index counters. The only value computed is mAdDialogWidth,
 * which stays 0 until init runs.
 */
package com.melratec.mate.ad;

import com.melratec.mate.utils.DensityUtil;

public class TopOnManager {

    public static final String APP_KEY = "YOUR_TOPON_APP_KEY";
    //线上APP ID
    public static String APP_ID = "YOUR_TOPON_APP_ID";
    //Huawei
    public static String APP_ID_HUAWEI = "YOUR_TOPON_APP_ID_HUAWEI";

    public static int DIALOG_AD_INTERVAL = 300;

    public static String SPLASH_ID = "YOUR_SPLASH_PLACEMENT_ID";
    public static String SPLASH_ID_HUAWEI = "YOUR_SPLASH_PLACEMENT_ID_HUAWEI";

    public static String BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";
    public static String BANNER_ID_HUAWEI = "YOUR_BANNER_PLACEMENT_ID_HUAWEI";
    public static String BANNER2_ID = "YOUR_BANNER_PLACEMENT_ID";

    public static String BACK_ID = "YOUR_BACK_PLACEMENT_ID";
    public static String BACK_ID_HUAWEI = "YOUR_BACK_PLACEMENT_ID_HUAWEI";
    public static String BACK2_ID = "YOUR_BACK_PLACEMENT_ID";

    public static String REWARD_ID = "YOUR_REWARD_PLACEMENT_ID";
    public static String REWARD_ID_HUAWEI = "YOUR_REWARD_PLACEMENT_ID_HUAWEI";

    public static final int mSplashTimeOut = 5000;

    public static int mAdDialogWidth;

    //广告默认值
    public static String mDefaultConfig = "";

    /**
     * These three indices are static ints that start at 0, and nothing shown changes them.
     */
    public static int mHomeItemAdIndex;
    public static int mBackAdIdIndex;
    public static int mBannerAdIdIndex;

    public static void init() {
        // Converts 250 dp to pixels through DensityUtil.dip2px, so the result depends on the
        // screen density at the time of the call.
        mAdDialogWidth = DensityUtil.dip2px(250.0F);
    }
}

/*
 * String and int constants for ad slots: slot ids, network tags, placement codes, a numeric
 * network selector and view-type ids for a list that mixes in ads.
 */
package com.melratec.mate.constant;

public class AdConstants {

    // 头条广告位id
    public static final String SPLASH_TOUTIAN_ID = "YOUR_TOUTIAO_SPLASH_ID";
    public static final String SEARCH_TOUTIAN_ID = "YOUR_TOUTIAO_SEARCH_ID";
    public static final String INTERACTION_TOUTIAN_ID = "YOUR_TOUTIAO_INTERACTION_ID";
    public static final String REWARD_TOUTIAN_ID = "YOUR_TOUTIAO_REWARD_ID";
    public static final String REWARD_TOUTIAN_SIGN_ID = "YOUR_TOUTIAO_REWARD_SIGN_ID";//-签到激励视频id

    // 腾讯广告标记
    public static final String TECENT_ADV = "tecent_guanggao";

    // 头条广告标记
    public static final String TOUTIAO_ADV = "toutiao_guanggao";

    // code
    public static final String BANNER = "banner";
    public static final String EXIT = "exit";
    public static final String OPEN = "open";
    public static final String PASTER = "paster";
    public static final String SEARCH = "search";
    /**
     * The INTERACTION code value is "unsave", not "interaction", so match it through this constant
     * rather than a typed literal.
     */
    public static final String INTERACTION = "unsave";
    public static final String TOUTIAO = "toutiao";
    public static final String GDT = "tencent";

    /**
     * Each placement code has a TT_ and a GDT_ variant, giving one distinct string per network and
     * placement, for example tt_open and gdt_open.
     */
    public static final String TT_BANNER = "tt_banner";
    public static final String GDT_BANNER = "gdt_banner";

    public static final String TT_EXIT = "tt_exit";
    public static final String GDT_EXIT = "gdt_exit";

    public static final String TT_OPEN = "tt_open";
    public static final String GDT_OPEN = "gdt_open";

    public static final String TT_PASTER = "tt_paster";
    public static final String GDT_PASTER = "gdt_paster";

    public static final String TT_SEARCH = "tt_search";
    public static final String GDT_SEARCH = "gdt_search";

    public static final String TT_INTERACTION = "tt_interaction";
    public static final String GDT_INTERACTION = "gdt_interaction";

    /**
     * Numeric network selector: 0 for the TOUTIAO side and 1 for GDT, parallel to the TOUTIAO and
     * GDT string codes above.
     */
    public static final int AD_TOUTIAO = 0;
    public static final int AD_GDT = 1;

    // 论坛列表广告位
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;

    /**
     * List view types run from 0 through 7 with no gaps or repeats; each value must stay unique so
     * that row layouts can be told apart.
     */
    public static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;

    public static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;

    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;

    public static final int ITEM_VIEW_TYPE_VIDEO = 4;

    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;

    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD_SHELF = 6;

    public static final int ITEM_VIEW_TYPE_LARGE_PIC_READ = 7;
}

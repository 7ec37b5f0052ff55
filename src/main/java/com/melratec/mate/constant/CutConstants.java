/*
 * String constants naming crop aspect ratios and crop shapes; most ratios are literal width:height
 * text such as "3:4", while the original, free and shape entries hold Chinese labels, so any
 * comparison must use these exact constants.
 */
package com.melratec.mate.constant;

public class CutConstants {
    //正方形(1:1)
    public static final String SCALE_1_1 = "1:1";

    /**
     * Unlike the ratio entries, this value is a keyword rather than a width:height pair, so it
     * cannot be split on a colon into two numbers.
     */
    public static final String SCALE_DIARY_BG = "diary_bg";

    //2：3
    public static final String SCALE_2_3 = "2:3";

    //3：4
    public static final String SCALE_3_4 = "3:4";

    //3：2
    public static final String SCALE_3_2 = "3:2";

    //4：3
    public static final String SCALE_4_3 = "4:3";

    //9：16
    public static final String SCALE_9_16 = "9:16";

    //16：9
    public static final String SCALE_16_9 = "16:9";

    //原始
    public static final String SCALE_ORIGINAL = "原始";

    //自由
    public static final String SCALE_FREE = "自由";

    //自定义
    public static final String SCALE_CUSTOM = "custom_scale";

    /**
     * Two distinct key strings, one for a width and one for a height, kept alongside the
     * SCALE_CUSTOM marker "custom_scale".
     */
    public static final String CUSTOM_WIDTH_KEY = "custom_width";
    public static final String CUSTOM_HEIGHT_KEY = "custom_height";


    //圆形
    public static final String SHAPE_CIRCULAR = "圆形";

    //心形
    public static final String SHAPE_HEART_SHAPED = "心形";

    //星形
    public static final String SHAPE_STAR_CLASS = "五角星";

    //矩形
    public static final String SHAPE_RECTANGLE = "矩形";

    //水滴
    public static final String SHAPE_DROP_SHAPE = "水滴形";

    //月亮
    public static final String SHAPE_MOON = "月亮形";

    //三角形
    public static final String SHAPE_TRIANGLE = "三角形";

    //六边形
    public static final String SHAPE_HEXAGON = "六边形";

    //五边形
    public static final String SHAPE_PENTAGON = "五边形";


}

/*
 * Shared constants for diary editing: edit-mode ints, pen style names, collect status strings, a
 * rainbow pen size, a preference key, content-type flags and origin and compression markers.
 */
package com.melratec.mate.constant;

public class DiaryConstants {
    //编辑日记/留言:普通编辑
    public final static int NORMAL_NOTE_EDIT=0;
    //编辑日记切换到待制作日记:草稿箱编辑
    public final static int DRAFT_NOTE_EDIT=1;
    //编辑日记/留言:线上日记列表
    public final static int ONLINE_NOTE_EDIT=2;


    //金银笔
    public final static String PEN_FLUORESCENCE="fluorescence";
    //普通笔
    public final static String PEN_NORMAL="normal";
    //闪电笔
    public final static String PEN_RAINBOW="rainbow";
    //斑点虚线笔
    public final static String PEN_DASHED_SPOT="dashedspot";
    //彩虹纹路笔
    public final static String PEN_COLORLACE="colorlace";
    //波纹笔
    public final static String PEN_RIPPLE="ripple";
    //虚线笔
    public final static String PEN_DASHED_SHUNK="dashedshunk";


    /**
     * Collect status is held as strings, "0" to collect and "4" to cancel, so compare with equals
     * rather than as numbers.
     */
    public final static String STATUS_COLLECT="0";

    public final static String STATUS_CANCEL_COLLECT="4";

    public final static double SIZE_RAINBOW=2.5;
    //日記花边宫格坐标key
    public final static String SP_DIARY_LACE_INDEX="lace_index";

    public final static int FLAG_NOTE=0;//留白
    public final static int FLAG_DIARY=1;//日记
    public final static int FLAG_TOPIC=2;//话题墙主题
    public final static int FLAG_JOURNAL=3;//话题墙期刊
    /**
     * -1 lies outside the 0 to 3 range of the real flags, so an unset flag is never mistaken for a
     * content type.
     */
    public final static int FLAG_DEFAULT=-1;//初始默认值

    public final static String DIARY_ORIGIN_DATA="0";//全部显示数据
    public final static String DIARY_NOT_ORIGIN_DATA="1";//非原创不显示数据

    /**
     * Here "1" means compressed, while in the origin pair "0" means show all data, so a digit
     * carries no shared meaning across the two pairs.
     */
    public final static String DIARY_DATA_COMPRESS="1";//数据压缩
    public final static String DIARY_DATA_NOT_COMPRESS="0";//数据不压缩

}

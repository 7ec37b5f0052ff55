package com.melratec.mate.utils;

import android.os.Environment;

/**
 * App-wide values. The non-final ones are set at start-up (DiaryApplication.onCreate) or replaced
 * from the server's answers while the app runs.
 */
public class Constants {
    /** Host that relative image signs are joined to with "/". The server may replace it. */
    public static String LEKU_REFERER = "http://images.diary.example";
    /** Directory (ending in "/") holding downloaded resources; set from Utils.getCacheDir(). */
    public static String DIARY_SD_DOWNLOAD = "";
    /** Where diary pictures saved by the user are copied to. */
    public static String DIARY_PIC_SAVEPATH = Environment.getExternalStorageDirectory().getPath()
            + "/DCIM/Diary/";
    /** Where an artist's custom background pieces are saved before upload. */
    public static String DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.melratec.mate/cache/artist_bg/";
    /** Key under which the diary-book password is stored in SPUtils. */
    public static final String DIARY_BOOK_PW = "diary_book_pw";
    /** Official site shared from the settings screen. */
    public static final String SHARE_GUANWANG = "https://www.diary.example/";
    /** Share page of the diary last opened from a banner or feed. */
    public static String DIARY_SHARE_CLASS = "";
    /** Height of a new diary's background: one print page; set at start-up. */
    public static int DEFAULT_BG_HEIGHT = 0;
    /** A third of a print page, the step by which a diary grows; set at start-up. */
    public static int DEFAULT_PAGE_HEIGHT = 0;
    /** Height of one custom background piece; 0 until the editor sets it. */
    public static int mCustomBgDefaultHeight = 0;
    /** Whether the diary editor is in lace (border) drawing mode. */
    public static boolean LACE_MODE = false;
}

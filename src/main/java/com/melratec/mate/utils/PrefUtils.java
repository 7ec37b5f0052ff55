/*
 * Gives each group of app settings its own SharedPreferences file, named by the package name plus
 * a suffix, and caches each opened instance in a static field. The key constants name entries that
 * callers read and write inside those files. The base name comes from
 * DiaryApplication.getContext() when the class initializes, so the application context must exist
 * before this class is first used. After a group's first getter call, that group returns the same
 * instance no matter which context is passed later.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melratec.mate.application.DiaryApplication;

public class PrefUtils {
    /**
     * Base of every file name: for a package p, font settings live in the file p_font and version
     * settings in p_version.
     */
    public static  String PREFS_NAME = DiaryApplication.getContext().getPackageName();
    /**
     * These names are public and not final; changing one affects only getters that have not yet
     * cached their instance.
     */
    public static  String PREFS_NAME_FONT = PREFS_NAME+"_font";
    public static  String PREFS_NAME_VERSION = PREFS_NAME+"_version";
    public static  String PREFS_NAME_HAOPING = PREFS_NAME+"_haoping";
    public static  String PREFS_NAME_SHARERES = PREFS_NAME+"_shareres";
    public static  String PREFS_NAME_LACE = PREFS_NAME+"_lace";
    public static  String PREFS_NAME_UPDATE = PREFS_NAME+"_update";
    public static  String PREFS_NAME_LANGUAGE = PREFS_NAME+"_language";
    public static  String PREFS_NAME_FIRST_INSTALLAPP = PREFS_NAME+"_first_install";
    public static  String PREFS_NAME_INITRES = PREFS_NAME+"_initres";
    public static  String PREFS_NAME_LAST_LOGIN = PREFS_NAME+"_lastlogin";
    public static  String PREFS_NAME_LAST_USE_STICKER = PREFS_NAME+"_last_use_sticker";
    public static  String PREFS_NAME_PRINT_MODE = PREFS_NAME+"_printmode";
    public static  String PREFS_NAME_HOME_SIGN = PREFS_NAME+"_homesign";
    public static  String PREFS_NAME_INTEGRAL_RED = PREFS_NAME+"_integral_red";
    /**
     * These are the stored key strings; editing a value leaves entries saved under the old string
     * unread.
     */
    public static final String FONT_STRING = "font";
    public static final String VERSION_STRING = "version";
    public static final String HAOPING_STRING = "haoping";
    public static final String LACE_STRING = "lace";
    public static final String UPDATE_STRING = "update";
    public static final String LANGUAGE_STRING = "language";
    public static final String FIRST_INSTALL_STRING = "first_install";
    public static final String LAST_LOGIN_TYPE_STRING = "last_login_type";
    public static final String LAST_LOGIN_USERIMG_STRING = "last_login_userimg";
    public static final String SHOW_PRIVACY = "show_privacy";
    public static final String HOME_TAG_NAME_STRING = "home_tag_name";
    public static final String HOME_TAG_TYPE_STRING = "home_tag_type";
    public static final String HOME_SIGN_STRING = "home_gign";
    public static final String INTEGRAL_RED_STRING = "integral_red";
    public static final String PRINT_MODE_STRING = "print_mode";
    public static final String LAST_USE_STICKER_STRING = "last_use_sticker";

    /**
     * Upload keys, one per local resource type: background, template, sticker, lace and tape.
     */
    public static final String UPLOAD_MYBG_STRING = "upload_my_local_bg";
    public static final String UPLOAD_MYTEMP_STRING = "upload_my_local_temp";
    public static final String UPLOAD_MYSTICKER_STRING = "upload_my_local_sticker";
    public static final String UPLOAD_MYLACE_STRING = "upload_my_local_lace";
    public static final String UPLOAD_MYTAPE_STRING = "upload_my_local_tape";
    //各类资源是否需要更新的标识
    public static final String UPDATE_BG_TIME_STRING = "update_bg_time";
    public static final String UPDATE_TEMPLATE_TIME_STRING = "update_template_time";
    public static final String UPDATE_STICKER_TIME_STRING = "update_sticker_time";
    public static final String UPDATE_LACE_TIME_STRING = "update_lace_time";
    public static final String UPDATE_TAPE_TIME_STRING = "update_tape_time";

    /**
     * One cache per getter, null until that getter first runs; the fields are public, so code
     * reading one directly before its getter runs sees null.
     */
    public static SharedPreferences mFontPrefs,mVersionPrefs,mHaopingPrefs,mShareResPrefs,mLacePrefs,mUpdatePrefs,mLanguagePrefs,mFirstPrefs,mInitResPrefs,mLastLoginPrefs,mLastUseStickerPrefs,mPrintModePrefs,mHomeSignPrefs,mIntegralRedPrefs;
    /**
     * Every getter follows this pattern: on the first call it opens the file in MODE_PRIVATE,
     * stores it and returns the value of the assignment; later calls ignore the context. The null
     * check is not synchronized, so simultaneous first calls may each open the file and assign the
     * field.
     */
    public static SharedPreferences getFontPrefs(Context context){
    	if(mFontPrefs==null)
    		return mFontPrefs =context.getSharedPreferences(PREFS_NAME_FONT, Context.MODE_PRIVATE);
    	return mFontPrefs;
    }
    public static SharedPreferences getVersionPrefs(Context context){
    	if(mVersionPrefs==null)
    		return mVersionPrefs =context.getSharedPreferences(PREFS_NAME_VERSION, Context.MODE_PRIVATE);
    	return mVersionPrefs;
    }
    public static SharedPreferences getHaopingPrefs(Context context){
    	if(mHaopingPrefs==null)
    		return mHaopingPrefs =context.getSharedPreferences(PREFS_NAME_HAOPING, Context.MODE_PRIVATE);
    	return mHaopingPrefs;
    }
    public static SharedPreferences getShareResPrefs(Context context){
    	if(mShareResPrefs==null)
    		return mShareResPrefs =context.getSharedPreferences(PREFS_NAME_SHARERES, Context.MODE_PRIVATE);
    	return mShareResPrefs;
    }
    public static SharedPreferences getLacePrefs(Context context){
    	if(mLacePrefs==null)
    		return mLacePrefs =context.getSharedPreferences(PREFS_NAME_LACE, Context.MODE_PRIVATE);
    	return mLacePrefs;
    }
    public static SharedPreferences getUpdatePrefs(Context context){
    	if(mUpdatePrefs==null)
    		return mUpdatePrefs =context.getSharedPreferences(PREFS_NAME_UPDATE, Context.MODE_PRIVATE);
    	return mUpdatePrefs;
    }
    public static SharedPreferences getLanguagePrefs(Context context){
    	if(mLanguagePrefs==null)
    		return mLanguagePrefs =context.getSharedPreferences(PREFS_NAME_LANGUAGE, Context.MODE_PRIVATE);
    	return mLanguagePrefs;
    }
    public static SharedPreferences getFirstInstallPrefs(Context context){
    	if(mFirstPrefs==null)
    		return mFirstPrefs =context.getSharedPreferences(PREFS_NAME_FIRST_INSTALLAPP, Context.MODE_PRIVATE);
    	return mFirstPrefs;
    }
    public static SharedPreferences getInitResPrefs(Context context){
    	if(mInitResPrefs==null)
    		return mInitResPrefs =context.getSharedPreferences(PREFS_NAME_INITRES, Context.MODE_PRIVATE);
    	return mInitResPrefs;
    }
    public static SharedPreferences getLastLoginPrefs(Context context){
        if(mLastLoginPrefs==null)
            return mLastLoginPrefs =context.getSharedPreferences(PREFS_NAME_LAST_LOGIN, Context.MODE_PRIVATE);
        return mLastLoginPrefs;
    }
    public static SharedPreferences getLastUseStickerPrefs(Context context){
        if(mLastUseStickerPrefs==null)
            return mLastUseStickerPrefs =context.getSharedPreferences(PREFS_NAME_LAST_USE_STICKER, Context.MODE_PRIVATE);
        return mLastUseStickerPrefs;
    }
    public static SharedPreferences getPrintModePrefs(Context context){//打印模式
        if(mPrintModePrefs==null)
            return mPrintModePrefs =context.getSharedPreferences(PREFS_NAME_PRINT_MODE, Context.MODE_PRIVATE);
        return mPrintModePrefs;
    }
    public static SharedPreferences getHomeSignPrefs(Context context){
        if(mHomeSignPrefs==null)
        return mHomeSignPrefs =context.getSharedPreferences(PREFS_NAME_HOME_SIGN, Context.MODE_PRIVATE);
        return mHomeSignPrefs;
    }
    public static SharedPreferences getIntegralRedPrefs(Context context){//积分任务小红点
        if(mIntegralRedPrefs==null)
            return mIntegralRedPrefs =context.getSharedPreferences(PREFS_NAME_INTEGRAL_RED, Context.MODE_PRIVATE);
        return mIntegralRedPrefs;
    }
}

/*
 * Every call reads or writes the same private preferences file through the application context, so
 * values are shared across the whole app. put picks the typed setter from the runtime class of the
 * value, and get picks the typed getter from the runtime class of the default. A key must
 * therefore be read with a default of the type it was written with.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melratec.mate.application.DiaryApplication;

/**
 * App-wide key/value store over one SharedPreferences file. get() returns a value of the type of
 * its default; put() stores String, Integer, Boolean, Float and Long as such, anything else as text.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        // The file is looked up again on each call, which needs DiaryApplication.getContext() to
        // be ready before any call.
        return DiaryApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other value, including null, is stored as String.valueOf text, so null becomes
            // "null" and a Double 1.5 becomes "1.5"; reading it back needs a String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof String) {
            // A default of a different type from the stored value, such as an Integer default for
            // a key put as a String, makes SharedPreferences throw ClassCastException.
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type is passed as its text and the stored value comes back as a
        // String; a null default gives null for a missing key.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /** The logged-in user's id, stored under "userid" at login; "" when nobody is logged in. */
    public static String getUserId() {
        return getString("userid", "");
    }
}

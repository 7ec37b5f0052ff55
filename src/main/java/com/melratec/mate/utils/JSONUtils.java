/*
 * Reads typed values out of org.json objects, returning a caller-given default instead of
 * throwing, and builds the signed request bodies of the newer API. Every getter first checks the
 * object, the key and the key's presence, then lets the org.json getter convert the value and
 * catches any exception it throws. getStringArray is built on getJSONArray. The text placed under
 * "data" by getEncryptRequestBody is the same kind of text that getEncryptSignData hashes through
 * MD5Utils.encode.
 */
package com.melratec.mate.utils;

import com.google.gson.Gson;
import com.melratec.mate.network.converter.HeaderRequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Null-safe reads from org.json objects: a missing key, a null object or a value of another type
 * gives the default. Also builds the JSON request bodies of the newer API.
 */
public class JSONUtils {

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        // Only getString also tests isNull, so an explicit JSON null here gives the default rather
        // than text made from the null value.
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getString(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            // org.json converts where it can, so a number stored as text such as "12" gives 12; a
            // value it cannot convert throws and ends in the default.
            return jsonObject.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getDouble(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getBoolean(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getJSONObject(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        if (jsonObject == null || key == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getJSONArray(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String[] getStringArray(JSONObject jsonObject, String key, String[] defaultValue) {
        // A null inner default lets a missing key, a null object or a non-array value be told
        // apart from a real array, and all of them map to the caller's default.
        JSONArray array = getJSONArray(jsonObject, key, null);
        if (array == null) {
            return defaultValue;
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // optString turns an element of any type into text, so a mixed array does not fail; an
            // empty array gives an empty String[], not the default.
            values[i] = array.optString(i);
        }
        return values;
    }

    /**
     * A JSON body {"data": "<params as JSON>"}; the interceptor of RetrofitHelperNew signs the
     * "data" text.
     */
    public static RequestBody getEncryptRequestBody(Map<String, ?> params) {
        Gson gson = new Gson();
        Map<String, String> body = new HashMap<>();
        // The params become JSON text that is stored as a string value, so the outer body is
        // serialized a second time and the inner JSON appears escaped: {"a":1} becomes
        // {"data":"{\"a\":1}"}.
        body.put("data", gson.toJson(params));
        return new HeaderRequestBody(gson.toJson(body));
    }

    /** The request signature: MD5 of timestamp, nonce and the signed data, joined. */
    public static String getEncryptSignData(String timestamp, String nonce, String data) {
        // A null data counts as empty, and the parts are joined with no separator in this fixed
        // order: timestamp "100", nonce "ab" and data "x" hash the text "100abx".
        return MD5Utils.encode(timestamp + nonce + (data == null ? "" : data));
    }
}

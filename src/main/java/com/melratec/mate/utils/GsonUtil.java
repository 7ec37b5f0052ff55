/*
 * Serializes objects to JSON through one shared Gson instance, which is thread-safe.
 */
package com.melratec.mate.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

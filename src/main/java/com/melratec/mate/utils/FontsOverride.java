/*
 * Loads a font from the app's assets and uses reflection to store it in a static Typeface field
 * chosen by name.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/** Replaces one of Typeface's built-in families (e.g. "MONOSPACE") with the bundled font. */
public class FontsOverride {
    private static final String FONT_ASSET = "font/Alibaba-PuHuiTi-Regular.otf";

    public static void setDefaultFont(Context context, String staticTypefaceFieldName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The field is static, so the receiver is null. A wrong name or a failed load is only
            // logged, and the built-in font stays.
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

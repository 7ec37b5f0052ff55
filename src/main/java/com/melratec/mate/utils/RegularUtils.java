package com.melratec.mate.utils;

import java.util.regex.Pattern;

public class RegularUtils {
    public static boolean isMobile(String text) {
        return text != null && Pattern.matches("^1[3-9]\\d{9}$", text);
    }

    public static boolean isEmail(String text) {
        return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    /** An 18-digit ID card number (last may be X) or an old 15-digit one. */
    public static boolean isIDCard(String text) {
        return text != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", text);
    }
}

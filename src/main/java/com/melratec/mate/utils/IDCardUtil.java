package com.melratec.mate.utils;

/** Checks resident ID card numbers. */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * The number when it is valid: 18 digits whose last character matches the check code, or 15
     * digits (given back as 18 digits when upgrade15 is set). "" otherwise.
     */
    public static String validate_effective(String id, boolean upgrade15) {
        if (id == null) {
            return "";
        }
        id = id.trim();
        if (id.matches("\\d{15}")) {
            return upgrade15 ? to18(id) : id;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return "";
        }
        return Character.toUpperCase(id.charAt(17)) == checkCode(id.substring(0, 17)) ? id : "";
    }

    private static String to18(String id15) {
        String id17 = id15.substring(0, 6) + "19" + id15.substring(6);
        return id17 + checkCode(id17);
    }

    private static char checkCode(String id17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}

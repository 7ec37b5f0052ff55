/*
 * Adds and subtracts floats exactly in decimal, then rounds the result back to float.
 */
package com.melratec.mate.utils;

import java.math.BigDecimal;

/** Float arithmetic through decimal strings, so 0.1 + 0.2 gives 0.3. */
public class ArithUtil {
    public static float addFloat(float v1, float v2) {
        // Float.toString gives the shortest decimal form, so 0.1f becomes exactly 0.1 rather than
        // its binary value.
        return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static float subFloat(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
    }
}

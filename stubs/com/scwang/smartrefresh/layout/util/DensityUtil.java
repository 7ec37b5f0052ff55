// Stand-in for com.scwang.smartrefresh.layout.util.DensityUtil: a working replacement written for this project
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    /** Converts dp to whole pixels at the screen's density, rounding to the nearest pixel. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

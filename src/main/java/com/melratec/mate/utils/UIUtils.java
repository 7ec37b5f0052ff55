package com.melratec.mate.utils;

import android.widget.TextView;

import com.melratec.mate.R;

/** The follow button's look for followed and not followed users. */
public class UIUtils {
    public static void setCareUI(boolean isCare, TextView textView) {
        textView.setText(isCare ? R.string.has_cared : R.string.add_care);
        textView.setSelected(isCare);
    }

    public static void setCareUIInterest(boolean isCare, TextView textView) {
        setCareUI(isCare, textView);
    }
}

package com.melratec.mate.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text of a diary text item; it tells how its content is broken into lines on screen. */
public class ReadView extends TextView {

    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Index of the last line shown (0 for a single line). */
    public int getLineNum() {
        Layout layout = getLayout();
        return layout == null ? 0 : Math.max(layout.getLineCount() - 1, 0);
    }

    /** Offset in the text just after the given line. */
    public int getCharNum(int line) {
        Layout layout = getLayout();
        return layout == null ? length() : layout.getLineEnd(line);
    }
}

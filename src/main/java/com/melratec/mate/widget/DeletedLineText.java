package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** Price text that can be struck through, for an old price next to a discount. */
public class DeletedLineText extends TextView {

    public DeletedLineText(Context context) {
        super(context);
    }

    public DeletedLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawDeletedLine() {
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void cancelDeletedLine() {
        setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}

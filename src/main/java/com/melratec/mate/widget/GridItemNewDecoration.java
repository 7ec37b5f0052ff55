package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The colour grid's divider, under the name the editor uses: a GridItemDecoration. */
public class GridItemNewDecoration extends GridItemDecoration {

    public GridItemNewDecoration(Context context, boolean needTop, Drawable divider) {
        super(context, needTop, divider);
    }
}

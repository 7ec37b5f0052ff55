package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView that measures all its rows, so it can sit inside a ScrollView. */
public class GridViewOnScrollView extends GridView {

    public GridViewOnScrollView(Context context) {
        super(context);
    }

    public GridViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

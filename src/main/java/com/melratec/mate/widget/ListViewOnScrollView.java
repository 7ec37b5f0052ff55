package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewOnScrollView extends ListView {
    public ListViewOnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A measure spec keeps its mode in the top two bits, so the largest size it can carry is
     * Integer.MAX_VALUE >> 2.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expand to full content height so the list can sit inside a ScrollView
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

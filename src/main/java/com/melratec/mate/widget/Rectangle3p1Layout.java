/*
 * A RelativeLayout three times as wide as it is tall: its height is a third of its measured width,
 * forced exactly. The parent's height spec is ignored, and the width keeps the parent's mode.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle3p1Layout extends RelativeLayout {

    public Rectangle3p1Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle3p1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle3p1Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 gives 100. A width of 301 also gives 100, since 301/3 truncates.
        int heightSize =  widthSize*1 / 3;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // The height spec passed in is replaced entirely, so only the width decides the final
        // size.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

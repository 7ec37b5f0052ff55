/*
 * A RelativeLayout in landscape 3:2 shape, with height two thirds of the measured width, forced
 * exactly. The parent's height spec is ignored, and the width keeps the parent's mode and size.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle3p2Layout extends RelativeLayout {

    public Rectangle3p2Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle3p2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle3p2Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 gives 600/3 = 200, and a width of 301 gives 602/3 = 200 after truncation.
        int heightSize =  widthSize*2 / 3;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // EXACTLY makes this height binding for RelativeLayout's own measurement and its children.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

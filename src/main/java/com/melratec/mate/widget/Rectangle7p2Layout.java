/*
 * A wide RelativeLayout whose height is two sevenths of its measured width, forced exactly. The
 * parent's height spec is ignored, and the width keeps the parent's mode and size.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle7p2Layout extends RelativeLayout {

    public Rectangle7p2Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle7p2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle7p2Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // A width of 700 gives 1400/7 = 200, and a width of 351 gives 702/7 = 100 because the
        // division truncates.
        int heightSize =  widthSize*2 / 7;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // EXACTLY makes RelativeLayout use this height rather than measuring its children to find
        // one.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

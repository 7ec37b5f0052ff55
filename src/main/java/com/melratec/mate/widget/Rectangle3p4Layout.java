/*
 * A RelativeLayout in portrait 3:4 shape, with height four thirds of the measured width, forced
 * exactly. The parent's height spec is ignored, and the width keeps the parent's mode and size.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle3p4Layout extends RelativeLayout {

    public Rectangle3p4Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle3p4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle3p4Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // A width of 300 gives 1200/3 = 400, and a width of 301 gives 1204/3 = 401 after
        // truncation.
        int heightSize =  widthSize*4 / 3;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // Because the height is forced, a parent offering less height than this still gets a view
        // of this full height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

/*
 * A RelativeLayout kept square: its height copies the width it is measured with and is forced
 * exactly. The parent's height spec is ignored, and the width keeps the parent's mode.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle1p1Layout extends RelativeLayout {

    public Rectangle1p1Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle1p1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle1p1Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying and dividing by 1 leaves the width unchanged, so a width of 300 px gives a
        // 300 px square.
        int heightSize =  widthSize*1 / 1;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // With EXACTLY, the children see a fixed height even when the parent passed AT_MOST or
        // UNSPECIFIED for height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

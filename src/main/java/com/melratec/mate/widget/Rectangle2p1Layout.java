/*
 * A RelativeLayout twice as wide as it is tall: its height is half its measured width, forced
 * exactly. The parent's height spec is ignored, and the width keeps the parent's mode and size.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle2p1Layout extends RelativeLayout {

    public Rectangle2p1Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Rectangle2p1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rectangle2p1Layout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // Truncating division: a width of 300 gives 150, and 301 gives 301/2 = 150 as well.
        int heightSize =  widthSize*1 / 2;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // The incoming heightMeasureSpec is never read, so a height set in XML has no effect here.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

/*
 * A RelativeLayout in tall 9:16 shape, with height sixteen ninths of the measured width, forced
 * exactly. The parent's height spec is ignored, and the width keeps the parent's mode and size.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle9p16Layout extends RelativeLayout {

    public Rectangle9p16Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle9p16Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle9p16Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // A width of 360 gives 5760/9 = 640. A width of 1080 gives 1920, and 100 gives 1600/9 =
        // 177.
        int heightSize =  widthSize*16 / 9;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // The forced height can exceed the space the parent offered, because the parent's height
        // limit is never consulted.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

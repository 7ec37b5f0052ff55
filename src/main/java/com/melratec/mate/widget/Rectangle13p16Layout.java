/*
 * A RelativeLayout that takes its height from its measured width, at 16:13 height to width. It
 * ignores the height the parent offers and forces that height exactly, so children are laid out in
 * a box of this shape.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Rectangle13p16Layout extends RelativeLayout {

    public Rectangle13p16Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public Rectangle13p16Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Rectangle13p16Layout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates. A width of 390 gives 390*16/13 = 480, and a width of 100
        // gives 1600/13 = 123.
        int heightSize =  widthSize*16 / 13;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // With EXACTLY, RelativeLayout takes this height as its own instead of sizing to its
        // children.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

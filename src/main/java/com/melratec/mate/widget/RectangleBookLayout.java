/*
 * A RelativeLayout shaped by the fixed ratio 205:130 of height to width. Its height comes from the
 * measured width and is forced exactly, while the parent's height spec is ignored.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectangleBookLayout extends RelativeLayout {
    public RectangleBookLayout(Context context) {
        super(context);
    }

    public RectangleBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        // A width of 130 gives 205, and a width of 300 gives 61500/130 = 473 after truncating
        // 473.07.
        int heightSize =  widthSize*205 / 130;
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.getMode(widthMeasureSpec));
        // EXACTLY makes this height final for RelativeLayout and its children, whatever height the
        // parent requested.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec. EXACTLY);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}

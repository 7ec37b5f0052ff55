// Stand-in for the shizhefei DrawableBar: a drawable under the selected tab, at its own size or filling the tab where it has none.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class DrawableBar implements ScrollBar {
    private final Drawable mDrawable;

    public DrawableBar(Context context, int drawableId) {
        this(context, ContextCompat.getDrawable(context, drawableId), Gravity.BOTTOM);
    }

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        this(context, ContextCompat.getDrawable(context, drawableId), gravity);
    }

    /**
     * Gravity is ignored here, so the bar always sits at the bottom; the library places it by its
     * gravity.
     */
    public DrawableBar(Context context, Drawable drawable, Gravity gravity) {
        mDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        int width = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : right - left;
        int height = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : bottom - top;
        int start = (left + right - width) / 2;
        mDrawable.setBounds(start, bottom - height, start + width, bottom);
        mDrawable.draw(canvas);
    }
}

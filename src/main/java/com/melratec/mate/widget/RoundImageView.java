/*
 * An ImageView that clips its drawing to a rounded rectangle whose right corners curve over 15 dp
 * and left corners over 5 dp. onLayout records the view size, and onDraw builds the outline from
 * quadratic curves and clips the canvas before the image is drawn.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.melratec.mate.utils.DensityUtil;

public class RoundImageView extends android.support.v7.widget.AppCompatImageView {
    /**
     * These hold the last laid-out size in pixels. Both are 0 until the first layout pass.
     */
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Below API 18, canvas.clipPath is not supported on hardware-accelerated canvases, so the
        // view falls back to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here for onDraw. Until layout has run, both values stay 0 and the
        // clip is skipped.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This guard, in raw pixels, skips clipping for views that are unmeasured or smaller than
        // 13 px on either side.
        if (width>12 && height > 12) {
            Path path = new Path();
            // The outline runs clockwise from the top-left: a straight top edge, a 15 dp top-right
            // curve, the right edge, a 15 dp bottom-right curve, the bottom edge, then 5 dp curves
            // at the bottom-left and top-left.
            path.moveTo(DensityUtil.dip2px(5), 0);
            path.lineTo(width-DensityUtil.dip2px(15), 0);
            path.quadTo(width, 0, width, DensityUtil.dip2px(15));
            path.lineTo(width, height-DensityUtil.dip2px(15));
            path.quadTo(width, height, width-DensityUtil.dip2px(15), height);
            path.lineTo(DensityUtil.dip2px(5), height);
            path.quadTo(0, height, 0, height-DensityUtil.dip2px(5));
            path.lineTo(0, DensityUtil.dip2px(5));
            path.quadTo(0, 0, DensityUtil.dip2px(5), 0);
            // The clip applies to everything super.onDraw draws next, so the bitmap shows only
            // inside the outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

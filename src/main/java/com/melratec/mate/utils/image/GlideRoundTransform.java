/*
 * Draws the source with rounded corners into a bitmap of the same size, which Glide's
 * BitmapTransformation base returns as the result. The radius is turned into pixels once, in the
 * constructor, and included in getId, so different radii are cached apart. outWidth and outHeight
 * are not read; the output always matches the source's size.
 */
package com.melratec.mate.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.melratec.mate.utils.DensityUtil;

/** Rounds the picture's corners by the given radius in dp. */
public class GlideRoundTransform extends BitmapTransformation {
    private final float mRadius;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        // Stored in pixels; the int from dip2px is widened to float for drawRoundRect.
        mRadius = DensityUtil.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of this size, so a new one is made.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader keeps its identity matrix, and the rectangle equals the source bounds, so
        // source pixels land one-to-one.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius on both axes gives circular corners.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "GlideRoundTransform(" + mRadius + ")";
    }
}

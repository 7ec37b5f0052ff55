/*
 * Circle-crops the picture with the parent's circle() and then strokes a white ring onto that same
 * bitmap. It hands the result to Glide through the parent's bitmap pool. The border is turned into
 * pixels once, in the constructor, and goes into getId, so results with different border widths
 * are cached apart.
 */
package com.melratec.mate.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.melratec.mate.utils.DensityUtil;

/** A circular crop with a white ring of the given width in dp around it. */
public class CircleWithBorderTransformation extends CropCircleTransformation {
    private final int mBorder;

    public CircleWithBorderTransformation(Context context, int borderDp) {
        super(context);
        // mBorder holds pixels, not dp, and feeds both the stroke width and the cache id.
        mBorder = DensityUtil.dip2px(context, borderDp);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The side is the source's shorter edge: a 300×200 source gives a 200×200 circle.
        Bitmap result = circle(source, Math.min(source.getWidth(), source.getHeight()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(mBorder);
        // A stroke is centred on its path, so the circle is drawn at r - mBorder/2 to keep the
        // ring's outer edge on the bitmap's edge: with r = 100 and mBorder = 6, the ring spans
        // radii 94 to 100.
        float r = result.getWidth() / 2f;
        new Canvas(result).drawCircle(r, r, r - mBorder / 2f, paint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        return "CircleWithBorderTransformation(" + mBorder + ")";
    }
}

/*
 * A Glide bitmap transformation that redraws the source into a bitmap as wide as the source and
 * scale times as tall, with 5-pixel rounded corners; outWidth and outHeight are ignored.
 */
package com.melratec.mate.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class SquareImageTransformation implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;
    private double scale;
    public SquareImageTransformation(Context context, double scale) {
        this(Glide.get(context).getBitmapPool(), scale);
    }

    public SquareImageTransformation(BitmapPool pool, double scale) {
        this.mBitmapPool = pool;
        this.scale = scale;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        // height is the source width scaled by the given ratio
        int length = (int) (scale * width);
        // Reuses a pooled bitmap of exactly this size when one is free, otherwise allocates one; a
        // scale times width below 1 gives height 0, which createBitmap rejects.
        Bitmap result = mBitmapPool.get(width, length, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP draws the source unscaled from the top-left and extends its edge pixels: with a
        // 400x300 source and scale 1.5, rows 300 to 599 of the 400x600 result repeat the last
        // source row.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, width, length);
        canvas.drawRoundRect(rectF, 5, 5, paint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys, so each scale is cached separately.
        return "SquareImageTransformation(scale=" + scale + ")";
    }
}

/*
 * Turns a Glide bitmap into a square bitmap holding a circle cut from the source's centre.
 * transform passes the shorter side to circle(), which takes a bitmap from the shared pool or
 * creates one. It then fills a circle using a shader of the scaled, centred source. Subclasses
 * reuse circle() and mBitmapPool, and the returned resource is tied to that same pool.
 */
package com.melratec.mate.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Crops the centre of the picture to a circle. */
public class CropCircleTransformation implements Transformation<Bitmap> {
    /**
     * Taken from Glide's singleton for the context; subclasses use it both to get bitmaps and to
     * wrap results.
     */
    protected final BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        mBitmapPool = Glide.get(context).getBitmapPool();
    }

    /** A square bitmap of the given size with the source's centre drawn as a circle on it. */
    protected Bitmap circle(Bitmap source, int size) {
        Bitmap result = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool returns null when it has no free bitmap of this size and config, so a new one
        // is created.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // Makes the shorter source edge equal size; when called from transform, size is the
        // shorter edge, so the scale is 1.
        float scale = (float) size / Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled source: a 300×200 source with size 200 and scale 1 gives dx = (200 -
        // 300) / 2 = -50 and dy = 0, so the middle 200 columns show.
        matrix.postTranslate((size - source.getWidth() * scale) / 2f, (size - source.getHeight() * scale) / 2f);
        // CLAMP repeats the edge pixels wherever the circle would reach past the source.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        // Only the circle is painted; a newly created ARGB_8888 bitmap starts transparent, so its
        // corners stay clear.
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        return BitmapResource.obtain(circle(source, Math.min(source.getWidth(), source.getHeight())), mBitmapPool);
    }

    @Override
    public String getId() {
        // A fixed id, because the output depends on no setting.
        return "CropCircleTransformation()";
    }
}

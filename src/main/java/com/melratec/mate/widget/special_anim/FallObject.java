/*
 * Describes and moves one kind of falling sprite. Builder fixes the shared look and motion
 * settings; each instance made from a template keeps its own size, position, speed, drift and
 * rotation, rolled again by reset. drawObject advances the sprite one step and draws it, so motion
 * speed is tied to how often the owner redraws.
 */
package com.melratec.mate.widget.special_anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * One kind of falling thing (a leaf, a snowflake...) for FallingView, described through Builder;
 * FallingView makes copies of it that each move on their own.
 */
public class FallObject {
    private static final Random RANDOM = new Random();

    private final Builder builder;
    private final Matrix matrix = new Matrix();
    private int parentWidth;
    private int parentHeight;
    private float x, y, speed, drift, angle, spinSpeed;
    private int width, height;

    private FallObject(Builder builder) {
        this.builder = builder;
    }

    /** A copy of template placed at a random spot above (or, for rising things, below) the view. */
    FallObject(FallObject template, int parentWidth, int parentHeight) {
        this.builder = template.builder;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        // Passing true scatters the first copies over the whole height, so the screen fills at
        // once instead of every sprite entering from the edge.
        reset(true);
    }

    private void reset(boolean anywhere) {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // Random size picks a factor from 0.5 up to 1; Math.max keeps at least 1 px so the bitmap
        // scale below never becomes 0.
        float scale = builder.randomSize ? 0.5f + RANDOM.nextFloat() * 0.5f : 1f;
        width = Math.max(1, (int) (builder.width * scale));
        height = Math.max(1, (int) (builder.height * scale));
        float base = builder.randomSpeed ? builder.minSpeed + RANDOM.nextFloat() * (builder.maxSpeed - builder.minSpeed) : builder.minSpeed;
        // Example: speed 20 on a density-2 screen moves 20 × 0.1 × 2 = 4 px per frame.
        speed = base * 0.1f * density;
        // Wind level 0 means no sideways motion; random wind takes a fresh fraction of the level
        // at each reset.
        drift = builder.windLevel == 0 ? 0 : (builder.randomWind ? RANDOM.nextFloat() : 1f) * builder.windLevel * 0.1f * density;
        x = RANDOM.nextFloat() * parentWidth;
        // Respawned sprites start just off-screen: at the bottom edge when rising, one sprite
        // height above the top when falling.
        y = anywhere ? RANDOM.nextFloat() * parentHeight : (builder.floatUp ? parentHeight : -height);
        angle = RANDOM.nextFloat() * 360;
        // Spin is a random turn between -3 and 3 degrees per frame.
        spinSpeed = builder.spin ? (RANDOM.nextFloat() - 0.5f) * 6 : 0;
    }

    void drawObject(Canvas canvas, Paint paint) {
        y += builder.floatUp ? -speed : speed;
        x += drift;
        angle += spinSpeed;
        // Leaving the view on any side, with a margin of up to two sprite sizes at the top and
        // left, respawns the sprite.
        if (y > parentHeight || y < -height * 2 || x > parentWidth + width || x < -width * 2) {
            reset(false);
        }
        matrix.reset();
        // Order matters: scale the bitmap to the sprite size, rotate about its centre, then move
        // it to x, y.
        matrix.postScale(width / (float) builder.bitmap.getWidth(), height / (float) builder.bitmap.getHeight());
        matrix.postRotate(angle, width / 2f, height / 2f);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(builder.bitmap, matrix, paint);
    }

    public static class Builder {
        private final Bitmap bitmap;
        private boolean floatUp;
        private float minSpeed = 20;
        private float maxSpeed = 40;
        private boolean randomSpeed;
        private int width;
        private int height;
        private boolean randomSize;
        private boolean spin;
        private int windLevel;
        private boolean randomWind;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }

        /** "2" makes the things rise instead of fall. */
        public Builder setFloatType(String floatType) {
            floatUp = "2".equals(floatType);
            return this;
        }

        /** @param speed "min,max" or a single number, in tenths of a dp per frame */
        public Builder setSpeed(String speed, boolean isRandomSpeed) {
            try {
                String[] parts = speed.split(",");
                minSpeed = Float.parseFloat(parts[0].trim());
                maxSpeed = parts.length > 1 ? Float.parseFloat(parts[1].trim()) : minSpeed;
            } catch (RuntimeException e) {
                minSpeed = 20;
                maxSpeed = 40;
            }
            randomSpeed = isRandomSpeed;
            return this;
        }

        public Builder setSize(int width, int height, boolean isRandomSize) {
            this.width = width;
            this.height = height;
            this.randomSize = isRandomSize;
            return this;
        }

        /** @param isSpin 1 to turn the things as they move */
        public Builder setRotate(int isSpin) {
            spin = isSpin == 1;
            return this;
        }

        public Builder setWind(int level, boolean isWindRandom, boolean isWindChange) {
            windLevel = level;
            randomWind = isWindRandom;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}

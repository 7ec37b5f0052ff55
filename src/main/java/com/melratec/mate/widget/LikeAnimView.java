/*
 * Drives a 900 ms animator from 0 to 1 and redraws a heart path on each frame. Progress at 1 draws
 * nothing, so the view is blank before startAnimation and again after the animation ends.
 * Restarting cancels the running animator first, and so does detaching.
 */
package com.melratec.mate.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Big heart that pops up and fades out when something is liked. */
public class LikeAnimView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private ValueAnimator mAnimator;
    /**
     * Starts at 1, so nothing is drawn before the first animation.
     */
    private float mProgress = 1f;

    public LikeAnimView(Context context) {
        this(context, null);
    }

    public LikeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF6B6B"));
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void startAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(900);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress >= 1f) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) * 0.4f;
        // Scale grows from 0 to 1.2 over the first 30%, shrinks back to 1 by 45%, then holds:
        // progress 0.15 gives 0.6 and 0.375 gives 1.1.
        float scale = mProgress < 0.3f ? mProgress / 0.3f * 1.2f : mProgress < 0.45f ? 1.2f - (mProgress - 0.3f) / 0.15f * 0.2f : 1f;
        // Fully opaque until 60%, then fading linearly to 0 at the end: progress 0.8 gives alpha
        // 127.
        int alpha = mProgress < 0.6f ? 255 : (int) (255 * (1f - mProgress) / 0.4f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the heart's drawn size; the two cubic curves meet at the bottom tip cy + s and at
        // the dip between the lobes, cy - 0.6s.
        float s = size * scale / 2f;
        mHeart.reset();
        mHeart.moveTo(cx, cy + s);
        mHeart.cubicTo(cx - 2 * s, cy - 0.2f * s, cx - s, cy - 1.6f * s, cx, cy - 0.6f * s);
        mHeart.cubicTo(cx + s, cy - 1.6f * s, cx + 2 * s, cy - 0.2f * s, cx, cy + s);
        mPaint.setAlpha(alpha);
        canvas.drawPath(mHeart, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops update callbacks once the view leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}

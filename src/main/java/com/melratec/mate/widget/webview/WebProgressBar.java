/*
 * Draws a filled rectangle whose width is the view's width times a progress fraction clamped to
 * 0..1. onStart cancels any running animation, makes the bar opaque and visible, and sets a small
 * starting value. onComplete animates from the current progress to 1 over 300 ms, then fades the
 * bar out over 200 ms and sets it GONE. Both entry points first call cancelAnimation, so a fade
 * left over from an earlier page cannot hide a newly started bar.
 */
package com.melratec.mate.widget.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Thin bar across the top of a web page showing how far it has loaded; it fills up and fades out when done. */
public class WebProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;
    private ValueAnimator mAnimator;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF7A7A"));
    }

    public void onStart() {
        cancelAnimation();
        setAlpha(1f);
        setVisibility(VISIBLE);
        // Starts at 5% so a sliver shows at once: 54 px on a view 1080 px wide.
        setProgress(0.05f);
    }

    /** @param progress 0 to 1 */
    public void setProgress(float progress) {
        // Clamps the value, e.g. 1.3 becomes 1 and -0.2 becomes 0.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void onComplete() {
        cancelAnimation();
        // Starts from the current progress, so the bar keeps growing from where it is instead of
        // jumping back.
        mAnimator = ValueAnimator.ofFloat(mProgress, 1f);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setProgress(value);
            // The fade starts only when the animation reaches 1; if it is cancelled before that,
            // the bar stays visible.
            if (value >= 1f) {
                animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE)).start();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Cancelling the fade also skips its end action, so a bar restarted by onStart is not set
        // GONE.
        animate().cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At progress 0.4 on a 1000 px wide view, the rectangle spans x 0 to 400 at full height.
        canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
    }
}

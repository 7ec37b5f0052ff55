/*
 * Runs a transparent drawing layer that shows a set number of FallObject copies, each built from
 * one template and the view's current size. addFallObject stores the template and count, and
 * builds the copies at once if the view is already laid out; otherwise onSizeChanged builds them,
 * and rebuilds them on every later size change. Each onDraw draws every copy and posts the next
 * invalidate 16 ms later, so drawing repeats on its own while the list is non-empty and the view
 * is visible.
 */
package com.melratec.mate.widget.special_anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Transparent layer over a diary where the added FallObjects keep falling (or rising) until it is hidden. */
public class FallingView extends View {
    /**
     * 16 ms between redraws is about 62 frames a second (1000 / 16 = 62.5).
     */
    private static final long FRAME = 16;

    /**
     * Copy-on-write lets addFallObject clear and refill the list from another thread while onDraw
     * iterates over its own snapshot.
     */
    private final List<FallObject> mFallObjects = new CopyOnWriteArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FallObject mTemplate;
    private int mNum;
    /**
     * A single Runnable instance, so that removeCallbacks can find and drop the frame already
     * posted.
     */
    private final Runnable mFrame = this::invalidate;

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows num copies of fallObject, replacing any earlier ones; callable from any thread. */
    public void addFallObject(FallObject fallObject, int num) {
        mTemplate = fallObject;
        mNum = num;
        mFallObjects.clear();
        // Before layout both sizes are 0, so the copies would be built for an empty area;
        // onSizeChanged fills the list once a size is known.
        if (getWidth() > 0 && getHeight() > 0) {
            fill();
        }
        // postInvalidate works off the main thread and restarts a drawing loop that had stopped on
        // an empty list.
        postInvalidate();
    }

    private void fill() {
        mFallObjects.clear();
        for (int i = 0; i < mNum; i++) {
            mFallObjects.add(new FallObject(mTemplate, getWidth(), getHeight()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Copies are rebuilt for the new size; before any addFallObject there is no template and
        // nothing is built.
        if (mTemplate != null) {
            fill();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning without posting a frame ends the loop, and only a later invalidate starts it
        // again.
        if (mFallObjects.isEmpty() || getVisibility() != VISIBLE) {
            return;
        }
        for (FallObject fallObject : mFallObjects) {
            fallObject.drawObject(canvas, mPaint);
        }
        // Dropping the pending frame first keeps at most one frame queued, even when something
        // else also triggers onDraw.
        removeCallbacks(mFrame);
        postDelayed(mFrame, FRAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued frame so no redraw is posted to a detached view.
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }
}

/*
 * Lets the user draw a dashed rectangle over the view by dragging and then, after setSwipe(true),
 * move it or remove it. The rectangle is a child FrameLayout whose bounds come from setRect's
 * margins and size, while moving it changes only its translation. mSwipe selects the mode: false
 * draws a new rectangle, true moves the existing one. The listener receives the finished
 * rectangle, each drag step, the total drag, a clear on a tap outside, and a delete from the
 * corner button.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melratec.mate.R;

/**
 * Box selection over the diary page. First the user draws a dashed rectangle (finishSwipe hands it
 * over); once setSwipe(true) the rectangle can be dragged (drag, dragEnd) or deleted (delete), and a
 * tap outside it hides it (clear).
 */
public class RectView extends FrameLayout {

    public interface EndListener {
        void finishSwipe(FrameLayout rect);

        void drag(float dx, float dy);

        void dragEnd(float dx, float dy);

        void clear();

        void delete();
    }

    /**
     * Bounds are kept in its layout params' margins; drag offsets live in its translation, which
     * initParams and each new drawing reset.
     */
    private final FrameLayout mRect;
    private EndListener mEndListener;
    private boolean mSwipe;
    /**
     * Set on a down inside the rectangle in move mode and cleared on up; it picks between moving
     * and drawing for the rest of the gesture.
     */
    private boolean mDraggingRect;
    private float mStartX, mStartY, mLastX, mLastY;

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRect = new FrameLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0x22FFFFFF);
        // Translucent fill with a dashed border 1.5dp wide, dashes 6dp long and gaps 4dp.
        border.setStroke((int) (1.5f * density), Color.parseColor("#FF7A7A"), 6 * density, 4 * density);
        mRect.setBackground(border);
        ImageView delete = new ImageView(context);
        delete.setImageResource(R.mipmap.delete_black_circle);
        // The delete button hides this whole view, not only the rectangle, and leaves move mode
        // after calling the listener.
        delete.setOnClickListener(v -> {
            if (mEndListener != null) {
                mEndListener.delete();
            }
            setVisibility(GONE);
            mSwipe = false;
        });
        int size = (int) (24 * density);
        mRect.addView(delete, new LayoutParams(size, size, android.view.Gravity.TOP | android.view.Gravity.END));
        // Starts at zero size; setRect gives it real bounds.
        addView(mRect, new LayoutParams(0, 0));
        initParams();
    }

    public void setEndListener(EndListener endListener) {
        mEndListener = endListener;
    }

    public void setSwipe(boolean swipe) {
        mSwipe = swipe;
        // The delete button is the rectangle's only child, so it shows only in move mode.
        mRect.getChildAt(0).setVisibility(swipe ? VISIBLE : GONE);
    }

    public void initParams() {
        mRect.setVisibility(GONE);
        mRect.setTranslationX(0);
        mRect.setTranslationY(0);
        setRect(0, 0, 0, 0);
    }

    private void setRect(float left, float top, float right, float bottom) {
        LayoutParams params = (LayoutParams) mRect.getLayoutParams();
        // min and abs make any drag direction work: dragging from (100,80) to (40,20) gives
        // margins 40 and 20 and a 60x60 size.
        params.leftMargin = (int) Math.min(left, right);
        params.topMargin = (int) Math.min(top, bottom);
        params.width = (int) Math.abs(right - left);
        params.height = (int) Math.abs(bottom - top);
        mRect.setLayoutParams(params);
    }

    private boolean insideRect(float x, float y) {
        // getX and getY include translation, so hit tests follow a moved rectangle.
        return mRect.getVisibility() == VISIBLE && x >= mRect.getX() && x <= mRect.getX() + mRect.getWidth()
                && y >= mRect.getY() && y <= mRect.getY() + mRect.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = x;
                mStartY = mLastY = y;
                mDraggingRect = mSwipe && insideRect(x, y);
                // A down outside the rectangle in move mode ends the selection: the view hides,
                // the listener clears, and returning false lets the gesture go elsewhere.
                if (mSwipe && !mDraggingRect) {
                    setVisibility(GONE);
                    mSwipe = false;
                    if (mEndListener != null) {
                        mEndListener.clear();
                    }
                    return false;
                }
                // Draw mode starts a fresh zero-size rectangle at the finger, discarding any old
                // translation.
                if (!mSwipe) {
                    mRect.setTranslationX(0);
                    mRect.setTranslationY(0);
                    setRect(x, y, x, y);
                    mRect.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingRect) {
                    mRect.setTranslationX(mRect.getTranslationX() + x - mLastX);
                    mRect.setTranslationY(mRect.getTranslationY() + y - mLastY);
                    if (mEndListener != null) {
                        mEndListener.drag(x - mLastX, y - mLastY);
                    }
                } else if (!mSwipe) {
                    // Stretches from the down point to the finger in any direction.
                    setRect(mStartX, mStartY, x, y);
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mDraggingRect) {
                    if (mEndListener != null) {
                        // Passes the total shift since the down, whereas drag received per-move
                        // steps.
                        mEndListener.dragEnd(x - mStartX, y - mStartY);
                    }
                } else if (!mSwipe && mEndListener != null) {
                    // Posted so the listener sees the rectangle after its last layout params have
                    // been laid out.
                    mRect.post(() -> mEndListener.finishSwipe(mRect));
                }
                mDraggingRect = false;
                return true;
            default:
                return true;
        }
    }
}

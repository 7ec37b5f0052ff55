/*
 * Shows a drawable through two matrices: the inner one fits and centres it in the view, the outer
 * one holds the user's pan and zoom. Touch events change only the outer matrix, and
 * getCurrentImageMatrix multiplies inner then outer and is pushed to setImageMatrix after each
 * change, size change or new drawable. onOuterMatrixChanged is the path that also notifies
 * listeners, so reset and finger moves notify them while size and drawable changes do not.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageView that fits its picture in the view (the inner matrix) and lets the user move it with one
 * finger and zoom it with two (the outer matrix); listeners hear every change of the outer matrix.
 */
public class PinchImageView extends ImageView {

    public interface OuterMatrixChangedListener {
        void onOuterMatrixChanged(PinchImageView pinchImageView);
    }

    /**
     * Limits apply to the outer matrix's X scale, relative to the fitted picture: 1 keeps it at
     * least the fitted size, 5 allows five times that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private final Matrix mOuterMatrix = new Matrix();
    private final List<OuterMatrixChangedListener> mListeners = new ArrayList<>();
    /**
     * Last focus point (one finger, or midpoint of two) and finger distance, carried between
     * events so each move applies only the change since the previous one.
     */
    private float mLastX, mLastY, mLastDistance;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Fills the given matrix, or a new one, with the fit-centre mapping; it stays identity when
     * there is no drawable, it has no intrinsic size, or the view is not laid out yet. For example
     * a 200x100 image in a 400x400 view gets scale 2 and a 100px downward shift.
     */
    public Matrix getInnerMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    public Matrix getOuterMatrix(Matrix matrix) {
        if (matrix == null) {
            // Returns a copy, so callers cannot change the outer matrix without going through this
            // view.
            return new Matrix(mOuterMatrix);
        }
        matrix.set(mOuterMatrix);
        return matrix;
    }

    private Matrix getCurrentImageMatrix() {
        Matrix matrix = getInnerMatrix(null);
        // postConcat applies the outer matrix after the inner one, so pans and zooms are in view
        // pixels, not image pixels.
        matrix.postConcat(mOuterMatrix);
        return matrix;
    }

    /**
     * Maps the drawable's full rectangle through the current matrix to find where the picture lies
     * in the view; the rectangle is left empty when there is no drawable.
     */
    public RectF getImageBound(RectF rect) {
        if (rect == null) {
            rect = new RectF();
        } else {
            rect.setEmpty();
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getCurrentImageMatrix().mapRect(rect);
        }
        return rect;
    }

    public void addOuterMatrixChangedListener(OuterMatrixChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOuterMatrixChangedListener(OuterMatrixChangedListener listener) {
        mListeners.remove(listener);
    }

    public void reset() {
        mOuterMatrix.reset();
        onOuterMatrixChanged();
    }

    private void onOuterMatrixChanged() {
        setImageMatrix(getCurrentImageMatrix());
        // Iterates over a copy so a listener may add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (OuterMatrixChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onOuterMatrixChanged(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inner matrix depends on the view size, so the combined matrix is rebuilt; the outer
        // matrix is kept and listeners are not called.
        setImageMatrix(getCurrentImageMatrix());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable before this class's field initialisers
        // have run, so mOuterMatrix may still be null here.
        if (mOuterMatrix == null) {
            return;
        }
        // A new picture starts unzoomed; listeners are not told of this reset.
        mOuterMatrix.reset();
        setImageMatrix(getCurrentImageMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger switches to pinching: the anchor becomes the midpoint and the
                // base distance is measured, so the next move yields a ratio rather than a jump.
                if (event.getPointerCount() == 2) {
                    mLastX = (event.getX(0) + event.getX(1)) / 2;
                    mLastY = (event.getY(0) + event.getY(1)) / 2;
                    mLastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Index of a finger that stays down: pointer 0 unless pointer 0 is the one
                // lifting.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                if (event.getPointerCount() > 2) {
                    // With three or more fingers, re-anchors on two that remain so the pinch
                    // continues without a jump; pointer 2 stands in when pointer 0 or 1 lifted.
                    int other = event.getActionIndex() <= 1 ? 2 : 1;
                    mLastX = (event.getX(remaining) + event.getX(other)) / 2;
                    mLastY = (event.getY(remaining) + event.getY(other)) / 2;
                    mLastDistance = (float) Math.hypot(event.getX(remaining) - event.getX(other), event.getY(remaining) - event.getY(other));
                    break;
                }
                // Back to one finger: panning resumes from the remaining finger's position.
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float dist = distance(event);
                    float[] values = new float[9];
                    mOuterMatrix.getValues(values);
                    float current = values[Matrix.MSCALE_X];
                    // Scale is the ratio of finger distances since the last event; a zero base
                    // distance gives 1 instead of a division by zero.
                    float scale = mLastDistance > 0 ? dist / mLastDistance : 1f;
                    // Keeps the resulting X scale within 1 to 5: with current 4 and a ratio of
                    // 1.5, the limit 5/4 caps it at 1.25, landing exactly on 5.
                    scale = Math.max(MIN_SCALE / current, Math.min(MAX_SCALE / current, scale));
                    mOuterMatrix.postScale(scale, scale, midX, midY);
                    // Also moves by the midpoint's shift, so zoom and pan happen in one gesture.
                    mOuterMatrix.postTranslate(midX - mLastX, midY - mLastY);
                    mLastX = midX;
                    mLastY = midY;
                    mLastDistance = dist;
                } else {
                    // One finger: translate by its shift since the last event.
                    mOuterMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                onOuterMatrixChanged();
                break;
            default:
                break;
        }
        // Always claims the event so the rest of the gesture keeps arriving here.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

/*
 * Draws a dark translucent layer over the whole view and punches the shape bitmap through it, so
 * the photo beneath shows only inside the frame. The frame is kept as a centre point plus width
 * and height. resetFrame sizes it to 60% of the view's shorter side with the shape's aspect ratio
 * and centres it, once both a shape and a size exist. One finger moves the centre, two rescale the
 * width, and callers read the centre, size and scaled shape to crop.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shaped crop frame over a photo: the picture set by setCropView is the shape, the area outside it
 * is dimmed. One finger moves the frame, two fingers resize it; getBitmap gives the shape at frame size.
 */
public class ImageCutView extends View {
    /**
     * The mask colour is black at alpha 0xA0 out of 0xFF, so the photo stays visible through it.
     */
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_OUT makes the shape's opaque pixels erase the mask, so transparent parts of the shape
     * stay dimmed.
     */
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final PointF mCenterPoint = new PointF();
    private Bitmap mShape;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Last finger position for dragging and last finger spread for pinching; both are reset
     * whenever the set of fingers changes.
     */
    private float mLastX, mLastY, mLastDistance;

    public ImageCutView(Context context) {
        this(context, null);
    }

    public ImageCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0xA0000000);
        mShapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setCropView(int drawableRes) {
        mShape = BitmapFactory.decodeResource(getResources(), drawableRes);
        resetFrame();
        invalidate();
    }

    private void resetFrame() {
        // Called from both setCropView and onSizeChanged, because either may come first; before
        // layout getWidth is 0 and the frame would collapse.
        if (mShape == null || getWidth() == 0) {
            return;
        }
        mViewWidth = (int) (Math.min(getWidth(), getHeight()) * 0.6f);
        // Keeps the shape's aspect ratio: a 200x100 shape in a 1000x1500 view gives width 600 and
        // height 300. The max guards against dividing by zero.
        mViewHeight = mViewWidth * mShape.getHeight() / Math.max(mShape.getWidth(), 1);
        mCenterPoint.set(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /**
     * Returns the live point, so later drags change what the caller holds.
     */
    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public Bitmap getBitmap() {
        if (mShape == null || mViewWidth <= 0 || mViewHeight <= 0) {
            return null;
        }
        // Scales the shape itself, not the photo, to the current frame size; null until a shape is
        // set and the frame has a size.
        return Bitmap.createScaledBitmap(mShape, mViewWidth, mViewHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShape == null) {
            return;
        }
        // The offscreen layer lets DST_OUT erase only the mask drawn in it, not what lies behind
        // this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
        RectF frame = new RectF(mCenterPoint.x - mViewWidth / 2f, mCenterPoint.y - mViewHeight / 2f,
                mCenterPoint.x + mViewWidth / 2f, mCenterPoint.y + mViewHeight / 2f);
        canvas.drawBitmap(mShape, null, frame, mShapePaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger still down becomes the drag anchor: finger 1 if finger 0 lifts, else
                // finger 0. With a third finger still down, the spread is reset between two
                // remaining ones, so the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                if (event.getPointerCount() > 2) {
                    int other = event.getActionIndex() <= 1 ? 2 : 1;
                    mLastDistance = (float) Math.hypot(event.getX(remaining) - event.getX(other), event.getY(remaining) - event.getY(other));
                }
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && mShape != null) {
                    float distance = distance(event);
                    float scale = mLastDistance > 0 ? distance / mLastDistance : 1f;
                    // Width follows the spread ratio, clamped to at least 60 px and at most the
                    // view's shorter side, and height follows from the shape's ratio. A spread
                    // growing from 100 to 150 turns width 400 into 600 if the view allows.
                    int width = (int) Math.max(60, Math.min(Math.min(getWidth(), getHeight()), mViewWidth * scale));
                    mViewHeight = width * mShape.getHeight() / Math.max(mShape.getWidth(), 1);
                    mViewWidth = width;
                    mLastDistance = distance;
                } else {
                    // Only the centre is clamped to the view bounds, so up to half the frame can
                    // leave the view.
                    mCenterPoint.x = Math.max(0, Math.min(getWidth(), mCenterPoint.x + event.getX() - mLastX));
                    mCenterPoint.y = Math.max(0, Math.min(getHeight(), mCenterPoint.y + event.getY() - mLastY));
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returns true for every event, so this view keeps getting the whole gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Spread of the first two pointers; every caller runs only while at least two are down.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

/*
 * A plain View that, in lace mode, consumes every touch, stops its parent from intercepting the
 * gesture and forwards each event to the registered listener. Outside lace mode it behaves
 * normally. The mode flag is also copied into the global Constants.LACE_MODE.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melratec.mate.utils.Constants;

public class LaceParentLayout extends View {
    private boolean mInLaceMode = false;
    private OnLaceTouchListener mOnLaceTouchListener;

    public LaceParentLayout(Context context) {
        this(context, null);
    }

    public LaceParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaceParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInLaceMode) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Called without a null check, so a listener must be registered before lace mode is
            // turned on.
            mOnLaceTouchListener.laceTouch(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnLaceTouchListener(OnLaceTouchListener onLaceTouchListener) {
        this.mOnLaceTouchListener = onLaceTouchListener;
    }

    public void setInLaceMode(boolean inLaceMode) {
        mInLaceMode = inLaceMode;
        // Kept in step with the global flag so other code reading Constants.LACE_MODE sees the
        // same mode.
        Constants.LACE_MODE = mInLaceMode;
    }

    public interface OnLaceTouchListener {
        void laceTouch(MotionEvent event);
    }
}

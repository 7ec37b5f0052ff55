/*
 * A SeekBar whose touch handling can be switched off, so user dragging can be blocked while the
 * progress can still be changed from code.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LaceSeekbar extends AppCompatSeekBar {
    private boolean mCanSeek = true;

    public LaceSeekbar(Context context) {
        super(context);
    }

    public LaceSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LaceSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanSeek) {
            return super.onTouchEvent(event);
        }
        // Returning false declines the whole gesture, so no later events of it reach this bar and
        // the thumb never moves.
        return false;
    }
}

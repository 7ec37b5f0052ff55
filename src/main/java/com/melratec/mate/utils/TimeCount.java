/*
 * Counts down through the platform CountDownTimer and passes each tick's remaining milliseconds
 * and the end to an optional listener.
 */
package com.melratec.mate.utils;

import android.os.CountDownTimer;

/** A countdown that reports each tick and the end to its listener. */
public class TimeCount extends CountDownTimer {
    private TimeCountListener mListener;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTimeCountListener(TimeCountListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Without a listener, ticks and the finish are skipped, so a listener set after start()
        // misses the earlier ticks.
        if (mListener != null) {
            mListener.progress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.finish();
        }
    }

    public interface TimeCountListener {
        void progress(long millisUntilFinished);

        void finish();
    }
}

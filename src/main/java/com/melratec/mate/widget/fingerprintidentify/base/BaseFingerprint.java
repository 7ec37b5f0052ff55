/*
 * Holds the state of one identification round for any fingerprint back end: subclasses start and
 * stop the hardware and feed results into onSucceed, onNotMatch and onFailed, while this class
 * counts misses against the allowed maximum. mIsIdentifying is cleared before every final
 * callback, so the listener hears at most one final outcome per round.
 */
package com.melratec.mate.widget.fingerprintidentify.base;

/** Counts the attempts of one identification round and reports them to the listener. */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    private FingerprintIdentifyListener mListener;
    private int mMaxAvailableTimes;
    private int mNumberOfFailures;
    private boolean mIsIdentifying;

    public abstract boolean isHardwareEnable();

    public abstract boolean isRegisteredFingerprint();

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public void startIdentify(int maxAvailableTimes, FingerprintIdentifyListener listener) {
        // Without a listener or with no usable, enrolled hardware the call returns silently and
        // the caller gets no callback at all.
        if (listener == null || !isFingerprintEnable()) {
            return;
        }
        mListener = listener;
        mMaxAvailableTimes = maxAvailableTimes;
        mNumberOfFailures = 0;
        mIsIdentifying = true;
        doIdentify();
    }

    public void cancelIdentify() {
        mIsIdentifying = false;
        doCancelIdentify();
    }

    protected void onSucceed() {
        if (mIsIdentifying) {
            mIsIdentifying = false;
            mListener.onSucceed();
        }
    }

    protected void onNotMatch() {
        if (!mIsIdentifying) {
            return;
        }
        mNumberOfFailures++;
        // Example: with maxAvailableTimes 3, the first two misses report 2 and then 1 remaining;
        // the third cancels the hardware and reports onFailed(false).
        if (mNumberOfFailures < mMaxAvailableTimes) {
            mListener.onNotMatch(mMaxAvailableTimes - mNumberOfFailures);
        } else {
            cancelIdentify();
            mListener.onFailed(false);
        }
    }

    protected void onFailed(boolean isDeviceLocked) {
        if (!mIsIdentifying) {
            return;
        }
        // A lockout before any miss means the round could not really start, so it gets its own
        // callback.
        boolean atStart = mNumberOfFailures == 0;
        mIsIdentifying = false;
        if (isDeviceLocked && atStart) {
            mListener.onStartFailedByDeviceLocked();
        } else {
            mListener.onFailed(isDeviceLocked);
        }
    }
}

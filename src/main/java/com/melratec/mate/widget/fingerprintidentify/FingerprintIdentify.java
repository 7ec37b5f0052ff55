/*
 * Implements the identification hooks of BaseFingerprint on the platform FingerprintManager,
 * fetched once in the constructor. Every manager call is wrapped in try/catch, so a device without
 * the service, or a call that throws, reads as unavailable or failed instead of crashing.
 * doIdentify starts one authentication with a fresh cancellation signal and turns the platform
 * callbacks into the base class's onSucceed, onNotMatch and onFailed, which do the counting;
 * doCancelIdentify stops it through that signal.
 */
package com.melratec.mate.widget.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.melratec.mate.widget.fingerprintidentify.base.BaseFingerprint;

/** Fingerprint identification over the platform fingerprint manager; without one it reports not available. */
public class FingerprintIdentify extends BaseFingerprint {
    private FingerprintManager mManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintIdentify(Context context) {
        try {
            mManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            mManager = null;
        }
    }

    @Override
    public boolean isHardwareEnable() {
        try {
            return mManager != null && mManager.isHardwareDetected();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean isRegisteredFingerprint() {
        try {
            return mManager != null && mManager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    protected void doIdentify() {
        mCancellationSignal = new CancellationSignal();
        try {
            // No crypto object, flags 0 and no handler are passed; if mManager is null the call
            // throws and ends in the catch as a non-lockout failure.
            mManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    onNotMatch();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A cancel comes back as an error after doCancelIdentify, so it is dropped
                    // rather than reported; both lockout codes report isDeviceLocked as true.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    onFailed(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                }
            }, null);
        } catch (Throwable e) {
            onFailed(false);
        }
    }

    @Override
    protected void doCancelIdentify() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}

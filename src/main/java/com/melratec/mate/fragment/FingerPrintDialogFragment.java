/*
 * Shows a centered dialog that the user cannot dismiss with back or an outside tap, runs
 * fingerprint verification in it and reports the result through DialogClickListener. Construction
 * inflates the layout, wires the four clickable views and checks the fingerprint hardware; an
 * identify listener is built only when the hardware is usable and a fingerprint is enrolled.
 * startVerify hands that listener to FingerprintIdentify with a budget of three attempts, and the
 * listener's callbacks switch between the normal panel and the failure panel. mIsTry, set by the
 * failure callbacks, decides whether the retry button restarts identification or closes the
 * dialog.
 */
package com.melratec.mate.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.widget.fingerprintidentify.FingerprintIdentify;
import com.melratec.mate.widget.fingerprintidentify.base.BaseFingerprint;

public class FingerPrintDialogFragment extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {
    private Context mContext;
    private LinearLayout mLlCommon;
    private TextView mTvDesc;
    private LinearLayout mLlVerifyPassword;
    private LinearLayout mLlCancel;
    private LinearLayout mLlFailed;
    private TextView mTvErrorMsg;
    private TextView mTvTry;
    private TextView mTvVerifyPassword1;

    /**
     * Attempt budget passed to startIdentify on the first start and again on each retry.
     */
    private static final int MAX_AVAILABLE_TIMES = 3;

    /**
     * Created once in initFingerPrint during construction and reused by startVerify and by every
     * click branch in onClick.
     */
    private FingerprintIdentify mFingerPrintIdentify;

    //设置回调 在指纹识别的地方会调用这个回调
    private DialogClickListener mDialogClickListener = null;

    //这个类很关键，这和操作类FingerprintIdentify 一起使用一定要注意
    private BaseFingerprint.FingerprintIdentifyListener mFingerPrintListener = null;

    /**
     * Written by the failure callbacks: true when the retry button should start identification
     * again, false when the hardware is locked and the button acts as cancel.
     */
    private boolean mIsTry = true;

    /**
     * Each constructor stores the context before calling init, because init inflates the layout
     * and reads strings through mContext.
     */
    public FingerPrintDialogFragment(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FingerPrintDialogFragment(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected FingerPrintDialogFragment(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Views are looked up before click listeners are attached and before initFingerPrint, whose
     * callbacks write to these views.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_fingerprint, null);
        setContentView(view);

        mLlCommon = view.findViewById(R.id.ll_common);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mLlVerifyPassword = view.findViewById(R.id.ll_verify_password);
        mLlCancel = view.findViewById(R.id.ll_cancel);

        mLlFailed = view.findViewById(R.id.ll_failed);
        mTvErrorMsg = view.findViewById(R.id.tv_error_msg);
        mTvTry = view.findViewById(R.id.tv_try);
        mTvVerifyPassword1 = view.findViewById(R.id.tv_verify_password1);

        mLlVerifyPassword.setOnClickListener(this);
        mLlCancel.setOnClickListener(this);
        mTvVerifyPassword1.setOnClickListener(this);
        mTvTry.setOnClickListener(this);

        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // the cancel or retry buttons or through the caller.
        setCancelable(false);

        Window window = getWindow();
        // The window takes the full width and only the height its content needs, centered on
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initFingerPrint();
    }


    /**
     * 设置验证按钮点击事件
     *
     * @param l DialogClickListener
     */
    public void setDialogClickListener(DialogClickListener l) {
        mDialogClickListener = l;
        // Callers set the listener after construction, so an unusable fingerprint is reported
        // here, and the caller falls back to password verification.
        if (mFingerPrintListener == null && l != null) {
            l.onFailed();
        }
    }

    private void setDesc(String desc) {
        if (mTvDesc != null) {
            mTvDesc.setText(desc);
        }
    }

    private void setErrorMsg(String errorMsg) {
        if (mTvErrorMsg != null) {
            mTvErrorMsg.setText(errorMsg);
        }
    }

    private void setVerifyPasswordVisible(boolean visible) {
        if (mLlVerifyPassword != null) {
            mLlVerifyPassword.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows exactly one of the two panels: true hides the normal panel and reveals the failure
     * panel, false does the reverse.
     */
    private void setFailedLayoutVisible(boolean visible) {
        if (mLlCommon != null && mLlFailed != null) {
            mLlCommon.setVisibility(visible ? View.GONE : View.VISIBLE);
            mLlFailed.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 开始验证指纹
     */
    public void startVerify() {
        // Without usable fingerprint hardware or an enrolled fingerprint there is no listener and
        // nothing to start; setDialogClickListener tells the caller.
        if (mFingerPrintListener == null) {
            return;
        }
        // Resets any earlier failure state, so a reused dialog starts again on the normal panel
        // with the password link hidden.
        setFailedLayoutVisible(false);
        setVerifyPasswordVisible(false);
        setDesc(mContext.getString(R.string.verify_fingerprint));
        mFingerPrintIdentify.startIdentify(MAX_AVAILABLE_TIMES, mFingerPrintListener);//开始验证
    }

    /**
     * 初始化指纹识别
     */
    private void initFingerPrint() {
        //初始化操作类
        mFingerPrintIdentify = new FingerprintIdentify(getContext());
        // Init runs inside the constructor, so no click listener can be set yet; when either check
        // fails, mFingerPrintListener stays null, and setDialogClickListener checks for that to
        // report the failure.
        if (mFingerPrintIdentify.isHardwareEnable()) {
            //判断指纹硬件是否可用
            if(mFingerPrintIdentify.isRegisteredFingerprint()){//判断设备是否有录入指纹
                //设置调用函数
                mFingerPrintListener = new BaseFingerprint.FingerprintIdentifyListener() {
                    @Override
                    public void onSucceed() {//验证成功
                        // Only the description changes on success; closing the dialog is left to
                        // the onSuccess handler.
                        setDesc(mContext.getString(R.string.verify_success));
                        if (mDialogClickListener != null) {
                            mDialogClickListener.onSuccess();
                        }
                    }

                    /**
                     * 指纹不匹配的回调
                     * @param availableTimes 剩余可尝试次数
                     */
                    @Override
                    public void onNotMatch(int availableTimes) {
                        // A mismatch only updates the text and reveals the password fallback link;
                        // availableTimes is not shown to the user.
                        setFailedLayoutVisible(false);
                        setDesc(mContext.getString(R.string.verify_fingerprint_fail_try));
                        setVerifyPasswordVisible(true);
                    }

                    /**
                     * 验证失败的回调
                     * @param isDeviceLocked 验证失败是否因为设备锁定
                     */
                    @Override
                    public void onFailed(boolean isDeviceLocked) {
                        //isDeviceLocked 表示指纹硬件是否被暂时锁定
                        if (!isDeviceLocked) {
                            // Not locked means the attempts are used up, so the retry button keeps
                            // its try-again role and starts a fresh round.
                            setFailedLayoutVisible(true);
                            mIsTry = true;
                            setErrorMsg(mContext.getString(R.string.all_verify_not_pass));
                            mTvTry.setText(mContext.getString(R.string.try_again));
                        } else {
                            // Locked hardware makes retrying useless, so the same button is
                            // relabelled cancel and mIsTry makes it dismiss the dialog.
                            setFailedLayoutVisible(true);
                            mIsTry = false;
                            setErrorMsg(mContext.getString(R.string.all_verify_not_pass_time));
                            mTvTry.setText(mContext.getString(R.string.cancel));
                        }
                    }

                    /**
                     * 开始验证时设备已被锁定
                     */
                    @Override
                    public void onStartFailedByDeviceLocked() {
                        // Same state as the locked branch of onFailed, reached when the hardware
                        // is already locked as identification starts.
                        setFailedLayoutVisible(true);
                        mIsTry = false;
                        setErrorMsg(mContext.getString(R.string.all_verify_not_pass_time));
                        mTvTry.setText(mContext.getString(R.string.cancel));
                    }
                };
            } else {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onFailed();
                }
            }
        } else {
            if (mDialogClickListener != null) {
                mDialogClickListener.onFailed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                // Every branch first stops a running identification, so no callback writes to the
                // dialog after it closes or hands over to password entry.
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }
                dismiss();
                break;
            // Both password links report onFailed without dismissing; the caller decides what to
            // do with the dialog.
            case R.id.ll_verify_password:
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.onFailed();
                }
                break;
            case R.id.tv_verify_password1:
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.onFailed();
                }
                break;
            case R.id.tv_try:
                if (mFingerPrintIdentify.isFingerprintEnable()) {
                    mFingerPrintIdentify.cancelIdentify();
                }
                // Example: three mismatches lead to onFailed(false), which sets mIsTry true, so
                // this branch restarts with a new budget of three; after a lockout mIsTry is false
                // and the dialog closes instead.
                if (mIsTry) {
                    setFailedLayoutVisible(false);
                    setVerifyPasswordVisible(false);
                    setDesc(mContext.getString(R.string.verify_fingerprint));
                    mFingerPrintIdentify.startIdentify(MAX_AVAILABLE_TIMES, mFingerPrintListener);//开始验证
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When installed as the dialog's key listener, this consumes the back key; other keys
        // return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Result interface for the caller; onFailed covers both unusable fingerprint hardware and the
     * user choosing password verification.
     */
    public interface DialogClickListener {
        /**
         * 验证成功回调
         */
        void onSuccess();

        /**
         * 验证失败回调 指纹不可用或者选择密码验证时回调该方法
         */
        void onFailed();
    }
}

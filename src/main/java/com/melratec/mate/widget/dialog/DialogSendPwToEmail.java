/*
 * Shows a dialog with the stored bound email, asks the server to send the password there, and on
 * success switches the dialog to a success layout. The request runs on an IO thread and its result
 * arrives on the main thread. There a loading spinner is closed and a toast shown; on success the
 * returned password is also saved and mSendSuccess is set. The success listener is called only
 * from the dismiss hook, so it fires when the dialog closes after a successful send, whichever way
 * it is closed.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogSendPwToEmail {

    private Dialog mDialog;

    private ImageView ivEmail;
    private TextView tvSendEmailTips;
    private TextView tvEmail;
    private TextView tvSendSuccessTips;
    private LinearLayout llSend;
    private TextView tvOK;

    private OnSendSuccessListener mOnSendSuccessListener;

    /**
     * Set only by a successful response and checked when the dialog is dismissed.
     */
    private boolean mSendSuccess;

    public DialogSendPwToEmail(Activity context) {
        mDialog = new Dialog(context, R.style.myDialogNoAnimation);

        View view = View.inflate(context, R.layout.dialog_send_pw_to_email, null);

        ivEmail = view.findViewById(R.id.iv_email);
        tvSendEmailTips = view.findViewById(R.id.tv_send_email_tips);
        tvEmail = view.findViewById(R.id.tv_email);
        tvSendSuccessTips = view.findViewById(R.id.tv_send_success_tips);
        llSend = view.findViewById(R.id.ll_send);
        tvOK = view.findViewById(R.id.tv_ok);

        tvSendEmailTips.setText(context.getString(R.string.password_send_email_tips));
        // Empty text if no email is stored under this key.
        tvEmail.setText(SPUtils.getString("user_banding_email", ""));

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        // The OK button becomes visible only after a successful send; like cancel, it just
        // dismisses and leaves the listener call to the dismiss hook.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.tv_send).setOnClickListener(v -> sendEmailRequest(context));
        mDialog.setContentView(view);

        // Taps outside cannot close it, so the user leaves through a button or the back key.
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

        // Registered after show(), but it still runs on any later dismissal, including by the back
        // key.
        mDialog.setOnDismissListener(dialog -> {
            if (mSendSuccess && mOnSendSuccessListener != null) {
                mOnSendSuccessListener.onSendSuccess();
            }
        });
    }

    private void sendEmailRequest(Activity activity) {
        // The spinner from DialogShower cannot be closed by the user and is closed in both the
        // success and the error callback.
        AlertDialog pendingDialog = DialogShower.showPending(activity);
        RetrofitHelper.getDiaryApi()
                .forgotPassWord(SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    pendingDialog.dismiss();
                    // Two levels of result: reCode "0" means the request itself worked and busCode
                    // "0" means the email was sent; any other code shows the message that comes
                    // with it.
                    if (TextUtils.equals("0", response.reCode) && response.data != null) {
                        if (TextUtils.equals("0", response.data.busCode)) {
                            CustomToask.showToast(activity.getString(R.string.send_success));
                            SPUtils.put(Constants.DIARY_BOOK_PW, response.data.pwd);
                            mSendSuccess = true;
                            setSendSuccessUI(activity);
                        }else {
                            CustomToask.showToast(response.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(response.reMsg);
                    }
                }, throwable -> {
                    // On an error only the spinner closes; no message is shown and the dialog
                    // stays as it was.
                    throwable.printStackTrace();
                    pendingDialog.dismiss();
                });
    }

    /**
     * 发送成功的ui
     */
    private void setSendSuccessUI(Activity activity) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivEmail.getLayoutParams();
        // Gives the success icon a 30dp top margin.
        layoutParams.topMargin = DensityUtil.dip2px(30);
        ivEmail.setLayoutParams(layoutParams);
        ivEmail.setImageResource(R.mipmap.email_send_success);
        tvSendEmailTips.setText(activity.getString(R.string.password_send_email_success_tips));
        tvSendSuccessTips.setVisibility(View.VISIBLE);
        llSend.setVisibility(View.GONE);
        tvOK.setVisibility(View.VISIBLE);
    }

    public void show() {

        if (mDialog != null && !mDialog.isShowing()) {

            mDialog.show();

        }

    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setOnSendSuccessListener(OnSendSuccessListener listener) {
        mOnSendSuccessListener = listener;
    }

    public interface OnSendSuccessListener {

        void onSendSuccess();

    }


}

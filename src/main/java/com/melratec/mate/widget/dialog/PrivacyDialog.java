/*
 * Wraps a plain Dialog that shows privacy terms with cancel and confirm buttons and two links. The
 * user agreement link opens an AgreementDialog, and the privacy policy link opens
 * PrivacyWebViewActivity with a page address and a title. The dialog cannot be closed by back or
 * by an outside touch, so the user must choose cancel or confirm. Both buttons dismiss first and
 * then call their optional listener. The text and listener setters can be called any time before
 * the user taps.
 */
package com.melratec.mate.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.PrivacyWebViewActivity;
import com.melratec.mate.widget.AgreementDialog;

public class PrivacyDialog {

    private Context mContext;
    private Dialog mDialog;

    private TextView mCancelTv;
    private TextView mConfirmTv;
    private TextView mContentTv;

    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;

    public PrivacyDialog(Context context) {
        mContext = context;
        // The field is always null at this point because this is the constructor, so every
        // instance creates its own Dialog.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }

        View view = View.inflate(context, R.layout.dialog_privacy, null);
        mCancelTv = view.findViewById(R.id.tv_cancel);
        mConfirmTv = view.findViewById(R.id.tv_confirm);
        mContentTv = view.findViewById(R.id.tv_content);


        view.findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AgreementDialog is built on every tap, from the agreement and confirm
                // strings.
                AgreementDialog dialog = new AgreementDialog(mContext,
                        mContext.getResources().getString(R.string.agreement),
                        mContext.getString(R.string.confirm));
                dialog.show();
            }
        });

        view.findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyWebViewActivity.class);
                intent.putExtra("html","https://h5.app.example/agreement/privacy_android_pro.html");
                intent.putExtra("title", mContext.getResources().getString(R.string.diary_privacy_policy));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Dismiss happens before the callback, so a listener that opens another dialog or finishes
        // the screen finds this one already closed.
        mCancelTv.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancelClick();
            }
        });
        mConfirmTv.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick();
            }
        });

        mDialog.setContentView(view);
        // With both flags set, the two buttons are the only way out of the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    /**
     * 展示dialog
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 隐藏dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置取消文字
     *
     * @param text
     */
    public void setCancelText(String text) {
        // The text setters take effect at once, even while the dialog is showing, because they
        // write straight to the views inflated in the constructor.
        if (mCancelTv != null) {
            mCancelTv.setText(text);
        }
    }

    /**
     * 设置确认文字
     *
     * @param text
     */
    public void setConfirmText(String text) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(text);
        }
    }

    /**
     * 设置内容文字
     *
     * @param text
     */
    public void setContentText(String text) {
        if (mContentTv != null) {
            mContentTv.setText(text);
        }
    }

    /**
     * 设置取消点击监听
     *
     * @param onCancelClickListener
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        // The listener may be left unset or set to null, because the click handlers check for null
        // before calling it.
        this.mOnCancelClickListener = onCancelClickListener;
    }

    /**
     * 设置确认点击监听
     *
     * @param onConfirmClickListener
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}

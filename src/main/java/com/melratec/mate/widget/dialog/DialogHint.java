/*
 * Builds and immediately shows a two-button hint dialog with a message. Each button calls its
 * optional listener and then dismisses the dialog. Because the views are bound in the constructor,
 * button text and colour can be changed any time afterwards.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;

public class DialogHint {

    private Dialog mDialog;
    private TextView mMsgTV;
    private TextView mCancelTV;
    private TextView mConfirmTV;
    private CancelListener mCancelListener;
    private ConfirmListener mConfirmListener;

    public DialogHint(Activity activity, String content, CancelListener cancelListener, ConfirmListener confirmListener) {
        mCancelListener = cancelListener;
        mConfirmListener = confirmListener;
        mDialog = new Dialog(activity, R.style.myDialogNoAnimation);

        View view = View.inflate(activity, R.layout.dialog_hint, null);

        mMsgTV = view.findViewById(R.id.tv_msg);

        mMsgTV.setText(content);

        mCancelTV = view.findViewById(R.id.tv_cancel);
        mConfirmTV = view.findViewById(R.id.tv_confirm);

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners may be null; the dialog still closes.
                if (mCancelListener != null) {
                    mCancelListener.cancel();
                }
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });

        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.confirm();
                }
                dismiss();
            }
        });

        mDialog.setContentView(view);

        mDialog.show();

    }

    public void setCancelText(String text) {
        mCancelTV.setText(text);
    }

    public void setCancelColor(int color) {
        mCancelTV.setTextColor(color);
    }

    public void setConfirmText(String text) {
        mConfirmTV.setText(text);
    }

    public void setConfirmColor(int color) {
        mConfirmTV.setTextColor(color);
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        if (mDialog != null) {
            // The same flag covers taps outside the dialog and the back key.
            mDialog.setCanceledOnTouchOutside(flag);
            mDialog.setCancelable(flag);
        }
    }

    public void show() {

        // The isShowing guards make repeated show or dismiss calls do nothing.
        if (mDialog != null && !mDialog.isShowing()) {

            mDialog.show();

        }

    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Separate single-method interfaces, so each button's action can be passed as a lambda or left
     * null.
     */
    public interface CancelListener {

        void cancel();

    }

    public interface ConfirmListener {

        void confirm();

    }

}

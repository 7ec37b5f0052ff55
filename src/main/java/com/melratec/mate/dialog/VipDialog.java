/*
 * Wraps a plain Dialog rather than extending one, inflating the layout and wiring both buttons in
 * the constructor. Because the views exist right away, the text setters work before show(). Each
 * button click dismisses the wrapped dialog and then calls its listener, if one is set.
 */
package com.melratec.mate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;

public class VipDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mCancelTv, mConfirmTv;
    private OnCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;
    private TextView mContentTv;

    public VipDialog(Context context) {
        this.mContext = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.myDialog);
        }
        View view = View.inflate(context, R.layout.dialog_vip, null);
        mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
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
        // Outside touches are ignored, but the back key still cancels the dialog without calling
        // either listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setCancelText(String text) {
        if (mCancelTv != null) {
            mCancelTv.setText(text);
        }
    }

    public void setConfirmText(String text) {
        if (mConfirmTv != null) {
            mConfirmTv.setText(text);
        }
    }

    public void setContentText(String text) {
        if (mContentTv != null) {
            mContentTv.setText(text);
        }
    }

    /**
     * Listeners may be set or replaced at any time before a click, since the click lambdas read
     * the fields only when they fire.
     */
    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mOnConfirmClickListener = listener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}

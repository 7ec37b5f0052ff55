/*
 * A two-button hint dialog with a content text, a cancel button and a confirm button. Its views
 * are looked up in onCreate, which Dialog runs on the first show(). Until then the text and color
 * setters silently do nothing. Each button click first dismisses the dialog, which fires the
 * nested OnDismissListener. Only after that does it call the matching cancel or confirm listener.
 */
package com.melratec.mate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;

public class CommonHintDialog extends Dialog {
    /**
     * Kept so setContent(int) can resolve string resources. The one-argument constructor uses
     * R.style.myDialog as the theme.
     */
    private Activity mActivity;
    private TextView mContentTV;
    private TextView mCancelTV, mConfirmTV;
    private CancelListener mCancelListener;
    private ConfirmListener mConfirmListener;
    /**
     * This is the nested OnDismissListener type, not DialogInterface's. It runs from the
     * overridden dismiss() on every call, including both button clicks.
     */
    private OnDismissListener mOnDismissListener;

    public CommonHintDialog(Activity context) {
        this(context, R.style.myDialog);
    }

    public CommonHintDialog(Activity context, int theme) {
        super(context, theme);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_hint);
        mContentTV = (TextView) findViewById(R.id.tv_content);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mConfirmTV = (TextView) findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before notifying, so the OnDismissListener runs before
                // mCancelListener. With no listener set, the click only closes the dialog.
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onDismiss();
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void setContent(String content) {
        if (mContentTV != null) {
            mContentTV.setText(content);
        }
    }

    /**
     * Resolves the id through the activity's getString. The int text setters below instead pass
     * the id to TextView.setText(int), which also resolves it.
     */
    public void setContent(int content) {
        if (mContentTV != null) {
            mContentTV.setText(mActivity.getString(content));
        }
    }

    public void setCancelText(String text) {
        if (mCancelTV != null) {
            mCancelTV.setText(text);
        }
    }

    public void setCancelText(int content) {
        if (mCancelTV != null) {
            mCancelTV.setText(content);
        }
    }

    public void setConfirmText(int content) {
        if (mConfirmTV != null) {
            mConfirmTV.setText(content);
        }
    }

    public void setConfirmText(String text) {
        if (mConfirmTV != null) {
            mConfirmTV.setText(text);
        }
    }

    public void setCancelTextColor(int color) {
        if (mCancelTV != null) {
            mCancelTV.setTextColor(color);
        }
    }

    public void setCancelListener(CancelListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public void setConfirmListener(ConfirmListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    /**
     * Overloads Dialog's setOnDismissListener with the nested type. A
     * DialogInterface.OnDismissListener set through the inherited method is kept separately by
     * Dialog.
     */
    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public interface OnDismissListener {

        void onDismiss();
    }

    /**
     * Despite its method name, this is called only after a cancel-button click, not on other
     * dismissals.
     */
    public interface CancelListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

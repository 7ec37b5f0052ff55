// Stand-in for the EasyPhotos HintDialog: a dialog showing a message with cancel and confirm buttons, or one button that just closes it.
package com.huantansheng.easyphotos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a white, rounded, untitled dialog in code, sized from the screen density: a centred
 * message above a row of two equal-width buttons, cancel and confirm. Cancel only dismisses.
 * Confirm dismisses first, then calls the listener from setConfirmListener if one is set.
 * setShowSingleButton hides cancel and relabels confirm, which still calls that listener.
 */
public class HintDialog extends Dialog {
    private final TextView mContent;
    private final TextView mCancel;
    private final TextView mConfirm;
    private OnConfirmListener mConfirmListener;

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        root.setBackground(background);
        mContent = new TextView(context);
        mContent.setTextSize(15);
        mContent.setTextColor(0xff333333);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(padding, padding, padding, padding);
        root.addView(mContent);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        mCancel = button(context, buttons, padding / 2, 0xff999999, context.getString(android.R.string.cancel));
        mConfirm = button(context, buttons, padding / 2, 0xff333333, context.getString(android.R.string.ok));
        mCancel.setOnClickListener(v -> dismiss());
        mConfirm.setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onConfirm();
            }
        });
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    private static TextView button(Context context, LinearLayout parent, int padding, int color, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setCancelText(int resId) {
        mCancel.setText(resId);
    }

    public void setConfirmText(int resId) {
        mConfirm.setText(resId);
    }

    /** Shows only the confirm button, with this text; it closes the dialog. */
    public void setShowSingleButton(String text) {
        mCancel.setVisibility(View.GONE);
        mConfirm.setText(text);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        mConfirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

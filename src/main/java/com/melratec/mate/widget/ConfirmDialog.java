/*
 * Builds its whole layout in code: a white, rounded, vertical LinearLayout holding a centred
 * message and a row of two equal-width buttons. Each button calls the listener set through
 * setClicklistener when one is present, otherwise it just dismisses the dialog. With a listener
 * set, dismissing is left to the listener. onCreate makes the window transparent and 80% of the
 * screen width. Subclasses reach mRoot, mContent and the buttons to restyle them or add views.
 */
package com.melratec.mate.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Message dialog with a cancel and a confirm button; the buttons call back through ClickListenerInterface. */
public class ConfirmDialog extends Dialog {

    /**
     * Callbacks for the two buttons; once a listener is set, neither button dismisses the dialog
     * by itself.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    protected final LinearLayout mRoot;
    protected final TextView mContent;
    protected final TextView mCancel;
    protected final TextView mConfirm;
    /**
     * Read at click time, so it can be set or replaced at any point after construction.
     */
    private ClickListenerInterface clickListenerInterface;

    public ConfirmDialog(Context context, String content, String cancelText, String confirmText) {
        super(context);
        // Dialog requires this before any content is added, so it must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp of padding: at density 2 this is 40 px.
        int pad = (int) (20 * density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The rounded corners show because onCreate clears the window's own background.
        bg.setCornerRadius(12 * density);
        mRoot.setBackground(bg);
        mContent = new TextView(context);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextColor(Color.parseColor("#333333"));
        mContent.setTextSize(16);
        mContent.setPadding(pad, pad, pad, pad);
        mContent.setText(content);
        mRoot.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        mCancel = button(context, cancelText, Color.parseColor("#999999"));
        mConfirm = button(context, confirmText, Color.parseColor("#FF7A7A"));
        // Zero width with weight 1 splits the row evenly; when cancel is GONE, confirm takes the
        // full width.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        mRoot.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // TextUtils.isEmpty is true for both null and "", so either hides cancel.
        mCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        // The field is read inside the lambda, so a listener set later is still used.
        mCancel.setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.doCancel();
            } else {
                dismiss();
            }
        });
        mConfirm.setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.doConfirm();
            } else {
                dismiss();
            }
        });
        // Done in the constructor, so subclasses can change mRoot after super() returns, as
        // AgreementDialog does.
        setContentView(mRoot);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setText(text);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Transparent, so that only the rounded white background is seen.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // 80% of the screen width: 1080 px gives 864 px.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(params);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

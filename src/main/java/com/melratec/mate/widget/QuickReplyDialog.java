/*
 * Reuses ConfirmDialog with its confirm button hidden and a row of fixed reply texts inserted into
 * its root layout. Tapping a reply passes its text to the listener's confirm; the cancel button
 * calls the listener's cancel, or dismisses the dialog when no listener is set. A reply tap does
 * not dismiss the dialog here.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;

/** Offers ready-made comment replies; tapping one hands it to confirm, the cancel button calls cancel. */
public class QuickReplyDialog extends ConfirmDialog {

    public interface ClickListenerInterface {
        void cancel();

        void confirm(String content);
    }

    private static final String[] REPLIES = {"So lovely!", "Beautifully written.", "This made my day.",
            "Thanks for sharing.", "I feel the same way."};
    private ClickListenerInterface clickListenerInterface;

    public QuickReplyDialog(Context context) {
        super(context, context.getString(R.string.reply), context.getString(R.string.cancel), null);
        mConfirm.setVisibility(android.view.View.GONE);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < REPLIES.length; i++) {
            // Captured per iteration so each row's click hands over its own text.
            final String reply = REPLIES[i];
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(15);
            item.setText(reply);
            item.setOnClickListener(v -> {
                if (clickListenerInterface != null) {
                    clickListenerInterface.confirm(reply);
                }
            });
            // Inserted from index 1, after the root's first child, in list order, each 44dp tall.
            mRoot.addView(item, 1 + i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
        mCancel.setOnClickListener(v -> {
            // With a listener set, closing the dialog is left to it; only the no-listener case
            // dismisses here.
            if (clickListenerInterface != null) {
                clickListenerInterface.cancel();
            } else {
                dismiss();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

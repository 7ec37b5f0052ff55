/*
 * Uses the same loading-dialog pattern as DialogShower, but the content comes from a layout
 * resource given by the caller, which must contain a TextView with the id content for the message.
 * Each entry point sets the static mIsCancel before the shared helper shows the dialog, and
 * onCreate reads that flag.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;

public class DialogToast {
    private static boolean mIsCancel = false;

    public static AlertDialog showPending(Activity activity,  int layoutRes) {
        mIsCancel = false;
        return createPending(activity, null, layoutRes);
    }

    public static AlertDialog showPending(Activity activity, boolean isCancel,  int layoutRes) {
        mIsCancel = isCancel;
        return  createPending(activity, null, layoutRes);
    }

    public static AlertDialog showPending(Activity activity, String prompt,  int layoutRes) {
        // Passing a prompt makes the dialog closable by the back key; the other overloads use the
        // loading string as the message.
        mIsCancel = true;
        return createPending(activity, prompt, layoutRes);
    }

    // Shows the dialog using the cancelable flag already set by the caller
    private static AlertDialog createPending(Activity activity, String prompt, int layoutRes) {
        String message = TextUtils.isEmpty(prompt) ? activity.getString(R.string.loading) : prompt;
        PendingDialog dialog = new PendingDialog(activity, layoutRes);
        dialog.show();
        // Must come after show(), because tv is looked up only in onCreate.
        dialog.setPendingMsg(message);
        return dialog;
    }

    static class PendingDialog extends AlertDialog {
        private Context context;
        private int layout;

        protected PendingDialog(Context context, int layoutRes) {
            super(context, R.style.transparentDialog);
            this.context = context;
            layout = layoutRes;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = LayoutInflater.from(context).inflate(layout, null);
            tv = view.findViewById(R.id.content);
            setContentView(view);
            setCanceledOnTouchOutside(false);
            // Taps outside never close the dialog; the back key closes it only when mIsCancel was
            // set.
            setCancelable(mIsCancel);
        }

        private TextView tv;

        public void setPendingMsg(String prompt) {
            tv.setText(prompt);
        }
    }
}

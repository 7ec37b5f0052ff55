package com.melratec.mate.widget;

import android.content.Context;

/** Asks the user to bind a phone number before chatting; cancel and go-now call back. */
public class BindMobileDialog extends ConfirmDialog {

    public BindMobileDialog(Context context, String content, String cancelText, String confirmText) {
        super(context, content, cancelText, confirmText);
        setCanceledOnTouchOutside(false);
    }
}

package com.melratec.mate.widget;

import android.content.Context;

import com.melratec.mate.R;

/** Tells the user the chat is closed, with one button that dismisses it. */
public class ChatCloseDialog extends ConfirmDialog {

    public ChatCloseDialog(Context context, String content) {
        super(context, content, null, context.getString(R.string.confirm));
    }
}

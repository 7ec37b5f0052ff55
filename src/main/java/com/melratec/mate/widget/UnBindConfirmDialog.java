package com.melratec.mate.widget;

import android.content.Context;

import com.melratec.mate.R;

/** Tells the user the only bound account cannot be unbound; one button dismisses it. */
public class UnBindConfirmDialog extends ConfirmDialog {

    public UnBindConfirmDialog(Context context) {
        super(context, "At least one sign-in method must stay bound.", null, context.getString(R.string.confirm));
    }
}

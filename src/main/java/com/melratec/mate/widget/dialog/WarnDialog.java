package com.melratec.mate.widget.dialog;

import android.content.Context;

import com.melratec.mate.R;
import com.melratec.mate.widget.ConfirmDialog;

/** Warning notice with one button that closes it. */
public class WarnDialog extends ConfirmDialog {

    public WarnDialog(Context context) {
        super(context, context.getString(R.string.warn_tip), null, context.getString(R.string.know));
    }
}

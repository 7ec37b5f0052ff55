/*
 * Builds an update prompt on the shared confirm dialog: the update notes become the message,
 * aligned to the start edge, and both buttons are rewired so confirm forwards to a listener set
 * later while cancel dismisses.
 */
package com.melratec.mate.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import com.melratec.mate.R;
import com.melratec.mate.widget.ConfirmDialog;

/** Shows what the new version brings; its confirm button asks the listener to update, cancel closes it. */
public class UpdateDialogNew extends ConfirmDialog {

    public interface ClickListenerInterface {
        void update();
    }

    private ClickListenerInterface clickListenerInterface;

    public UpdateDialogNew(Context context, String updateInfo) {
        super(context, updateInfo, context.getString(R.string.cancel), context.getString(R.string.confirm));
        mContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Confirm does not dismiss the dialog itself; closing it is left to the listener, and with
        // no listener set a tap does nothing.
        mConfirm.setOnClickListener(v -> {
            if (clickListenerInterface != null) {
                clickListenerInterface.update();
            }
        });
        mCancel.setOnClickListener(v -> dismiss());
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

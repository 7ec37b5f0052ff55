/*
 * Cancel handler for the VIP prompt that PasterColorListener shows; a cancel press runs no code
 * here.
 */
package com.melratec.mate.activity;

import com.melratec.mate.dialog.VipDialog;

class PasterColorCancelListener implements VipDialog.OnCancelClickListener {
    final PasterColorListener colorListener;

    PasterColorCancelListener(PasterColorListener colorListener) {
        super();
        this.colorListener = colorListener;
    }

    public void onCancelClick() {
    }
}

/*
 * Cancel handler for the VIP prompt that FontColorListener shows; a cancel press runs no code
 * here.
 */
package com.melratec.mate.activity;

import com.melratec.mate.dialog.VipDialog;

class FontColorCancelListener implements VipDialog.OnCancelClickListener{
    final FontColorListener colorListener;

    public void onCancelClick() {
    }

    FontColorCancelListener(FontColorListener colorListener) {
        super();
        this.colorListener = colorListener;
    }
}

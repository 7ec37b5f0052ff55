/*
 * Confirm handler for the VIP prompt from PasterColorListener, which opens VipActivity using the
 * editor's context reached through the owning color listener.
 */
package com.melratec.mate.activity;

import android.content.Intent;

import com.melratec.mate.dialog.VipDialog;

class PasterColorConfirmListener implements VipDialog.OnConfirmClickListener {
    final PasterColorListener colorListener;

    PasterColorConfirmListener(PasterColorListener colorListener) {
        super();
        this.colorListener = colorListener;
    }

    public void onConfirmClick() {
        Intent intent = new Intent(colorListener.activity.mContext, VipActivity.class);
        colorListener.activity.mContext.startActivity(intent);

    }
}

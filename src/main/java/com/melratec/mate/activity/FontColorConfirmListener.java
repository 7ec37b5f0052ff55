/*
 * Confirm handler for the VIP prompt from FontColorListener, which opens VipActivity using the
 * editor's context reached through the owning color listener.
 */
package com.melratec.mate.activity;

import android.content.Intent;

import com.melratec.mate.dialog.VipDialog;

  class FontColorConfirmListener implements VipDialog.OnConfirmClickListener{
    final FontColorListener colorListener;

      @Override
    public void onConfirmClick() {
        Intent intent = new Intent(colorListener.activity.mContext, VipActivity.class);
        colorListener.activity.mContext.startActivity(intent);
    }

    FontColorConfirmListener(FontColorListener colorListener) {
        super();
        this.colorListener = colorListener;
    }
}

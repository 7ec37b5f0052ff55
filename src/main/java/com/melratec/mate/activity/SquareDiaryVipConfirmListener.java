/*
 * When the VIP dialog is confirmed, starts VipActivity through the square diary activity, using
 * its mContext for the intent. Unlike SquareDiaryVipHideConfirmListener, it does not call
 * Utils.hideDialog first.
 */
package com.melratec.mate.activity;

import android.content.Intent;

import com.melratec.mate.dialog.VipDialog;

/**
 * Confirm handler of the VIP dialog that opens VipActivity.
 */
class SquareDiaryVipConfirmListener implements VipDialog.OnConfirmClickListener {
    final SquareDiaryActivity activity;

    SquareDiaryVipConfirmListener(SquareDiaryActivity squareDiaryActivity) {
        this.activity = squareDiaryActivity;
    }

    @Override // com.melratec.mate.dialog.VipDialog.OnConfirmClickListener
    public void onConfirmClick() {
        Intent intent = new Intent(this.activity.mContext, VipActivity.class);
        this.activity.startActivity(intent);
    }
}

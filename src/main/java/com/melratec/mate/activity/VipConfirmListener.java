/*
 * Confirm handler for a VIP prompt raised by the editor itself, which opens VipActivity using the
 * editor's context.
 */
package com.melratec.mate.activity;

import android.content.Intent;

import com.melratec.mate.dialog.VipDialog;

class VipConfirmListener implements VipDialog.OnConfirmClickListener {
    final CreateOrModifyDiaryActivity activity;

    public void onConfirmClick() {
        Intent intent = new Intent(activity.mContext, VipActivity.class);
        activity.mContext.startActivity(intent);
    }

    VipConfirmListener(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}

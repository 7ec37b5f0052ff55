/*
 * On VipDialog's confirm click, hides the dialog through Utils.hideDialog, then starts VipActivity
 * with an Intent built from the activity's mContext and launched by that activity.
 */
package com.melratec.mate.activity;

import android.content.Intent;

import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.Utils;

class SquareDiaryVipHideConfirmListener implements VipDialog.OnConfirmClickListener {
    final SquareDiaryActivity activity;

    SquareDiaryVipHideConfirmListener(SquareDiaryActivity squareDiaryActivity) {
        this.activity = squareDiaryActivity;
    }

    @Override
    public void onConfirmClick() {
        Utils.hideDialog();
        Intent intent = new Intent(this.activity.mContext, VipActivity.class);
        this.activity.startActivity(intent);
    }
}

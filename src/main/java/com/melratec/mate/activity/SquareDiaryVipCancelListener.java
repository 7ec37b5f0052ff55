/*
 * When VipDialog reports a cancel click, closes the dialog through Utils.hideDialog and does
 * nothing else.
 */
package com.melratec.mate.activity;

import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.Utils;

class SquareDiaryVipCancelListener implements VipDialog.OnCancelClickListener {
    final SquareDiaryActivity activity;

    SquareDiaryVipCancelListener(SquareDiaryActivity squareDiaryActivity) {
        this.activity = squareDiaryActivity;
    }

    @Override
    public void onCancelClick() {
        Utils.hideDialog();
    }
}

/*
 * Cancel handler for a VIP prompt raised by the editor itself; a cancel press runs no code here.
 */
package com.melratec.mate.activity;

import com.melratec.mate.dialog.VipDialog;

class VipCancelListener implements VipDialog.OnCancelClickListener {
    final CreateOrModifyDiaryActivity activity;

    public void onCancelClick() {
    }

    VipCancelListener(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}

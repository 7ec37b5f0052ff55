/*
 * Handles a tap on a VIP font color swatch in the diary editor. For VIP users it marks the color
 * in the VIP palette and applies it to the selected text view. It records the old color and alpha
 * through diaryChangeListener. Other users get a VIP prompt whose buttons are handled by
 * FontColorCancelListener and FontColorConfirmListener.
 */
package com.melratec.mate.activity;

import android.graphics.Color;

import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.DiaryBaseTextView;

class FontColorListener implements TextColorNewAdapter.OnColorClickListener{
    final CreateOrModifyDiaryActivity activity;

      @Override
    public void onColorClick(String s) {
        // The stored is_vip flag defaults to false, so a user for whom it was never saved sees the
        // prompt.
        if (SPUtils.getBoolean("is_vip", false)) {
            activity.mVipFontColorAdapter.setTextColor(s);
            // The regular palette is given -1 and redrawn, while the VIP palette is given s.
            activity.mTextColorAdapter.setTextColor(-1);
            activity.mTextColorAdapter.notifyDataSetChanged();
            if (activity.mCurrentView instanceof DiaryBaseTextView) {
                // Old font color and alpha are read before setFontColor overwrites them and are
                // passed with change type 11; Color.parseColor throws IllegalArgumentException on
                // a string it cannot parse.
                RevokeProperty revokeProperty = new RevokeProperty();
                revokeProperty.setFontColor(((DiaryBaseTextView) activity.mCurrentView).getFontColor());
                revokeProperty.setFontAlpha(((DiaryBaseTextView) activity.mCurrentView)
                    .getTextAlpha());

                ((DiaryBaseTextView) activity.mCurrentView).setFontColor(Color.parseColor(s));

                activity.diaryChangeListener(activity.mCurrentView, 11, revokeProperty);
            }
            activity.mVipFontColorAdapter.notifyDataSetChanged();

        } else {
            //开通VIP
            VipDialog vipDialog = new VipDialog(activity.mContext);
            vipDialog.setContentText("开通VIP即刻享有精选素材");
            vipDialog.setOnCancelClickListener(new FontColorCancelListener(this));
            vipDialog.setOnConfirmClickListener(new FontColorConfirmListener(this));
            vipDialog.show();
        }

    }

    FontColorListener(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}

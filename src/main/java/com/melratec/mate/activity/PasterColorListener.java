/*
 * Handles a tap on a VIP color swatch that tints either the selected sticker or the diary
 * background, depending on mAlphaLayoutClickType. For VIP users it rebuilds the custom color list
 * with nothing selected and marks the tapped color in the VIP palette before applying it. Other
 * users get a VIP prompt handled by PasterColorCancelListener and PasterColorConfirmListener.
 */
package com.melratec.mate.activity;

import android.graphics.Color;

import com.melratec.mate.adapter.TextColorNewAdapter;
import com.melratec.mate.bean.RevokeProperty;
import com.melratec.mate.bean.common.ColorBean;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.DiaryStickerView;

class PasterColorListener implements TextColorNewAdapter.OnColorClickListener {
    final CreateOrModifyDiaryActivity activity;

    public void onColorClick(String color) {
        if (SPUtils.getBoolean("is_vip", false)) {
            int i = 0;
            // Refills mPasterColorList from mCustomColors with every entry unselected (false), so
            // the custom palette drops its selection when a VIP color is chosen.
            activity.mPasterColorList.clear();
            int customColors[] = activity.mCustomColors;
            int colorCount = customColors.length;

            for (; i < colorCount; i++) {
                activity.mPasterColorList.add(new ColorBean(customColors[i], false));
            }

            activity.mCustomColorAdapter.notifyDataSetChanged();
            // parseColor throws IllegalArgumentException for an unparseable string, and by this
            // point the custom palette has already been reset.
            int parsedColor = Color.parseColor(color);
            activity.mVipPasterColorAdapter.setTextColor(color);
            activity.mVipPasterColorAdapter.notifyDataSetChanged();
            // Type 0 tints the current view only if it is a DiaryStickerView; any other value sets
            // the background instead.
            if (activity.mAlphaLayoutClickType == 0) {
                if (activity.mCurrentView instanceof DiaryStickerView) {
                    // The sticker's previous color and view alpha are captured before setImgColor
                    // changes them, then passed with change type 6.
                    RevokeProperty revokeProperty = new RevokeProperty();
                    revokeProperty.setColor(((DiaryStickerView) activity.mCurrentView).getImgColor());
                    revokeProperty.setAlpha(activity.mCurrentView.getAlpha());
                    ((DiaryStickerView) activity.mCurrentView).setImgColor(parsedColor);
                    activity.mVipPasterColorAdapter.notifyDataSetChanged();
                    activity.diaryChangeListener(activity.mCurrentView, 6, revokeProperty);
                }
            } else {
                activity.mVipPasterColorAdapter.notifyDataSetChanged();
                // The color is kept in mCustomBgColor and passed to setBg along with null and
                // true.
                activity.mCustomBgColor = parsedColor;
                activity.setBg(null, activity.mCustomBgColor, true);
            }
        } else {
            //开通VIP
            VipDialog vipDialog = new VipDialog(activity.mContext);
            vipDialog.setContentText("开通VIP即刻享有精选素材");
            vipDialog.setOnCancelClickListener(new PasterColorCancelListener(this));
            vipDialog.setOnConfirmClickListener(new PasterColorConfirmListener(this));
            vipDialog.show();
        }
    }

    PasterColorListener(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}

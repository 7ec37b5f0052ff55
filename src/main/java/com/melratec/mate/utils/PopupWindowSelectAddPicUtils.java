/*
 * Shows a full-width bottom popup with two caller-labelled options and a cancel row, and dims the
 * activity while it is open. Each option dismisses the popup before calling its own listener. The
 * dismiss listener restores full window alpha, so every way of closing undoes the dimming. Nothing
 * is shared between calls; each call inflates a fresh layout and creates a new window.
 */
package com.melratec.mate.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melratec.mate.R;

public class PopupWindowSelectAddPicUtils {

    public static void showPopupWindow(final Activity activity, View showParentView, String text1, String text2, final Text1OnClickListener text1OnClickListener, final Text2OnClickListener text2OnClickListener) {
        View mPopupView = LayoutInflater.from(activity).inflate(R.layout.popup_change_avatar, null);//加载布局
        final PopupWindow window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//创建窗口
        // With focus, the popup takes key input, so the back key closes it and still runs the
        // dismiss listener.
        window.setFocusable(true);//设置窗口焦点
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗口背景为透明
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//加载动画
        window.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);//显示窗口从底部显示
        // Alpha 0.5 dims the activity only while the popup is up; the reset to 1 sits in the
        // dismiss listener, so cancel, option and back-key closes all undo it.
        CommonUtils.setWindowAlpha(activity, 0.5f);//设置背景色
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {  //设置窗口消失监听，消失时恢复背景色
            @Override
            public void onDismiss() {
                CommonUtils.setWindowAlpha(activity, 1f);
            }
        });
        TextView takePhotoTv = mPopupView.findViewById(R.id.take_photo);
        TextView chooseAlbumTv = mPopupView.findViewById(R.id.choose_album);
        TextView cancelTv = mPopupView.findViewById(R.id.cancel);

        takePhotoTv.setText(text1);
        chooseAlbumTv.setText(text2);
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the popup already closed, so the
                // callback can open another screen or popup.
                window.dismiss();
                if(text1OnClickListener != null)
                    text1OnClickListener.onClick();
            }
        });
        chooseAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if(text2OnClickListener != null)
                    text2OnClickListener.onClick();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Each option has its own single-method interface; either listener may be null, and then that
     * option only closes the popup.
     */
    public interface Text1OnClickListener {
        void onClick();
    }

    public interface Text2OnClickListener {
        void onClick();
    }
}

/*
 * Shows bottom popups for two layouts, a two-choice menu and a confirm prompt, and both report
 * taps through one OnItemClickListener. The latest popup and its view live in static fields, so
 * every show call replaces them and dismissPopupWindow acts on the most recent window. The context
 * must be an Activity, because it is cast so the activity window can be dimmed to 0.5 alpha while
 * the popup shows. The dismiss listener restores alpha to 1 and clears the static references.
 */
package com.melratec.mate.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melratec.mate.R;

public class PopupWindowUtils {

    /**
     * Null until a show call, and null again once the held window's dismiss listener has run.
     */
    private static View mPopupView;
    private static PopupWindow window;

    public static void showPopupWindow(final String first, final String second, View showParentView , final Context context, final OnItemClickListener onItemClickListener) {
        mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_chat, null);//加载布局
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//创建窗口
        window.setFocusable(true);//设置窗口焦点
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);//设置窗口背景为透明
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//加载动画
        window.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);//显示窗口从底部显示
        // A context that is not an Activity throws ClassCastException here, after the window is
        // already on screen.
        backgroundAlpha((Activity) context,0.5f);//设置背景色
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {  //设置窗口消失监听，消失时恢复背景色
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context,1f);
                // The listener reads the static field, not this call's window, so it clears the
                // fields only when the currently held window is no longer showing.
                if (window != null && !window.isShowing()) {
                    window = null;
                    mPopupView = null;
                }
            }
        });
        TextView jubaoTv = mPopupView.findViewById(R.id.jubao);
        TextView blackTv = mPopupView.findViewById(R.id.black);
        TextView cancelTv = mPopupView.findViewById(R.id.cancel);
        LinearLayout jubaoLl = mPopupView.findViewById(R.id.jubao_layout);
        LinearLayout blackLl = mPopupView.findViewById(R.id.black_layout);

        jubaoTv.setText(first);
        blackTv.setText(second);
        // The listeners are on the row layouts, so a tap anywhere in a row counts, not only a tap
        // on its text.
        jubaoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if(onItemClickListener != null)
                    onItemClickListener.onFirstClick();
            }
        });
        blackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if(onItemClickListener != null)
                    onItemClickListener.onSecondClick();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Sets up the window the same way as showPopupWindow but with the popup_confirm_tips layout;
     * only confirm and cancel get click handlers.
     */
    public static void showConfirmPopupWindow(final String tips, final String confirmText, View showParentView , final Context context, final OnItemClickListener onItemClickListener) {
        mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_confirm_tips, null);//加载布局
        window = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//创建窗口
        window.setFocusable(true);//设置窗口焦点
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);//设置窗口背景为透明
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//加载动画
        window.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);//显示窗口从底部显示
        backgroundAlpha((Activity) context,0.5f);//设置背景色
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {  //设置窗口消失监听，消失时恢复背景色
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context,1f);
                if (window != null && !window.isShowing()) {
                    window = null;
                    mPopupView = null;
                }
            }
        });
        TextView tipsTv = mPopupView.findViewById(R.id.tips);
        TextView confirmTv = mPopupView.findViewById(R.id.confirm);
        TextView cancelTv = mPopupView.findViewById(R.id.cancel);

        tipsTv.setText(tips);
        confirmTv.setText(confirmText);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports through onSecondClick; this popup never calls onFirstClick, so
                // callers may leave that method empty.
                dismissPopupWindow();
                if(onItemClickListener != null)
                    onItemClickListener.onSecondClick();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Both popups share this interface: onFirstClick serves the menu's first row, and
     * onSecondClick serves its second row and the confirm button.
     */
    public interface OnItemClickListener {
        void onFirstClick();
        void onSecondClick();
    }

    private static void dismissPopupWindow(){
        // The null and isShowing checks turn extra calls into no-ops, for example after the
        // dismiss listener has cleared the fields.
        if(window !=null && window.isShowing()){
            window.dismiss();
        }
    }

    /**
     * Alpha applies to the whole activity window; FLAG_DIM_BEHIND is added on every call, so
     * dimming and restoring differ only in alpha.
     */
    private static void backgroundAlpha(Activity context,float bgAlpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

/*
 * Shows a dialog pinned to the bottom of the screen, with five share rows and a cancel button,
 * built when the dialog is first created. Each share row sends its tap through one inner click
 * class, which picks the matching method of the listener set through setClicklistener. Cancel only
 * dismisses the dialog. The window is stretched to the width that DiaryApplication reports.
 */
package com.melratec.mate.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

public class ShareDialog extends Dialog {

    private Context context;

    private ClickListenerInterface clickListenerInterface;

    public ShareDialog(Context context) {
        // The context is kept for init, which inflates the dialog layout from it.
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        setContentView(view);
        LinearLayout wxCircle = view.findViewById(R.id.wx_circle);
        LinearLayout qqZone = view.findViewById(R.id.qqzone);
        LinearLayout wx = view.findViewById(R.id.wx);
        LinearLayout qq = view.findViewById(R.id.qq);
        LinearLayout sina = view.findViewById(R.id.sina);
        TextView cancel = view.findViewById(R.id.cancel);
        // Each share row gets its own listener instance, but they all behave the same, because
        // dispatch depends only on the id of the tapped view.
        wxCircle.setOnClickListener(new clickListener());
        qqZone.setOnClickListener(new clickListener());
        wx.setOnClickListener(new clickListener());
        qq.setOnClickListener(new clickListener());
        sina.setOnClickListener(new clickListener());
        // Cancel never reaches the registered listener; it only closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //获取Dialog所在的窗体
        Window dialogWindow = this.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DiaryApplication.getWidth();   //宽度
        // getAttributes returns the window's own params object, the same one held in lp, so this
        // gravity goes through the setAttributes call below together with the width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;   //设置dialog 在布局中的位置
        dialogWindow.setAttributes(lp);
    }

    /**
     * Must be called before any share row is tapped, because onClick calls the listener directly.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Any id other than the five share rows falls through and does nothing.
            switch (view.getId()) {
                case R.id.wx_circle:
                    clickListenerInterface.shareWxCircle();
                    break;
                case R.id.qqzone:
                    clickListenerInterface.shareQQZone();
                    break;
                case R.id.wx:
                    clickListenerInterface.shareWx();
                    break;
                case R.id.qq:
                    clickListenerInterface.shareQQ();
                    break;
                case R.id.sina:
                    clickListenerInterface.shareSina();
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void shareWxCircle();

        void shareQQZone();

        void shareWx();

        void shareQQ();

        void shareSina();
    }
}

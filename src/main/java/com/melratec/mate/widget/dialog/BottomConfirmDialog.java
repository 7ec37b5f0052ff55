/*
 * Builds a full-width confirm sheet anchored to the bottom, with a message, a confirm button, a
 * cancel button and an optional middle button. The constructors only store the texts. onCreate
 * calls init, which inflates the layout, fills the texts, hooks each button to a shared listener
 * and resizes the window. Taps go to the ClickListenerInterface set through setClicklistener, and
 * both cancel buttons map to doCancel.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

public class BottomConfirmDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String content;
    private String confirmButtonText;
    private String cacelButtonText;
    /**
     * Stays null with the four-argument constructor, which hides the middle button row.
     */
    private String cancelButton0Text;

    /**
     * Receives the button taps. The dialog never dismisses itself, so the implementer decides
     * whether to close it.
     */
    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }

    public BottomConfirmDialog(Context context,String content,String cacelButtonText,String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
    }

    public BottomConfirmDialog(Context context,String content,
                               String cacelButtonText,String cancelButton0Text,
                               String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        this.cancelButton0Text =cancelButton0Text;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_confirm_dialog, null);
        setContentView(view);

        TextView contentView = view.findViewById(R.id.title);
        TextView confirmView = view.findViewById(R.id.confirm);
        TextView cancelView = view.findViewById(R.id.cancel);
        TextView cancelButton0 = view.findViewById(R.id.cancel0);
        LinearLayout ll_cancel0 =  view.findViewById(R.id.ll_cancel0);

        // Empty or null text hides the whole middle row, so the row takes no space and gets no
        // listener.
        if(!TextUtils.isEmpty(cancelButton0Text)){
            ll_cancel0.setVisibility(View.VISIBLE);
            cancelButton0.setText(cancelButton0Text);
            /**
             * 中间选项的点击监听
             */
            cancelButton0.setOnClickListener(new clickListener());
        }else{
            ll_cancel0.setVisibility(View.GONE);
        }
        contentView.setText(content);
        confirmView.setText(confirmButtonText);
        cancelView.setText(cacelButtonText);
        confirmView.setOnClickListener(new clickListener());
        cancelView.setOnClickListener(new clickListener());

        /*
         * 获取对话框的窗口对象及参数对象以修改对话框的布局设置
         */
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        lp.width = DiaryApplication.getWidth(); // 宽度设置为屏幕宽度

        // BOTTOM gravity together with the full width makes the dialog sit along the bottom edge
        // of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM); //设置内容显示在底部

        // Changes to lp take effect only once they are written back here.
        dialogWindow.setAttributes(lp);
    }
    /**
     * Must be called before any button is tapped, because the listener calls the interface without
     * a null check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Confirm disables itself before the callback runs, so later taps on it are
                    // ignored for as long as this instance lives. The cancel buttons stay
                    // clickable.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.cancel0:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
}

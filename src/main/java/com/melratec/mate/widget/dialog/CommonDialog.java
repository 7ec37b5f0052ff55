/*
 * Shows a layout chosen by the caller as a dialog of a given width and height. It wires the views
 * with ids confirm and cancel to a ClickListenerInterface. The constructor only stores the
 * arguments. onCreate inflates the layout, attaches the listeners and applies the size to the
 * window.
 */
package com.melratec.mate.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melratec.mate.R;

public class CommonDialog extends Dialog{
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private int layoutid;
    private int mWidth;
    private int mHeight;

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }
//viewid:为此dialog的整体xml布局
    public CommonDialog(Context context, int viewId,int width,int height) {
        super(context, R.style.myDialog);
        this.context = context;
        this.layoutid=viewId;
        this.mWidth = width;
        this.mHeight = height;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(layoutid, null);
        setContentView(view);
        TextView confirmView = view.findViewById(R.id.confirm);
        TextView cancelView = view.findViewById(R.id.cancel);
        confirmView.setOnClickListener(new clickListener());
        cancelView.setOnClickListener(new clickListener());

        /*
         * 获取对话框的窗口对象及参数对象以修改对话框的布局设置
         */
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mWidth;
        lp.height =mHeight;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Must be set before a tap, because the click handler calls it without a check.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // Confirm becomes unclickable after the first tap, so doConfirm fires once per
                    // instance. Closing the dialog is left to the callback.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
}

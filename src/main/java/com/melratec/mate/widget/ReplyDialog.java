/*
 * A dialog pinned to the bottom of the screen with three action rows and a cancel row. It inflates
 * its layout in onCreate and widens its window to the width returned by DiaryApplication. Taps on
 * the three action rows go to the ClickListenerInterface the caller supplies through
 * setClicklistener. Cancel dismisses the dialog itself, while the action rows do not dismiss it,
 * so closing after an action is left to the listener.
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

public class ReplyDialog extends Dialog implements View.OnClickListener{

    private ClickListenerInterface clickListenerInterface;
    private Context context;

    /**
     * Callbacks for the three action rows, invoked from onClick on the main thread.
     */
    public interface ClickListenerInterface {
        void reply(); // 回复功能
        void look(); //看他日志
        void jubao(); //举报他
    }

    public ReplyDialog(Context context) {
        super(context, R.style.myDialog);
        // The context is kept so init can inflate the layout after construction.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built only when the framework creates the dialog, so they do not exist
        // right after the constructor runs.
        init();
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.reply_dialog, null);   //布局
        setContentView(view);
        LinearLayout reply_btn = (LinearLayout) view.findViewById(R.id.reply_layout);
        LinearLayout look_btn = (LinearLayout) view.findViewById(R.id.look_layout);
        LinearLayout jubao_btn = (LinearLayout) view.findViewById(R.id.jubao_layout);
        TextView cancel = (TextView)view.findViewById(R.id.cancel);


        reply_btn.setOnClickListener(this);
        look_btn.setOnClickListener(this);
        jubao_btn.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is set to the value from DiaryApplication.getWidth(). Gravity is set
        // through another getAttributes() call, and setAttributes(lp) then applies the window
        // attributes.
        lp.width = DiaryApplication.getWidth();

        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);
    }

    // 自定义接口，用于回调按钮点击事件到Activity
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        // Set this before any action row can be tapped, because onClick calls the listener without
        // checking for null.
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id. The cancel row has its own listener, so it never reaches this
        // switch.
        switch (v.getId()) {
            case R.id.reply_layout:
                clickListenerInterface.reply();
                break;
            case R.id.look_layout:
                clickListenerInterface.look();
                break;
            case R.id.jubao_layout:
                clickListenerInterface.jubao();
                break;
        }
    }
}

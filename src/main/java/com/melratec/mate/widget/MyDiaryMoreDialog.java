/*
 * Shows a full-width action sheet pinned to the bottom of the screen, with share targets plus
 * save, copy, delete and move actions, and passes each tap to a callback supplied by the caller.
 * The constructor only stores the context. onCreate runs init, which inflates the layout, routes
 * the nine action views to this dialog's onClick and sizes the window. onClick maps the tapped
 * view id to one callback method, so setClicklistener must be called before any action is tapped.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;

public class MyDiaryMoreDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    /**
     * Replaces any earlier listener, because a single instance receives every action.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void shareWxCircle();

        void shareQQZone();

        void shareWx();

        void shareQQ();

        void shareSina();

        void savePic();

        void copyUrl();

        void delete();

        void shift();
    }

    /**
     * The context is used for inflation and must be an Activity, because init casts it to read the
     * display metrics.
     */
    public MyDiaryMoreDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.my_diary_more_dialog, null);
        this.setContentView(view);
        ImageView wxCircle = (ImageView) view.findViewById(R.id.wx_circle);
        ImageView qqZz = (ImageView) view.findViewById(R.id.qqzone);
        ImageView wechat = (ImageView) view.findViewById(R.id.wx);
        ImageView qq = (ImageView) view.findViewById(R.id.qq);
        ImageView sina = (ImageView) view.findViewById(R.id.sina);
        LinearLayout savePic = (LinearLayout) view.findViewById(R.id.save_pic);
        LinearLayout copyUrl = (LinearLayout) view.findViewById(R.id.copy_url);
        LinearLayout llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        // ll_shift is looked up as a plain View, so any view type works for it.
        View llShift = view.findViewById(R.id.ll_shift);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        wxCircle.setOnClickListener(this);
        qqZz.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        sina.setOnClickListener(this);
        savePic.setOnClickListener(this);
        copyUrl.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llShift.setOnClickListener(this);
        // Cancel has its own listener, so its id never reaches onClick and no callback fires. It
        // is the only control that dismisses the dialog; after an action, the callback decides
        // whether to close it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸对象
        // This cast throws ClassCastException when the dialog was built with a context that is not
        // an Activity, such as the application context.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(d);
        float density = d.density;
        // With MATCH_PARENT width and WRAP_CONTENT height, the sheet spans the screen and grows
        // only to fit its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // lp is the same attributes object, so this gravity is applied together with the size when
        // setAttributes runs below.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Each case calls exactly one callback method.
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

            case R.id.save_pic:
                clickListenerInterface.savePic();
                break;

            case R.id.copy_url:
                clickListenerInterface.copyUrl();
                break;

            case R.id.ll_delete:
                clickListenerInterface.delete();
                break;

            case R.id.ll_shift:
                clickListenerInterface.shift();
                break;
        }
    }
}

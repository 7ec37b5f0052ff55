/*
 * Modal warning dialog that shows a tip text with an icon placed inside it and one confirm button
 * that closes it. The layout is built in onCreate, which gives the window a fixed size in dp
 * converted to pixels from the screen density. The context must be an Activity because its window
 * manager supplies the display metrics.
 */
package com.melratec.mate.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melratec.mate.R;

public class PicWarnDialog extends Dialog {

    /**
     * Kept for inflating, resources and display metrics in init.
     */
    private Context context;

    public PicWarnDialog(Context context) {
        super(context,R.style.myDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once when the dialog is first created, before it is shown.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pic_warn_dialog, null);
        setContentView(view);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        TextView confirm=(TextView)view.findViewById(R.id.confirm);
        ImageSpan span = new ImageSpan(context, R.mipmap.warn);
        SpannableString spannableString = new SpannableString(context.getString(R.string.warn_tip));
        // The icon replaces the character at index 5 of the warn_tip string, which therefore needs
        // at least six characters.
        spannableString.setSpan(span, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(spannableString);
        confirm.setOnClickListener(new clickListener());
        Window window=getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕密度，按dp计算对话框宽高
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float scale = dm.density;
        // The window is 258 by 300 dp; at density 2.0 that is 516 by 600 pixels.
        lp.width=(int) (258*scale);
        lp.height= (int) (300*scale);
        window.setAttributes(lp);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm:
                    // The button is made unclickable before dismissing, so further taps on it are
                    // ignored.
                    v.setClickable(false);
                    PicWarnDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}

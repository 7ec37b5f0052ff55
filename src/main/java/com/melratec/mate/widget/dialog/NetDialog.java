/*
 * Simple notice dialog with a title and one confirm button that closes it. Its content is built in
 * onCreate, so the layout is inflated only when the dialog is first shown, and the title gets the
 * font from Utils.setZHFont.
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
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.Utils;

public class NetDialog extends Dialog {
    private Context context;
    public NetDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.net_dialog, null);
        setContentView(v);
        TextView title = v.findViewById(R.id.title);
        TextView confirm = v.findViewById(R.id.confirm);
        // The listener acts only on the confirm id, so any other view passed to it does nothing.
        confirm.setOnClickListener(new clickListener());
        Utils.setZHFont(context,title);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the value from DiaryApplication.getWidth minus dip2px(106), which leaves a
        // margin beside the dialog. The height is fixed at dip2px(141).
        lp.width = DiaryApplication.getWidth()-DensityUtil.dip2px(106); // 宽度
        lp.height = DensityUtil.dip2px(141); // 高度
        dialogWindow.setAttributes(lp);
    }

    private class clickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.confirm:
                    dismiss();
                    break;
            }
        }
    }


}

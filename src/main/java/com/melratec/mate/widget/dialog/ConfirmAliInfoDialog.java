/*
 * Shows an account string and a real name for the user to confirm. onCreate inflates the layout,
 * has ButterKnife bind the four views and their clicks, fills the two texts and sizes the window.
 * onClick then forwards confirm and cancel to the ClickInterface given at construction.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.DensityUtil;

public class ConfirmAliInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * These fields are package-private so the generated ViewBinder can assign them.
     */
    TextView alipay_account;
    TextView real_name;
    TextView cancel;
    TextView confirm;


    private Context mContext;

    private String realName;
    private String aliAccount;

    private ClickInterface clickInterface;


    public interface ClickInterface {
        void confirm();

        void cancel();
    }

    public ConfirmAliInfoDialog(Context context, String realName, String aliAccount, ClickInterface clickInterface) {
        super(context, R.style.myDialog);
        this.mContext = context;
        this.realName = realName;
        this.aliAccount = aliAccount;
        this.clickInterface = clickInterface;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.confirm_alipay_info, null);
        setContentView(view);
        // Must run after setContentView and before the setText calls, because the fields stay null
        // until bind runs.
        ButterKnife.bind(this, view);
        alipay_account.setText(aliAccount);
        real_name.setText(realName);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕密度,dp、px实际转换逻辑
        float scale = d.density;
        // The width is the app's stored width minus 92 dp. The height is 217 dp converted with the
        // display density, so 651 px at density 3.0.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(92);
        layoutParams.height = (int) (scale * 217);
        dialogWindow.setAttributes(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Confirm leaves the dialog open for the callback to close, while cancel dismisses
                // first and then notifies.
                clickInterface.confirm();
                break;
            case R.id.cancel:
                dismiss();
                clickInterface.cancel();
                break;
        }
    }

}

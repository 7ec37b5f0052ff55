/*
 * Withdrawal password dialog that shows the amount, takes a password in a PswText and passes the
 * finished input to InputFinishListener. The layout is inflated and bound in onCreate, so the view
 * fields stay null until the dialog is first shown. The forget-password link closes the dialog and
 * opens ForgetPutforwardPwdActivity with the stored account and full name. The close icon and
 * back_layout only dismiss.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ForgetPutforwardPwdActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.PswText;

public class PutforwardDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private InputFinishListener finishListener;
    private String amount;
    private String mAliAccount;
    private String mFullName;

    TextView mAmount;
    ImageView mClose;
    PswText mPswText;
    TextView mForgetPwd;
    public PutforwardDialog(Activity activity, String amount,String name,String account, InputFinishListener listener) {
        super(activity,R.style.myDialog);
        this.amount = amount;
        this.mActivity = activity;
        this.mAliAccount = account;
        this.finishListener = listener;
        this.mFullName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.dialog_putforward, null);
        setContentView(v);
        ButterKnife.bind(this,v);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is fixed at dip2px(319) by dip2px(257) and moved up by dip2px(100) from its
        // default position.
        lp.width = DensityUtil.dip2px(319); // 宽度
        lp.height = DensityUtil.dip2px(257); // 高度
        lp.y = -DensityUtil.dip2px(100);

        dialogWindow.setAttributes(lp);

        // Requests focus so the password field is ready for input as soon as the dialog appears.
        mPswText.setFocusable(true);
        mPswText.setFocusableInTouchMode(true);
        mPswText.requestFocus();
        mAmount.setText(amount);

        mPswText.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                finishListener.finishInput(result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // back_layout falls through to the close case, so both only dismiss.
            case R.id.back_layout:
            case R.id.close:
                dismiss();
                break;
            case R.id.forget_pwd:
                // Dismisses before starting the activity, and the account and full name extras
                // come straight from the constructor arguments.
                dismiss();
                Intent intent = new Intent(mActivity, ForgetPutforwardPwdActivity.class);
                intent.putExtra("account",mAliAccount);
                intent.putExtra("fullname",mFullName);
                mActivity.startActivity(intent);
                break;
        }
    }

    public interface InputFinishListener{
        void finishInput(String psw);
    }
}

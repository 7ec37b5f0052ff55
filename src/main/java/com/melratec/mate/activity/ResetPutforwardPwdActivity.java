/*
 * Lets the user type a new password twice and submit it with three strings read from the Intent
 * extras. onCreate binds the views, reads the extras and applies the font to three labels. onClick
 * handles the back views, the show/hide toggle for the first field, and the confirm button, which
 * validates both entries before calling resetPwd. resetPwd sends the encoded password on an io
 * thread and reports the reply as a toast on the main thread.
 */
package com.melratec.mate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPutforwardPwdActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = "ResetPutforwardPwdActiv";
    /**
     * 新提现密码
     */
    EditText input_pwd;

    /**
     * 是否显示密码
     */
    ImageView pwd_cansee;

    /**
     * 确认新密码
     */
    EditText confirm_pwd;

    /**
     * 确认
     */
    TextView mConfirm;
    TextView title;

    TextView pwdBefore;
    TextView conPwdBefore;

    /**
     * True while input_pwd shows plain text. It is flipped only by the pwd_cansee click, and the
     * icon and transformation method are changed together with it.
     */
    private volatile boolean pwd_see = false;
    private String pwd;
    private String mFullName;
    private String mAliAccount;
    private String mIdNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_putforward_pwd);
        ButterKnife.bind(this);
        // getStringExtra gives null for a missing key, and these values reach the request in
        // resetPwd without any check.
        mFullName=getIntent().getStringExtra("fullname");
        mAliAccount=getIntent().getStringExtra("account");
        Log.d(TAG, "onCreate: "+mAliAccount);
        mIdNum=getIntent().getStringExtra("idnum");
        Utils.setZHFont(this, title);
        Utils.setZHFont(this,pwdBefore);
        Utils.setZHFont(this,conPwdBefore);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.pwd_cansee:
                // The toggle only changes input_pwd; confirm_pwd keeps whatever transformation
                // method it already has.
                if (!pwd_see) {
                    pwd_cansee.setImageResource(R.drawable.pwd_can_see);
                    input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_see = true;
                } else {
                    pwd_cansee.setImageResource(R.drawable.pwd_not_see);
                    input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_see = false;
                }
                break;
            case R.id.confirm:
                // Both entries are trimmed before comparison, so " ab1 " and "ab1" match and "ab1"
                // is what gets stored in pwd and encoded.
                pwd=input_pwd.getText().toString().trim();
                String pwd2=confirm_pwd.getText().toString().trim();
                // An empty first entry only moves focus back to it, with no message. An empty
                // confirm entry with a non-empty pwd fails the equality check and shows the
                // mismatch toast instead.
                if (TextUtils.isEmpty(pwd)){
                    input_pwd.requestFocus();
                    break;
                }
                if (pwd.equals(pwd2)){
                    resetPwd();
                }else {
                    CustomToask.showToast(getResources().getString(R.string.pwd_not_identical));
                }
                break;
        }
    }

    /**
     * 重置提现密码
     */
    private void resetPwd() {
        // Reads the pwd field that onClick set just before calling this method, so resetPwd is
        // only meaningful right after a confirm click.
        Log.d(TAG, "resetPwd: "+mFullName+mIdNum+mAliAccount);
        // The request carries MD5Utils.encode(pwd), not the text as typed. The network call runs
        // on an io thread, and the result is delivered on the main thread so the toasts can touch
        // the UI.
        RetrofitHelper.getMarketApi().bindAlipay(mFullName,mIdNum,mAliAccount,MD5Utils.encode(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingAlipayEntity -> {
                    // A busCode of "0" is treated as success. Any other code shows the server's
                    // reMsg. The screen stays open in both cases.
                    if (TextUtils.equals("0", bindingAlipayEntity.getData().getBusCode())) {
                        CustomToask.showToast(getResources().getString(R.string.modification_success));
                    } else {
                        CustomToask.showToast(bindingAlipayEntity.getReMsg());
                    }
                }, throwable -> {
                    // Every error delivered to this handler shows the same no-network toast,
                    // whatever its cause, and prints the stack trace.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}

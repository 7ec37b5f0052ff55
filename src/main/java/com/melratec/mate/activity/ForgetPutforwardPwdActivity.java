/*
 * Screen that asks for an ID card number before the user moves on to the reset screen. The account
 * and full name arrive as intent extras and are only passed along. A text watcher enables the
 * confirm button only while the trimmed input passes RegularUtils.isIDCard. Confirm sends the
 * number through confirmUser, and only when both the request code and the business code are "0"
 * does it open ResetPutforwardPwdActivity with account, name and number.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.RegularUtils;
import com.melratec.mate.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPutforwardPwdActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * 返回
     */
    ImageView mBack;
    /**
     * 身份证号
     */
    EditText mIdNumber;
    /**
     * 下一步
     */
    TextView mConfirm;
    TextView title;
    TextView idCardBefore;
    private Context mContext;
    /**
     * getStringExtra returns null when the caller left out an extra; that null is forwarded
     * unchanged.
     */
    private String mAliAccount;
    private String mFullName;
    private String mIdNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_putforward_pwd);
        // Must follow setContentView so the views exist, and must come before the font calls and
        // the watcher, which use the bound fields.
        ButterKnife.bind(this);
        mContext = this;

        Utils.setZHFont(mContext,title);
        Utils.setZHFont(mContext,idCardBefore);
        Utils.setZHFont(mContext,mConfirm);

        mAliAccount = getIntent().getStringExtra("account");
        mFullName = getIntent().getStringExtra("fullname");


        // Runs on every edit. Until the first edit, confirm keeps whatever state the layout gives
        // it.
        mIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The input is trimmed first, so leading or trailing spaces do not make a valid
                // number fail.
                if (RegularUtils.isIDCard(mIdNumber.getText().toString().trim())) {
                    mConfirm.setClickable(true);
                    mConfirm.setBackgroundResource(R.drawable.bg_bound_alipay);
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back layout and the back icon close the screen.
            case R.id.back_layout:
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                confirmUser();
                break;
            default:
                break;
        }
    }

    private void confirmUser() {
        // Kept in a field so the success handler forwards exactly the value that was sent.
        mIdNum = mIdNumber.getText().toString().trim();

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // because the handlers show toasts and start an activity.
        RetrofitHelper.getUserApi().confirmUser("", mIdNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(empty -> {
                    // The result is checked at two levels: reCode for the request and data.busCode
                    // for the ID check. The message shown comes from whichever level failed.
                    if ("0".equals(empty.reCode)) {
                        if ("0".equals(empty.data.busCode)) {
                            Intent intent = new Intent(mContext, ResetPutforwardPwdActivity.class);
                            intent.putExtra("account", mAliAccount);
                            intent.putExtra("fullname", mFullName);
                            intent.putExtra("idnum", mIdNum);
                            // This screen is not finished, so pressing back on the next screen
                            // returns here.
                            startActivity(intent);
                        } else {
                            CustomToask.showToast(empty.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(empty.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }
}

/*
 * Reads the Alipay account and full name from the launching intent and checks the two password
 * fields on the device. It then calls bindAlipay with the password passed through MD5Utils.encode.
 * A response with busCode "0" returns to ArtistAccountActivity. Any other code shows the server's
 * busMsg, and a network error shows the generic no-network toast.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.MD5Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Last step of binding an Alipay account: the user sets the withdrawal password, typed twice, and
 * the account, name and password hash are bound. On success the artist account page opens again,
 * which reloads the bound account.
 */
public class PutforwardPwdActivity extends SwipeBackActivity {
    private EditText mPwd;
    private EditText mConfirmPwd;
    private String mAliAccount;
    private String mFullName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putforward_set_pwd);
        // Read as given. A missing extra leaves the field null, and that null is passed on to the
        // bind request.
        mAliAccount = getIntent().getStringExtra("account");
        mFullName = getIntent().getStringExtra("fullname");
        mPwd = (EditText) findViewById(R.id.putforward_set_pwd);
        mConfirmPwd = (EditText) findViewById(R.id.putforward_set_pwd_confirm);
        findViewById(R.id.putforward_set_pwd_back).setOnClickListener(v -> finish());
        findViewById(R.id.putforward_set_pwd_ok).setOnClickListener(v -> {
            String pwd = mPwd.getText().toString().trim();
            // Both fields are trimmed before the comparison, so "abc " and "abc" match. An empty
            // password is rejected with the same mismatch message.
            if (TextUtils.isEmpty(pwd) || !pwd.equals(mConfirmPwd.getText().toString().trim())) {
                CustomToask.showToast(getString(R.string.pwd_not_identical));
                return;
            }
            bindAlipay(pwd);
        });
    }

    private void bindAlipay(String pwd) {
        // The second argument is always sent as an empty string.
        RetrofitHelper.getMarketApi().bindAlipay(mFullName, "", mAliAccount, MD5Utils.encode(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.getData().getBusCode())) {
                        Intent intent = new Intent(this, ArtistAccountActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing ArtistAccountActivity in
                        // the task to the front and removes the activities above it. finish() then
                        // closes this one as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToask.showToast(entity.getData().getBusMsg());
                    }
                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}

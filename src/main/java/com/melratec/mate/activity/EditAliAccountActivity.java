/*
 * Lets the user change a bound account by entering an account, which must be a mobile number or an
 * email, and a full name, then returns the new account to the caller. Two text watchers keep the
 * confirm button enabled only while both inputs pass validation. On confirm, onClick validates
 * again and calls editAliAccount, which submits through the market API and handles the reply on
 * the main thread. On success the account goes back as the "account" extra with RESULT_OK.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class EditAliAccountActivity extends SwipeBackActivity implements View.OnClickListener {

    ImageView mBack;
    EditText mAccount;
    EditText mFullName;
    TextView mConfirm;
    TextView mWrongName;
    ImageView mErrorImg;
    TextView title;
    TextView accountBefore;
    TextView nameBefore;
    /**
     * Trimmed inputs captured on confirm, so the request and the result intent use the same values
     * even if the fields change meanwhile.
     */
    private String mAliAccount;
    private String mRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ali_account);
        ButterKnife.bind(this);
        Utils.setZHFont(this, accountBefore);
        Utils.setZHFont(this, nameBefore);
        Utils.setZHFont(this, title);
        Utils.setZHFont(this, mConfirm);
        // This must come after ButterKnife.bind: attaching the click listener there makes the view
        // clickable, and this call turns it off again until the inputs are valid.
        mConfirm.setClickable(false);
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read, not just the edited one, and | evaluates both checks.
                // Example: "abc" with a name stays gray and unclickable, and a valid email with a
                // blank name also stays gray.
                String text = mAccount.getText().toString().trim();
                boolean mobile = RegularUtils.isMobile(text);
                boolean email = RegularUtils.isEmail(text);
                if (mobile | email) {
                    if (!"".equals(mFullName.getText().toString().trim())) {
                        mConfirm.setClickable(true);
                        mConfirm.setBackgroundResource(R.drawable.putforward_bg);
                    } else {
                        mConfirm.setClickable(false);
                        mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                }
            }
        });
        mFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the account watcher, so typing a name enables confirm once a valid
                // account is already present.
                String text = mAccount.getText().toString().trim();
                boolean mobile = RegularUtils.isMobile(text);
                boolean email = RegularUtils.isEmail(text);
                if (mobile | email) {
                    if (!"".equals(mFullName.getText().toString().trim())) {
                        mConfirm.setClickable(true);
                        mConfirm.setBackgroundResource(R.drawable.putforward_bg);
                    } else {
                        mConfirm.setClickable(false);
                        mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundResource(R.drawable.bg_gray_ten);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
            case R.id.back:
                finish();
                break;
            case R.id.confirm_edit:
                mAliAccount = mAccount.getText().toString().trim();
                mRealName = mFullName.getText().toString().trim();
                // Validates again at click time: an invalid account shows a toast, while a valid
                // account with an empty name returns silently without sending a request.
                if (RegularUtils.isMobile(mAliAccount) | RegularUtils.isEmail(mAliAccount)) {
                    if (!TextUtils.isEmpty(mRealName)) {
                        editAliAccount();
                    }
                } else {
                    CustomToask.showToast(getResources().getString(R.string.input_true_aliAccount));
                }
                break;
        }
    }

    private void editAliAccount() {
        // Only the name and account are filled; the second and fourth arguments are sent as empty
        // strings.
        RetrofitHelper.getMarketApi()
                .bindAlipay(mRealName, "", mAliAccount, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindingAlipayEntity -> {
                    // Two levels of status: reCode "0" means the call succeeded and busCode "0"
                    // means the change was accepted. Any other busCode shows the wrong-name label
                    // and error icon with the server's busMsg, and any other reCode only shows
                    // reMsg as a toast.
                    if ("0".equals(bindingAlipayEntity.getReCode())) {
                        if ("0".equals(bindingAlipayEntity.getData().getBusCode())) {
                            CustomToask.showToast(getResources().getString(R.string.modification_success));
                            mWrongName.setVisibility(View.GONE);
                            mErrorImg.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.putExtra("account", mAliAccount);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            mWrongName.setVisibility(View.VISIBLE);
                            mErrorImg.setVisibility(View.VISIBLE);
                            CustomToask.showToast(bindingAlipayEntity.getData().getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(bindingAlipayEntity.getReMsg());
                    }
                }, throwable -> {
                    // Every thrown error gets the same no-network toast.
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }
}

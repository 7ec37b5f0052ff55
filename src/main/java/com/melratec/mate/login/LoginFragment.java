/*
 * A login screen with phone and password fields, a show/hide-password toggle, a forgot-password
 * link and a login button. initView binds the views and adds watchers that repaint the login
 * button whenever both fields pass the Utils checks. onClick handles all three controls; a login
 * click checks the phone, the password, then the rules flag set from outside through
 * setIsSelectRules, and hands the credentials to LoginUtils. On success it may open
 * ModifyUserInfoActivity, finishes the host activity, fetches login data to store the VIP flag and
 * posts a LoginGetVipEvent, then hands DiaryApplication.uploadRes to the application's post.
 */
package com.melratec.mate.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.ModifyUserInfoActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragment;
import com.melratec.mate.listener.OnUserLoginListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.LoginGetVipEvent;
import com.melratec.mate.utils.rx.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录
 */

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mobile,password;
    private TextView login;
    private ImageView see_pwd;
    /**
     * Whether the password is shown in plain text; it starts false and only the see_pwd click
     * flips it.
     */
    private boolean pwd_cansee;
    private TextView fgt_pwd;
    private LoginUtils mLoginUtils;
    /**
     * Starts false, so every login click stops at the agreement toast until the host calls
     * setIsSelectRules(true); nothing in this fragment sets it.
     */
    private boolean mIsSelectRules;

    public void setIsSelectRules(boolean isSelectRules) {
        mIsSelectRules = isSelectRules;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // Created before any click listener is attached, because the login branch of onClick uses
        // it without a null check.
        mLoginUtils = new LoginUtils(getContext());
        mobile = view.findViewById(R.id.mobile);
        password = view.findViewById(R.id.password);
        login = view.findViewById(R.id.login);
        see_pwd = view.findViewById(R.id.see_pwd);
        fgt_pwd = view.findViewById(R.id.forget_pwd);
        mobile.clearFocus();
        see_pwd.setOnClickListener(this);
        login.setOnClickListener(this);
        fgt_pwd.setOnClickListener(this);
        // The watchers only change the button's look and never disable it, so onClick checks both
        // fields again before logging in.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are checked because either one can complete the pair: with a legal
                // password already typed, finishing a legal phone number here turns the button to
                // btn_pressed, and making either one illegal turns it back to gray.
                if(Utils.isLegalCellphone(s.toString()) && Utils.isLegalPwd(password.getText().toString())){
                    login.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                }else{
                    login.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(Utils.isLegalPwd(s.toString()) && Utils.isLegalCellphone(mobile.getText().toString())){
                    login.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                }else{
                    login.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_pwd:
                // Changing the input type can move the cursor, so each branch calls setSelection
                // to put it back after the last character.
                if (!pwd_cansee) {
                    pwd_cansee = true;
                    see_pwd.setImageResource(R.drawable.pwd_can_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                } else {
                    pwd_cansee = false;
                    see_pwd.setImageResource(R.drawable.pwd_not_see);
                    // Masking needs the password variation combined with the text class; the
                    // plain-text branch above uses the class alone.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.forget_pwd:
                // The forgot-password path opens LekuRegisterActivity with the extra "type" set to
                // "forget".
                Intent forgetIntent = new Intent(getActivity(), LekuRegisterActivity.class);
                forgetIntent.putExtra("type", "forget");
                startActivity(forgetIntent);
                break;
            case R.id.login:
                // Checks run in a fixed order (phone, then password, then agreement); only the
                // first one that fails shows its toast, and nothing is sent.
                if (!Utils.isLegalCellphone(mobile.getText().toString())) {
                    Utils.hideKeyBoard(mobile);
                    CustomToask.showToast(getString(R.string.mobile_error));
                } else if (!Utils.isLegalPwd(password.getText().toString())) {
                    Utils.hideKeyBoard(password);
                    CustomToask.showToast(getString(R.string.please_input_legal_mobile));
                } else if(!mIsSelectRules){
                    Utils.hideKeyBoard(mobile);
                    Utils.hideKeyBoard(password);
                    CustomToask.showToast(getString(R.string.toast_agree_use));
                } else {
                    // The success listener is set on each click, just before login is called, so
                    // the handler is in place before the request starts.
                    mLoginUtils.setLoginListener(new OnUserLoginListener() {
                        @Override
                        public void loginSuccess(String status) {
                            // An empty or null status opens ModifyUserInfoActivity first; in every
                            // case the host activity is then finished.
                            if(TextUtils.isEmpty(status)) {
                                startActivity(new Intent(getActivity(), ModifyUserInfoActivity.class));
                            }
                            getActivity().finish();

                            // This still runs after finish(). Only a non-null data block updates
                            // is_vip and showRewardVideo and posts LoginGetVipEvent; the error
                            // handler is empty, so a failed request changes nothing.
                            RetrofitHelper.getDiaryApi().getLoginData()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(entity -> {
                                        if(entity.data != null) {
                                            SPUtils.put("is_vip", entity.data.vip);
                                            DiaryApplication.showRewardVideo = entity.data.showRewardVideo;
                                            RxBus.getInstance().post(new LoginGetVipEvent());
                                        }
                                    }, throwable -> {
                                    });

                            DiaryApplication.mApplication.post(() -> {
                                DiaryApplication.uploadRes();
                            });
                        }
                    });
                    // The password goes to LoginUtils as typed; the result comes back through the
                    // listener set above.
                    mLoginUtils.login(mobile.getText().toString(),password.getText().toString());
                }
                break;
        }
    }

}

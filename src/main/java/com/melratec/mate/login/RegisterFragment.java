/*
 * A registration screen with phone, SMS-code and password fields. Watchers make the register
 * button clickable and orange only when the phone is legal, the code is non-empty and the password
 * is legal; while no countdown runs, the get-code button's clickability follows phone validity. A
 * get-code click requests a code and starts a 60-second TimeCount whose listener rewrites the
 * button each second and re-enables it at the end; mCounting is the state shared between that
 * countdown and the phone watcher. A register click checks the phone, the password and the rules
 * flag, then register() sends the data. On success it saves the user fields with SPUtils, posts
 * DiaryBookPageUpdateEvent and LoginEvent, and getData opens RecomDorenActivity if the
 * recommendation list is non-empty.
 */
package com.melratec.mate.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.RecomDorenActivity;
import com.melratec.mate.base.BaseFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册页面
 */

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText mobile,password, code;
    private TextView getcode, register;
    private ImageView see_pwd;
    private boolean pwd_cansee;
    /**
     * Filled by getData with addAll and never cleared, so each successful fetch adds to what
     * earlier fetches left.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();
    private boolean mIsSelectRules;
    /**
     * The running countdown; it stays null until the first code request, is cancelled before a new
     * one replaces it, and is cancelled again in onDestroy.
     */
    private TimeCount mCountTime = null;
    /**
     * True from a get-code click until the countdown finishes; it stops the phone watcher from
     * making getcode clickable again during the countdown.
     */
    private boolean mCounting;

    public void setIsSelectRules(boolean isSelectRules) {
        mIsSelectRules = isSelectRules;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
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
        mobile = view.findViewById(R.id.mobile);
        code = view.findViewById(R.id.code);
        getcode = view.findViewById(R.id.getcode);
        password = view.findViewById(R.id.password);
        see_pwd = view.findViewById(R.id.see_pwd);
        register = view.findViewById(R.id.register);
        mobile.clearFocus();
        getcode.setOnClickListener(this);
        see_pwd.setOnClickListener(this);
        register.setOnClickListener(this);
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button follows phone validity here while no countdown runs. A successful
                // send and the countdown's finish also change whether it can be clicked.
                if (!mCounting && Utils.isLegalCellphone(s.toString())) {
                    getcode.setClickable(true);
                } else {
                    getcode.setClickable(false);
                }
                // The register button is enabled only when all three conditions hold; for example,
                // a legal phone and password with an empty code leaves it gray and unclickable.
                // isAdded guards getResources, which needs the fragment attached.
                if (Utils.isLegalCellphone(mobile.getText().toString()) && !TextUtils.isEmpty(code.getText().toString()) && Utils.isLegalPwd(password.getText().toString())) {
                    register.setClickable(true);
                    if(isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                    }
                } else {
                    register.setClickable(false);
                    if(isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                    }
                }
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same three-part rule, checked again when the code field changes.
                if (Utils.isLegalCellphone(mobile.getText().toString()) && Utils.isLegalPwd(password.getText().toString()) && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    if(isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                    }
                } else {
                    register.setClickable(false);
                    if(isAdded()) {
                        register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                    }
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
                // Sets the drawable through the view itself instead of the fragment's resources,
                // so this watcher makes no isAdded check.
                if (Utils.isLegalCellphone(mobile.getText().toString()) && Utils.isLegalPwd(s.toString()) && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    register.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    register.setClickable(false);
                    register.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                // The countdown starts right after the request is sent, whatever its result, so a
                // failed send still locks the button for 60 seconds.
                if (Utils.isLegalCellphone(mobile.getText().toString())) {
                    getMobileCode();
                    // Cancelling the old timer keeps two countdowns from both writing to the
                    // button after repeated clicks.
                    if (mCountTime != null) {
                        mCountTime.cancel();
                    }
                    mCounting = true;
                    // 60000 ms in total with 1000 ms ticks; a tick with 42800 ms left shows "42s"
                    // followed by the later_getcode text, because of integer division.
                    mCountTime = new TimeCount(60000, 1000);
                    mCountTime.setTimeCountListener(new TimeCountListener() {
                        @Override
                        public void onFinish() {
                            // Cleared before the early return, so the phone watcher can re-enable
                            // the button even when the view could not be updated here.
                            mCounting = false;
                            if (isDetached() || getcode == null || !isVisible()) return;
                            getcode.setText(getString(R.string.get_again));
                            getcode.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            getcode.setClickable(true);
                            getcode.setBackgroundResource(R.drawable.code_orange_back);
                        }

                        @Override
                        public void onTick(long millisUntilFinidhed) {
                            // getString and getContext need an attached fragment, so a tick that
                            // fires while detached only skips the UI update.
                            if (isAdded() && getcode != null) {
                                getcode.setBackgroundResource(R.drawable.round_sendcode_gray);
                                getcode.setText(millisUntilFinidhed / 1000 + "s" + getString(R.string.later_getcode));
                                getcode.setTextColor(ContextCompat.getColor(getContext(), R.color.code_gray));
                            }
                        }
                    });
                    mCountTime.start();
                } else {
                    CustomToask.showToast(getString(R.string.input_effective_phone));
                }
                break;
            case R.id.see_pwd:
                if (!pwd_cansee) {
                    pwd_cansee = true;
                    see_pwd.setImageResource(R.drawable.pwd_can_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                } else {
                    pwd_cansee = false;
                    see_pwd.setImageResource(R.drawable.pwd_not_see);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.register:
                // The same order as login: phone, password, then agreement; the first failure
                // shows its toast and nothing is sent.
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
                    register();
                }
                break;
        }
    }

    /**
     * Sends the phone number with the literal "login". A reCode of "0" shows the success toast and
     * makes getcode unclickable; any other code shows the server's reMsg; a request error shows
     * send_code_fail.
     */
    private void getMobileCode() {
        RetrofitHelper.getUserApi().getCode(mobile.getText().toString(), "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.send_code_success));
                        getcode.setClickable(false);
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    CustomToask.showToast(getString(R.string.send_code_fail));
                    throwable.printStackTrace();
                });
    }

    private void register() {
        // Blocks double submission while the request runs; the success, error-code and throwable
        // paths each make the button clickable again.
        register.setClickable(false);
        // The password is hashed with Utils.md5UserMobilePwd before it is sent; the phone and code
        // go as typed.
        RetrofitHelper.getUserApi().register(mobile.getText().toString(), Utils.md5UserMobilePwd(password.getText().toString()), code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        SPUtils.put("mobile",mobile.getText().toString());
                        // The age is stored as a String, so the LoginEvent below reads it back as
                        // text.
                        SPUtils.put("user_age", String.valueOf(entity.data.age));
                        SPUtils.put("userid", entity.data.userId);
                        SPUtils.put("is_login", true);
                        SPUtils.put("user_icon", entity.data.userImg);
                        SPUtils.put("user_login_type", "mobile");
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        // Every LoginEvent field is read back from SPUtils with "" as the default,
                        // including keys that this method does not write (sex, birth, uid,
                        // nickname, sign).
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(),
                                SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(),
                                SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(),
                                SPUtils.get("userid", "").toString(),
                                SPUtils.get("user_sign", "").toString(),
                                true));
                        register.setClickable(true);
                        // The recommendation fetch starts only after a successful registration.
                        getData();
                    }else {
                        CustomToask.showToast(entity.reMsg);
                        register.setClickable(true);
                    }
                }, e -> {
                    e.printStackTrace();
                    register.setClickable(true);
                });
    }

    private void getData() {
        RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // RecomDorenActivity opens only when reCode is "0" and the list is non-empty;
                    // any other result or error leaves the screen as it is, and errors are only
                    // printed.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null && entity.data.size() > 0) {
                            mData.addAll(entity.data);
                            if (mData != null && mData.size() > 0) {
                                Intent intent = new Intent(getActivity(), RecomDorenActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                }, e -> e.printStackTrace());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from reaching the fragment after it is
        // destroyed.
        if (mCountTime != null) {
            mCountTime.cancel();
        }
    }

    /**
     * The callbacks that TimeCount forwards to; the get-code click provides the implementation.
     */
    interface TimeCountListener {
        void onFinish();

        void onTick(long millisUntilFinidhed);
    }

    /**
     * A CountDownTimer that passes each tick and its finish to the listener set on it.
     */
    static class TimeCount extends CountDownTimer {

        private TimeCountListener mListener;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setTimeCountListener(TimeCountListener listener) {
            mListener = listener;
        }

        @Override
        public void onFinish() {
            // With no listener set, finish and tick events are dropped.
            if (mListener != null)
                mListener.onFinish();
        }

        @Override
        public void onTick(long millisUntilFinidhed) {
            if (mListener != null)
                mListener.onTick(millisUntilFinidhed);
        }
    }

}

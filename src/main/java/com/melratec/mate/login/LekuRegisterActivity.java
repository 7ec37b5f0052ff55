/*
 * Drives one form screen that sends a phone number, SMS code and password to one of three user-API
 * calls: register, bind a mobile, or change a password. The "type" intent extra picks which call
 * is used. onCreate binds the views, reads the type in initView, and subscribes to LoginEvent on
 * the shared RxBus. Any LoginEvent finishes the screen, including those this screen posts after a
 * successful register, bind or forget-password request. Three text watchers keep the finish button
 * enabled only while all three fields pass their checks, and a 60 s TimeCount locks the get-code
 * button after each send.
 */
package com.melratec.mate.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.ModifyUserInfoActivity;
import com.melratec.mate.activity.RecomDorenActivity;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserLoginListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机号注册、绑定及修改密码
 */
public class LekuRegisterActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Assigned by LekuRegisterActivity$$ViewBinder during ButterKnife.bind in onCreate and set
     * back to null by its unbind.
     */
    ImageView mBack;
    TextView mTitle;
    EditText mCode;
    TextView mGetCode;
    EditText mMobile;
    TextView mFinish;
    ImageView see_pwd;
    EditText mPassword;
    ImageView delete;

    Context mContext;
    /**
     * Expected to be "bind", "register", "forget", "reset" or "chat_bind". It sets the title,
     * picks the request on a finish tap, and decides setResult codes. Any other value, or null,
     * leaves the title unset and makes a finish tap send nothing while leaving the button
     * unclickable.
     */
    private String mType;
    private Activity mActivity;
    private DisplayMetrics mDisplayMetrics;
    private float density;
    /**
     * Used only on the forget-password path, to log in with the new password after the reset
     * succeeds.
     */
    private LoginUtils mLoginUtils;
    // 返回的数据
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();
    /**
     * Held so onDestroy can end the LoginEvent subscription.
     */
    private Subscription mLoginSub;
    /**
     * The most recent countdown; onDestroy cancels it so onTick and onFinish stop updating
     * mGetCode after the screen is gone.
     */
    private TimeCount mTimeCount;
    /**
     * True from a get-code tap until TimeCount.onFinish. While it is true, the mobile watcher
     * keeps get-code unclickable even for a valid number.
     */
    private boolean mCounting;
    /**
     * Per screen, so each new screen starts with its password field masked and the first tap
     * shows it.
     */
    private boolean pwd_see = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        this.mContext = this;
        // Must come after setContentView, because the binder requires every view id to exist in
        // the layout.
        ButterKnife.bind(this);
        mActivity = this;
        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        mLoginUtils = new LoginUtils(mContext);
        // initView runs after binding because it attaches listeners to the bound views.
        initView();
        // 注册
        initRxBus();
    }

    // 订阅
    private void initRxBus() {
        // observeOn delivers events on the main thread, so getLoginMessage can call finish there
        // whatever thread posted the event.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> getLoginMessage(event));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消订阅
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 登录成功
     *  @param event LoginEvent
     */
    private void getLoginMessage(LoginEvent event) {
        // The event contents are ignored; receiving the event is enough to close the screen.
        this.finish();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Read once; later changes to the intent do not affect mType.
        mType = getIntent().getStringExtra("type");
        mBack.setOnClickListener(this);
        if ("bind".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.bind_mobile));
        } else if ("register".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.register));
        } else if ("forget".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.forget_pwd));
        } else if ("reset".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.reset_pwd));
        } else if ("chat_bind".equals(mType)) {
            mTitle.setText(getResources().getString(R.string.bind_mobile));
        }
        mFinish.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        see_pwd.setOnClickListener(this);
        delete.setOnClickListener(this);
        // Only this watcher also controls the get-code button; the code and password watchers
        // leave that button alone.
        mMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果手机号和验证码存在，则设置登陆按钮
                if (!mCounting && Utils.isLegalCellphone(s.toString())) {
                    mGetCode.setClickable(true);
                } else {
                    mGetCode.setClickable(false);
                }
                // Same three-field check as in the code and password watchers. Because every
                // field's watcher re-runs it, editing any one field updates the finish button, so
                // a change to this check must be repeated in all three.
                if (Utils.isLegalCellphone(mMobile.getText().toString()) && !TextUtils.isEmpty(mCode.getText().toString()) && Utils.isLegalPwd(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });
        // Unlike the mobile watcher, this one never changes the get-code button.
        mCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果手机号和验证码存在，则设置登陆按钮
                if (Utils.isLegalCellphone(mMobile.getText().toString()) && !TextUtils.isEmpty(mCode.getText().toString()) && Utils.isLegalPwd(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });
        // Unlike the mobile watcher, this one never changes the get-code button.
        mPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果手机号和验证码存在，则设置登陆按钮
                if (Utils.isLegalCellphone(mMobile.getText().toString()) && !TextUtils.isEmpty(mCode.getText().toString()) && Utils.isLegalPwd(mPassword.getText().toString())) {
                    mFinish.setClickable(true);
                    mFinish.setBackgroundResource(R.drawable.btn_pressed);
                } else {
                    mFinish.setClickable(false);
                    mFinish.setBackgroundResource(R.drawable.round_sendcode_gray);
                }
            }
        });
    }

    /**
     * 点击事件
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Result code 2 tells the caller the chat bind was left without binding;
                // bindMobile sends 1 on success.
                if ("chat_bind".equals(mType)) {
                    setResult(2, getIntent());
                }
                finish();
                break;

                case R.id.see_pwd:
                    // pwd_see tracks the current state, so each tap flips between plain text and
                    // masked input along with the eye icon.
                    if (pwd_see == false) {
                        pwd_see = true;
                        mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        see_pwd.setImageResource(R.drawable.pwd_can_see);
                    } else {
                        pwd_see = false;
                        // The password variation must be combined with the text class for the
                        // field to be masked again.
                        mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        see_pwd.setImageResource(R.drawable.pwd_not_see);
                    }
                    break;

                case R.id.delete:
                    // setText fires the mobile watcher, which re-checks the get-code and finish
                    // buttons for the now empty number.
                    mMobile.setText("");
                    break;

            case R.id.finish:
                // Checks the number first and the password second; the code field is not checked
                // here, only in the watchers.
                if (Utils.isLegalCellphone(mMobile.getText().toString())) {
                    if (Utils.isLegalPwd(mPassword.getText().toString())) {
                        // Disabled before the request so repeated taps cannot send it twice. Each
                        // success and error callback below makes the button clickable again.
                        mFinish.setClickable(false);
                        if ("bind".equals(mType)) {
                            bindMobile();
                        } else if ("register".equals(mType)) {
                            register();
                        } else if ("forget".equals(mType)) {
                            modifyPwd();
                        } else if ("reset".equals(mType)) {
                            modifyPwd();
                        } else if ("chat_bind".equals(mType)) {
                            bindMobile();
                        }
                    } else {
                        CustomToask.showToast(getString(R.string.please_input_legal_mobile));
                    }
                } else {
                    CustomToask.showToast(getString(R.string.mobile_error));
                }
                break;

            case R.id.getcode:
                //获取验证码
                if (Utils.isLegalCellphone(mMobile.getText().toString())) {
                    // The countdown starts as soon as the request is sent, not when it succeeds,
                    // so even a failed send locks the button for 60 s.
                    getMobileCode();
                    // Counts down 60000 ms in 1000 ms ticks; see TimeCount.onTick for the text
                    // shown.
                    mTimeCount = new TimeCount(60000, 1000);
                    mTimeCount.start();
                    mCounting = true;
                    mGetCode.setClickable(false);
                } else {
                    CustomToask.showToast(getResources().getString(R.string.input_effective_phone));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets result 2 for every mType, unlike the on-screen back button,
        // which sets it only for "chat_bind".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2,getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册
     */
    private void register() {
        // The password goes through Utils.md5UserMobilePwd before sending, while the number and
        // code are sent as typed. A reCode of "0" means success; any other code shows reMsg.
        RetrofitHelper.getUserApi()
                .register(mMobile.getText().toString(), Utils.md5UserMobilePwd(mPassword.getText().toString()), mCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    if ("0".equals(resultEntity.reCode)) {
                        // Stores the number and the returned user data before the events below are
                        // posted.
                        SPUtils.put("mobile", mMobile.getText().toString());
                        SPUtils.put("user_age", String.valueOf(resultEntity.data.age));
                        SPUtils.put("userid", resultEntity.data.userId);
                        SPUtils.put("is_login", true);

                        String user_icon = resultEntity.data.userImg;
                        SPUtils.put("user_icon", user_icon);
                        SPUtils.put("user_login_type", "mobile");

                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        // The LoginEvent is built from stored values, so fields not written above
                        // carry whatever was stored earlier, or an empty string. This screen's own
                        // subscription receives it and finishes the screen; getData still runs and
                        // may open RecomDorenActivity through mContext.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),SPUtils.get("user_age", "").toString(),SPUtils.get("user_birth", "").toString(),SPUtils.get("user_uid", "").toString(),SPUtils.get("user_login_type", "").toString(),SPUtils.get("user_nickname", "").toString(),SPUtils.get("user_icon", "").toString(),SPUtils.get("mobile", "").toString(),SPUtils.get("userid", "").toString(),SPUtils.get("user_sign", "").toString(),true));
                        mFinish.setClickable(true);
                        getData();
                    } else {
                        CustomToask.showToast(resultEntity.reMsg);
                        mFinish.setClickable(true);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mFinish.setClickable(true);
                });
    }

    /**
     * 绑定手机
     */
    private void bindMobile() {
        // Sends the same three values as register, with the password hashed the same way.
        RetrofitHelper.getUserApi()
                .bindMobile(mMobile.getText().toString(), Utils.md5UserMobilePwd(mPassword.getText().toString()), mCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    if ("0".equals(resultEntity.reCode)) {
                        CustomToask.showToast(getString(R.string.bind_success));
                        SPUtils.put("mobile", mMobile.getText().toString());
                        // Unlike register, the mobile in this event comes straight from the field,
                        // and only "mobile" is written to storage.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),SPUtils.get("user_age", "").toString(),SPUtils.get("user_birth", "").toString(),SPUtils.get("user_uid", "").toString(),SPUtils.get("user_login_type", "").toString(),SPUtils.get("user_nickname", "").toString(),SPUtils.get("user_icon", "").toString(),mMobile.getText().toString(),SPUtils.get("userid", "").toString(),SPUtils.get("user_sign", "").toString(),true));
                        mFinish.setClickable(true);
                        // Result code 1 tells a chat_bind caller the number is now bound.
                        if ("chat_bind".equals(mType)) {
                            setResult(1, getIntent());
                        }
                        finish();
                    } else {
                        mFinish.setClickable(true);
                        CustomToask.showToast(resultEntity.reMsg);
                    }
                }, throwable -> {
                    mFinish.setClickable(true);
                    throwable.printStackTrace();
                });
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        // Serves both "forget" and "reset". Only "forget" posts a LoginEvent and logs in
        // afterwards; both then close the screen on success.
        RetrofitHelper.getUserApi()
                .modifyPwd(mMobile.getText().toString(), Utils.md5UserMobilePwd(mPassword.getText().toString()), mCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    if ("0".equals(resultEntity.reCode)) {
                        if ("forget".equals(mType)) {
                            // The last argument is false here, while register and bindMobile pass
                            // true; the event still finishes this screen through its own
                            // subscription.
                            RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),SPUtils.get("user_age", "").toString(),SPUtils.get("user_birth", "").toString(),SPUtils.get("user_uid", "").toString(),SPUtils.get("user_login_type", "").toString(),SPUtils.get("user_nickname", "").toString(),SPUtils.get("user_icon", "").toString(),SPUtils.get("mobile", "").toString(),SPUtils.get("userid", "").toString(),SPUtils.get("user_sign", "").toString(),false));
                            // Logs in with the number and the new password as typed, not hashed.
                            // The listener opens ModifyUserInfoActivity only when loginSuccess
                            // reports an empty thirdLogin.
                            mLoginUtils.login(mMobile.getText().toString(), mPassword.getText().toString());
                            mLoginUtils.setLoginListener(new OnUserLoginListener() {
                                @Override
                                public void loginSuccess(String thirdLogin) {
                                    //跳转到修改资料界面
                                    if (TextUtils.isEmpty(thirdLogin)) {
                                        startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                                    }
                                }
                            });
                        }
                        mFinish.setClickable(true);
                        CustomToask.showToast(resultEntity.reMsg);
                        // On success the server's reMsg is shown and the screen closes for both
                        // "forget" and "reset".
                        finish();
                    } else {
                        mFinish.setClickable(true);
                        CustomToask.showToast(resultEntity.reMsg);
                    }
                }, throwable -> {
                    mFinish.setClickable(true);
                    throwable.printStackTrace();
                });
    }

    /**
     * 获取验证码
     */
    private void getMobileCode() {
        // The second argument is fixed to "login" for every mType, including bind and password
        // changes.
        RetrofitHelper.getUserApi().getCode(mMobile.getText().toString(), "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                            // A non-"0" reCode shows the server's reMsg; a failed request shows
                            // the generic send_code_fail text instead.
                            if ("0".equals(resultEntity.reCode)) {
                                CustomToask.showToast(getString(R.string.send_code_success));
                            } else {
                                CustomToask.showToast(resultEntity.reMsg);
                            }
                        }, throwable -> {
                            CustomToask.showToast(getString(R.string.send_code_fail));
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing mCounting lets the mobile watcher control get-code again; the button is
            // also made clickable here directly, without re-checking the number.
            mCounting = false;
            mGetCode.setText(getString(R.string.get_again));
            mGetCode.setClickable(true);
            mGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mGetCode.setBackgroundResource(R.drawable.code_orange_back);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mGetCode.setBackgroundResource(R.drawable.round_sendcode_gray);
            // Integer division drops the remainder: 45500 ms left shows "45s" followed by the
            // later_getcode text.
            mGetCode.setText(millisUntilFinished / 1000 + "s" + getString(R.string.later_getcode));
            mGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.code_gray));
        }
    }

    /**
     * 获取推荐的朵仁
     */
    private void getData() {
        // Runs only after a successful register.
        RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> {
                    // Opens RecomDorenActivity only when reCode is "0" and the list is non-empty;
                    // otherwise nothing happens and no message is shown.
                    if ("0".equals(resultEntity.reCode)&&resultEntity.data!=null&& resultEntity.data.size()>0) {
                        mData.addAll(resultEntity.data);
                        if(mData!=null&&mData.size()>0) {
                            Intent intentGo = new Intent(mContext, RecomDorenActivity.class);
                            mContext.startActivity(intentGo);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    // 友盟统计
    @Override
    protected void onResume() {
        // Pairs with onPageEnd in onPause; both use the class name, so the analytics page start
        // and end match.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

/*
 * First step of changing the account's phone number: shows the stored number masked, sends a
 * verification code to it and checks the typed code with the server. A code request disables the
 * get-code button and starts a 60-second countdown whose finish re-enables it. The next button is
 * clickable only while the code field has text, and it is disabled while a check runs behind a
 * pending dialog. A reCode of "0" opens BindNewMobileActivity, and this screen stays open until an
 * UpdateMobileEvent arrives on the RxBus and finishes it.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.TimeCount;
import com.melratec.mate.utils.VerifyCodeUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMobileEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检验原手机号码
 */
public class CheckOldMobileActivity extends SwipeBackActivity {
    TextView mTitle;
    TextView mMobileTv;
    EditText mCodeEt;
    TextView mGetCode;
    TextView mNext;

    private Context mContext;

    // 字符串的手机
    private String mMobile;

    /**
     * Created anew on each code request; onDestroy cancels only the latest one.
     */
    private TimeCount mTimeCount;

    private AlertDialog mLoadDialog;

    /**
     * Kept so onDestroy can stop listening for the update event.
     */
    private Subscription mUpdateSub;

    private Subscription mCheckSub;

    private VerifyCodeUtils mVerifyCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_old_mobile);
        ButterKnife.bind(this);
        mContext = this;
        mVerifyCodeUtils = new VerifyCodeUtils(mContext);
        initView();
        initRxBus();
    }

    private void initView() {
        mMobile = SPUtils.get("mobile", "").toString();
        mTitle.setText(getString(R.string.check_old_mobile));
        // Only an 11-character value is masked, keeping the first three and last four characters,
        // e.g. 12345678901 shows as 123****8901; any other length leaves the view as laid out.
        if (mMobile.length() == 11) {
            mMobileTv.setText(mMobile.substring(0, 3) + "****" + mMobile.substring(7, 11));
        }
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the field has text; before the first edit its state
                // comes from the layout.
                if (TextUtils.isEmpty(s)) {
                    mNext.setClickable(false);
                    mNext.setBackgroundResource(R.drawable.round_10_gray1_bg);
                } else {
                    mNext.setClickable(true);
                    mNext.setBackgroundResource(R.mipmap.color_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initRxBus() {
        mUpdateSub = RxBus.getInstance().toObserverable(UpdateMobileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> update(event));
    }

    /**
     * The event's contents are not read; any UpdateMobileEvent closes this screen.
     */
    private void update(UpdateMobileEvent event){
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                getCode();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Blocks a second check until the response or error handler re-enables the button.
                mNext.setClickable(false);
                mLoadDialog = DialogShower.showPending(this,getString(R.string.check_old_mobile_wait_tip));
                checkMobile(mCodeEt.getText().toString());
                break;

        }
    }

    private void getCode() {
        mGetCode.setClickable(false);
        // The code goes to the full stored number, not the masked text shown on screen.
        mVerifyCodeUtils.getMobileCode(mMobile);
        // A 60-second countdown with 1-second ticks; each tick shows whole seconds left, e.g.
        // 45300 ms displays as 45s.
        mTimeCount = new TimeCount(60 * 1000, 1000);
        mTimeCount.setTimeCountListener(new TimeCount.TimeCountListener(){
            @Override
            public void progress(long millisUntilFinished) {
                mGetCode.setBackgroundResource(R.drawable.round_6_gray_bg);
                mGetCode.setTextColor(getResources().getColor(R.color.white));
                mGetCode.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void finish() {
                mGetCode.setText(getString(R.string.get_code));
                mGetCode.setClickable(true);
                mGetCode.setTextColor(Color.parseColor("#fe8372"));
                mGetCode.setBackgroundResource(R.drawable.round_6_orange_bg);
            }
        });
        mTimeCount.start();
    }

    /**
     * 校验原手机号的验证码
     */
    private void checkMobile(String code){
        mCheckSub = RetrofitHelper.getUserApi().checkOldMobile(mMobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mNext.setClickable(true);
                    dismissDialog();
                    // "0" counts as a correct code; any other reCode shows the server's message
                    // and the user stays on this screen.
                    if("0".equals(response.reCode)){
                        Intent intent = new Intent(mContext, BindNewMobileActivity.class);
                        startActivity(intent);
                    } else{
                        CustomToask.showToast(response.reMsg);
                    }

                }, throwable -> {
                    mNext.setClickable(true);
                    dismissDialog();
                    // Errors only restore the button and close the dialog; no toast is shown to
                    // the user.
                    throwable.printStackTrace();
                });
    }

    /**
     * 关闭加载动画
     */
    private void dismissDialog() {
        // The null check is needed because the dialog exists only after next has been pressed.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops late events or check responses from acting on views of a destroyed
        // activity.
        if (mUpdateSub != null && !mUpdateSub.isUnsubscribed()) {
            mUpdateSub.unsubscribe();
        }
        if (mCheckSub != null && !mCheckSub.isUnsubscribed()) {
            mCheckSub.unsubscribe();
        }
        // mTimeCount is set only once a code has been requested, hence the null check.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records the time spent on this screen
        // under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

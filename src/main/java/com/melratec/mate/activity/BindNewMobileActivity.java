/*
 * Replaces the account's mobile number after verification by an SMS code. The text watchers enable
 * get-code only while no countdown is running and the number is legal, and enable Next only when
 * the number is legal and a code has been typed. getCode requests a code and starts a 60-second
 * countdown that locks the button. Next submits the number and code; on success it stores the new
 * number in SPUtils, posts UpdateMobileEvent and closes. onDestroy stops both the timer and any
 * pending request.
 */
package com.melratec.mate.activity;

import android.content.Context;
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
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.VerifyCodeUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMobileEvent;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindNewMobileActivity extends SwipeBackActivity {
  private Context mContext;
  private VerifyCodeUtils mVerifyCodeUtils;
  private TimeCount mTimeCount;
  /**
   * True from a code request until the countdown finishes; the phone watcher checks it so that
   * editing the number cannot re-enable get-code mid-countdown.
   */
  private boolean mCounting;
  /**
   * Kept so that onDestroy can cancel a request still in flight.
   */
  private Subscription mSubscription;

  TextView mTitle;
  EditText mMobileEt;
  EditText mCodeEt;
  TextView mGetCode;
  TextView mNext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_new_mobile);
    ButterKnife.bind(this);
    mContext = this;
    mVerifyCodeUtils = new VerifyCodeUtils(mContext);
    initView();
  }

  private void initView() {
    mTitle.setText(getString(R.string.bind_mobile));
    // ButterKnife.bind attached click listeners, which makes these views clickable, so disabling
    // them only takes effect after binding.
    mNext.setClickable(false);
    mGetCode.setClickable(false);

    mMobileEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if(!mCounting && Utils.isLegalCellphone(mMobileEt.getText().toString())){
          mGetCode.setClickable(true);
          mGetCode.setTextColor(Color.parseColor("#fe8372"));
          mGetCode.setBackgroundResource(R.drawable.round_6_orange_bg);
        }else{
          mGetCode.setClickable(false);
          mGetCode.setTextColor(mContext.getResources().getColor(R.color.white));
          mGetCode.setBackgroundResource(R.drawable.round_6_gray_bg);
        }

        // The same check is repeated in the code watcher because either field may change last.
        // Example: a legal number with an empty code leaves Next gray.
        if(Utils.isLegalCellphone(mMobileEt.getText().toString()) && !TextUtils.isEmpty(mCodeEt.getText().toString())){
          mNext.setClickable(true);
          mNext.setBackgroundResource(R.mipmap.color_bg);
        }else{
          mNext.setClickable(false);
          mNext.setBackgroundResource(R.drawable.round_10_gray1_bg);
        }
      }
    });

    mCodeEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if(Utils.isLegalCellphone(mMobileEt.getText().toString()) && !TextUtils.isEmpty(mCodeEt.getText().toString())){
          mNext.setClickable(true);
          mNext.setBackground(mContext.getResources().getDrawable(R.mipmap.color_bg));
        }else{
          mNext.setClickable(false);
          mNext.setBackground(mContext.getResources().getDrawable(R.drawable.round_10_gray1_bg));
        }
      }
    });

  }

  public void onClick(View v){
    switch (v.getId()){
      case R.id.back:
        finish();
        break;
      case R.id.get_code:
        getCode();
        break;
      case R.id.next:
        // Disabled before the request so a second tap cannot submit twice; both result handlers
        // turn it back on.
        mNext.setClickable(false);
        updateMobile(mMobileEt.getText().toString(),mCodeEt.getText().toString());
        break;
    }
  }

  private void getCode() {
    mGetCode.setClickable(false);
    mCounting = true;
    mVerifyCodeUtils.getMobileCode(mMobileEt.getText().toString());
    // Counts 60000 ms in 1000 ms ticks. At 42500 ms left, integer division shows "(42s)".
    mTimeCount = new TimeCount(60000L, 1000L);
    mTimeCount.setTimeCountListener(new TimeCount.TimeCountListener() {
      @Override
      public void progress(long millisUntilFinished) {
        mGetCode.setBackground(getResources().getDrawable(R.drawable.round_6_gray_bg));
        mGetCode.setTextColor(getResources().getColor(R.color.white));
        mGetCode.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + "s)");
      }

      @Override
      public void finish() {
        // Clearing the flag hands the button's state back to the phone watcher on later edits.
        mCounting = false;
        mGetCode.setText(getString(R.string.get_code));
        mGetCode.setClickable(true);
        mGetCode.setTextColor(Color.parseColor("#fe8372"));
        mGetCode.setBackgroundResource(R.drawable.round_6_orange_bg);
      }
    });
    mTimeCount.start();
  }

  private void updateMobile(String mobile,String code){
    mSubscription = RetrofitHelper.getUserApi().updateMobile(mobile,code)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          mNext.setClickable(true);
          if("0".equals(entity.reCode)){
            RxBus.getInstance().post(new UpdateMobileEvent());
            SPUtils.put("mobile",mobile);
            CustomToask.showToast(getString(R.string.update_mobile_success));
            finish();
          }else{
            CustomToask.showToast(entity.reMsg);
          }
        }, e ->{
          // On failure only Next is re-enabled; no message is shown to the user.
          mNext.setClickable(true);
          e.printStackTrace();
        });
  }


  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(getClass().getName());
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getName());
  }

  @Override
  protected void onDestroy() {
    // Cancelling keeps the countdown from updating views after destruction, and unsubscribing
    // drops a response that arrives late.
    if (mTimeCount != null) {
      mTimeCount.cancel();
    }
    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }
    super.onDestroy();
  }
}

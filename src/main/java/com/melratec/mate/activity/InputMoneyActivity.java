/*
 * Lets the user withdraw part of a balance to an account. onCreate reads the extras (limit flag,
 * full name, account, balance in hundredths) and initView shows the screen either enabled or
 * greyed out by that flag. A text watcher normalizes the typed amount and compares it with the
 * balance. onClick validates the amount and opens a PutforwardDialog whose entered content is
 * MD5-hashed and sent with the amount; success opens PutforwardApplyActivity, and onDestroy
 * cancels a pending request.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.dialog.PutforwardDialog;

import java.math.BigDecimal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputMoneyActivity extends SwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.account)
    TextView mAccount;
    @Bind(R.id.right_arrow)
    ImageView mRightArrow;
    @Bind(R.id.input_amount)
    EditText mInputAmount;
    @Bind(R.id.not_putforward_time)
    TextView mPutForward;
    @Bind(R.id.all_money)
    TextView mAllMoney;
    @Bind(R.id.all_put_forward)
    TextView mAllPutforward;
    @Bind(R.id.put_forward_info)
    TextView mPutforwardInfo;
    private Context mContext;
    @Bind(R.id.before_text)
    TextView mBeforText;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mRightText;
    /**
     * Comes from the "limit" extra; only when true can the amount be entered and a withdrawal
     * requested.
     */
    private boolean mIsDate;
    private String mFullName;
    private String mAliAccount;
    private int EDIT_ALIACCOUNT = 1;
    /**
     * Request code that onActivityResult matches to accept an edited account.
     */
    private int REQUEST_EDITACCOUNT = 1;
    private PutforwardDialog mDialog;
    /**
     * The amount in hundredths, computed when the withdraw button is clicked and read later by
     * putForward, so the value sent is the one that passed validation.
     */
    private int mPutforwardAmount;
    /**
     * Balance in hundredths of the displayed unit, compared directly with mPutforwardAmount.
     */
    private int balance;
    private Activity mActivity;
    private static final String TAG = "InputMoneyActivity";
    private Resources mResources;
    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_money);
        // Must follow setContentView so the bound views exist, and precede initView, which uses
        // them.
        ButterKnife.bind(this);
        mContext = this;
        mActivity= this;
        mResources = mContext.getResources();
        initView();
    }

    private void initView() {
        Utils.setZHFont(mContext, mTitle);
        Utils.setZHFont(mContext, mRightText);
        Utils.setZHFont(mContext, mPutForward);
        mIsDate = getIntent().getBooleanExtra("limit", false);
        mFullName = getIntent().getStringExtra("fullname");
        mAliAccount = getIntent().getStringExtra("account");
        // Missing extras fall back to false and 0, which leaves the screen disabled with a zero
        // balance.
        balance = getIntent().getIntExtra("balance", 0);
        Log.d(TAG, "initView: " + mAliAccount);
        mAccount.setText(mAliAccount);
        Log.d(TAG, "initView: " + mAliAccount);
        mAllMoney.setText(mResources.getString(R.string.can_put_forward)+"￥"+ NumberUtils.getPrice(balance ));
        if (mIsDate) {
            mPutForward.setText(mResources.getString(R.string.put_forward));
            mPutForward.setBackgroundResource(R.drawable.putforward_bg);
            mInputAmount.setFocusable(true);
            Log.d(TAG, "initView: " + mPutForward.isClickable());
            mAllPutforward.setClickable(true);
            mAllPutforward.setTextColor(mContext.getResources().getColor(R.color.by_date));
            mPutforwardInfo.setTextColor(mContext.getResources().getColor(R.color.diary_text57));
            mBeforText.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
        } else {
            mPutForward.setText(mResources.getString(R.string.not_putforward_time));
            mPutForward.setBackgroundResource(R.drawable.bg_gray_ten);
            // setClickable(false) below works only because ButterKnife.bind already ran; setting
            // its click listener there made the view clickable, and this later call overrides
            // that.
            mInputAmount.setFocusable(false);
            mAllPutforward.setClickable(false);
            mAllPutforward.setTextColor(mContext.getResources().getColor(R.color.diary_text75));
            mPutforwardInfo.setTextColor(mContext.getResources().getColor(R.color.diary_text76));
            mBeforText.setTextColor(mContext.getResources().getColor(R.color.diary_text75));
        }
        // The hint text only turns to the active colour on focus and is never reset when focus
        // leaves.
        mInputAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mBeforText.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
                }
            }
        });
        mInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keep at most two decimals, prefix a lone "." with "0" and drop leading zeros
                if(charSequence.toString().contains(".")) {
                    // Example: "12.345" has the dot at index 2 and 6 - 1 - 2 = 3 digits after it,
                    // so it is cut to indexOf + 3 = 5 characters, "12.34". setText re-enters this
                    // watcher with the shortened text, and the cursor is moved to the end.
                    if(charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2){
                        charSequence = charSequence.toString().subSequence(0,charSequence.toString().indexOf(".")+3);
                        mInputAmount.setText(charSequence);
                        mInputAmount.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it at index 2.
                if(charSequence.toString().trim().substring(0).equals(".")){
                    charSequence = "0"+charSequence;
                    mInputAmount.setText(charSequence);
                    mInputAmount.setSelection(2);
                }

                // Example: "05" starts with "0" and its second character is not ".", so the field
                // is reset to "0" and the method returns early; "0.5" passes through.
                if(charSequence.toString().startsWith("0")&&charSequence.toString().trim().length()>1){
                    if(!charSequence.toString().substring(1, 2).equals(".")){
                        mInputAmount.setText(charSequence.subSequence(0, 1));
                        mInputAmount.setSelection(1);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(charSequence)) {
                    // The balance is turned into units rounded to two decimals, e.g. 12345 gives
                    // 123.45; typing 200 then swaps the label to the over-limit message in the
                    // warning colour, and any value within range restores the available-balance
                    // label.
                    double mBalanceAmount = new BigDecimal(balance / 100F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (Double.parseDouble(charSequence.toString()) > mBalanceAmount) {
                        mAllMoney.setText(mResources.getString(R.string.more_most_amount));
                        mAllMoney.setTextColor(mResources.getColor(R.color.diary_text76));
                    }else{
                        mAllMoney.setText(mResources.getString(R.string.can_put_forward)+"￥"+ NumberUtils.getPrice(balance));
                        mAllMoney.setTextColor(mResources.getColor(R.color.diary_text59));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.back, R.id.back_layout, R.id.account, R.id.right_arrow, R.id.not_putforward_time, R.id.all_put_forward})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.account:
            case R.id.right_arrow:
                // Passes the current name and account to the editing screen; the edited account
                // comes back through onActivityResult.
                Intent intent = new Intent(mContext, EditAliAccountActivity.class);
                intent.putExtra("fullname", mFullName);
                intent.putExtra("account", mAliAccount);
                startActivityForResult(intent, REQUEST_EDITACCOUNT);
                break;
            case R.id.not_putforward_time:
                if (mIsDate) {
                    if (!TextUtils.isEmpty(mInputAmount.getText().toString().trim())) {
                        // Strips any "￥" and scales to hundredths with rounding, e.g. "123.45"
                        // becomes 12345, so the comparisons below use the same unit as balance.
                        mPutforwardAmount = (int) Math.round(Double.parseDouble(mInputAmount.getText().toString().trim().replace("￥", "")) * 100);
                        if (mInputAmount.getText().length()>0) {
                            // Valid amounts run from 10000 (100.00) up to the balance. With a
                            // balance of 50000, 99.99 gives 9999 and the minimum toast, and 600
                            // gives 60000 and the over-limit toast.
                            if (mPutforwardAmount >= 10000 && mPutforwardAmount <= balance) {
                                initDialog();
                            }else if(mPutforwardAmount < 10000){
                                CustomToask.showToast(mResources.getString(R.string.more_hundred));
                            }
                            else {
                                CustomToask.showToast(mResources.getString(R.string.more_most_amount));
                            }
                        } else {
                            CustomToask.showToast(mResources.getString(R.string.leagal_ammount));
                        }
                    } else {
                        CustomToask.showToast(mResources.getString(R.string.leagal_ammount));
                    }
                } else {
                    CustomToask.showToast(mResources.getString(R.string.not_putforward_time_now));
                }
                break;
            case R.id.all_put_forward:
                // Fills in the whole balance; setting the text runs the watcher, which re-checks
                // it against the balance.
                mInputAmount.setText(NumberUtils.getPrice(balance));
                break;
        }
    }

    private void initDialog() {
        // The dialog shows the amount with a "￥" prefix, the name and the account; when the user
        // finishes input, the entered content goes to putForward.
        mDialog = new PutforwardDialog(mActivity,
                "￥" + mInputAmount.getText().toString().trim(),
                mFullName,
                mAliAccount, new PutforwardDialog.InputFinishListener() {
            @Override
            public void finishInput(String content) {
                putForward(content);
            }
        });
        mDialog.show();
    }

    private void putForward(String content) {
        Log.d(TAG, "putForward: "+mPutforwardAmount);
        // Sends the amount as a decimal string of hundredths and the MD5 of the dialog content.
        // The request runs on the io scheduler and the result is handled on the main thread.
        mSubscription = RetrofitHelper.getMarketApi()
                .applyPutforward(mPutforwardAmount+"",MD5Utils.encode(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Dismissed only on a response; on a network error the dialog stays open.
                    mDialog.dismiss();
                    // Success needs both reCode and the business busCode to be "0"; otherwise the
                    // message from whichever level failed is shown.
                    if ("0".equals(entity.getReCode())){
                        if("0".equals(entity.getData().getBusCode())) {
                            startActivity(new Intent(mActivity, PutforwardApplyActivity.class));
                            finish();
                        }else {
                            CustomToask.showToast(entity.getData().getBusMsg());
                        }
                    }else{
                        CustomToask.showToast(entity.getReMsg());
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the result callback from dismissing the dialog or starting an
        // activity after this one is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the edit request replaces the account, which later dialogs and
        // edit requests then use.
        if (requestCode == REQUEST_EDITACCOUNT && resultCode == RESULT_OK) {
            mAliAccount = data.getStringExtra("account");
            mAccount.setText(mAliAccount);
        }
    }

}

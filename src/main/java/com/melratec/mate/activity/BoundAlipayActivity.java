/*
 * Collects an account, which must look like an email or mobile number, and a full name, then
 * checks the name with the user API before going on. Both text watchers apply the same rule to
 * next_step. It becomes clickable with the active background only when the account passes either
 * pattern and the trimmed name is non-empty. Clicking next_step calls confirmUser; when both
 * reCode and busCode are "0", initDialog re-reads the fields, re-checks the account and shows a
 * confirmation dialog. Confirming opens PutforwardPwdActivity with the account, the name and the
 * balance taken from the intent.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.RegularUtils;
import com.melratec.mate.widget.dialog.ConfirmAliInfoDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BoundAlipayActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.user_account)
    EditText user_account;//用户输入的账户
    @Bind(R.id.full_name)
    EditText full_name;//用户输入的全命
    @Bind(R.id.next_step)
    TextView next_step;
    @Bind(R.id.delete)
    ImageView mDelete;

    private Activity mActivity;
    private ConfirmAliInfoDialog dialog;
    private String aliAccount;
    private String fullName;
    /**
     * Taken from the "balance" intent extra, 0 when absent, and only passed on to
     * PutforwardPwdActivity.
     */
    private int balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_alipay);
        ButterKnife.bind(this);
        mActivity = this;
        balance = getIntent().getIntExtra("balance",0);
        // Focus goes to the account field first when the screen opens.
        user_account.setFocusable(true);
        user_account.setFocusableInTouchMode(true);
        user_account.requestFocus();
        user_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so whitespace alone still shows the delete icon,
                // while the check below trims before matching.
                if(user_account.getText().length()>0){
                    mDelete.setVisibility(View.VISIBLE);
                }else{
                    mDelete.setVisibility(View.GONE);
                }
                String userAccount = user_account.getText().toString().trim();
                boolean isLegal =  RegularUtils.isEmail(userAccount)||RegularUtils.isMobile(userAccount);
                if (!isLegal) {
                    next_step.setClickable(false);
                    next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                } else {
                    if(!full_name.getText().toString().trim().equals("")) {
                        next_step.setClickable(true);
                        next_step.setBackgroundResource(R.drawable.bg_bound_alipay);
                    }else{
                        next_step.setClickable(false);
                        next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                }
            }
        });
        // Repeats the account watcher's rule so that editing either field re-evaluates next_step
        // against the current text of both fields.
        full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String userAccount = user_account.getText().toString().trim();
                boolean isLegal =  RegularUtils.isEmail(userAccount)||RegularUtils.isMobile(userAccount);
                if (!isLegal) {
                    next_step.setClickable(false);
                    next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                } else {
                    if(!full_name.getText().toString().trim().equals("")) {
                        next_step.setClickable(true);
                        next_step.setBackgroundResource(R.drawable.bg_bound_alipay);
                    }else{
                        next_step.setClickable(false);
                        next_step.setBackgroundResource(R.drawable.bg_gray_ten);
                    }
                }
            }
        });
    }

    private void initDialog(){
        // Both values are read again here instead of relying on the watcher state. They are kept
        // in fields because the dialog's confirm callback runs later and reads them.
        aliAccount = user_account.getText().toString().trim();
        fullName = full_name.getText().toString().trim();
        // If the account fails both patterns, only a toast appears and no dialog is shown.
        if(!RegularUtils.isEmail(aliAccount)&&!RegularUtils.isMobile(aliAccount)){
            CustomToask.showToast(getResources().getString(R.string.input_true_aliAccount));
        }else {
            dialog = new ConfirmAliInfoDialog(mActivity, fullName, aliAccount, new ConfirmAliInfoDialog.ClickInterface() {
                @Override
                public void confirm() {
                    // The dialog is dismissed before PutforwardPwdActivity starts; this screen is
                    // not finished and stays underneath.
                    dialog.dismiss();
                    Intent intent = new Intent(mActivity, PutforwardPwdActivity.class);
                    intent.putExtra("account",aliAccount);
                    intent.putExtra("fullname",fullName);
                    intent.putExtra("balance",balance);
                    startActivity(intent);
                }
                // Cancel takes no action in this class.
                @Override
                public void cancel() {
                }
            });
            dialog.show();
        }
    }
    //判断用户输入的姓名是否正确
    private void confirmUser() {
        // Sends only the trimmed full name, with an empty string as the second argument.
        RetrofitHelper.getUserApi().confirmUser(
                full_name.getText().toString().trim(),
                "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // There are two levels of result. reCode "0" means the call succeeded, and
                    // busCode "0" inside data means the name was accepted. Each failure level
                    // shows its own message.
                    if ("0".equals(data.reCode)) {
                        if ("0".equals(data.data.busCode)) {
                            //确认信息正确后弹框确认
                            initDialog();
                        } else {
                            CustomToask.showToast(data.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(data.reMsg);
                    }
                },
                e -> {
                    // Every error reaching this handler shows the no-network toast.
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the account triggers its watcher, which hides the delete icon and makes
            // next_step unclickable with the gray background.
            case R.id.delete:
                user_account.setText("");
                break;
            case R.id.next_step://确定用户输入的账户
                confirmUser();
                break;
            case R.id.back_layout:
            case R.id.back:
                finish();
                break;
        }
    }
}

/*
 * Changes a four-digit diary-book password through one edit field that is filled three times:
 * first the old password, then the new one, then the new one again. A text watcher picks the
 * current stage by which of mOldPwd and mPwd1 are still empty, and four dot images show how many
 * digits are typed. When the two new entries match, requestSavePwd sends the password over the
 * network; on success it stores it locally, posts an update event and closes the activity. On
 * failure the activity goes back to the old-password stage. onDestroy cancels a save that is still
 * pending.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.NullMenuEditText;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateDiaryBookPassWordActivity extends SwipeBackActivity {

    TextView title;
    TextView tvPwdTip;
    ImageView ivPw1;
    ImageView ivPw2;
    ImageView ivPw3;
    ImageView ivPw4;
    NullMenuEditText etPwd;
    RelativeLayout mTitleBarLayout;
    ImageView ivBack;

    /**
     * The list size (four) sets the password length, and index i is the dot shown for the (i+1)th
     * digit.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();
    /**
     * These fields hold the stage. If mOldPwd is empty, the user is entering the old password. If
     * mOldPwd is set but mPwd1 is empty, the first new entry is being typed. Otherwise, the
     * confirmation is being typed.
     */
    private String mOldPwd;
    private String mPwd1;
    private String mPwd2;
    private Subscription mSavePwdSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_diary_book_pwd);
        ButterKnife.bind( this);

        title.setText(getString(R.string.modify_diary_book_pwd));
        Utils.popKeyboard(etPwd);

        // Order matters: the watcher and the key listener find a digit's dot by its position in
        // this list.
        mPwdTextList.add(ivPw1);
        mPwdTextList.add(ivPw2);
        mPwdTextList.add(ivPw3);
        mPwdTextList.add(ivPw4);

        initListener();
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String input = etPwd.getText().toString();
                    // Input longer than four digits is ignored: the dots and the stage stay as
                    // they are.
                    if (input.length() > mPwdTextList.size()) {
                        return;
                    }
                    // This only shows dots; the key listener hides them when digits are deleted.
                    for (int i = 0; i < input.length(); i++) {
                        mPwdTextList.get(i).setVisibility(View.VISIBLE);
                    }

                    // Stages advance only when exactly four digits have been typed. For example,
                    // "1234" typed as the old password is compared with the stored value.
                    if (input.length() == mPwdTextList.size()) {
                        if (TextUtils.isEmpty(mOldPwd)) {
                            // If no password is stored, the default is "", so no four-digit input
                            // matches it.
                            if (input.equals(SPUtils.get(Constants.DIARY_BOOK_PW, ""))) {
                                mOldPwd = input;
                                newPwdUI(getString(R.string.please_input_new_pwd));
                            } else {
                                oldPwdErrorUI();
                            }
                        } else if (TextUtils.isEmpty(mPwd1)) {
                            mPwd1 = input;
                            newPwdUI(getString(R.string.again_input_new_pwd));
                        } else {
                            // Confirmation stage: the second entry must equal mPwd1 before the
                            // save is sent.
                            mPwd2 = input;
                            if (mPwd1.equals(mPwd2)) {
                                requestSavePwd();
                            } else {
                                newPwdErrorUI();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Hides the dot of the digit that was just deleted
        etPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // After the key is released the digit has already been removed, so the new
                    // text length is the index of its dot. For example, going from "123" to "12"
                    // hides index 2. If length 4 is ever reached here, get(4) throws, and the
                    // catch below absorbs it.
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                        mPwdTextList.get(etPwd.getText().length())
                                .setVisibility(View.GONE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false lets the edit field handle the key normally, so the deletion
                // itself still happens.
                return false;
            }
        });

    }

    private void requestSavePwd() {
        // Both callbacks dismiss this dialog, so it stays open only while the request is pending.
        AlertDialog dialog = DialogShower.showPending(this);

        Map<String, String> map = new HashMap<>();
        map.put("pwd", mPwd1);
        // The request runs on an IO thread, and the result is delivered on the main thread because
        // both callbacks update views.
        mSavePwdSubscription = RetrofitHelper.getDiaryApi().setDiaryBookPwd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    dialog.dismiss();
                    // A reCode of "0" counts as success. Any other code, including null, shows the
                    // failure toast and restarts at the old-password stage.
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.modify_success));
                        SPUtils.put(Constants.DIARY_BOOK_PW, mPwd1);
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        finish();
                    } else {
                        CustomToask.showToast(getString(R.string.modify_fail));
                        resetUI();
                    }
                }, throwable -> {
                    // An error such as no network shows the network toast and also resets to the
                    // first stage.
                    dialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                    resetUI();
                });
    }

    private void resetUI() {
        // The stage is chosen by whether these fields are empty, so clearing them sends the next
        // four digits back to the old-password check.
        mOldPwd = "";
        mPwd1 = "";
        mPwd2 = "";
        clearText();
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        tvPwdTip.setText(getString(R.string.please_input_old_pwd));
    }

    private void newPwdErrorUI() {
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.pwd_not_same));
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        tvPwdTip.startAnimation(shakeAnimation);
        // mOldPwd is kept, so after a mismatch the user only re-enters the new password twice.
        mPwd1 = "";
        mPwd2 = "";
        clearText();
    }

    /**
     * The caller has already recorded the stage; this only updates the prompt and empties the
     * field.
     */
    private void newPwdUI(String s) {
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        tvPwdTip.setText(s);
        clearText();
    }

    /**
     * mOldPwd stays empty, so the next four digits are checked as the old password again.
     */
    private void oldPwdErrorUI() {
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.error_old_pwd));
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);
        tvPwdTip.startAnimation(shakeAnimation);
        clearText();
    }


    private void clearText() {
        // Setting empty text fires onTextChanged with empty input, which changes nothing. The dots
        // are then hidden by the delayed task, which runs 100 ms later.
        etPwd.setText("");
        DiaryApplication.mApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                for (ImageView iv : mPwdTextList) {
                    iv.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * Click target for the back button, bound by the view binder.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records the time this screen is visible.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Stops a pending save, so its callbacks do not run after the activity is destroyed.
        if (mSavePwdSubscription != null && !mSavePwdSubscription.isUnsubscribed()) {
            mSavePwdSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

/*
 * Collects a four-character lock password twice from an EditText. One ImageView dot is shown per
 * typed character. The first full entry is stored and the field is cleared to ask for it again. A
 * matching second entry is sent to the diary API; a mismatch resets both entries and shakes a red
 * hint. On success the password is saved locally, the passed book is updated and an event is
 * posted. The detail screen is then opened with the same extras, and this screen closes.
 */
package com.melratec.mate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SetPwdSuccessEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 锁定日记本设置密码
 */
public class SettingDiaryBookPassWordActivity extends SwipeBackActivity {

    TextView title;
    TextView tvPwdTip;
    ImageView ivPw1;
    ImageView ivPw2;
    ImageView ivPw3;
    ImageView ivPw4;
    EditText etPwd;

    /**
     * May be null when no "diary_book" extra was passed. On success a null book means the screen
     * just finishes without opening the detail screen.
     */
    private DiaryBookEntity.DataBean mDiaryBook;
    /**
     * Filled in onCreate in order ivPw1..ivPw4, so index j is the dot for the (j+1)th character.
     * Its size, 4, is the required password length.
     */
    private List<ImageView> mPwdTextList = new ArrayList<>();
    /**
     * An empty mPwd1 marks the first-entry stage. clearPwd sets both to "" rather than null, and
     * TextUtils.isEmpty treats both as empty.
     */
    private String mPwd1, mPwd2;
    /**
     * mListData, mIsUser and mQueryUserId are only read back to pass through to
     * DiaryBookDetailActivity after a successful save.
     */
    private List<DiaryBookEntity.DataBean> mListData = new ArrayList<>();
    private boolean mIsUser;
    private String mQueryUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_diary_book_pwd);
        mDiaryBook = (DiaryBookEntity.DataBean) getIntent().getSerializableExtra("diary_book");
        mListData = (List<DiaryBookEntity.DataBean>) getIntent().getSerializableExtra("booklist");
        mIsUser = getIntent().getBooleanExtra("is_user", false);
        mQueryUserId = getIntent().getStringExtra("userid");
        // Must run before anything below touches title, etPwd or the dots, since those fields are
        // null until bound.
        ButterKnife.bind(this);
        title.setText(getString(R.string.set_pwd_lock));
        Utils.popKeyboard(etPwd);
        mPwdTextList.add(ivPw1);
        mPwdTextList.add(ivPw2);
        mPwdTextList.add(ivPw3);
        mPwdTextList.add(ivPw4);
        initListener();
    }

    private void initListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // Reads the whole field instead of the change arguments. The loop only turns
                    // dots on; hiding them on delete is left to the key listener.
                    String pwd = etPwd.getText().toString();
                    for (int j = 0; j < pwd.length(); j++) {
                        mPwdTextList.get(j).setVisibility(View.VISIBLE);
                    }
                    // Example: entering "1234" stores mPwd1 and asks again. "1234" a second time
                    // saves it, while "1243" clears both entries and returns to the first stage.
                    if (pwd.length() == mPwdTextList.size()) {
                        if (TextUtils.isEmpty(mPwd1)) {
                            mPwd1 = pwd;
                            // clearText's setText("") fires this callback again with length 0.
                            // That pass shows no dots and fails the length check, so it does
                            // nothing.
                            clearText();
                            confirmPwdUI();
                        } else {
                            mPwd2 = pwd;
                            if (mPwd1.equals(mPwd2)) {
                                requestSavePwd();
                            } else {
                                clearPwd();
                                pwdErrorUI();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                try {
                    // On key release the character is already removed, so the new length is the
                    // index of the dot to hide. For example, "123" becomes "12", and index 2 hides
                    // ivPw3.
                    if (i == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == keyEvent.getAction()) {
                        mPwdTextList.get(etPwd.getText().length()).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the key to the EditText's own handling, which performs
                // the deletion.
                return false;
            }
        });
    }

    private void confirmPwdUI() {
        tvPwdTip.setText(getString(R.string.again_input_pwd));
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
    }

    /**
     * 确定设置密码请求
     */
    private void requestSavePwd() {
        // The pending dialog is dismissed in both the result and the error callback.
        final AlertDialog dialog = DialogShower.showPending(this);
        Map<String, String> map = new HashMap<>();
        // Only mPwd1 is sent, which equals mPwd2 at this point.
        map.put("pwd", mPwd1);
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because the callbacks update views.
        RetrofitHelper.getDiaryApi().setDiaryBookPwd(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            dialog.dismiss();
                            // Comparing against the literal sends a null reCode to the failure
                            // branch.
                            if ("0".equals(result.reCode)) {
                                CustomToask.showToast(getString(R.string.set_success));
                                SPUtils.put(Constants.DIARY_BOOK_PW, mPwd1);
                                // The book object is updated in place before it is put into the
                                // intent, so the detail screen receives it with the new pwd.
                                if (mDiaryBook != null) {
                                    mDiaryBook.pwd = mPwd1;
                                    RxBus.getInstance().post(new SetPwdSuccessEvent(mPwd1));
                                    Intent intent = new Intent(SettingDiaryBookPassWordActivity.this,
                                            DiaryBookDetailActivity.class);
                                    intent.putExtra("booklist", (Serializable) mListData);
                                    intent.putExtra("diary_book", mDiaryBook);
                                    intent.putExtra("is_user", mIsUser);
                                    intent.putExtra("userid", mQueryUserId);
                                    startActivity(intent);
                                }
                                finish();
                            } else {
                                CustomToask.showToast(getString(R.string.set_fail));
                                // resetUI also clears both entries, so the user starts again from
                                // the first entry.
                                resetUI();
                            }
                        },
                        error -> {
                            dialog.dismiss();
                            // Every error, of any kind, is reported with the no-network toast.
                            CustomToask.showNotNetworkToast();
                            error.printStackTrace();
                            resetUI();
                        });
    }

    /**
     * Restores the grey prompt and returns to the first-entry stage.
     */
    private void resetUI() {
        tvPwdTip.setText(getString(R.string.please_set_simple_pwd));
        tvPwdTip.setTextColor(Color.parseColor("#989898"));
        clearPwd();
    }

    /**
     * Leaves the red mismatch hint in place until the next full first entry calls confirmPwdUI.
     */
    private void pwdErrorUI() {
        tvPwdTip.setTextColor(Color.parseColor("#ff717e"));
        tvPwdTip.setText(getString(R.string.pwd_not_same));
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_left_right);//加载动画资源文件
        tvPwdTip.startAnimation(shake); //给组件播放动画效果
    }

    /**
     * Clears only the field and the dots; the stored entries are kept.
     */
    private void clearText() {
        etPwd.setText("");
        for (ImageView v : mPwdTextList) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to the first-entry stage.
     */
    private void clearPwd() {
        mPwd1 = "";
        mPwd2 = "";
        clearText();
    }

    /**
     * Called by the binder when the back view is clicked.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired by the class name for analytics.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

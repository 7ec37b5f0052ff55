/*
 * Settings screen for the diary book lock. It shows the saved fingerprint flag and the bound
 * email, opens the email binding screen, switches fingerprint unlock on or off, and sends the user
 * either to set the diary password or to change it. The shared state lives in SPUtils preferences:
 * "fingerprint" holds the switch value and "user_banding_email" holds the email shown. Both are
 * read when the screen is built, and the email is read again when a matching result comes back.
 */
package com.melratec.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DialogInputDiaryBookPwd;
import com.melratec.mate.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 随手记密码设置界面
 */
public class DiaryBookPassWordSettingActivity extends SwipeBackActivity implements View.OnClickListener {


    /**
     * Shows the bound email. It is set in initUI and refreshed in onActivityResult after the
     * binding screen returns.
     */
    private TextView mEmailTV;
    private SwitchCompat mSwitchLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_book_pw_setting);

        initUI();
    }

    private void initUI() {

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_update_diary_book_pw).setOnClickListener(this);
        findViewById(R.id.rl_fingerprint).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        mSwitchLock = (SwitchCompat) findViewById(R.id.switch_lock);
        // The switch starts from the saved "fingerprint" flag, which is false when nothing has
        // been stored yet.
        boolean fingerPrint = (boolean) SPUtils.get("fingerprint", false);

        mSwitchLock.setChecked(fingerPrint);

        title.setText(getString(R.string.diary_book_password_setting));

        mEmailTV = (TextView) findViewById(R.id.tv_email);
        mEmailTV.setText(SPUtils.getString("user_banding_email", ""));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_email:
                Intent intent = new Intent(this, BindingEmailActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_fingerprint:
            case R.id.switch_lock:
                //切换指纹解锁
                if (mSwitchLock.isChecked()) {
                    // Turning the switch off needs no check: the flag is cleared and the switch is
                    // unchecked at once.
                    SPUtils.put("fingerprint", false);
                    mSwitchLock.setChecked(false);
                } else {

                    // Turning it on goes through the password dialog first. The switch, the flag
                    // and the success toast change only inside the callback passed to the dialog.
                    DialogInputDiaryBookPwd.showDialog(this, () -> {
                        mSwitchLock.setChecked(true);
                        SPUtils.put("fingerprint", true);
                        CustomToask.showToast(getString(R.string.open_success));
                    }, true);
                }
                break;
            case R.id.rl_update_diary_book_pw:
                updateDiaryBookPassWord();
                break;
        }
    }


    /**
     * 更新随手记密码
     */
    private void updateDiaryBookPassWord() {
        //还未设置密码，去设置。已经设置了密码，去修改密码
        if (TextUtils.isEmpty((String) SPUtils.get(Constants.DIARY_BOOK_PW, ""))) {
            // An empty DIARY_BOOK_PW, or no saved value at all through the "" default, means no
            // password exists yet, so the setup screen opens. Any other value leads to the
            // change-password screen.
            Intent intent = new Intent(this, SettingDiaryBookPassWordActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UpdateDiaryBookPassWordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 66 refreshes the email. Any other result leaves the text that was read
        // when the screen was built.
        if (resultCode == 66) {
            mEmailTV.setText(SPUtils.getString("user_banding_email", ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause, so analytics records each period the
        // screen is visible.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

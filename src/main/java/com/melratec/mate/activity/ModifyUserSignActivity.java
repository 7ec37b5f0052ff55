/*
 * Edits the user's signature, starting from the value stored under "user_sign". A label below the
 * field shows 24 minus the current length, and a TextWatcher keeps it up to date on every change.
 * Saving sends the text through the user API off the main thread. On a "0" reCode it stores the
 * text, posts a LoginEvent carrying the new signature and closes; a failed request shows a
 * save-failed toast and the screen stays open.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyUserSignActivity extends Activity implements View.OnClickListener {
    ImageView mBack;
    TextView mTitle;
    TextView mSave;
    EditText mInfo;
    TextView mNum;

    /**
     * The activity itself, kept so the posted Runnable can cast it back to Activity.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_sign);
        ButterKnife.bind(this);

        mContext = this;

        initView();
    }

    private void initView() {
        // The stored signature, or "" when none has been saved.
        String sign = SPUtils.get("user_sign", "").toString();
        mTitle.setText(getString(R.string.set_sign));
        mSave.setText(getString(R.string.save));
        mSave.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mInfo.setText(sign);
        if (!TextUtils.isEmpty(sign)){
            // For example, a stored signature of "hello" (length 5) shows 24 - 5 = 19 between the
            // two tip strings.
            mNum.setText(getString(R.string.you_can_input_tip1) + (24-sign.length()) + getString(R.string.you_can_input_tip2));
            try{
                mInfo.setSelection(sign.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // An empty signature shows a separate fixed tip rather than the computed count.
            mNum.setText(getString(R.string.you_can_input_tip));
        }
        // The watcher is added after setText, so the preloaded text does not trigger it; that is
        // why the label's first value is set by hand above.
        mInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole new text, so the count follows every keystroke, paste and
                // deletion.
                mNum.setText(getString(R.string.you_can_input_tip1) + (24-s.length()) + getString(R.string.you_can_input_tip2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Utils.hideOrShowKeybord((Activity) mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // Nothing is checked before sending, so an empty field is sent as it is.
                modifySign();
                break;
            default:
                break;
        }
    }

    /**
     * 修改签名
     */
    private void modifySign() {
        RetrofitHelper.getUserApi()
                .modifySign(mInfo.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_sign_success));
                        //更新sp存储
                        SPUtils.put("user_sign", mInfo.getText().toString());
                        //通知信息更新完成
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), mInfo.getText().toString(),
                                SPUtils.get("userid", "").toString(), true));
                        finish();
                    }
                }, e -> {
                    // A failed request shows the save-failed toast and leaves the screen open.
                    CustomToask.showToast(getString(R.string.save_fail));
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

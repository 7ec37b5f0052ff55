/*
 * Edits one profile value, either nickname or age, in a single text field; the int "type" extra
 * chooses which. initView reads the type and the starting value from the intent, sets the title,
 * hint and input kind, adds tap-to-clear on the field's right drawable and posts a keyboard
 * toggle. On save the text is checked, then sent through the user API off the main thread. On a
 * "0" reCode the new value is stored in SPUtils, a LoginEvent built from the stored profile plus
 * the new value is posted on RxBus, and the screen closes.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyUserInfoActivity extends SwipeBackActivity implements View.OnClickListener {
    ImageView mBack;
    TextView mTitle;
    TextView mSave;
    EditText mInfo;

    /**
     * The activity itself, kept so the posted Runnable can cast it back to Activity.
     */
    private Context mContext;

    /**
     * Decides both the setup and which request save sends. For example, a type of 2 leaves the
     * title unset and makes the save button do nothing, because neither branch in onClick matches.
     */
    private int mType;
    /**
     * The starting text from the intent; it stays null when the type is neither 0 nor 1.
     */
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nickname);
        ButterKnife.bind(this);

        mContext = this;

        initView();
    }

    private void initView() {
        // The default of 0 means a missing extra opens the screen in nickname mode.
        mType = getIntent().getIntExtra("type",0); //0 修改昵称   1修改年龄

        if (mType == 0){
            info = getIntent().getStringExtra("nickname");
            mTitle.setText(getString(R.string.set_nickname));
        }else if (mType == 1){
            info = getIntent().getStringExtra("age");
            mTitle.setText(getString(R.string.set_age));
            mInfo.setHint(getString(R.string.please_set_age));
            // Restricts the keyboard to digits; an empty field is still possible and is checked on
            // save.
            mInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mSave.setText(getString(R.string.save));
        mSave.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mInfo.setText(info);
        if (!TextUtils.isEmpty(info)){
            try{
                // Puts the cursor after the preloaded text; any exception is only logged.
                mInfo.setSelection(info.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Posting defers the keyboard toggle until the current main-thread work has finished,
        // rather than running it inside onCreate.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Utils.hideOrShowKeybord((Activity) mContext);
            }
        });

        //实现清空EditText
        mInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables (left, top, right, bottom) is the right-hand
                // one; without it, touches are never treated as a clear tap.
                Drawable drawable = mInfo.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                // Only the finger lifting counts as a tap on the icon.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // 判断x坐标是否在右侧图标区域
                if (event.getX() > mInfo.getWidth() - mInfo.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // 清空数据
                    mInfo.setText("");
                }
                // Returning false leaves the event to the EditText, so normal focus and cursor
                // handling still happen. For example, with a width of 600, right padding of 20 and
                // an icon 40 wide, a lift at any x above 540 clears the text.
                return false;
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
                if (mType==0){
                    String nickname = mInfo.getText().toString();
                    if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(nickname.trim())  && !nickname.contains("\u3000")) {
                        modifyNickName();
                    } else {
                        CustomToask.showToast(getString(R.string.please_input_nickname));
                    }
                }else if (mType == 1){
                    // Age is only checked for emptiness; the number input type keeps out other
                    // characters.
                    if (TextUtils.isEmpty(mInfo.getText().toString())){
                        CustomToask.showToast(getString(R.string.please_input_age));
                    }else{
                        modifyAge();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void modifyNickName() {
        // The success branch reads the field again instead of reusing the text it sent.
        RetrofitHelper.getUserApi()
                .modifyNickName(mInfo.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A non-zero code gives no toast and an error the network toast; the screen stays open.
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_nickname_success));
                        //更新sp存储
                        SPUtils.put("user_nickname", mInfo.getText().toString());
                        //通知信息更新完成
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                SPUtils.get("user_age", "").toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(), mInfo.getText().toString(),
                                SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), SPUtils.get("user_sign", "").toString(),
                                SPUtils.get("userid", "").toString(), true));
                        finish();
                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * Works like modifyNickName, but the new age goes into the second LoginEvent slot and the
     * nickname is read from storage.
     */
    private void modifyAge() {
        RetrofitHelper.getUserApi()
                .modifyAge(mInfo.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.reCode.equals("0")) {
                        CustomToask.showToast(getString(R.string.modify_age_success));
                        //更新sp存储
                        SPUtils.put("user_age", mInfo.getText().toString());
                        //通知信息更新完成
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(),
                                mInfo.getText().toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(),
                                SPUtils.get("user_login_type", "").toString(), SPUtils.get("user_nickname", "").toString(),
                                SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), SPUtils.get("user_sign", "").toString(),
                                SPUtils.get("userid", "").toString(), true));
                        finish();
                    }
                }, e -> {
                    // Any failure of the request only shows the network toast; the screen stays
                    // open for another try.
                    CustomToask.showNotNetworkToast();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

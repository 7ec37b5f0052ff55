/*
 * Lets the user enter an email address, checks its format locally, and sends it with the stored
 * user id to the user API's bind-email call. The field is prefilled from the address last saved
 * under "user_banding_email". The save button's background switches between two images depending
 * on whether the field has text. On a "0" result code the address is written back to that same
 * preference key, so reopening the screen shows it. The "type" intent extra then decides whether
 * the screen closes with result code 66 or shows a dialog and closes only after that dialog
 * reports success.
 */
package com.melratec.mate.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.dialog.DialogSendPwToEmail;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindingEmailActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Read once from the "type" intent extra in initUI; any value other than 1 takes the
     * close-with-result path in save(), including the default 0 when the extra is absent.
     */
    private int mType;//0绑定成功就返回，1绑定成功弹框停留当前页面

    //ui
    private Button mSave;
    private EditText mContentET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingding_email);
        initUI();
    }

    private void initUI() {
        mType = getIntent().getIntExtra("type", 0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText(getString(R.string.binding_secure_email));
        mSave = (Button) findViewById(R.id.bt_save);
        mContentET = (EditText) findViewById(R.id.et_content);

        // Prefill from the preference that save() writes, with the cursor placed at the end so
        // typing appends. The button is set to the filled style here directly, because setText
        // runs before the watcher below is attached and so does not trigger it.
        String content = SPUtils.getString("user_banding_email", "");
        if (!TextUtils.isEmpty(content)) {
            mContentET.setText(content);
            mContentET.setSelection(content.length());
            mSave.setBackgroundResource(R.mipmap.save_bg2);
        } else {
            mSave.setBackgroundResource(R.mipmap.save_bg);
        }
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the background changes here; the button stays clickable when the field is
            // empty, and input is judged solely by the email check in save().
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSave.setBackgroundResource(R.mipmap.save_bg2);
                } else {
                    mSave.setBackgroundResource(R.mipmap.save_bg);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_save:
                save();
                break;

            default:
                break;
        }
    }

    private void save() {
        String content = mContentET.getText().toString();
        // Input that fails the email check stops here with a toast, and no request is sent.
        if (!Utils.isEmail(content)) {
            CustomToask.showToast(getString(R.string.email_error_tips));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", SPUtils.getUserId());
        params.put("mailaddress", content);
        // The subscription is added to mSubList, which is inherited from the base activity.
        // Results are observed on the main thread, so the toasts, the preference write and
        // finish() run on the UI thread.
        mSubList.add(RetrofitHelper.getUserApi()
                .bindingEmail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // A reCode of "0" means success; any other code shows the server's reMsg and
                    // leaves the saved address unchanged.
                    if (TextUtils.equals("0", s.reCode)) {
                        CustomToask.showToast(getString(R.string.bind_success));
                        SPUtils.put("user_banding_email", content);
                        // With type 1 the activity stays open until the dialog's send-success
                        // callback finishes it; with any other type the caller receives result
                        // code 66 and the screen closes at once.
                        if (mType == 1) {
                            DialogSendPwToEmail dialog = new DialogSendPwToEmail(this);
                            dialog.show();
                            dialog.setOnSendSuccessListener(() -> finish());
                        } else {
                            setResult(66);
                            finish();
                        }
                    } else {
                        CustomToask.showToast(s.reMsg);
                    }
                }, e -> {
                    // Every error reaching this handler, whatever its cause, ends in the
                    // no-network toast.
                    e.printStackTrace();
                    CustomToask.showNotNetworkToast();
                })
        );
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
}

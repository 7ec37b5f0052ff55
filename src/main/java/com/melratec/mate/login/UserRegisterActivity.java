/*
 * Runs the phone-number registration screen. The user enters a mobile number, requests a
 * verification code, then types the code and a password and submits. The user can instead sign in
 * through a third-party platform. onCreate binds the views, subscribes to login events and checks
 * the storage permission. initView sets up the last-login shortcut and the text watchers, and it
 * runs only once that permission is held. The watchers keep getcode and register clickable only
 * while the inputs pass the Utils checks, and a 60-second TimeCount uses the shared mCounting flag
 * to block new code requests. A successful registration stores the profile through SPUtils, posts
 * events on RxBus and may open RecomDorenActivity. Any LoginEvent on the bus, including the one
 * posted here, finishes this activity.
 */
package com.melratec.mate.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.RecomDorenActivity;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.AgreementDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener. The view binder sends every button's click to onClick, which
 * branches on the view id.
 */
public class UserRegisterActivity extends SwipeBackActivity implements View.OnClickListener  {
    /**
     * Filled by ButterKnife.bind in onCreate. The fields are null before that call.
     */
    ImageView back;
    EditText mobile;
    EditText code;
    TextView getcode;
    EditText password;
    ImageView see_pwd;
    TextView register;
    LinearLayout mWxLayout;
    ImageView mWxUserimg;
    LinearLayout mQqLayout;
    ImageView mQqUserimg;
    LinearLayout mSinaLayout;
    ImageView mSinaUserimg;
    ImageView divider;
    TextView mRules;
    TextView login;

    /**
     * True while the password is shown as plain text. Each see_pwd click flips it.
     */
    private boolean pwd_cansee;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the LoginEvent subscription made in initRxBus, which onDestroy releases.
     */
    private Subscription mSubscription;
    private TimeCount mTimeCount;
    /**
     * Set when a code is requested and cleared in TimeCount.onFinish. The mobile watcher reads it
     * so that editing the number can't make getcode clickable again during a countdown.
     */
    private boolean mCounting;
    private LoginUtils mLoginUtils;
    private Activity mActivity;
    private Context mContext;
    private UMShareAPI mUMShareAPI;
    /**
     * Collects the recommendations from getData. Only its size is checked before
     * RecomDorenActivity is opened, and the list itself is not put into the Intent.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Must follow setContentView so the views exist, and must come before getPermission, which
        // can call initView at once.
        ButterKnife.bind(this);
        mActivity = this;
        mContext = this;
        // Has to be set before getPermission, because initView may run synchronously and reads
        // last_login_type from these prefs.
        mSharedPreferences = PrefUtils.getLastLoginPrefs(mContext);
        initRxBus();
        getPermission();
        mUMShareAPI = UMShareAPI.get(mActivity);
        mLoginUtils = new LoginUtils(mContext);
    }

    /**
     * Both storage permissions are requested together, though getPermission only checks
     * WRITE_EXTERNAL_STORAGE before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 获取权限
    private void getPermission() {
        // If the permission is already granted, initView runs right away. Otherwise it runs later
        // from onRequestPermissionsResult, and until then no text watcher is attached.
        int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 申请权限的请求码
            int REQUEST_EXTERNAL_STORAGE = 11;
            // 申请权限
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }else {
            initView();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
        // 申请权限的请求码
        int REQUEST_EXTERNAL_STORAGE = 11;
        // Request code 11 is a local in both methods and must match the value passed to
        // requestPermissions.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result is read, which belongs to READ_EXTERNAL_STORAGE, the first
            // entry of PERMISSIONS_STORAGE. An empty array counts as a refusal. On refusal
            // initView never runs, so the watchers and the last-login shortcut are never set up.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                // 用户拒绝申请权限
                CustomToask.showToast(this.getString(R.string.please_open_permissions));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Drops the RxBus subscription so that later LoginEvents no longer reach this destroyed
        // activity.
        if (!mSubscription.isUnsubscribed() && mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // mTimeCount exists only after getcode has been clicked. Cancelling it stops onTick and
        // onFinish from updating getcode after destruction.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    private void initRxBus() {
        // Every LoginEvent, whatever it carries, is delivered on the main thread and closes this
        // screen. This covers a login finished elsewhere as well as the one that register posts.
        mSubscription = RxBus.getInstance().toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> getLoginMessage(event));
    }

    private void getLoginMessage(LoginEvent event) {
        // The event's contents are ignored. Receiving it is enough to leave registration.
        finish();
    }

    private void initView(){
        divider.setVisibility(View.GONE);
        // Both values default to an empty string when nothing was saved, which the first branch
        // treats like a mobile login.
        String last_login_type = mSharedPreferences.getString("last_login_type", "");
        String last_login_userimg = mSharedPreferences.getString("last_login_userimg", "");
        // An empty or "mobile" type hides all three shortcut layouts. "weixin", "qq" or "weibo"
        // shows only the matching layout with the saved avatar, and makes the other two INVISIBLE
        // so they still take their space. Any other value leaves the layouts as they were
        // inflated.
        if (TextUtils.isEmpty(last_login_type) || "mobile".equals(last_login_type)) {
            mWxLayout.setVisibility(View.GONE);
            mQqLayout.setVisibility(View.GONE);
            mSinaLayout.setVisibility(View.GONE);
        } else {
            if ("weixin".equals(last_login_type)) {
                mWxLayout.setVisibility(View.VISIBLE);
                mQqLayout.setVisibility(View.INVISIBLE);
                mSinaLayout.setVisibility(View.INVISIBLE);
                ImageUtils.showAvatar(mContext, last_login_userimg, mWxUserimg);
            } else if ("qq".equals(last_login_type)) {
                mWxLayout.setVisibility(View.INVISIBLE);
                mQqLayout.setVisibility(View.VISIBLE);
                mSinaLayout.setVisibility(View.INVISIBLE);
                ImageUtils.showAvatar(mContext, last_login_userimg, mQqUserimg);
            } else if ("weibo".equals(last_login_type)) {
                mWxLayout.setVisibility(View.INVISIBLE);
                mQqLayout.setVisibility(View.INVISIBLE);
                mSinaLayout.setVisibility(View.VISIBLE);
                ImageUtils.showAvatar(mContext, last_login_userimg, mSinaUserimg);
            }
        }
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getcode is clickable for a legal phone number once no countdown is running.
                if (!mCounting && Utils.isLegalCellphone(s.toString())) {
                    getcode.setClickable(true);
                } else {
                    getcode.setClickable(false);
                }
                // register is enabled only when all three inputs pass: a legal number, a non-empty
                // code and a legal password. The code and password watchers repeat this test, so
                // whichever field changed last decides. For example, clearing the code while the
                // number and password stay valid turns the button gray and unclickable.
                if (Utils.isLegalCellphone(mobile.getText().toString()) && !TextUtils.isEmpty(code.getText().toString()) && Utils.isLegalPwd(password.getText().toString())) {
                    register.setClickable(true);
                    register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    register.setClickable(false);
                    register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
        // The code and password watchers re-run only the register check and never touch getcode.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.isLegalCellphone(mobile.getText().toString()) && Utils.isLegalPwd(password.getText().toString()) && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    register.setClickable(false);
                    register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.isLegalCellphone(mobile.getText().toString()) && Utils.isLegalPwd(password.getText().toString()) && !TextUtils.isEmpty(code.getText().toString())) {
                    register.setClickable(true);
                    register.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                } else {
                    register.setClickable(false);
                    register.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.getcode:
                // The countdown starts as soon as the request is sent, whatever the server
                // answers. A failed request still locks getcode for 60 seconds, ticking once per
                // second.
                if (Utils.isLegalCellphone(mobile.getText().toString())) {
                    getMobileCode();
                    mTimeCount = new TimeCount(60000, 1000);
                    mTimeCount.start();
                    mCounting = true;
                    getcode.setClickable(false);
                } else {
                    CustomToask.showToast(getResources().getString(R.string.input_effective_phone));
                }
                break;
            case R.id.see_pwd:
                // TYPE_CLASS_TEXT alone shows the characters. Adding TYPE_TEXT_VARIATION_PASSWORD
                // masks them again.
                if (!pwd_cansee) {
                    pwd_cansee = true;
                    see_pwd.setImageResource(R.drawable.pwd_can_see);
                    password.setInputType(EditorInfo.TYPE_CLASS_TEXT);//	显示
                } else {
                    pwd_cansee = false;
                    see_pwd.setImageResource(R.drawable.pwd_not_see);
                    password.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);//	隐藏
                }
                break;
            case R.id.register:
                // Only the number and the password are validated in this branch. The code field is
                // not checked here.
                if (!Utils.isLegalCellphone(mobile.getText().toString())) {
                    CustomToask.showToast(getString(R.string.mobile_error));
                } else if (!Utils.isLegalPwd(password.getText().toString())) {
                    CustomToask.showToast(getString(R.string.please_input_legal_mobile));
                } else {
                    register();
                }
                break;
            // Each third-party button starts the same sign-in flow with its SHARE_MEDIA constant:
            // weixin uses WEIXIN, qq uses QQ and weibo uses SINA.
            case R.id.weixin:
                doAuthLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq:
                doAuthLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.weibo:
                doAuthLogin(SHARE_MEDIA.SINA);
                break;
            // Going to login just finishes this screen and returns to whatever activity lies below
            // it.
            case R.id.login:
                finish();
                break;
            case R.id.rules:
                AgreementDialog dialog = new AgreementDialog(mContext, getResources().getString(R.string.agreement), getString(R.string.confirm));
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so it can deliver the platform's answer to the
        // listeners created in doAuthLogin and getUserInfo.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First step of the third-party sign-in. A successful authorization leads to getUserInfo for
     * the same platform, while an error shows nothing.
     */
    private void doAuthLogin(SHARE_MEDIA platform) {
        UMAuthListener authListener = new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {
                // A null map is the only failure case. Any non-null map, even an empty one, counts
                // as success.
                if (stringStringMap != null) {
                    CustomToask.showToast(getString(R.string.auth_success));
                    getUserInfo(platform);
                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                CustomToask.showToast(getString(R.string.auth_cancel));
            }
        };
        mUMShareAPI.doOauthVerify(mActivity, platform, authListener);
    }

    /**
     * Second step. Fetches the platform profile, maps its platform-specific keys into an
     * Account.UserInfo and passes that to LoginUtils.thirdInfoLogin.
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {
                if (stringStringMap != null) {
                    // These defaults are a visitor name, gender "0" and empty strings. They are
                    // sent unchanged for any platform other than the three handled below.
                    String screen_name = getString(R.string.visitor);
                    String profile_image_url = "";
                    String uid = "";
                    String access_token = "";
                    String openid = "";
                    String unionid = "";
                    String gender = "0";
                    String user_type = "";
                    String user_birth = "";
                    String user_demo = "";
                    StringBuilder sb = new StringBuilder();
                    for (String key : stringStringMap.keySet()) {
                        sb.append(key + "=" + (TextUtils.isEmpty(stringStringMap.get(key)) ? "" : stringStringMap.get(key).toString()) + "\r\n");
                    }
                    // QQ and SINA read screen_name and profile_image_url. WEIXIN reads name and
                    // iconurl and uses openid as its uid.
                    if (platform == SHARE_MEDIA.QQ){
                        screen_name = stringStringMap.get("screen_name");
                        profile_image_url = stringStringMap.get("profile_image_url");
                        uid = stringStringMap.get("uid");
                        access_token = stringStringMap.get("uid");
                        unionid = stringStringMap.get("unionid");
                        openid = stringStringMap.get("openid");
                        gender = stringStringMap.get("gender");
                        // Normalizes gender to "1" or "0". A missing or empty value gives "0", a
                        // value equal to the male string gives "1", and anything else, such as a
                        // female value, gives "0".
                        gender = TextUtils.isEmpty(gender) ? "0" : (gender.equals(getString(R.string.male)) ? "1" : "0");
                        user_type = "qq";
                    } else if (platform == SHARE_MEDIA.SINA){
                        screen_name = stringStringMap.get("screen_name");
                        profile_image_url = stringStringMap.get("profile_image_url");
                        uid = stringStringMap.get("uid");
                        access_token = stringStringMap.get("uid");
                        // SINA supplies neither value here, so both are sent as empty strings.
                        unionid = "";
                        openid = "";
                        gender = stringStringMap.get("gender");
                        gender = TextUtils.isEmpty(gender) ? "0" : (gender.equals(getString(R.string.male)) ? "1" : "0");
                        user_type = "weibo";
                    } else if (platform == SHARE_MEDIA.WEIXIN){
                        screen_name = stringStringMap.get("name");
                        profile_image_url = stringStringMap.get("iconurl");
                        uid = stringStringMap.get("openid");
                        access_token = stringStringMap.get("uid");
                        unionid =  stringStringMap.get("unionid");
                        openid =  stringStringMap.get("openid");
                        gender =  stringStringMap.get("gender");
                        gender = TextUtils.isEmpty(gender) ? "0" : (gender.equals(getString(R.string.male)) ? "1" : "0");
                        user_type = "weixin";
                    } else {
                        profile_image_url = "";
                        uid = "";
                        access_token = "";
                        unionid = "";
                        openid = "";
                        gender = "0";
                        user_type = "";
                        user_birth = "";
                        user_demo = "";
                    }
                    Account.UserInfo post_user = new Account.UserInfo(gender, user_birth, user_demo, user_type, screen_name, profile_image_url, uid, access_token, openid, unionid);
                    // thirdInfoLogin reports back through mHandler, where a message with what 0
                    // closes this screen.
                    mLoginUtils.thirdInfoLogin(post_user, mHandler);
                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        mUMShareAPI.getPlatformInfo(mActivity, platform, authListener);
    }

    /**
     * Created when the activity is constructed, so it uses that thread's looper, the main thread.
     * Only what == 0 has an effect, and any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                finish();
            }
        }
    };

    /**
     * An inner class, so it can reach getcode and mCounting on the activity that created it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public void onFinish() {// 计时完毕时触发
            // Clears the flag first so the mobile watcher can manage getcode again. getcode is
            // made clickable without checking the current number.
            mCounting = false;
            getcode.setText(getString(R.string.get_again));
            getcode.setTextColor(getResources().getColor(R.color.white));
            getcode.setClickable(true);
            getcode.setBackground(getResources().getDrawable(R.drawable.code_orange_back));
        }
        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getcode.setBackground(getResources().getDrawable(R.drawable.round_sendcode_gray));
            // Whole seconds come from integer division. For example, 42,350 ms left gives "42s"
            // followed by the later_getcode text.
            getcode.setText(millisUntilFinished / 1000 + "s"+ getString(R.string.later_getcode));
            getcode.setTextColor(getResources().getColor(R.color.code_gray));
        }
    }

    /**
     * Requests a code for the typed number with the purpose "login". reCode "0" means success, any
     * other code shows the server's reMsg, and a network error shows send_code_fail.
     */
    private void getMobileCode() {
        RetrofitHelper.getUserApi().getCode(mobile.getText().toString(), "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(getString(R.string.send_code_success));
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    CustomToask.showToast(getString(R.string.send_code_fail));
                    e.printStackTrace();
                });
    }

    private void register(){
        // Disabled while the request is in flight so repeated taps don't send duplicates. Success,
        // a server error and a network error each re-enable it.
        register.setClickable(false);
        // The password goes through Utils.md5UserMobilePwd before it is sent, while the mobile
        // number and the code are sent as typed.
        RetrofitHelper.getUserApi().register(mobile.getText().toString(), Utils.md5UserMobilePwd(password.getText().toString()), code.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)){
                        // Only six keys are written here. The LoginEvent below reads its values
                        // back from SPUtils, so user_sex, user_birth, user_uid, user_nickname and
                        // user_sign carry whatever an earlier session stored, or an empty string.
                        SPUtils.put("mobile", mobile.getText().toString());
                        SPUtils.put("user_age", String.valueOf(entity.data.age));
                        SPUtils.put("userid", entity.data.userId);
                        SPUtils.put("is_login", true);
                        SPUtils.put("user_icon", entity.data.userImg);
                        SPUtils.put("user_login_type", "mobile");
                        // This activity subscribes to LoginEvent itself, so the post below also
                        // finishes this screen. getData is still started after that.
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(), SPUtils.get("user_age", "").toString(), SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(), SPUtils.get("user_login_type", "").toString(), SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(), SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                        register.setClickable(true);
                        //获取推荐的朵人，有数据时跳转至推荐界面
                        getData();
                    }else {
                        // The server's message is shown as-is, and the form keeps its contents so
                        // the user can retry.
                        CustomToask.showToast(entity.reMsg);
                        register.setClickable(true);
                    }
                }, e -> {
                    e.printStackTrace();
                    register.setClickable(true);
                });
    }

    private void getData() {
        RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // RecomDorenActivity opens only when reCode is "0" and the list is non-empty.
                    // In every other case, including a network error, nothing further happens on
                    // this screen.
                    if ("0".equals(entity.reCode) && entity.data != null && entity.data.size()>0){
                        mData.addAll(entity.data);
                        if (mData != null && mData.size() > 0) {
                            Intent intent = new Intent(mContext, RecomDorenActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }, e -> e.printStackTrace());
    }
}

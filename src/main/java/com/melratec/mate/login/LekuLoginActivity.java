/*
 * Runs the sign-in screen: a pager holds a register page and a login page, one agreement tick
 * gates sign-in, and three buttons start third-party sign-in through UMShareAPI. A platform press
 * runs doAuthLogin, whose success calls getUserInfo. getUserInfo maps the profile into an
 * Account.UserInfo and hands it, with mHandler, to LoginUtils.thirdInfoLogin; FINISH_ACTIVITY_MSG
 * on mHandler closes the screen, as does any LoginEvent on RxBus. mIsSelectRules holds the tick,
 * is pushed to the fragment on screen and is cleared on every page change. The last saved login
 * type picks which avatar badge shows.
 */
package com.melratec.mate.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.webview.WebViewActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.AgreementDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for every wired control itself through onClick, which switches on the view id.
 */
public class LekuLoginActivity extends FragmentActivity implements View.OnClickListener {

    // views below are bound by LekuLoginActivity$$ViewBinder
    ImageView mBack;
    TextView mTitle;
    ImageView weixin_icon;
    ImageView qq_icon;
    ImageView sina_icon;
    /**
     * These three layouts are the tap targets for WeChat, QQ and Weibo sign-in, and onClick
     * matches them by their platform_btn ids.
     */
    LinearLayout mWeiboLayout;
    LinearLayout mQQLayout;
    LinearLayout mWeixinLayout;
    TextView mRules;
    TextView mPolicy;
    /**
     * Last-login badges: at most one of these three is made visible, by initView, from the saved
     * login type.
     */
    LinearLayout mWxLayout;
    ImageView mWxUserimg;
    LinearLayout mQqLayout;
    ImageView mQqUserimg;
    LinearLayout mSinaLayout;
    ImageView mSinaUserimg;

    /**
     * Page 0 is the register fragment and page 1 the login fragment, following the order of
     * fragmentList.
     */
    ViewPager loginPager;
    TextView register;
    TextView login;
    LinearLayout agreement;
    ImageView mSelectImg;

    private DisplayMetrics mDisplayMetrics;
    private float density;
    private Activity mActivity;
    private Context mContext;
    private UMShareAPI mUMShareAPI;
    private boolean pwd_cansee;
    private SharedPreferences mSharedPreferences;
    private LoginUtils mLoginUtils;
    /**
     * The list order fixes the page indices that onPageSelected, onClick and LoginAdapter.getItem
     * rely on.
     */
    private List<Fragment> fragmentList;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private FragmentManager fragmentManager;

    /**
     * True while the agreement is ticked. The platform buttons check it, it is copied into the
     * fragment on screen, and it starts false.
     */
    private boolean mIsSelectRules;

    /**
     * Kept so onDestroy can end the RxBus subscription.
     */
    private Subscription mLoginSub;
    public static final int FINISH_ACTIVITY_MSG = 0;
    /**
     * Created with no Looper argument while the activity is constructed, so messages are handled
     * on that thread. It is passed to LoginUtils.thirdInfoLogin; only what == FINISH_ACTIVITY_MSG
     * (0) does anything, and any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH_ACTIVITY_MSG:
                    LekuLoginActivity.this.finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题 注意 这句要放在 setContentView之前 不然没用
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the lookups find the inflated views; everything after this
        // line uses the bound fields.
        ButterKnife.bind(this);
        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        mLoginUtils = new LoginUtils(mContext);
        // Assigned before initView, which reads the last login type and avatar from these
        // preferences.
        mSharedPreferences = PrefUtils.getLastLoginPrefs(mContext);
        mTitle.setText("");
        initView();
        mUMShareAPI = UMShareAPI.get(mActivity);
        initRxBus();
    }
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private void getPermission() {
        int permission = ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Results are observed on the main thread, so finish runs there. getLoginMessage ignores the
     * event's contents, so any LoginEvent closes this screen.
     */
    private void initRxBus() {
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> getLoginMessage(loginEvent));
    }

    private void getLoginMessage(LoginEvent loginEvent) {
        finish();
    }

    /**
     * Wires every click target to onClick, builds the two-page pager and then sets the badges. It
     * needs the bound views and mSharedPreferences, so onCreate calls it only after both are set.
     */
    private void initView() {
        mBack.setOnClickListener(this);
        mWeiboLayout.setOnClickListener(this);
        mQQLayout.setOnClickListener(this);
        mWeixinLayout.setOnClickListener(this);
        mRules.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        mPolicy.setOnClickListener(this);
        mSelectImg.setOnClickListener(this);

        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(registerFragment);
        fragmentList.add(loginFragment);
        loginPager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
        // With only two pages this keeps both fragments alive while switching, so setIsSelectRules
        // can reach either one.
        loginPager.setOffscreenPageLimit(2);

        loginPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 makes the register label bold at size 30 and the login label normal at
                // 16; page 1 is the reverse. Both branches clear the tick and push false only to
                // the fragment being shown, so the page left keeps the last value it received, and
                // the user must tick again after each switch.
                if (position == 0){//注册界面
                    register.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    login.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    register.setTextSize(30);
                    login.setTextSize(16);
                    mIsSelectRules = false;
                    registerFragment.setIsSelectRules(mIsSelectRules);
                    mSelectImg.setImageDrawable(getResources().getDrawable(R.mipmap.pink_unselect_agree));
                }else{//登录界面
                    register.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    login.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    register.setTextSize(16);
                    login.setTextSize(30);
                    mIsSelectRules = false;
                    loginFragment.setIsSelectRules(mIsSelectRules);
                    mSelectImg.setImageDrawable(getResources().getDrawable(R.mipmap.pink_unselect_agree));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both keys default to an empty string, so a first run with nothing saved falls into the
        // hide-all branch below.
        String lastLoginType = mSharedPreferences.getString("last_login_type", "");
        String lastLoginUserImg = mSharedPreferences.getString("last_login_userimg", "");

        // Empty or mobile hides all three badges with GONE. A platform type shows its own badge,
        // sets the other two to INVISIBLE so they keep their space, and loads the saved avatar;
        // for example qq shows mQqLayout and loads into mQqUserimg. Any other stored value leaves
        // visibility as the layout set it.
        if (TextUtils.isEmpty(lastLoginType) || "mobile".equals(lastLoginType)) {
            mWxLayout.setVisibility(View.GONE);
            mQqLayout.setVisibility(View.GONE);
            mSinaLayout.setVisibility(View.GONE);
        } else if ("weixin".equals(lastLoginType)) {
            mWxLayout.setVisibility(View.VISIBLE);
            mQqLayout.setVisibility(View.INVISIBLE);
            mSinaLayout.setVisibility(View.INVISIBLE);
            ImageUtils.showAvatar(mContext, lastLoginUserImg, mWxUserimg);
        } else if ("qq".equals(lastLoginType)) {
            mWxLayout.setVisibility(View.INVISIBLE);
            mQqLayout.setVisibility(View.VISIBLE);
            mSinaLayout.setVisibility(View.INVISIBLE);
            ImageUtils.showAvatar(mContext, lastLoginUserImg, mQqUserimg);
        } else if ("weibo".equals(lastLoginType)) {
            mWxLayout.setVisibility(View.INVISIBLE);
            mQqLayout.setVisibility(View.INVISIBLE);
            mSinaLayout.setVisibility(View.VISIBLE);
            ImageUtils.showAvatar(mContext, lastLoginUserImg, mSinaUserimg);
        }

    }

    @Override
    public void onClick(View v) {
        // The three platform buttons start authorisation only while the agreement is ticked;
        // otherwise they just show a toast. The pressed icon is set before authorisation, and only
        // the onCancel and onError callbacks restore it.
        switch (v.getId()) {
            //微信登录
            case R.id.weixin_platform_btn:
                if (mIsSelectRules){
                    weixin_icon.setImageResource(R.drawable.weixin_pressed);
                    doAuthLogin(SHARE_MEDIA.WEIXIN);
                }else{
                    CustomToask.showToast(getString(R.string.toast_agree_use));
                }
                break;
            //返回键
            case R.id.back:
                finish();
                break;
            //新浪微博登录
            case R.id.sina_platform_btn:
                if (mIsSelectRules) {
                    sina_icon.setImageResource(R.drawable.sina_pressed);
                    doAuthLogin(SHARE_MEDIA.SINA);
                } else {
                    CustomToask.showToast(getString(R.string.toast_agree_use));
                }
                break;
            //腾讯QQ登录
            case R.id.qq_platform_btn:
                if (mIsSelectRules) {
                    qq_icon.setImageResource(R.drawable.qq_pressed);
                    doAuthLogin(SHARE_MEDIA.QQ);
                } else {
                    CustomToask.showToast(getString(R.string.toast_agree_use));
                }
                break;
            // Opens WebViewActivity with the page address in the html extra and a localized title
            // in the title extra, started with FLAG_ACTIVITY_NEW_TASK.
            case R.id.privacy_policy:
                Intent intent = new Intent();
                intent.putExtra("html", "https://h5.app.example/agreement/privacy_android_pro.html");
                intent.putExtra("title", getResources().getString(R.string.diary_privacy_policy));
                intent.setClass(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // The animated switch fires onPageSelected, which clears the tick.
            case R.id.register:
                loginPager.setCurrentItem(0, true);
                break;
            case R.id.login:
                loginPager.setCurrentItem(1, true);
                break;
            case R.id.select://选中用户协议
                // Flips the tick, swaps the icon between the selected and unselected drawables and
                // pushes the new value to the fragment on the current page: index 0 is register,
                // anything else is login.
                mIsSelectRules = !mIsSelectRules;
                mSelectImg.setImageDrawable(mIsSelectRules?getResources().getDrawable(R.mipmap.pink_select_agree):getResources().getDrawable(R.mipmap.pink_unselect_agree));
                if (loginPager.getCurrentItem() == 0){
                    registerFragment.setIsSelectRules(mIsSelectRules);
                }else{
                    loginFragment.setIsSelectRules(mIsSelectRules);
                }
                break;
            case R.id.rules://用户协议
                new AgreementDialog(mContext, getResources().getString(R.string.agreement), getString(R.string.confirm)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI as well, so the platform sign-in flows started from
        // doAuthLogin and getUserInfo can report back.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * First step of third-party sign-in. A complete callback with non-null data goes on to
     * getUserInfo, and also starts a separate request for login start data; the two do not wait on
     * each other.
     */
    private void doAuthLogin(final SHARE_MEDIA platform) {
        mUMShareAPI.doOauthVerify(mActivity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                if (data != null) {
                    CustomToask.showToast(getString(R.string.auth_success));
                    //获取三方平台的用户信息
                    getUserInfo(platform);
                    // Runs on the io scheduler and is observed on the main thread. When data is
                    // present it stores the vip flag through SPUtils and sets the static
                    // DiaryApplication.showRewardVideo. The error handler is empty, so a failed
                    // request leaves the earlier values unchanged.
                    RetrofitHelper.getDiaryApi().getLoginData()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(loginStartEntity -> {
                                if (loginStartEntity.data != null) {
                                    SPUtils.put("is_vip", loginStartEntity.data.vip);//是否是vip用户
                                    DiaryApplication.showRewardVideo = loginStartEntity.data.showRewardVideo; //是否显示广告
                                }
                            }, throwable -> {
                            });
                } else {
                    // A null map only shows the failure toast; the pressed icon set in onClick
                    // stays as it is.
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                CustomToask.showToast(getString(R.string.auth_fail));
                // Restores all three icons whichever platform was pressed, since only one of them
                // can be in the pressed state.
                weixin_icon.setImageResource(R.drawable.weix_icon);
                qq_icon.setImageResource(R.drawable.qq_icon);
                sina_icon.setImageResource(R.drawable.weibo_icon);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                CustomToask.showToast(getString(R.string.auth_cancel));
                weixin_icon.setImageResource(R.drawable.weix_icon);
                qq_icon.setImageResource(R.drawable.qq_icon);
                sina_icon.setImageResource(R.drawable.weibo_icon);
            }
        });

    }


    //获取授权平台的用户信息
    private void getUserInfo(final SHARE_MEDIA platform) {
        // Second step: fetches the platform profile and turns it into the account data for
        // LoginUtils. It is only called from doAuthLogin's success path.
        mUMShareAPI.getPlatformInfo(mActivity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    // Defaults: the localized visitor name, gender 0 and empty strings. A field a
                    // platform branch does not set keeps its default, for example open_id and
                    // unionid stay empty for Weibo.
                    String userName = getString(R.string.visitor);
                    String iconurl = "";
                    String accessToken = "";
                    String open_id = "";
                    String uid = "";
                    String unionid = "";
                    String gender = "0"; //0未知 ；1 男
                    String platformType = "";
                    // 获取信息,用此方法可以查看share库已实现登录平台回调返回值字段的完整列表
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        sb.append(key + "=" + (TextUtils.isEmpty(map.get(key)) ? "" : map.get(key).toString()) + "\r\n");
                    }
                    // QQ and Weibo use uid as accessToken, while WeChat uses openid and reads name
                    // and iconurl instead of screen_name and profile_image_url. map.get returns
                    // null for a missing key, so an absent screen_name replaces the visitor
                    // default with null. Gender becomes 1 only when the reported value equals the
                    // localized male string, so a missing value or any other value keeps 0.
                    if (platform == SHARE_MEDIA.QQ) {
                        platformType = "qq";
                        userName = map.get("screen_name");
                        iconurl = map.get("profile_image_url");
                        accessToken = map.get("uid");
                        open_id = map.get("openid");
                        uid = map.get("uid");
                        unionid = map.get("unionid");
                        String reportedGender = map.get("gender");
                        if (!TextUtils.isEmpty(reportedGender) && reportedGender.equals(getString(R.string.male))) {
                            gender = "1";
                        }
                    } else if (platform == SHARE_MEDIA.SINA) {
                        platformType = "weibo";
                        userName = map.get("screen_name");
                        iconurl = map.get("profile_image_url");
                        accessToken = map.get("uid");
                        open_id = "";
                        uid = map.get("uid");
                        unionid = "";
                        String reportedGender = map.get("gender");
                        if (!TextUtils.isEmpty(reportedGender) && reportedGender.equals(getString(R.string.male))) {
                            gender = "1";
                        }
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        platformType = "weixin";
                        userName = map.get("name");
                        iconurl = map.get("iconurl");
                        accessToken = map.get("openid");
                        String reportedGender = map.get("gender");
                        uid = map.get("uid");
                        open_id = map.get("openid");
                        unionid = map.get("unionid");
                        if (!TextUtils.isEmpty(reportedGender) && reportedGender.equals(getString(R.string.male))) {
                            gender = "1";
                        }
                    }
                    //username 是昵称，accessToken 是用户的唯一标识，iconurl 是用户的等比例头像地址

                    Account.UserInfo userInfo = new Account.UserInfo(gender, "", "", platformType, userName, iconurl, accessToken, uid, open_id, unionid);
                    // mHandler goes with the user info, and a FINISH_ACTIVITY_MSG arriving on it
                    // closes this screen.
                    mLoginUtils.thirdInfoLogin(userInfo, mHandler);
                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                CustomToask.showToast(getString(R.string.auth_fail));
                // Same reset as doAuthLogin's error path, so a failed profile fetch also clears
                // the pressed icon.
                weixin_icon.setImageResource(R.drawable.weix_icon);
                qq_icon.setImageResource(R.drawable.qq_icon);
                sina_icon.setImageResource(R.drawable.weibo_icon);
            }

            // Cancelling here shows no toast and does not restore the pressed icon.
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLoginSub is null if onCreate stopped before initRxBus. Unsubscribing stops later
        // LoginEvents from calling finish on this destroyed activity.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both use the class name as the page key for the
        // analytics agent.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * An inner class, so it reads the activity's fragmentList directly and keeps its order.
     */
    class LoginAdapter extends FragmentPagerAdapter {

        public LoginAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is null; initView builds the list before it sets this
            // adapter.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}

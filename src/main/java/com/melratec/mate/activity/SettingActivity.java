/*
 * Shows the settings screen and routes each tap to another screen, an external page or an action.
 * onCreate binds the views, sets the initial visibility of the feedback row, the red dots and the
 * sign-out button, and subscribes to LoginEvent on the RxBus so that a logged-out event closes the
 * screen; onDestroy drops that subscription. onClick switches on the view id and sends
 * account-related rows to the login screen when no user id is stored. Signing out goes from the
 * confirmation dialog to loginOut, which sends a server request without waiting for it, saves the
 * last login type and avatar, blanks the stored user preferences, posts a logged-out LoginEvent
 * and finishes.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.LoginEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.dialog.BottomConfirmDialog;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends SwipeBackActivity{
    @Bind(R.id.back)
    View mBack;

    @Bind(R.id.user_tucao)
    RelativeLayout mTucaoLayout;
    @Bind(R.id.bin_red_point)
    ImageView mBinRedPoint;
    @Bind(R.id.more_red_point)
    ImageView mMoreRedPoint;
    @Bind(R.id.login_out)
    TextView mLoginOut;

    /**
     * Subscription to LoginEvent posts on the RxBus, created in initRxBus and released in
     * onDestroy.
     */
    private Subscription mLoginSub;

    private Context mContext;
    /**
     * When true, the next click on the matching row hides its red dot and stores false under the
     * matching preference key; initView starts both dots hidden.
     */
    private boolean isShowBinRedPoint;
    private boolean isShowMoreRedPoint;

    /**
     * Platforms offered, in this order, by the share panel that shareApp opens.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA};

    /**
     * Together these count rapid taps on the title: a tap within MIN_CLICK_INTERVAL milliseconds
     * of the previous one, measured with SystemClock.uptimeMillis, adds one, and a slower tap
     * resets the count.
     */
    private int mSecretNumber = 0;
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // Binding must follow setContentView, since the binder looks the views up in the inflated
        // layout; initView then relies on the bound fields being non-null.
        ButterKnife.bind(this);

        initView();
        initRxBus();
    }

    private void initRxBus() {
        // observeOn hands each event to the main thread, so finishActivity runs there whatever
        // thread posted it.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> finishActivity(s));
    }

    private void finishActivity(LoginEvent event) {
        // Only a logged-out event closes the screen; loginOut below posts one, so this screen also
        // gets finished through this path.
        if(!event.isLogin){
            finish();
        }
    }

    private void initView() {
        // Calling equals on the literal keeps a null channel from throwing; only that one channel
        // value hides the feedback row.
        if("vivo".equals(Utils.getAPPChannel())){
            mTucaoLayout.setVisibility(View.GONE);
        }else {
            mTucaoLayout.setVisibility(View.VISIBLE);
        }

        mBinRedPoint.setVisibility(View.GONE);
        mMoreRedPoint.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the button's space in the layout, and turning off
        // clickability stops the hidden button from reacting to taps.
        mLoginOut.setVisibility(Utils.isNotLogin() ? View.INVISIBLE : View.VISIBLE);
        mLoginOut.setClickable(Utils.isNotLogin() ? false : true);
    }

    @OnClick({R.id.back, R.id.rl_material_management, R.id.bin_layout, R.id.more_setting_layout,
            R.id.guli_us, R.id.user_tucao,R.id.modify_pwd,
            R.id.account_and_safe, R.id.login_out,R.id.about_version,R.id.user_recommend,R.id.diary_title,
            R.id.rl_FAQ})
    public void onClick(View view) {
        // Several cases check SPUtils.getUserId and open the login screen instead of their target
        // when it is empty, so those settings are reachable only for a signed-in user.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_FAQ:
                Intent intent = new Intent(SettingActivity.this, CommonWebViewActivity.class);
                intent.putExtra("h5_url", "https://h5.app.example/app/solution.html");
                intent.putExtra("title", getString(R.string.faq));
                startActivity(intent);
                break;
            case R.id.rl_material_management:
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                }else {
                    startActivity(new Intent(mContext, MaterialManagementActivity.class));
                }
                break;
            case R.id.guli_us:
                jumpToMarket();
                break;
            case R.id.user_tucao:
                JSONObject jsonObject = new JSONObject();
                String city = "";
                try {
                    // Builds the location text from the application's cached area: province "A"
                    // and city "B" give "A-B", a city alone gives "B", and a null area or empty
                    // parts leave it empty.
                    if (DiaryApplication.area != null) {
                        if (!TextUtils.isEmpty(DiaryApplication.area.province)) {
                            city = DiaryApplication.area.province;
                        }
                        if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                            if (!TextUtils.isEmpty(city)) {
                                city = city + "-" + DiaryApplication.area.city;
                            }else {
                                city = DiaryApplication.area.city;
                            }
                        }
                    }
                    jsonObject.put("city", city);
                    // A missing user id is sent as an empty string. If put throws, the catch still
                    // lets the feedback page open with whatever fields were already added.
                    jsonObject.put("userid", !TextUtils.isEmpty(SPUtils.getUserId()) ? SPUtils.getUserId() : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(jsonObject);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.bin_layout:
                if (isShowBinRedPoint) {
                    isShowBinRedPoint = false;
                    mBinRedPoint.setVisibility(View.GONE);
                    SPUtils.put("show_bin_red_tip", false);
                }
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                }else {
                    startActivity(new Intent(mContext, RecycleBinActivity.class));
                }
                break;
            case R.id.diary_title:
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                // The first tap after launch counts as slow because mLastClickTime starts at 0, so
                // the elapsed time is the full uptime. With taps at 1000, 1300, 1600, 1900, 2200
                // and 2500 ms the count goes 0, 1, 2, 3, 4, 5, so the sixth quick tap shows the
                // channel; further quick taps push the count past 5 and show nothing more, and any
                // gap of 600 ms or more starts over at 0.
                if (elapsedTime < MIN_CLICK_INTERVAL) {
                    mSecretNumber++;
                    // 连续快速点击标题，显示渠道号
                    if (5 == mSecretNumber) {
                        // The toast call is guarded so that a failure while reading or showing the
                        // channel only logs a stack trace.
                        try {
                            CustomToask.showToast(Utils.getAPPChannel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    mSecretNumber = 0;
                }

                break;

                case R.id.modify_pwd:
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        startActivity(new Intent(mContext, LekuLoginActivity.class));
                    }else {
                        startActivity(new Intent(mContext, DiaryBookPassWordSettingActivity.class));
                    }
                break;

            case R.id.account_and_safe:
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                }else {
                    startActivity(new Intent(mContext, AccountManagerActivity.class));
                }
                break;
            case R.id.more_setting_layout:
                if (isShowMoreRedPoint) {
                    isShowMoreRedPoint = false;
                    mMoreRedPoint.setVisibility(View.GONE);
                    SPUtils.put("show_more_set_red_tip", false);
                }
                startActivity(new Intent(mContext, MoreSettingActivity.class));
                break;

            case R.id.login_out:
                // This checks the stored is_login flag, which is separate from the
                // Utils.isNotLogin check that initView uses to show the button.
                if ((Boolean) SPUtils.get("is_login", false)) {
                    showLoginOutDialog();
                } else {
                    CustomToask.showToast(getString(R.string.has_not_login));
                }
                break;
            case R.id.about_version:
                startActivity(new Intent(mContext, AboutVersionActivity.class));
                break;
            case R.id.user_recommend:
                shareApp();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a web-link share with the app name as title, the share image as thumbnail and a
     * description, then opens the platform picker; each outcome is reported by a toast, and
     * onStart does nothing.
     */
    private void shareApp() {
        UMImage image = new UMImage(mContext, R.mipmap.share);
        String title = getResources().getString(R.string.app_name);
        String content = getResources().getString(R.string.share_diary);
        String targetUrl = Constants.SHARE_GUANWANG;


        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);

        // The cast requires mContext to be an Activity, which holds because onCreate sets it to
        // this.
        new ShareAction((Activity) mContext).setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }


                }).open();
    }

    private void showLoginOutDialog() {
        // The dialog is shown first and its listener attached after; confirming runs the sign-out,
        // while cancelling only dismisses the dialog.
        final BottomConfirmDialog confirmDialog = new BottomConfirmDialog(mContext, getString(R.string.is_login_out), getString(R.string.cancel),
                getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                confirmDialog.dismiss();
                CustomToask.showToast(getString(R.string.has_login_out));
                SPUtils.put("user_medal", "");
                // Runs before loginOut clears the stored user fields; the callback ignores whether
                // the alias removal succeeded.
                PushAgent.getInstance(mContext).deleteAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
                loginOut();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();

            }
        });
    }

    private void loginOut() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        map.put("offlineDevice", Utils.getIMEI());

        // The request tells the server which user and which device are signing out; the map goes
        // through JSONUtils.getEncryptRequestBody before being sent.
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        Observable<LoginEntity> observable = RetrofitHelperNew.getDiaryApi().loginOut(body);
        // The call runs on the io scheduler and both handlers are empty, so the local sign-out
        // below proceeds at once and does not depend on the server's answer or on any error.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {

                }, throwable -> {
                });
        // The last login type and avatar are copied to a separate preference file before those
        // keys are blanked below; reversing these steps would save empty strings. commit writes
        // synchronously.
        SharedPreferences.Editor editor = PrefUtils.getLastLoginPrefs(mContext).edit();
        editor.putString("last_login_type", SPUtils.get("user_login_type", "").toString());
        editor.putString("last_login_userimg", SPUtils.get("user_icon", "").toString());
        editor.commit();
        SPUtils.put("user_sex", "");
        SPUtils.put("user_login_type", "");
        SPUtils.put("user_birth", "");
        SPUtils.put("user_nickname", "");
        SPUtils.put("user_icon", "");
        SPUtils.put("mobile", "");
        SPUtils.put("userid", "");
        SPUtils.put("user_uid", "");
        /** 绑定的QQ号 */
        SPUtils.put("qq_bind", "");
        /** 绑定的微信号 */
        SPUtils.put("weixin_bind", "");
        /** 绑定的微博号 */
        SPUtils.put("sina_bind", "");
        SPUtils.put("user_sign", "");

        // The login_out case reads this flag, so once it is false that case shows a toast instead
        // of opening the dialog.
        SPUtils.put("is_login", false);
        SPUtils.put("user_banding_email", "");
        SPUtils.put("user_address", "");
        SPUtils.put("user_medal", "");
        SPUtils.put("is_vip", false);


        // A LoginEvent with every text field empty and the flag false tells subscribers the user
        // signed out; this activity's own subscription also receives it and calls finish.
        RxBus.getInstance().post(new LoginEvent(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                false)
        );
        DiaryApplication.mIsLoadActAndSignData = false;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK, which needs them to finish share flows that
        // pass through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void jumpToMarket() {
        // Opens the store entry for this package through a market URI; if no app can handle it,
        // startActivity throws and the catch shows a failure toast.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported as a pair in onResume and onPause under the class name,
        // so each visible stretch of this screen is tracked once.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the RxBus from delivering events to a destroyed activity and
        // releases the reference that the lambda holds.
        if(mLoginSub != null && !mLoginSub.isUnsubscribed()){
            mLoginSub.unsubscribe();
        }
    }

}

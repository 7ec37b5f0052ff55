/*
 * Lists the user's sign-in methods (mobile, qq, weixin, weibo) from stored preferences and lets
 * the user bind or unbind each one. onCreate binds the views, fills the list through getData and
 * setData, then subscribes to AccountBindEvent so each bind or unbind event reloads the rows from
 * preferences. A row tap goes through bindClick: the mobile row opens another screen, a bound
 * third-party row opens a confirm dialog and a server unbind call, and an unbound one runs Umeng
 * OAuth, fetches the profile and passes it to LoginUtils.bindThirdInfo. onActivityResult must
 * forward results to UMShareAPI for those OAuth callbacks to arrive.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.AccountManagerAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.login.LekuRegisterActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AccountManagerEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.LoginUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.AccountBindEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.UnBindDialog;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description 账号管理
 */
public class AccountManagerActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Set by the view binder from R.id.back, R.id.title and R.id.recyclerview; null before
     * ButterKnife.bind runs.
     */
    ImageView mBack;
    TextView mTitle;
    RecyclerView mRecyclerView;

    /**
     * Replaced on every setData call, each time wrapping the same mBindList object.
     */
    private AccountManagerAdapter mAccountManagerAdapter;

    private Context mContext;

    /**
     * Held so onDestroy can unsubscribe; otherwise the bus would keep calling bindMessage after
     * the activity is gone.
     */
    private Subscription mAccountSub;//账号绑定事件订阅

    /**
     * Shared by the OAuth request, the profile request and onActivityResult, which routes sign-in
     * results back to their listeners.
     */
    private UMShareAPI mUMShareAPI;

    /**
     * Rows in display order; getData clears and refills this same object, and bindClick reads it
     * by adapter position.
     */
    private ArrayList<AccountManagerEntity> mBindList = new ArrayList<>();

    /**
     * Sends the fetched third-party profile to the server-side bind.
     */
    private LoginUtils mLoginUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        // Must follow setContentView and come before initView, which uses mTitle, mBack and
        // mRecyclerView.
        ButterKnife.bind(this);
        mContext = this;
        mLoginUtils = new LoginUtils(mContext);
        //实例化
        mUMShareAPI = UMShareAPI.get(mContext);
        initView();
        // Subscribing after initView means the adapter already exists when an event first reaches
        // bindMessage.
        initRxBus();
    }

    private void initView() {
        mTitle.setText(getString(R.string.account_manager));
        mBack.setOnClickListener(this);
        // Builds the rows and attaches the adapter immediately, from stored values only.
        getData();
    }

    private void setData() {
        // A fresh adapter and layout manager are made on each call, so every getData call swaps
        // the adapter on the list.
        mAccountManagerAdapter = new AccountManagerAdapter(mContext, mBindList);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(
                mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAccountManagerAdapter);
        // Row taps pass the adapter position to bindClick, which uses it as an index into
        // mBindList.
        mAccountManagerAdapter.setOnItemClickListener(new AccountManagerAdapter.OnItemClickListener() {
            @Override
            public void onLoginOut(int position) {

            }

            @Override
            public void onItemClick(int position) {
                bindClick(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // Clearing first keeps rows from doubling when an event reloads the list.
        mBindList.clear();
        // Each value is read with an empty-string default, and an empty value means that method is
        // not bound; the weixin and weibo rows read the keys weixin_bind and sina_bind.
        String mobile = SPUtils.get("mobile", "").toString();

        String qq_bind = SPUtils.get("qq_bind", "").toString();

        String wechat_bind = SPUtils.get("weixin_bind", "").toString();

        String weibo_bind = SPUtils.get("sina_bind", "").toString();

        String loginType = SPUtils.get("user_login_type", "").toString();

        // The login method goes first and is marked bound whatever its stored value; the other
        // three follow in a fixed order. Example: loginType "weixin", mobile set, qq_bind and
        // sina_bind empty gives weixin (bound), mobile (bound), qq (unbound), weibo (unbound). An
        // empty or unknown loginType matches no branch, leaving the list empty.
        if ("mobile".equals(loginType)) {
            mBindList.add(new AccountManagerEntity("mobile", true, mobile));
            mBindList.add(new AccountManagerEntity("qq", !TextUtils.isEmpty(qq_bind), qq_bind));
            mBindList.add(new AccountManagerEntity("weixin", !TextUtils.isEmpty(wechat_bind), wechat_bind));
            mBindList.add(new AccountManagerEntity("weibo", !TextUtils.isEmpty(weibo_bind), weibo_bind));
        } else if ("qq".equals(loginType)) {
            mBindList.add(new AccountManagerEntity("qq", true, qq_bind));
            mBindList.add(new AccountManagerEntity("mobile", !TextUtils.isEmpty(mobile), mobile));
            mBindList.add(new AccountManagerEntity("weixin", !TextUtils.isEmpty(wechat_bind), wechat_bind));
            mBindList.add(new AccountManagerEntity("weibo", !TextUtils.isEmpty(weibo_bind), weibo_bind));
        } else if ("weixin".equals(loginType)) {
            mBindList.add(new AccountManagerEntity("weixin", true, wechat_bind));
            mBindList.add(new AccountManagerEntity("mobile", !TextUtils.isEmpty(mobile), mobile));
            mBindList.add(new AccountManagerEntity("qq", !TextUtils.isEmpty(qq_bind), qq_bind));
            mBindList.add(new AccountManagerEntity("weibo", !TextUtils.isEmpty(weibo_bind), weibo_bind));
        } else if ("weibo".equals(loginType)) {
            mBindList.add(new AccountManagerEntity("weibo", true, weibo_bind));
            mBindList.add(new AccountManagerEntity("mobile", !TextUtils.isEmpty(mobile), mobile));
            mBindList.add(new AccountManagerEntity("qq", !TextUtils.isEmpty(qq_bind), qq_bind));
            mBindList.add(new AccountManagerEntity("weixin", !TextUtils.isEmpty(wechat_bind), wechat_bind));
        }


        // Runs even when no branch matched, showing an empty list.
        setData();

    }


    private void initRxBus() {
        // Delivered on the main thread because the handler touches the adapter; the event's fields
        // are ignored and any AccountBindEvent causes a full reload.
        mAccountSub = RxBus.getInstance().toObserverable(AccountBindEvent.class).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> bindMessage(event));
    }

    private void bindMessage(AccountBindEvent accountEvent) {
        // Relies on the poster having already written the new state to preferences, as unBind does
        // before posting.
        getData();
        mAccountManagerAdapter.notifyDataSetChanged();

    }


    private void bindClick(int position) {
        // position must match the row order getData produced, since it indexes mBindList directly.
        String type = mBindList.get(position).type;
        boolean isBind = mBindList.get(position).isBind;
        if ("mobile".equals(type)) {
            if (isBind) {//已经绑定
                // A bound mobile opens CheckOldMobileActivity; an unbound one opens
                // LekuRegisterActivity with extra type "bind".
                startActivity(new Intent(mContext, CheckOldMobileActivity.class));
            } else {
                Intent intent = new Intent(mContext, LekuRegisterActivity.class);
                intent.putExtra("type", "bind");
                startActivity(intent);
            }
        } else if ("qq".equals(type)) {
            if (isBind) {
                // Bound third-party rows go to the confirm dialog; unbound ones start OAuth on the
                // matching platform.
                unBind(type);
            } else {
                doAuthLogin(SHARE_MEDIA.QQ);
            }

        } else if ("weixin".equals(type)) {
            if (isBind) {
                unBind(type);
            } else {
                doAuthLogin(SHARE_MEDIA.WEIXIN);
            }
        } else if ("weibo".equals(type)) {
            if (isBind) {
                unBind(type);
            } else {
                // The weibo row maps to SHARE_MEDIA.SINA.
                doAuthLogin(SHARE_MEDIA.SINA);
            }
        }
    }


    /**
     * 解除绑定
     *
     * @param type
     */
    private void unBind(final String type) {
        // The dialog is given the row type and only calls the server after doConfirm.
        final UnBindDialog unBindDialog = new UnBindDialog(mContext, type);
        unBindDialog.setClicklistener(new UnBindDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The request runs on the io scheduler and its result on the main thread, where
                // toasts are shown and the dialog is dismissed.
                RetrofitHelper.getUserApi()
                        .unbind(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // reCode "0" means success; any other code shows the server's reMsg
                            // and leaves the dialog open.
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.unbind_success));
                                // Maps the row type to its preference key, weibo to sina_bind, so
                                // getData will read it as unbound.
                                if ("mobile".equals(type)) {
                                    SPUtils.put("mobile", "");
                                } else if ("qq".equals(type)) {
                                    SPUtils.put("qq_bind", "");
                                } else if ("weixin".equals(type)) {
                                    SPUtils.put("weixin_bind", "");
                                } else if ("weibo".equals(type)) {
                                    SPUtils.put("sina_bind", "");
                                }
                                // Posted after the preference is cleared, so this activity's own
                                // subscription reloads the list with the row now unbound.
                                AccountBindEvent bindEvent = new AccountBindEvent(type, "");
                                RxBus.getInstance().post(bindEvent);
                                unBindDialog.dismiss();
                                //解除绑定的是登陆的账号
                                if (!TextUtils.isEmpty(type) && type.equals(SPUtils.get("user_login_type", "").toString())) {
                                    SPUtils.put("user_sex", "");
                                    SPUtils.put("user_login_type", "");
                                    SPUtils.put("user_nickname", "");
                                    SPUtils.put("user_icon", "");
                                    SPUtils.put("mobile", "");
                                    SPUtils.put("userid", "");
                                    SPUtils.put("qq_bind", "");
                                    SPUtils.put("weixin_bind", "");
                                    SPUtils.put("sina_bind", "");
                                    SPUtils.put("user_sign", "");
                                    SPUtils.put("user_birth", "");
                                    SPUtils.put("user_uid", "");
                                    SPUtils.put("is_login", false);
                                    LoginEvent mLoginOut = new LoginEvent("", "", "",
                                            "", "", "", "", "",
                                            "", "", false);
                                    RxBus.getInstance().post(mLoginOut);
                                    finish();
                                }
                            } else {
                                CustomToask.showToast(entity.reMsg);
                            }

                        }, e -> e.printStackTrace());
            }

            @Override
            public void doCancel() {
                unBindDialog.dismiss();
            }
        });
        // The server call happens only after the user confirms in this dialog.
        unBindDialog.show();
    }


    /**
     * 功能	友盟第三方登录
     *
     * @param platform
     */
    private void doAuthLogin(final SHARE_MEDIA platform) {
        // A non-null result map counts as success and leads to getUserInfo on the same platform; a
        // null map, an error or a cancel only shows a toast.
        mUMShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    CustomToask.showToast(getString(R.string.auth_success));
                    getUserInfo(platform);
                } else {
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                CustomToask.showToast(getString(R.string.auth_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                CustomToask.showToast(getString(R.string.auth_cancel));
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * 功能：获取用户信息
     */
    private void getUserInfo(final SHARE_MEDIA platform) {
        // Fetches the platform profile once OAuth succeeded; results also return through
        // onActivityResult.
        mUMShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Defaults apply to any field the chosen branch leaves unset; gender starts at
                // "0".
                String name = "";
                String gender = "0";
                String thumbnail = "";
                String thiredId = "";
                String type = "";
                String accessToken = "";
                String unionId = "";
                String openId = "";
                if (data != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        sb.append(key + "=" + data.get(key).toString() + "\r\n");
                    }
                    // QQ reads screen_name and profile_image_url, uses openid as both third-party
                    // id and openId, and puts uid into accessToken.
                    if (platform == SHARE_MEDIA.QQ) {//qq
                        name = data.get("screen_name");
                        thumbnail = data.get("profile_image_url");
                        thiredId = data.get("openid");
                        String genderTemp = data.get("gender");
                        accessToken = data.get("uid");
                        unionId = data.get("unionid");
                        openId = data.get("openid");
                        //（0 女 1男）
                        if (!TextUtils.isEmpty(genderTemp) && genderTemp.equals(getString(R.string.male))) {
                            gender = "1";
                        } else {
                            gender = "0";
                        }
                        type = "qq";
                    } else if (platform == SHARE_MEDIA.SINA) {//sina
                        name = data.get("screen_name");
                        thumbnail = data.get("profile_image_url");
                        thiredId = data.get("uid");
                        String genderTemp = data.get("gender");
                        accessToken = data.get("uid");
                        unionId = "";
                        openId = "";
                        //（0 女 1男）
                        if (!TextUtils.isEmpty(genderTemp) && genderTemp.equals(getString(R.string.male))) {
                            gender = "1";
                        } else {
                            gender = "0";
                        }
                        type = "weibo";
                    } else if (platform == SHARE_MEDIA.WEIXIN) {//微信
                        // WeChat uses the keys name and iconurl, unlike the other two platforms.
                        name = data.get("name");
                        thumbnail = data.get("iconurl");
                        thiredId = data.get("openid");
                        String genderTemp = data.get("gender");
                        accessToken = data.get("uid");
                        unionId = data.get("unionid");
                        openId = data.get("openid");
                        //（0 女 1男）
                        if (!TextUtils.isEmpty(genderTemp) && genderTemp.equals(getString(R.string.male))) {
                            gender = "1";
                        } else {
                            gender = "0";
                        }
                        type = "weixin";
                    }

                    // type is the same string used by the rows and by the server unbind call, so
                    // the bind and unbind sides agree.
                    mLoginUtils.bindThirdInfo(thiredId, type, thumbnail, name, gender, accessToken, openId, unionId);
                } else {
                    // A null profile map is treated as an auth failure.
                    CustomToask.showToast(getString(R.string.auth_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
                CustomToask.showToast(getString(R.string.auth_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so an already-ended subscription is not unsubscribed again.
        if (mAccountSub != null && !mAccountSub.isUnsubscribed()) {
            mAccountSub.unsubscribe();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the OAuth and profile listeners never receive their results.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, keyed by the same class name, so analytics can time
        // this screen.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

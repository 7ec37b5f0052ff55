/*
 * Hosts a Tencent X5 web page inside the app and turns URLs the page navigates to into native
 * actions. onCreate reads the intent extras, sets window flags and binds the views. initParameter
 * then takes one of two paths: when started from a push or with no URL, it fetches the page detail
 * from the server first; otherwise it appends version and user parameters to the given URL,
 * creates the X5WebView and loads it. shouldOverrideUrlLoading matches marker substrings in a
 * fixed order to open app screens, save or share images, launch a mini program, start a payment or
 * hand the URL to another app. Payment goes through a choice dialog, then a server call for signed
 * parameters, then the WeChat or Alipay SDK, and results come back as PayEvent on RxBus.
 * Subscriptions in mSubList and the web view are released in onDestroy.
 */
package com.melratec.mate.widget.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.ArtistActivity;
import com.melratec.mate.activity.ArtistApplyActivity;
import com.melratec.mate.activity.CampaignActivity;
import com.melratec.mate.activity.DevicesManagerActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.TopicSecondDetailActivity;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.activity.shop.MyCouponsActivity;
import com.melratec.mate.activity.shop.SelectDiaryActivity;
import com.melratec.mate.activity.shop.ShopAllCommentActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.network.entity.WeiXinPayCoupEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.PayEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.dialog.DialogFontPay;
import com.melratec.mate.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class X5WebViewActivity extends BaseFragmentActivity {
    /**
     * Created in initView and added to mViewParent, and null until then, which is why onKeyDown,
     * onResume, onPause, onViewClicked and onDestroy check it.
     */
    private X5WebView mWebView;

    /**
     * Receives the picked file Uri, or null, in onActivityResult and is cleared after answering
     * once, so the same callback is never answered twice.
     */
    private ValueCallback<Uri> mUploadFile;

    /**
     * Page address from the 'html' extra or from the server detail; initParameter and
     * spliceParameter rewrite it in place with query parameters before it is loaded.
     */
    private String mH5Url;

    private String mTitle;

    /**
     * When true, initParameter ignores any passed URL and fetches the page detail by mId and mCate
     * instead.
     */
    private boolean mStartFromPush;

    private boolean mStartFromMsg;

    private String mId;

    /**
     * Detail category for getJumpDetail; null or empty falls back to CATE_ACT.
     */
    private String mCate;

    /**
     * Default category sent with the detail request when no 'cate' extra was passed.
     */
    private static final String CATE_ACT = "act";

    private static final String CATE_THEME = "theme";

    private static final String CATE_TOPIC = "topic";

    private static final String CATE_NOTIFY = "notify";

    private static final String COMMENT = "1";

    private static final String NOT_COMMENT = "0";

    /**
     * FULLSCREEN hides the status bar and the title bar and shows the floating back button; any
     * other value keeps the normal title bar.
     */
    private int mFullScreenType;

    private static final int FULLSCREEN = 1;

    private static final int NOT_FULLSCREEN = 0;

    private Context mContext;

    private File mDownloadedFile;

    /**
     * Values of the 'type' extra: goods detail appends goodsid and closes on CompleteOrderEvent,
     * pay-print-coupon reacts to PayEvent, and common does neither.
     */
    private static final int INTENT_TYPE_COMMON = 0;

    private static final int INTENT_TYPE_GOODS_DETAIL = 1;

    private static final int INTENT_TYPE_PAY_PRINT_COUPON = 2;

    private int mIntentType;

    /**
     * Goods id appended as goodsid to a goods-detail URL and forwarded to the all-comments screen.
     */
    private String mGoodsId;

    /**
     * The default "0" is replaced in getExtras by the 'comtype' extra, which is null when absent,
     * and later by the server detail's comtype.
     */
    private String mComType = "0";

    /**
     * Server detail kept after a successful getJumpDetail.
     */
    private JumpDetailEntity.DataBean mDetailBean;

    /**
     * The payment fields, mType through mGoodsid, are filled by showPlayDialog(String) from a
     * goods_pay URL and sent to the payment endpoints. They are never reset, so a later URL that
     * lacks a key reuses the value from an earlier one.
     */
    private String mType;

    private String mPrice;

    private String mDescribe;

    /**
     * Separate from mGoodsId: this one comes from the goods_pay URL and is the id paid for, not
     * the id of the detail page.
     */
    private String mGoodsid;

    // <editor-fold defaultstate="collapsed" desc="view">
    RelativeLayout mTitleBarLayout;

    /**
     * Like mTitleBarLayout above, these view fields are package-visible so
     * X5WebViewActivity$$ViewBinder can assign them; they are null before ButterKnife.bind and
     * after unbind.
     */
    ImageView mIvback;

    ImageView mShare;

    ImageView mIvClose;

    TextView mTvTitle;

    ProgressBar mProgressBar;

    /**
     * Container that receives the X5WebView in initView, filling it in both directions.
     */
    ViewGroup mViewParent;

    /**
     * Shows the loading, no-data or network-error state during getH5Detail and is hidden once the
     * page is set up.
     */
    EmptyLayout mEmptyLayout;

    ImageView mIvFloatBack;
    // </editor-fold>

    private String mUsertype;

    private String mDiaryid;

    private boolean mHasParticipatedAct;// 是否已参与了活动

    /**
     * Subscriptions from initParameter and getH5Detail; onDestroy unsubscribes each one that is
     * still live.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    /**
     * Share targets offered by shareApp, in the order they are displayed.
     */
    private SHARE_MEDIA[] mShareMedia = {SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent format and hardware acceleration are set on the window before
        // setContentView, so they apply to the web view's surface.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the API level as a string; the parse is inside the try, so a
            // value that cannot be parsed only skips the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extras must be read first, because setFullScreenFlag needs mFullScreenType and
        // initParameter needs the URL, type and ids.
        getExtras();
        setFullScreenFlag();
        setContentView(R.layout.activity_x5_web_view);
        ButterKnife.bind(this);
        // mContext must be set before initParameter, whose helpers build intents and the web view
        // from it.
        mContext = this;
        initParameter();
    }

    /**
     * 获取数据
     */
    private void getExtras() {
        // A missing string extra leaves its field null; 'type' defaults to INTENT_TYPE_COMMON and
        // 'fullScreen' to NOT_FULLSCREEN.
        mTitle = getIntent().getStringExtra("title");
        mH5Url = getIntent().getStringExtra("html");
        mStartFromPush = getIntent().getBooleanExtra("startFromPush", false);
        mStartFromMsg = getIntent().getBooleanExtra("startFromMsg", false);
        mId = getIntent().getStringExtra("id");
        mCate = getIntent().getStringExtra("cate");
        mIntentType = getIntent().getIntExtra("type", INTENT_TYPE_COMMON);
        mFullScreenType = getIntent().getIntExtra("fullScreen", NOT_FULLSCREEN);
        mComType = getIntent().getStringExtra("comtype");
        // Any nonzero 'isfinish' counts as participated, and a missing extra reads as 0.
        mHasParticipatedAct = getIntent().getIntExtra("isfinish", 0) != 0;//是否已经参与过活动
        mUsertype = getIntent().getStringExtra("usertype");
        mDiaryid = getIntent().getStringExtra("diaryid");
        mGoodsId = getIntent().getStringExtra("goods_id");
    }

    /**
     * 设置全屏
     */
    private void setFullScreenFlag() {
        // 设置全屏并隐藏状态栏
        if (mFullScreenType == FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * h5拼接参数
     */
    private void spliceParameter() {
        // A URL without '?' gets '?v=<versionCode>&userid=<id>', and one that already contains '?'
        // gets '&v=' instead. The test is a plain contains, so a '?' anywhere selects '&'. mH5Url
        // must be non-null here.
        StringBuilder builder = new StringBuilder();
        builder.append(mH5Url);
        if (!mH5Url.contains("?")) {
            builder.append("?v=");
        } else {
            builder.append("&v=");
        }
        mH5Url = builder.append(Utils.getVersionCode(mContext))
                .append("&userid=").append(SPUtils.getUserId())
                .toString();
    }

    /**
     * 初始化参数,加载H5
     */
    private void initParameter() {
        // For goods detail, goodsid and userid are appended before spliceParameter runs. For
        // example 'page?x=1' becomes 'page?x=1&goodsid=7&userid=u' and then
        // '...&v=<code>&userid=u'.
        if (mIntentType == INTENT_TYPE_GOODS_DETAIL) {
            if (!TextUtils.isEmpty(mGoodsId)) {
                StringBuilder builder = new StringBuilder();
                builder.append(mH5Url);
                if (mH5Url.contains("?")) {
                    builder.append("&goodsid=");
                } else {
                    builder.append("?goodsid=");
                }
                mH5Url = builder.append(mGoodsId).append("&userid=").append(SPUtils.getUserId()).toString();
            }
            // Closes this page whenever a CompleteOrderEvent is posted on RxBus; the subscription
            // is kept so onDestroy can end it.
            Subscription subscribe = RxBus.getInstance().toObserverable(CompleteOrderEvent.class).
                    subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CompleteOrderEvent>() {
                        @Override
                        public void call(CompleteOrderEvent completeOrderEvent) {
                            finish();
                        }
                    });
            mSubList.add(subscribe);
        } else if (mIntentType == INTENT_TYPE_PAY_PRINT_COUPON) {
            // Pay-print-coupon pages go to the coupon list on success. payType 2 succeeds on code
            // '0', and payType 1 on '9000', which is the status mHandler posts for Alipay; any
            // other event is ignored.
            Subscription observer = RxBus.getInstance().toObserverable(PayEvent.class).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<PayEvent>() {
                        @Override
                        public void call(PayEvent payEvent) {
                            if (payEvent.payType == 2) {
                                if (TextUtils.equals("0", payEvent.payCode)) {
                                    paySuccess();
                                }
                            } else if (payEvent.payType == 1) {
                                if (TextUtils.equals("9000", payEvent.payCode)) {
                                    paySuccess();
                                }
                            }
                        }
                    });
            mSubList.add(observer);
        }

        // A push start always goes through getH5Detail, even when a URL was passed. Otherwise
        // order matters: parameters are appended, then initView creates the web view, then
        // initWebView loads mH5Url.
        if (mStartFromPush || TextUtils.isEmpty(mH5Url)) {
            getH5Detail();
        } else {
            spliceParameter();
            initView();
            initWebView();
        }
    }

    private void initWebView() {
        WebView webView = new WebView(mContext);
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // The bar's range 0 to 100 matches the values onProgressChanged receives.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.color_progressbar));
        // Every URL the page navigates to comes here. Checks are tried in order and the first
        // match wins, so a URL carrying several markers is handled by the earliest check.
        mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                Logger.e(s);
                // The helper checks run before the inline markers, and each returns true once it
                // has handled the URL.
                if (intentAllComment(s)) {
                    return true;
                }

                if (intentPrint(s)) {
                    return true;
                }

                if (showPlayDialog(s)) {
                    return true;
                }

                if (s.contains("@jumphaoping")) {
                    String appName = getPackageName();
                    if (s.contains("@pkgname_")) {
                        String[] split = s.split("@pkgname_");
                        appName = split[1];
                    }
                    try {
                        String str = "market://details?id=" + appName;
                        Intent localIntent = new Intent(Intent.ACTION_VIEW);
                        localIntent.setData(Uri.parse(str));
                        startActivity(localIntent);
                    } catch (Exception e) {
                        CustomToask.showToast(getString(R.string.jump_market_fail));
                    }
                    return true;
                } else if (s.contains("@jumpcampaign@upload_id")) {
                    String[] split = s.split("_");
                    mId = split[split.length - 1];
                    return true;
                } else if (s.contains("@jumpcampaign@view_id")) {
                    String[] split = s.split("_");
                    String id = split[split.length - 1];
                    Intent intent = new Intent(mContext, CampaignActivity.class);
                    intent.putExtra("campaign", id);
                    startActivity(intent);
                    return true;
                } else if (s.contains("://diaryuserid=")) {
                    String[] split = s.split(":\\/\\/diaryuserid=");
                    String diaryid = split[1];
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", diaryid);
                    startActivity(intent);
                    return true;
                } else if (showPlayDialog(s)) {
                    return true;
                } else if (s.contains("://jumpshop")) {
                    Intent intent = new Intent(mContext, ShopHomeActivity.class);
                    startActivity(intent);
                    return true;
                } else if (s.contains("://jumpmarket")) {
                    Intent intent = new Intent(mContext, MarketActivity.class);
                    if (s.contains("://jumpmarket?")) {
                        Uri uri = Uri.parse(s);
                        String type = uri.getQueryParameter("type");
                        String child_key = uri.getQueryParameter("path");
                        switch (type == null ? "" : type) {
                            case "temp":
                                intent.putExtra("id", 0);
                                break;
                            case "paster":
                                intent.putExtra("id", 1);
                                break;
                            case "bg":
                                intent.putExtra("id", 2);
                                break;
                            case "score":
                                intent.putExtra("id", 3);
                                break;
                        }
                        intent.putExtra("child_key", child_key);
                    }
                    startActivity(intent);
                    return true;
                } else if (s.contains("actImgUrl=")) {
                    CustomToask.showToast(getString(R.string.saving));
                    ThreadPoolUtils.execute(() -> {
                        try {
                            String[] split = s.split("actImgUrl=");
                            String[] split1 = split[1].split(",");
                            String base64 = split1[1];
                            final Bitmap bitmap = base64ToBitmap(base64);
                            if (bitmap != null) {
                                Utils.savePicture(mContext, bitmap);
                            } else {
                                CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
                        }
                    });
                    return true;
                } else if (s.contains("actShareUrl=")) {
                    try {
                        String[] split = s.split("actShareUrl=");
                        String[] split1 = split[1].split(",");
                        String url = split1[1];
                        shareApp(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (s.contains("invite_friends")) {
                    //邀请好友
                    String url = "https://h5.diary-app.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    String title = getString(R.string.share_title);
                    String content = getString(R.string.share_diary4);
                    UMImage image = new UMImage(DiaryApplication.getContext(), "http://wx4.sinaimg.cn/mw690/6271f952gy1fmhk4jsg0rj202t02saa2.jpg");
                    ShareUtils.shareHtml(X5WebViewActivity.this, url, title, content, image);
                } else {
                    // For http links, a null getHitTestResult makes this view load the URL itself
                    // and consume it; otherwise the default handling decides.
                    if (s.startsWith("http")) {
                        com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (!TextUtils.isEmpty(s) &&
                                hitTestResult == null) {
                            webView.loadUrl(s);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(webView, s);
                    } else if (s.contains("//topiccode")) {
                        String[] split = s.split(":\\/\\/topiccode=");
                        if (split.length > 1) {
                            String topicid = split[1];
                            Intent tpcDetailIntent = new Intent(mContext, TopicSecondDetailActivity.class);
                            tpcDetailIntent.putExtra("topicid", topicid);
                            mContext.startActivity(tpcDetailIntent);
                        }
                    } else if (s.contains("://appletsid=")) {
                        String APP_ID = "YOUR_WX_APP_ID";
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        String[] split = s.split("://appletsid=");
                        String id = split[1];
                        if (id.contains("&path=")) {
                            String[] idArray = id.split("&path=");
                            req.userName = idArray[0];
                            if (idArray.length >= 2 && !TextUtils.isEmpty(idArray[1])) {
                                req.path = idArray[1];
                            }
                        } else {
                            req.userName = id;
                        }
                        // 拉起正式版
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        // 调用api接口发送数据到微信
                        api.sendReq(req);
                    } else if (s.contains("timediary://postnotes")) {
                        // Only sends logged-out users to the login screen; for a logged-in user
                        // the URL is consumed with no action.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            Intent loginIntent = new Intent(mContext, LekuLoginActivity.class);
                            mContext.startActivity(loginIntent);
                        }
                    } else if (s.contains("timediary://diaryid=")) {
                        // Opens the diary named after 'diaryid=' with startFromPush set.
                        Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                        intent.putExtra("startFromPush", true);
                        String[] split = s.split("diaryid=");
                        intent.putExtra("diaryid", split[1]);
                        startActivity(intent);
                    } else if (s.contains("timediary://artistid=")) {
                        String[] split = s.split(":\\/\\/artistid=");
                        String userid = split[1];
                        Intent artistIntent = new Intent(mContext, ArtistActivity.class);
                        artistIntent.putExtra("user_id", userid);
                        startActivity(artistIntent);
                    } else if (s.contains("timediary://tempid=")) {
                        // Replaces the shared market template list with one entry for this id and
                        // opens the detail screen at position 0, which names that only entry.
                        String[] split = s.split(":\\/\\/tempid=");
                        String temp_id = split[1];
                        ArrayList<MarketTemplateEntity.DataBean.TempListBean> clearList = new ArrayList<>();
                        clearList.add(new MarketTemplateEntity.DataBean.TempListBean(temp_id));
                        DiaryResTempUtil.clearArtistTemplateList();
                        DiaryResTempUtil.setMarketTemplateList(clearList);
                        Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    } else if (s.contains("jumpapplyartist")) {
                        startActivity(new Intent(mContext, ArtistApplyActivity.class));
                    } else if (s.contains("jumpvip")) {
                        startActivity(new Intent(mContext, VipActivity.class));
                    } else if (s.contains("timediary://jumpimei")) {
                        startActivity(new Intent(mContext, DevicesManagerActivity.class));
                    } else {
                        // Any other URL goes to openApp, and the URL counts as consumed whether or
                        // not an app opens.
                        openApp(s);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                // On API 16 and up, the close button shows once the finished page has history to
                // go back through.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16)
                    setBtnUI(webView);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar is hidden; other values only move it.
                if (newProgress == 100) {
                    if (mProgressBar != null)
                        mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar != null)
                        mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each non-null page title replaces the title text; a null title keeps the
                // previous one.
                if (title != null) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View video, IX5WebChromeClient.CustomViewCallback arg3) {
                // Fullscreen video swaps the normal_view layout out of its parent for the video
                // view. Both views and the callback are kept so onHideCustomView can undo the
                // swap.
                RelativeLayout mWebView = (RelativeLayout) findViewById(R.id.normal_view);
                ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
                viewGroup.removeView(mWebView);
                viewGroup.addView(video);
                myVideoView = video;
                myNormalView = mWebView;
                myCallBack = arg3;
            }

            private View myVideoView;
            private View myNormalView;
            com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback myCallBack;


            @Override
            public void onHideCustomView() {
                // Tells X5 the custom view is gone, then puts the saved normal layout back where
                // the video was.
                if (myCallBack != null) {
                    myCallBack.onCustomViewHidden();
                    myCallBack = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }
        });
        mWebView.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

            }
        });
        // Pages load without HTTP cache and cannot read local files; they run JavaScript with DOM
        // storage and a database. On Lollipop and later, HTTP content is never mixed into HTTPS
        // pages.
        com.tencent.smtt.sdk.WebSettings webSetting = mWebView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(false);
        webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Loading comes last, after both clients and all settings are in place, so the first
        // navigation is already intercepted.
        mWebView.loadUrl(mH5Url);
    }

    private void paySuccess() {
        // Finishes this page after opening the coupon list, so going back from the coupons does
        // not return here.
        Intent intent = new Intent(this, MyCouponsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到选择日记打印页面
     */
    private boolean intentPrint(String url) {
        // '...print_goods_id?42' opens diary selection with goods_id '42'; without a user id the
        // login screen opens instead. Either way the URL counts as handled.
        if (!TextUtils.isEmpty(url) && url.contains("print_goods_id?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                startActivity(new Intent(this, LekuLoginActivity.class));
            } else {
                Intent intent = new Intent(this, SelectDiaryActivity.class);
                String[] split = url.split("print_goods_id\\?");
                intent.putExtra("goods_id", split[1]);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * 跳转到全部评论页面
     */
    private boolean intentAllComment(String url) {
        // Any URL containing 'all_comment' opens all comments, with mGoodsId only when it is
        // non-empty; for a logged-out user it opens the login screen instead.
        if (!TextUtils.isEmpty(url) && url.contains("all_comment")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                startActivity(new Intent(this, LekuLoginActivity.class));
            } else {
                Intent intent = new Intent(this, ShopAllCommentActivity.class);
                if (!TextUtils.isEmpty(mGoodsId)) {
                    intent.putExtra("goods_id", mGoodsId);
                }
                startActivity(intent);
            }
            return true;
        }
        return false;
    }


    private void shareApp(String url) {
        // The argument is base64 image data, and the decoded bytes become the shared image. The
        // callbacks only show toasts.
        UMImage image = new UMImage(mContext, Base64.decode(url, Base64.DEFAULT));
        new ShareAction(this).setDisplayList(mShareMedia).withMedia(image).setCallback(new UMShareListener() {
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


    //分享微网页
    private void shareAppWeb(String shareUrl) {
        // The click is counted as an analytics event before a web link with a fixed title,
        // description and app thumbnail is shared. The cast needs mContext to be this activity, as
        // onCreate sets it.
        MobclickAgent.onEvent(mContext, "video_share_click");
        final UMImage image = new UMImage(mContext, R.mipmap.share);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("【试看】手帐新人入门教程，跟我一起趣玩手帐吧～");
        web.setThumb(image);
        web.setDescription("一课get手帐排版、配色技巧");
        new ShareAction((Activity) mContext).withMedia(web)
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

    /**
     * base64转为bitmap
     */
    private Bitmap base64ToBitmap(String base64Data) {
        // Returns null when the bytes are not a decodable image. Base64.decode throws
        // IllegalArgumentException on bad input, which the actImgUrl caller catches.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    private void installApk(File file) {
        // Hands the file to the system package installer in a new task; a failure to start is only
        // logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取h5详情
     */
    private void getH5Detail() {
        // Shows the loading state, then fetches the detail on an io thread and handles the answer
        // on the main thread.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mSubList.add(RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate) ? CATE_ACT : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jumpDetailEntity -> {
                    // reCode '0' with data builds the page like the direct path in initParameter.
                    // reCode '0' without data shows the no-data state, and any other code or an
                    // error shows the network error.
                    if ("0".equals(jumpDetailEntity.reCode)) {
                        if (jumpDetailEntity.data != null) {
                            mDetailBean = jumpDetailEntity.data;
                            mComType = mDetailBean.comtype;
                            mH5Url = mDetailBean.html;
                            if (!TextUtils.isEmpty(mDetailBean.shareUrl)) {
                                // The share URL is stored globally for the share button, which is
                                // visible only when the detail has one.
                                Constants.DIARY_SHARE_CLASS = mDetailBean.shareUrl;
                                mShare.setVisibility(View.VISIBLE);
                            } else {
                                mShare.setVisibility(View.GONE);
                            }
                            spliceParameter();
                            mTitle = mDetailBean.title;
                            mHasParticipatedAct = mDetailBean.isfinish != 0;
                            initView();
                            initWebView();
                            // The web view exists only now and onResume may already have run
                            // without it, so it is resumed here if the activity is in front.
                            if (activityResumed & (mWebView != null)) {
                                mWebView.onResume();
                                mWebView.resumeTimers();
                            }
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, throwable -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    throwable.printStackTrace();
                }));
    }


    private void setTitleBarUI() {
        // Fullscreen pages swap the title bar for the floating back button.
        if (mFullScreenType == FULLSCREEN) {
            mTitleBarLayout.setVisibility(View.GONE);
            mIvFloatBack.setVisibility(View.VISIBLE);
        } else {
            mTitleBarLayout.setVisibility(View.VISIBLE);
            mIvFloatBack.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Must run before initWebView: it creates the mWebView that initWebView configures and
        // loads, and it hides the empty layout over it.
        setTitleBarUI();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mWebView = new X5WebView(this, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mViewParent.addView(mWebView, layoutParams);
    }

    /**
     * 显示商品支付dialog
     *
     * @param s JS string
     */
    private boolean showPlayDialog(String s) {
        try {
            // The whole URL is decoded first, so an encoded '&' or '=' inside a value also acts as
            // a separator.
            String decode = URLDecoder.decode(s, "UTF-8");
            if (!TextUtils.isEmpty(decode) &&
                    decode.contains("goods_pay")) {
                String[] params = decode.split("&");
                if (params.length >= 5) {
                    for (int i = 1; i < params.length; i++) {
                        String str = params[i];
                        String[] strs = str.split("=");
                        if (strs.length == 2) {
                            String key = strs[0];
                            switch (key) {
                                case "type":
                                    mType = strs[1];
                                    break;
                                case "price":
                                    mPrice = strs[1];
                                    break;
                                case "describe":
                                    mDescribe = strs[1];
                                    break;
                                case "goodsid":
                                    mGoodsid = strs[1];
                                    break;
                            }
                        }
                    }
                    // The dialog opens only when all four fields are non-empty, possibly with
                    // values from an earlier URL. A URL containing goods_pay is consumed either
                    // way.
                    if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mPrice)
                            && !TextUtils.isEmpty(mDescribe) && !TextUtils.isEmpty(mGoodsid)) {
                        showPlayDialog();
                    }
                }
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示支付选择dialog
     */
    private void showPlayDialog() {
        // The price is parsed as an int, with -1 on failure. Choice 1 pays with Alipay and 2 with
        // WeChat, but only when that app is installed; other values do nothing.
        DialogFontPay fontPayDialog = new DialogFontPay(this, mDescribe, NumberUtils.parseInt(mPrice, -1),
                payType -> {
                    if (payType == 1) {
                        alipayPay();
                    } else if (payType == 2) {
                        if (ShareUtils.checkWeiXinInstalled()) {
                            weixinPay();
                        }
                    }
                });
        fontPayDialog.setCanceledOnTouchOutside(false);
    }

    private void weixinPay() {
        // Asks the server for signed WeChat payment parameters for the chosen goods and type. The
        // pending dialog is dismissed first on both success and error.
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsid);
        params.put("type", mType);
        AlertDialog pending = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().weiXinPayCoup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weiXinPayCoupEntity -> {
                    pending.dismiss();
                    if (TextUtils.equals("0", weiXinPayCoupEntity.reCode)) {
                        if (weiXinPayCoupEntity.data != null) {
                            // On busCode '0', param is a JSON object whose seven fields are copied
                            // onto the entity before the SDK request. A missing key throws
                            // JSONException and shows the parameter-failure toast; another busCode
                            // shows the server's busMsg.
                            if (TextUtils.equals("0", weiXinPayCoupEntity.data.busCode) &&
                                    !TextUtils.isEmpty(weiXinPayCoupEntity.data.param)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(weiXinPayCoupEntity.data.param);
                                    weiXinPayCoupEntity.data.app = jsonObject.getString("app");
                                    weiXinPayCoupEntity.data.partner = jsonObject.getString("partner");
                                    weiXinPayCoupEntity.data.prepay = jsonObject.getString("prepay");
                                    weiXinPayCoupEntity.data.pkg = jsonObject.getString("pkg");
                                    weiXinPayCoupEntity.data.nonce = jsonObject.getString("nonce");
                                    weiXinPayCoupEntity.data.timestamp = jsonObject.getString("timestamp");
                                    weiXinPayCoupEntity.data.sign = jsonObject.getString("sign");
                                    gotoWeiXinPay(weiXinPayCoupEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomToask.showToast(getString(R.string.get_pay_param_fail));
                                }
                            } else {
                                CustomToask.showToast(weiXinPayCoupEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(weiXinPayCoupEntity.reMsg);
                    }

                }, throwable -> {
                    pending.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }


    private void gotoWeiXinPay(WeiXinPayCoupEntity wxPayOrdersEntity) {
        // The API is created with the app id from the response, and each server field maps
        // one-to-one onto the SDK PayReq.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, wxPayOrdersEntity.data.app);
        PayReq req = new PayReq();
        req.appId = wxPayOrdersEntity.data.app;
        req.partnerId = wxPayOrdersEntity.data.partner;
        req.prepayId = wxPayOrdersEntity.data.prepay;
        req.packageValue = wxPayOrdersEntity.data.pkg;
        req.nonceStr = wxPayOrdersEntity.data.nonce;
        req.timeStamp = wxPayOrdersEntity.data.timestamp;
        req.sign = wxPayOrdersEntity.data.sign;
        iwxapi.sendReq(req);
    }


    private void alipayPay() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsid);
        params.put("type", mType);
        AlertDialog pending = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().alipayPayCoup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alipayPayCoupEntity -> {
                    pending.dismiss();
                    // Only reCode '0' is acted on; it needs a non-empty param string, else the
                    // parameter-failure toast is shown.
                    if ("0".equals(alipayPayCoupEntity.reCode)) {
                        if (alipayPayCoupEntity.data != null &&
                                !TextUtils.isEmpty(alipayPayCoupEntity.data.param)) {
                            gotoAliPay(alipayPayCoupEntity.data.param);
                        } else {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                        }
                    }
                }, throwable -> {
                    pending.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private static final int ALIPAY_PAY_FLAG = 1;

    /**
     * 去支付宝支付
     *
     * @param orderInfo 服务器返回的支付的参数
     */
    private void gotoAliPay(String orderInfo) {
        // payV2 blocks until the user finishes paying, so it runs on a pool thread. The result map
        // reaches the main thread through mHandler tagged ALIPAY_PAY_FLAG.
        ThreadPoolUtils.execute(() -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(X5WebViewActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Created with the activity on the main thread. It turns the Alipay result into a toast and
     * republishes the status as PayEvent type 1, which pay-print-coupon pages answer in
     * initParameter.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }
                    // Posted for every status, so subscribers also see failures and must check the
                    // code themselves.
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and refreshes the close button; only when there is no
        // history does the activity handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                setBtnUI(mWebView);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only request 0 delivers a picked Uri; since resultCode is already RESULT_OK here,
            // result is null only when data is null.
            if (requestCode == 0) {
                if (null == mUploadFile)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                mUploadFile.onReceiveValue(result);
                mUploadFile = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel answers the pending callback with null so the page is not left waiting.
            if (null != mUploadFile) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the subscriptions end; the null check covers a page
        // whose detail never loaded.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        super.onDestroy();
    }

    private boolean openApp(String str) {
        boolean isHandle = true;
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            if (!str.startsWith("http") && !str.startsWith("https") && !str.startsWith("ftp")) {
                Uri uri;
                uri = Uri.parse(str);
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // BROWSABLE with no component limits the intent to apps that accept links from
                    // browsers, not one fixed target.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    // 筛选出在ui中能处理的才算有用的intent
                    if (isInstall(intent)) {
                        startActivity(intent);
                    } else
                        isHandle = false;
                } else
                    isHandle = false;
            } else
                isHandle = false;
        } catch (Exception e) {
            isHandle = false;
        }

        return isHandle;
    }

    private boolean isInstall(Intent intent) {
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that a plain startActivity would reach.
        List<ResolveInfo> lstResInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return lstResInfo.size() > 0;
    }


    public void onViewClicked(View view) {
        // Title back steps back through history or finishes; floating back and close always
        // finish; share uses the URL last stored in Constants.DIARY_SHARE_CLASS.
        switch (view.getId()) {
            case R.id.back:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_float_back:
            case R.id.close:
                finish();
                break;
            case R.id.iv_share:
                shareAppWeb(Constants.DIARY_SHARE_CLASS);
                break;
        }
    }

    /**
     * 判断是否可以返回上一级
     */
    private void setBtnUI(com.tencent.smtt.sdk.WebView webView) {
        // Runs after each finished page and after a back step, so the close button follows whether
        // history remains.
        if (webView.canGoBack()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * Set in onPause and released and cleared in onResume.
     */
    private AudioManager audioManager;

    /**
     * Focus changes are ignored; the same listener instance is passed to both request and abandon.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = i -> {
    };

    /**
     * Read by getH5Detail to decide whether a web view created later must be resumed at once.
     */
    private boolean activityResumed = false;

    @Override
    protected void onResume() {
        // Resumes the page timers paused in onPause and gives up the transient audio focus taken
        // there.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
            if (audioManager != null) {
                audioManager.abandonAudioFocus(mAudioFocusListener);
                audioManager = null;
            }
        }
        activityResumed = true;
        super.onResume();
        // Status bar styling is applied after super.onResume, every time the page comes to the
        // front.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
    }

    @Override
    protected void onPause() {
        // pauseTimers pauses timers for every web view in the process, which is why onResume must
        // call resumeTimers.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();

            // Transient audio focus is requested after pausing the page. Each refused request
            // raises curTime, and the tenth refusal ends the loop, so there are at most ten
            // requests.
            int curTime = 0;
            // 申请焦点
            while (audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                curTime++;
                // try many times, so sorry!
                if (curTime < 10) {
                } else {
                    break;
                }
            }
        }
        activityResumed = false;
        super.onPause();
    }

}

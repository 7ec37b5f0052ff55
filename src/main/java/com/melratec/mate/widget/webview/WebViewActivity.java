/*
 * Hosts a web page in a WebView and turns links from that page into native actions: opening app
 * screens, rating in the app market, saving or sharing base64 images, launching a WeChat mini
 * program and paying for coupons through Alipay or WeChat. The address comes from the starting
 * intent or, for push starts or an empty address, from a detail request; spliceParameter then
 * appends version and user id before initView creates the WebView and initWebView configures and
 * loads it, in that order. shouldOverrideUrlLoading dispatches on substrings of each URL, and
 * payment results travel from the Alipay worker through mHandler and an RxBus PayEvent back into a
 * subscription made in initParameter. Subscriptions gathered in mSubList are released in
 * onDestroy.
 */
package com.melratec.mate.widget.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import rx.schedulers.Schedulers;

public class WebViewActivity extends BaseFragmentActivity {
    private String mUsertype;
    private boolean mHasParticipatedAct;
    private String mId;
    /**
     * Read from the "type" extra, default 0; 1 adds the goods id to the URL and closes the page on
     * order completion, 2 finishes into the coupon list after a successful payment, and any other
     * value takes neither branch.
     */
    private int mIntentType;
    private String mGoodsId;
    private String mCate;
    private String mTitle;
    /**
     * Overwritten by the "comtype" extra in getExtras and again by the fetched detail in
     * getH5Detail, so this "0" default does not survive either path.
     */
    private String mComType = "0";
    private String mH5Url;
    private String mPackageName;
    /**
     * Package-private rather than private because WebViewActivity$$ViewBinder, in the same
     * package, assigns and clears these nine view fields directly.
     */
    RelativeLayout mTitleBarLayout;
    ImageView mIvback;
    ImageView mShare;
    ImageView mIvClose;
    TextView mTvTitle;
    ProgressBar mProgressBar;
    ViewGroup mViewParent;
    EmptyLayout mEmptyLayout;
    ImageView mIvFloatBack;
    private ValueCallback<Uri> mUploadFile;
    /**
     * Created in initView rather than taken from the layout, then added to mViewParent; it stays
     * null until then, which is why onResume, onPause, onKeyDown and onDestroy check it for null.
     */
    private WebView mWebView;
    private boolean mStartFromPush;
    private boolean mStartFromMsg;
    //全屏
    private int mFullScreenType;
    //全屏
    private static final int FULLSCREEN = 1;
    //非全屏
    private static final int NOT_FULLSCREEN = 0;
    /**
     * Set to this activity in onCreate before initParameter runs, because spliceParameter and
     * initWebView read it.
     */
    private Context mContext;
    private JumpDetailEntity.DataBean mDetailBean;
    private File mDownloadedFile;
    private static final String CATE_ACT = "act";
    private static final String CATE_TOPIC = "topic";
    private static final String CATE_THEME = "theme";
    private static final String CATE_NOTIFY = "notify";
    private static final String COMMENT = "1";
    private static final String NOT_COMMENT = "0";
    private static final int INTENT_TYPE_COMMON = 0;
    private static final int INTENT_TYPE_GOODS_DETAIL = 1;
    private static final int INTENT_TYPE_PAY_PRINT_COUPON = 2;

    /**
     * Platforms offered, in this order, by the share panel that shareApp opens.
     */
    private SHARE_MEDIA[] mShareMedia = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
    /**
     * Subscriptions that must not outlive the activity; onDestroy unsubscribes each one still
     * active.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    /**
     * Filled from the key=value pairs of a goods_pay URL by showPlayDialog(String) and sent by the
     * payment requests; a field keeps its value from an earlier URL when a later one omits that
     * key.
     */
    private String mDescribe;
    private String mGoodsid;
    private String mType;
    private String mPrice;
    /**
     * Message.what used to route the Alipay result from the worker thread to mHandler.
     */
    private static final int ALIPAY_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string, so parsing it sits inside the try; on API 11 and
            // later the window is hardware accelerated.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extras are read first because setFullScreenFlag depends on mFullScreenType, and window
        // flags are applied before setContentView inflates the layout.
        getExtras();
        setFullScreenFlag();
        setContentView(R.layout.activity_x5_web_view);
        // Binding must precede initParameter, since initView and getH5Detail use bound views such
        // as mEmptyLayout and mViewParent.
        ButterKnife.bind(this);
        mContext = this;
        initParameter();
    }

    /**
     * Copies intent extras into fields; absent string extras become null, "type" and "fullScreen"
     * default to 0, and any non-zero "isfinish" sets mHasParticipatedAct to true.
     */
    private void getExtras() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mH5Url = intent.getStringExtra("html");
        mStartFromPush = intent.getBooleanExtra("startFromPush", false);
        mStartFromMsg = intent.getBooleanExtra("startFromMsg", false);
        mId = intent.getStringExtra("id");
        mCate = intent.getStringExtra("cate");
        mIntentType = intent.getIntExtra("type", 0);
        mFullScreenType = intent.getIntExtra("fullScreen", 0);
        mComType = intent.getStringExtra("comtype");
        mHasParticipatedAct = intent.getIntExtra("isfinish", 0) == 0 ? false : true;
        mUsertype = intent.getStringExtra("usertype");
        mDiaryid = intent.getStringExtra("diaryid");
        mGoodsId = intent.getStringExtra("goods_id");
    }

    private void setFullScreenFlag() {
        if (mFullScreenType == FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Appends the app version code and user id, choosing "?" or "&" by whether a query already
     * exists: "a/b.html" becomes "a/b.html?v=<code>&userid=<id>" and "a/b.html?x=1" becomes
     * "a/b.html?x=1&v=<code>&userid=<id>". mH5Url must be non-null and mContext already set.
     */
    private void spliceParameter() {
        StringBuilder sb = new StringBuilder();
        sb.append(mH5Url);
        if (!mH5Url.contains("?")) {
            sb.append("?v=");
        } else {
            sb.append("&v=");
        }
        mH5Url = sb.append(Utils.getVersionCode(mContext))
                .append("&userid=")
                .append(SPUtils.getUserId())
                .toString();
    }

    /**
     * Prepares the URL and the event subscriptions for the chosen intent type, then either fetches
     * the page details or builds the WebView directly.
     */
    private void initParameter() {
        if (mIntentType == INTENT_TYPE_GOODS_DETAIL) {
            // With goods id "42", "a/b.html" becomes "a/b.html?goodsid=42&userid=<id>", and
            // spliceParameter later adds "&v=<code>&userid=<id>" after it; if the page is instead
            // fetched through getH5Detail, mH5Url is replaced and these parameters are lost.
            if (!TextUtils.isEmpty(mGoodsId)) {
                StringBuilder sb = new StringBuilder();
                sb.append(mH5Url);
                if (mH5Url.contains("?")) {
                    sb.append("&goodsid=");
                } else {
                    sb.append("?goodsid=");
                }
                mH5Url = sb.append(mGoodsId)
                        .append("&userid=")
                        .append(SPUtils.getUserId())
                        .toString();
            }
            //完成订单后关闭页面
            Subscription subscription = RxBus.getInstance()
                    .toObserverable(CompleteOrderEvent.class)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(orderEvent -> finish());
            // Any CompleteOrderEvent posted on the RxBus closes this page; keeping the
            // subscription in mSubList lets onDestroy release it.
            mSubList.add(subscription);
        } else if (mIntentType == INTENT_TYPE_PAY_PRINT_COUPON) {
            // Counts a PayEvent as success when type 2 comes with code "0" or type 1 with "9000";
            // mHandler posts type 1 with Alipay's status, so a "9000" Alipay result ends in
            // paySuccess, and other events are ignored.
            Subscription payEventSubscription = RxBus.getInstance()
                    .toObserverable(PayEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(payEvent -> {
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                            paySuccess();
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                            paySuccess();
                        }
                    });
            mSubList.add(payEventSubscription);
        }


        // A push start always refetches the details, as does an empty address; otherwise the
        // intent's URL is used, and initView must run before initWebView because initWebView
        // configures the mWebView that initView creates.
        if (mStartFromPush || TextUtils.isEmpty(mH5Url)) {
            getH5Detail();
        } else {
            spliceParameter();
            initView();
            initWebView();
        }
    }

    /**
     * Wires the navigation, chrome and download callbacks plus the settings onto mWebView, then
     * loads mH5Url; it requires initView to have created mWebView and the binder to have set
     * mProgressBar.
     */
    private void initWebView() {
        WebView webView = new WebView(mContext);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
                return super.shouldOverrideKeyEvent(webView, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });

        // A max of 100 matches the 0 to 100 progress values reported to onProgressChanged.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.color_progressbar));

        // Every URL the page navigates to passes through here. Tests run in order and the first
        // match wins, so a URL carrying several markers, such as both all_comment and goods_pay,
        // is handled only by the earlier test. Apart from http links where the view reports a hit
        // test result, each URL is consumed by returning true.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(url);
                if (intentAllComment(url)) {
                    //跳转全部评论界面
                    return true;
                }
                if (intentPrint(url)) {
                    return true;
                }
                // Consumes any URL containing goods_pay, whether or not the payment dialog can be
                // shown.
                if (showPlayDialog(url)) {
                    return true;
                }

                //评分
                if (url.contains("@jumphaoping")) {
                    String packName = getPackageName();
                    if (url.contains("@pkgname_")) {
                        String[] split = url.split("@pkgname_");
                        packName = split[1];
                    }

                    Intent intent;
                    try {
                        String mUrl = "market://details?id=" + packName;
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(mUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToask.showToast(getString(R.string.jump_market_fail));
                    }
                    return true;
                }

                //记录活动id
                if (url.contains("@jumpcampaign@upload_id")) {
                    // Stores the text after the last underscore as the activity id without
                    // navigating: "...@upload_id_57" sets mId to "57". This test runs before the
                    // view_id one, so an upload marker takes precedence.
                    String[] split = url.split("_");
                    mId = split[split.length - 1];
                    return true;
                }

                //跳转到活动页
                if (url.contains("@jumpcampaign@view_id")) {
                    // Opens the campaign named by the text after the last underscore:
                    // "...@view_id_12" passes campaign "12".
                    String[] split = url.split("_");
                    String campaign = split[split.length - 1];
                    Intent intent = new Intent(mContext, CampaignActivity.class);
                    intent.putExtra("campaign", campaign);
                    startActivity(intent);
                    return true;
                }

                //跳转到他人主页
                if (url.contains("://diaryuserid=")) {
                    // Everything after "://diaryuserid=" is the user id handed to the profile
                    // screen.
                    String[] split = url.split(":\\/\\/diaryuserid=");
                    String userid = split[1];
                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    return true;
                }

                if (showPlayDialog(url)) {
                    return true;
                }

                if (url.contains("://jumpshop")) {
                    Intent intent = new Intent(mContext, ShopHomeActivity.class);
                    startActivity(intent);
                    return true;
                }

                if (url.contains("://jumpmarket")) {
                    Intent intent = new Intent(mContext, MarketActivity.class);
                    // Only a URL with a query carries extras: type temp, paster, bg and score map
                    // to id 0 to 3, an unknown or missing type leaves "id" unset, and path becomes
                    // child_key, which is null when absent.
                    if (url.contains("://jumpmarket?")) {
                        Uri uri = Uri.parse(url);
                        String type = uri.getQueryParameter("type");
                        String childKey = uri.getQueryParameter("path");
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
                            default:
                                break;
                        }
                        intent.putExtra("child_key", childKey);
                    }
                    startActivity(intent);
                    return true;
                }

                //保存页面传来的base64图片
                if (url.contains("actImgUrl=")) {
                    // The toast appears on the calling thread before decoding moves to the thread
                    // pool; the URL is consumed at once, before saving finishes.
                    CustomToask.showToast(getString(R.string.saving));
                    ThreadPoolUtils.execute(() -> {
                        try {
                            // Takes the text after "actImgUrl=" and keeps the part after its first
                            // comma, dropping a header such as a data-URI prefix; a missing comma
                            // throws and lands in the catch.
                            String[] split = url.split("actImgUrl=");
                            Bitmap bitmap = base64ToBitmap(split[1].split(",")[1]);
                            if (bitmap != null) {
                                Utils.savePicture(mContext, bitmap);
                            } else {
                                // This runs off the main thread, so the thread-aware toast and the
                                // application context are used; a null bitmap means the bytes were
                                // not a decodable image.
                                CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
                        }
                    });
                    return true;
                }

                if (url.contains("actShareUrl=")) {
                    try {
                        String[] split = url.split("actShareUrl=");
                        // Same parsing as actImgUrl; the decoded image is offered in the share
                        // panel, and any parsing or decoding failure is only printed.
                        String s = split[1].split(",")[1];
                        shareApp(s, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                if (url.contains("invite_friends")) {
                    // Shares an invitation link that carries the current user id; the URL is then
                    // consumed by the final return true.
                    String share_url = "https://h5.notebook.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    String share_title = getString(R.string.share_title);
                    String share_content = getString(R.string.share_diary4);
                    UMImage image = new UMImage(DiaryApplication.getContext(), "http://wx4.sinaimg.cn/mw690/6271f952gy1fmhk4jsg0rj202t02saa2.jpg");
                    ShareUtils.shareHtml(WebViewActivity.this, share_url, share_title, share_content, image);

                } else {
                    // When the view reports no hit test result, the http URL is loaded here
                    // directly; otherwise the superclass decision applies and the WebView handles
                    // the navigation itself.
                    if (url.startsWith("http")) {
                        WebView.HitTestResult hitTestResult = view.getHitTestResult();
                        if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                            view.loadUrl(url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else if (url.contains("//topiccode")) {
                        Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                        // Opens the topic screen only when text follows "://topiccode="; otherwise
                        // nothing happens and the URL is still consumed.
                        String[] split = url.split(":\\/\\/topiccode=");
                        if (split.length > 1) {
                            String topicid = split[1];
                            intent.putExtra("topicid", topicid);
                            mContext.startActivity(intent);
                        }
                    } else if(url.contains("://appletsid=")) {
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        // Text after "://appletsid=" is the mini program id, optionally followed
                        // by "&path=" and a page path: "abc&path=pages/a" sets userName "abc" and
                        // path "pages/a", while an empty path leaves req.path unset. The release
                        // build is always requested.
                        String[] split = url.split("://appletsid=");
                        String id = split[1];
                        //格式：小程序原始id&path=页面路径
                        if (id.contains("&path=")) {
                            String[] idArray = id.split("&path=");
                            req.userName = idArray[0];
                            if(idArray.length >= 2 && !TextUtils.isEmpty(idArray[1])) {
                                req.path = idArray[1];
                            }
                        } else {
                            req.userName = id;
                        }
                        // 可选打开 开发版，体验版和正式版
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    } else if (url.contains("timediary://postnotes")) {
                        // 需要写日记，并且未登陆
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            Intent intent = new Intent(mContext, LekuLoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else if (url.contains("timediary://diaryid=")) {
                        Intent mIntent = new Intent(mContext, SquareDiaryActivity.class);
                        mIntent.putExtra("startFromPush", true);
                        // The text after the first "diaryid=" becomes the diary id, and
                        // startFromPush is set to true for the diary screen.
                        String substring = url.split("diaryid=")[1];
                        mIntent.putExtra("diaryid", substring);
                        startActivity(mIntent);
                    } else if (url.contains("timediary://artistid=")) {
                        String[] split = url.split(":\\/\\/artistid=");
                        String user_id = split[1];
                        Intent intent = new Intent(mContext, ArtistActivity.class);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    } else if (url.contains("timediary://tempid=")) {
                        // Builds a one-item template list from the id and stores it in
                        // DiaryResTempUtil after clearing the artist list, so position 0 passed to
                        // the detail screen refers to this single entry.
                        String[] split = url.split(":\\/\\/tempid=");
                        String id = split[1];
                        ArrayList<MarketTemplateEntity.DataBean.TempListBean> tempListBeans = new ArrayList<>();
                        tempListBeans.add(new MarketTemplateEntity.DataBean.TempListBean(id));
                        DiaryResTempUtil.clearArtistTemplateList();
                        DiaryResTempUtil.setMarketTemplateList(tempListBeans);
                        Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    } else if (url.contains("jumpapplyartist")) {
                        Intent intent = new Intent(mContext, ArtistApplyActivity.class);
                        startActivity(intent);
                    } else if (url.contains("jumpvip")) {
                        Intent intent = new Intent(mContext, VipActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other URL is tried as a deep link into an installed app; when none
                        // can take it, nothing visible happens.
                        openApp(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On API 16 and later the close button is shown only while the WebView can go
                // back.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    setBtnUI(view);
                }
            }
        });

        // Remembers the full-screen video view, the layout it replaced and the WebView's callback,
        // so onHideCustomView can swap them back.
        mWebView.setWebChromeClient(new WebChromeClient() {
            WebChromeClient.CustomViewCallback mCallback;
            View myNormalView;
            View myVideoView;

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The bar is hidden once a load reaches 100 and nothing here makes it visible
                // again for later loads.
                if (progress == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the text in the title bar; a null title keeps the previous
                // one.
                if (title != null) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Swaps the normal_view layout for the full-screen view inside the same parent and
                // stores all three values; onHideCustomView relies on them.
                RelativeLayout normalView = (RelativeLayout) findViewById(R.id.normal_view);
                ViewGroup viewParent = (ViewGroup) normalView.getParent();
                viewParent.removeView(normalView);
                viewParent.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                mCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // Notifies the WebView once that the custom view is gone, then puts normal_view
                // back in the parent that held the video view.
                if (mCallback != null) {
                    mCallback.onCustomViewHidden();
                    mCallback = null;
                }

                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }
        }
        );

        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
        });

        // 获取该WebView的WebSettings实例
        WebSettings settings = mWebView.getSettings();
        // No caching, JavaScript and DOM storage on, file access off; pages are scaled to fit
        // through the overview mode and wide viewport.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        //允许保存密码
        settings.setSavePassword(true);
        //允许保存表单数据
        settings.setSaveFormData(true);
        mWebView.setSaveEnabled(false);
        // This later call overrides the setSaveFormData(true) above, so form data is not saved.
        settings.setSaveFormData(false); //不保存表单数据

        // Replaces the earlier PluginState.ON, so plugins load on demand.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);//插件按需加载
        // From API 21, HTTPS pages may not load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Loading starts only after every callback and setting above is in place.
        mWebView.loadUrl(mH5Url);

    }

    /**
     * Reached from the PayEvent subscription; replaces this page with the coupon list.
     */
    private void paySuccess() {
        Intent intent = new Intent(this, MyCouponsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Consumes URLs containing "print_goods_id?": users without an id go to login, others to diary
     * selection with the text after the marker as goods_id, so "...print_goods_id?77" passes "77".
     */
    private boolean intentPrint(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("print_goods_id?")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                Intent intent = new Intent(this, LekuLoginActivity.class);
                startActivity(intent);
            } else {
                //选择日记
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
     * Consumes URLs containing all_comment: users without an id go to login, others to the full
     * comment list, with this page's goods id when one was given.
     */
    private boolean intentAllComment(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("all_comment")) {
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                Intent intent = new Intent(this, LekuLoginActivity.class);
                startActivity(intent);
            } else {
                Intent mIntent = new Intent(this, ShopAllCommentActivity.class);
                if (!TextUtils.isEmpty(mGoodsId)) {
                    mIntent.putExtra("goods_id", mGoodsId);
                }
                startActivity(mIntent);
            }
            return true;
        }
        return false;
    }

    /**
     * @param bitmap 分享图片
     */
    private void shareApp(String bitmap, boolean isBase64) {
        UMImage image;
        if (isBase64) {
            byte[] bytes = Base64.decode(bitmap, Base64.DEFAULT);
            image = new UMImage(mContext, bytes);//bitmap文件
        } else {
            image = new UMImage(mContext, bitmap);
        }

        new ShareAction(this).setDisplayList(mShareMedia).
                withMedia(image).
                setCallback(new UMShareListener() {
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
     * 分享app
     */
    private void shareAppWeb(String shareUrl) {
        // Records a share click event, then shares shareUrl as a web card with a fixed title,
        // description and thumbnail; within this class it is called with
        // Constants.DIARY_SHARE_CLASS.
        MobclickAgent.onEvent(mContext, "video_share_click");
        UMImage image = new UMImage(mContext, R.mipmap.share);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("【试看】手帐新人入门教程，跟我一起趣玩手帐吧～");//标题
        web.setThumb(image); //缩略图
        web.setDescription("一课get手帐排版、配色技巧");//描述
        new ShareAction((Activity) mContext).withMedia(web).setListenerList(new UMShareListener() {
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
     * @return 由base64字符串还原出的bitmap
     */
    private Bitmap base64ToBitmap(String base64) {
        // BitmapFactory returns null when the bytes are not an image, which the actImgUrl branch
        // reports as a save failure; text that is not valid base64 makes Base64.decode throw
        // instead.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);// 将字符串转换为byte数组
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 安装apk
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String mDiaryid;

    /**
     * 获取h5页面详情
     */
    private void getH5Detail() {
        // Shows the loading state until the detail arrives; with no category given, "act" is
        // requested.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mSubList.add(RetrofitHelper.getHomeApi()
                .getJumpDetail(mId, TextUtils.isEmpty(mCate) ? "act" : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jumpDetailEntity -> {
                    // Only reCode "0" with data builds the page; a missing data object shows the
                    // empty state, and any other code or a failed request shows the network error.
                    if ("0".equals(jumpDetailEntity.reCode)) {
                        if (jumpDetailEntity.data != null) {
                            mDetailBean = jumpDetailEntity.data;
                            mComType = mDetailBean.comtype;
                            mH5Url = mDetailBean.html;
                            spliceParameter();
                            mTitle = mDetailBean.title;
                            if (!TextUtils.isEmpty(mDetailBean.shareUrl)) {
                                // Stored in a shared static so the share button, through
                                // onViewClicked, shares the fetched URL; an empty shareUrl keeps
                                // the previous value.
                                Constants.DIARY_SHARE_CLASS = mDetailBean.shareUrl;
                            }
                            mHasParticipatedAct = mDetailBean.isfinish == 0 ? false : true;
                            initView();
                            initWebView();
                            // onResume may have run while mWebView was still null, so the new
                            // WebView and its timers are resumed here when the activity is already
                            // in the foreground.
                            final boolean webLoaded = mWebView != null;
                            if (activityResumed & webLoaded) {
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

    /**
     * Full screen hides the title bar and shows the floating back button instead; otherwise the
     * reverse.
     */
    private void setTitleBarUI() {
        if (mFullScreenType == FULLSCREEN) {
            mTitleBarLayout.setVisibility(View.GONE);
            mIvFloatBack.setVisibility(View.VISIBLE);
        } else {
            mTitleBarLayout.setVisibility(View.VISIBLE);
            mIvFloatBack.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the WebView in code and fills mViewParent with it, hiding the empty layout;
     * initWebView must follow to configure and load it.
     */
    private void initView() {
        mShare.setVisibility(View.VISIBLE);
        setTitleBarUI();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mWebView = new WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * URL-decodes the address and, for goods_pay, skips the first &-separated part holding the
     * path and needs at least five parts. For
     * "p/goods_pay?a=1&type=2&price=600&describe=Gift&goodsid=9" the four fields get "2", "600",
     * "Gift" and "9" and the dialog opens. Pairs without exactly one "=" are ignored, and since
     * decoding happens before splitting, an encoded "&" inside a value also splits.
     */
    private boolean showPlayDialog(String url) {
        try {
            String urlUtf8 = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(urlUtf8) && urlUtf8.contains("goods_pay")) {
                String[] s = urlUtf8.split("&");
                if (s.length >= 5) {
                    for (int i = 1; i < s.length; i++) {
                        String[] s1 = s[i].split("=");
                        if (s1.length == 2) {
                            switch (s1[0]) {
                                case "type":
                                    mType = s1[1];
                                    break;
                                case "price":
                                    mPrice = s1[1];
                                    break;
                                case "describe":
                                    mDescribe = s1[1];
                                    break;
                                case "goodsid":
                                    mGoodsid = s1[1];
                                    break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mPrice) && !TextUtils.isEmpty(mDescribe)
                            && !TextUtils.isEmpty(mGoodsid)) {
                        showPlayDialog();
                    }
                }

                // Returns true for every goods_pay URL, even when too few parts or missing fields
                // kept the dialog from opening.
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示支付弹窗
     */
    private void showPlayDialog() {
        // The price is parsed as an int, -1 on failure; choice 1 starts Alipay, and choice 2
        // starts WeChat Pay only when WeChat is installed.
        DialogFontPay dialogFontPay = new DialogFontPay(this, mDescribe, NumberUtils.parseInt(mPrice, -1), i -> {
            if (i == 1) { // 支付宝支付
                alipayPay();
            } else if (i == 2) {  //微信支付
                //已安装微信才发起支付
                if (ShareUtils.checkWeiXinInstalled()) {
                    weixinPay();
                }
            }
        });
        dialogFontPay.setCanceledOnTouchOutside(false);
    }

    /**
     * 微信购买优惠券
     */
    private void weixinPay() {
        // Asks the server for WeChat payment parameters for the stored goods id and type while a
        // pending dialog is shown; the dialog is dismissed on both success and error.
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", mGoodsid);
        map.put("type", mType);
        AlertDialog pendingDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                .weiXinPayCoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weiXinPayCoupEntity -> {
                    pendingDialog.dismiss();
                    // Requires reCode "0", then busCode "0" and a non-empty param; otherwise the
                    // server message is toasted, and with reCode "0" but no data nothing is shown.
                    if (TextUtils.equals("0", weiXinPayCoupEntity.reCode)) {
                        if (weiXinPayCoupEntity.data != null) {
                            if (TextUtils.equals("0", weiXinPayCoupEntity.data.busCode) && !TextUtils.isEmpty(weiXinPayCoupEntity.data.param)) {
                                try {
                                    // param is a JSON string in which all seven keys are required:
                                    // getString throws JSONException on a missing key, and the
                                    // error toast is shown instead of paying.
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
                    pendingDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoWeiXinPay(WeiXinPayCoupEntity entity) {
        // The app id comes from the server response and is used both to create the API instance
        // and in the request.
        IWXAPI api = WXAPIFactory.createWXAPI(WebViewActivity.this, entity.data.app);
        PayReq request = new PayReq();
        request.appId = entity.data.app;
        request.partnerId = entity.data.partner;
        request.prepayId = entity.data.prepay;
        request.packageValue = entity.data.pkg;
        request.nonceStr = entity.data.nonce;
        request.timeStamp = entity.data.timestamp;
        request.sign = entity.data.sign;
        api.sendReq(request);
    }

    /**
     * 支付宝购买优惠券
     */
    private void alipayPay() {
        // Works like weixinPay but for Alipay, passing the param string to gotoAliPay; a reCode
        // other than "0" gives no message.
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", mGoodsid);
        map.put("type", mType);
        AlertDialog pendingDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi()
                .alipayPayCoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alipayPayCoupEntity -> {
                    pendingDialog.dismiss();
                    if ("0".equals(alipayPayCoupEntity.reCode)) {
                        if (alipayPayCoupEntity.data != null && !TextUtils.isEmpty(alipayPayCoupEntity.data.param)) {
                            gotoAliPay(alipayPayCoupEntity.data.param);
                        } else {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                        }
                    }

                }, throwable -> {
                    pendingDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoAliPay(String param) {
        // payV2 blocks until the Alipay flow ends, so it runs on the thread pool, and its result
        // map is handed to mHandler for handling on the main thread.
        ThreadPoolUtils.execute(() -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(param, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" counts as success for the toast; the status is then posted as a
                    // type 1 PayEvent, which the coupon payment subscription from initParameter
                    // turns into paySuccess.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }
                    //发送一个通知，通知支付结果
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and leaves the activity only when there is none;
        // the close button is refreshed after each step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                setBtnUI(mWebView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 hands a picked file URI to the pending upload callback, which is
        // then cleared so it fires once; a cancel hands it null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (mUploadFile == null)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadFile.onReceiveValue(result);
                mUploadFile = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first, then each subscription still active is released so no
        // RxBus event or network result reaches the finished activity.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        super.onDestroy();
    }

    /**
     * 打开某个第三方app
     * 非http/https/ftp链接按deeplink处理，有可处理的app时才打开
     */
    private boolean openApp(String urlStr) {
        if (TextUtils.isEmpty(urlStr))
            return false;
        try {
            if ((!urlStr.startsWith("http") && !urlStr.startsWith("https") && !urlStr.startsWith("ftp"))) {
                Uri uri = Uri.parse(urlStr);
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (isInstall(intent)) {
                        startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否有app能处理该intent
     */
    private boolean isInstall(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, the same
        // ones startActivity can resolve.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Called by the binder's debounced listeners; back steps through history first, while close
     * and floating back always finish.
     */
    public void onViewClicked(View view) {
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
                // Shares whatever Constants.DIARY_SHARE_CLASS holds, which getH5Detail updates
                // from the fetched detail.
                shareAppWeb(Constants.DIARY_SHARE_CLASS);
                break;
            default:
                break;
        }
    }

    private void setBtnUI(WebView view) {
        // The close button is visible only while there is history to go back through.
        if (view.canGoBack()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /*
    * 解决music 后台持续在播放
    * */
    private AudioManager audioManager;
    /**
     * True between onResume and onPause; getH5Detail reads it to resume a WebView created after
     * onResume.
     */
    private boolean activityResumed = false;

    @Override
    protected void onResume() {
        // Resumes the WebView and its timers and gives back the audio focus taken in onPause;
        // audioManager is set in onPause and cleared here.
        if (mWebView != null) {
            mWebView.onResume();
            // 恢复pauseTimers状态
            mWebView.resumeTimers();
            if (audioManager != null) {
                audioManager.abandonAudioFocus(mAudioAbandonFocusListener);
                audioManager = null;
            }
        }
        activityResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing the WebView alone may leave page audio playing, so transient music focus is
        // requested to make other players pause; the request is made at most 10 times before
        // giving up.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mWebView != null) {
            mWebView.onPause();
            // 会暂停一切webview内容的渲染和执行，同时也会停止Timer相关的内容
            mWebView.pauseTimers();
            int count = 0;
            //解决音乐继续播放的问题
            while (audioManager.requestAudioFocus(mAudioAbandonFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                count++;
                if (count >= 10) {
                    break;
                }
            }
        }
        activityResumed = false;
        super.onPause();
    }

    //焦点的监听和回掉
    AudioManager.OnAudioFocusChangeListener mAudioAbandonFocusListener = focusChange -> {
    };

}

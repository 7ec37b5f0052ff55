/*
 * Shows a web page in a WebView and turns some links it tries to open into native actions: opening
 * the comment or print screens, a payment dialog, or saving or sharing a base64 image. onCreate
 * binds views, builds the page URL from intent extras, sets up the title bar and only then loads
 * the page, since these steps read views and fields set earlier. Payment links store their
 * parameters in fields, ask the server for payment data, then hand off to the Alipay or WeChat
 * SDK; the Alipay result comes back through a Handler and is posted on RxBus. RxBus subscriptions
 * picked by the intent type can close the screen, and they are dropped in onDestroy together with
 * the WebView.
 */
package com.melratec.mate.widget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.shop.MyCouponsActivity;
import com.melratec.mate.activity.shop.SelectDiaryActivity;
import com.melratec.mate.activity.shop.ShopAllCommentActivity;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AlipayPayCoupEntity;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.network.entity.WeiXinPayCoupEntity;
import com.melratec.mate.utils.CustomToask;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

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

public class CommonWebViewActivity extends SwipeBaseActivity {
    /**
     * Value of Message.what for Alipay results sent from the pay thread and matched in mHandler.
     */
    private static final int ALIPAY_PAY_FLAG = 1;

    /**
     * Package-private so the generated binder can assign them during ButterKnife.bind in onCreate;
     * they are null before that.
     */
    LinearLayout mRootLayout;
    View         mStatusBar;
    RelativeLayout mTitleBarRL;
    TextView       mTitleTV;
    WebView        mWebView;
    ImageView      mBackIV;
    EmptyLayout    mEmptyLayout;

    /**
     * Holds the subscriptions made by initRxBus1 or initRxBus2; onDestroy unsubscribes them and
     * empties the list.
     */
    private List<Subscription> mSubList = new ArrayList<>();

    private boolean mIsShowTitleBar;
    private String  mTitle;
    private String  mH5Url;
    /**
     * Set only when the intent type is 1; its goodid is appended to the page URL and passed to the
     * comment screen.
     */
    private ShopGoodsEntity.DataBean mGoods;
    /**
     * 1 subscribes to CompleteOrderEvent, 2 to PayEvent, and any other value to neither.
     */
    private int                      mIntentType;
    private Context                  mContext;
    // 加载页面进度条
    private AlertDialog              mDialog;
    /**
     * Filled from the latest goods_pay link; only keys present in that link overwrite these, so
     * others keep earlier values.
     */
    private String mType;
    private String mPrice;
    private String mDescribe;
    private String mGoodsid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        ButterKnife.bind(this);
        // The translucent status flag lets content draw under the status bar; setTitleBarHeight
        // then sizes the mStatusBar spacer to fill that space.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mContext = this;
        // getExtras must run before initWebView because it builds mH5Url, and after bind because
        // setTitleBarUI, which follows, uses its mTitle and flag.
        getExtras();
        setTitleBarUI();
        initWebView();
        initEmptyView();
    }

    private void initEmptyView() {
        // Tapping the error layout retries the load only when the network is available; otherwise
        // a toast is shown and the error layout stays.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.melratec.mate.lib.Utils.isNetworkAvailable()) {
                    CustomToask.showNotNetworkToast();
                } else {
                    mWebView.reload();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
        });
    }

    /**
     * JavaScript and DOM storage are enabled for the page's scripts; mixed content is blocked only
     * on API 21 and up, where the setting exists.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合内容模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置web视图客户端
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // 加载远程链接
        mWebView.loadUrl(mH5Url);
        // This loading dialog is dismissed by onPageFinished or onReceivedError.
        mDialog = DialogShower.showPending(this);
    }

    // 返回键对应的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; the activity handles the key only when the page
        // has nowhere to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 当WebView的history不为空时，使用goBack()回退
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Progress is ignored; the page title fills the title bar only when the bar is shown and no
     * title extra was passed.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mIsShowTitleBar) {
                if (TextUtils.isEmpty(mTitle)) mTitleTV.setText(title);
            }
        }
    };

    /**
     * 将base64转换成位图
     *
     * @param face_icon
     * @return
     */
    private Bitmap base64ToBitmap(String face_icon) {

        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(face_icon, Base64.DEFAULT);

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;

    }

    /**
     * 分享app
     */

    private void shareApp(String image) {
        // Decodes the base64 image and opens the share panel for the platforms in shareList; the
        // listener only reports success, failure or cancel with toasts.
        UMImage umImage = new UMImage(mContext, base64ToBitmap(image));
        String appName = getResources().getString(R.string.app_name);
        UMWeb web = new UMWeb(image.toString());
        web.setTitle(appName);//标题
        web.setThumb(umImage);  //缩略图
        new ShareAction((Activity) mContext).setDisplayList(shareList)
                .withMedia(umImage)
                .setListenerList(new UMShareListener() {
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

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Platforms offered in the share panel, in this order.
     */
    private SHARE_MEDIA[] shareList = {
            SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};

    WebViewClient mWebViewClient = new WebViewClient() {

        // Returning true means the link is handled here and the WebView does not load it. The
        // checks run in a fixed order, so a URL matching several keys goes to the first:
        // all_comment, print_goods_id?, goods_pay, actImgUrl=, actShareUrl=.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (intentAllComment(url)) return true;

            if (intentPrint(url)) return true;

            if (showPlayDialog(url)) return true;

            // For "...actImgUrl=prefix,payload" the first split gives "prefix,payload" and
            // split(",")[1] gives "payload", which is decoded and saved on a new thread to keep
            // the main thread free.
            if(url.contains("actImgUrl=")){
                CustomToask.showToast(getString(R.string.saving));
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = base64ToBitmap(url.split("actImgUrl=")[1].split(",")[1]);
                            if (bitmap != null){
                                Utils.savePicture(mContext, bitmap);
                            }else {
                                CustomToask.showToast(getString(R.string.save_fail));
                            }

                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Same layout as actImgUrl, but the payload is shared on the calling thread; a missing
            // comma or bad base64 lands in the catch, and the link is still consumed.
            if(url.contains("actShareUrl=")){
                try {
                    shareApp(url.split("actShareUrl=")[1].split(",")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            /*非http开头的链接交给默认处理*/
            if (url.startsWith("http") || url.startsWith("https")) {
                // An http(s) link with a null hit-test result is loaded in this same view;
                // everything else falls to the default, which returns false so the WebView loads
                // it itself.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                /*网页重定向、锚点等后hitTestResult为null*/
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the network error layout over the page; tapping it retries through the
            // listener set in initEmptyView.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            mDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成，取消进度条
            super.onPageFinished(view, url);
            // Runs for every finished load; dismissing an already dismissed dialog has no effect.
            mDialog.dismiss();
            /*只有商品列表的专场识别*/
            if (url.contains("goods/quality-goods-display.html")) {
                // Only on this display page does the PhotoSwipe fragment toggle the floating back
                // button; other pages keep the visibility set by setTitleBarUI.
                if (url.contains("#PhotoSwipe")) {
                    /*隐藏自带的返回按钮*/
                    mBackIV.setVisibility(View.GONE);
                } else {
                    /*显示自带的返回按钮*/
                    mBackIV.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Returns true when the link is a goods_pay link, which consumes it, and false otherwise. The
     * URL is decoded first so that encoded & and = separators are seen. A link with fewer than
     * five &-separated segments is consumed without opening any dialog.
     */
    private boolean showPlayDialog(String url) {
        try {
            String decode = URLDecoder.decode(url,"UTF-8");
            if (TextUtils.isEmpty(decode) || !decode.contains("goods_pay")) return false;

            String[] split = decode.split("&");
            if (split.length < 5) return true;

            // Index 0 is skipped because it is the part before the first &. Example:
            // "x/goods_pay&type=1&price=100&describe=Card&goodsid=9" sets type "1", price "100",
            // describe "Card" and goodsid "9".
            for (int i = 1; i < split.length; i++) {
                String string = split[i];
                String[] split1 = string.split("=");
                // Segments without exactly one value are skipped; "price=" splits to one element
                // because split drops trailing empty strings.
                if (split1.length != 2) continue;

                switch (split1[0]) {
                    case "type":   //支付方式
                        mType = split1[1];
                        break;
                    case "price":   //价格
                        mPrice = split1[1];
                        break;
                    case "describe":   //描述
                        mDescribe = split1[1];
                        break;
                    case "goodsid":   //商品ID
                        mGoodsid = split1[1];
                        break;
                }
            }

            // The dialog opens only when all four fields are non-empty, including values kept from
            // earlier links.
            if (!TextUtils.isEmpty(mType)
                    && !TextUtils.isEmpty(mPrice)
                    && !TextUtils.isEmpty(mDescribe)
                    && !TextUtils.isEmpty(mGoodsid)) {
                // 展示dialog
                showPlayDialog();
            }
            return true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 decoding is unsupported; the WebView then loads the link normally.
        return false;
    }

    private void showPlayDialog() {
        // 显示支付dialog，1为支付宝，2为微信
        new DialogFontPay(this, mDescribe, NumberUtils.parseInt(mPrice, -1), new DialogFontPay.PayListener() {
            @Override
            public void onPay(int payType) {
                if (payType == 1) {
                    alipayPay();
                } else if (payType == 2) {
                    if (ShareUtils.checkWeiXinInstalled()) {
                        weixinPay();
                    }
                }
            }
        }).setCanceledOnTouchOutside(false);
    }

    /**
     * The request runs on the io scheduler and the result returns on the main thread. The pending
     * dialog is dismissed first on both the success and error paths. A payment starts only when
     * reCode and busCode are "0", data is present and param is a non-empty JSON string; if reCode
     * is "0" but data is null, nothing is shown.
     */
    private void weixinPay() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", mGoodsid);
        map.put("type", mType);
        AlertDialog pending = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().weiXinPayCoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WeiXinPayCoupEntity>() {
                    @Override
                    public void call(WeiXinPayCoupEntity weiXinPayCoupEntity) {
                        pending.dismiss();
                        if (TextUtils.equals("0", weiXinPayCoupEntity.reCode)) {
                            if (weiXinPayCoupEntity.data != null) {
                                if (TextUtils.equals("0", weiXinPayCoupEntity.data.busCode)
                                        && !TextUtils.isEmpty(weiXinPayCoupEntity.data.param)) {
                                    String param = weiXinPayCoupEntity.data.param;
                                    try {
                                        // getString throws JSONException when any of the seven
                                        // keys is missing, which shows the get-param-fail toast
                                        // instead of paying.
                                        JSONObject jsonObject = new JSONObject(param);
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
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        pending.dismiss();
                        throwable.printStackTrace();
                        CustomToask.showNotNetworkToast();
                    }
                });
    }

    private void gotoWeiXinPay(WeiXinPayCoupEntity weiXinEntity) {
        // The server-supplied app id is used both to create the API instance and as the request's
        // appId. sendReq only hands the request to WeChat; no result comes back to this method.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, weiXinEntity.data.app);
        PayReq req = new PayReq();
        req.appId = weiXinEntity.data.app;  // 应用APPID
        req.partnerId = weiXinEntity.data.partner;// 商户号
        req.prepayId = weiXinEntity.data.prepay;  // 预支付订单号
        req.packageValue = weiXinEntity.data.pkg;
        req.nonceStr = weiXinEntity.data.nonce;  // 随机字符串
        req.timeStamp = weiXinEntity.data.timestamp;  // 时间戳
        req.sign = weiXinEntity.data.sign;  // 签名
        msgApi.sendReq(req);
    }

    /**
     * Same request shape as weixinPay but on the Alipay endpoint; the returned param string is
     * passed unchanged to the SDK.
     */
    private void alipayPay() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", mGoodsid);
        map.put("type", mType);
        AlertDialog pending = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().alipayPayCoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AlipayPayCoupEntity>() {
                    @Override
                    public void call(AlipayPayCoupEntity alipayPayCoupEntity) {
                        pending.dismiss();
                        if ("0".equals(alipayPayCoupEntity.reCode)) {
                            if (alipayPayCoupEntity.data != null && !TextUtils.isEmpty(alipayPayCoupEntity.data.param)) {
                                gotoAliPay(alipayPayCoupEntity.data.param);
                            } else {
                                CustomToask.showToast(getString(R.string.get_pay_param_fail));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        pending.dismiss();
                        throwable.printStackTrace();
                        CustomToask.showNotNetworkToast();
                    }
                });
    }

    /**
     * payV2 blocks until the payment UI finishes, so it runs on a pool thread; its result map is
     * sent to mHandler so the toasts and the event post happen on the main thread.
     */
    private void gotoAliPay(final String param) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CommonWebViewActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(param, true);
                Message msg = new Message();
                msg.what = ALIPAY_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        ThreadPoolUtils.execute(payRunnable);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }
                    // 1为支付宝支付
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 判断是否是打印链接
     *
     * @param url
     * @return
     */
    private boolean intentPrint(String url) {
        // Without a stored user id the login screen opens instead. Otherwise the text after
        // "print_goods_id?" becomes goods_id, e.g. ".../print_goods_id?123" gives "123".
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

        } else {
            return false;
        }
    }

    /**
     * 判断是否查看全部评价
     *
     * @param url
     * @return
     */
    private boolean intentAllComment(String url) {
        /*进入所有评论页面*/
        if (!TextUtils.isEmpty(url) && url.contains("all_comment")) {
            // Login comes first when no user id is stored; goods_id is passed only when mGoods
            // exists, i.e. for intent type 1.
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                startActivity(new Intent(this, LekuLoginActivity.class));
            } else {
                Intent intent = new Intent(this, ShopAllCommentActivity.class);
                if (mGoods != null) {
                    intent.putExtra("goods_id", mGoods.goodid);
                }
                startActivity(intent);
            }
            return true;
        } else {
            return false;
        }
    }

    private void getExtras() {
        mIsShowTitleBar = getIntent().getBooleanExtra("is_show_title_bar", true);
        mTitle = getIntent().getStringExtra("title");
        mH5Url = getIntent().getStringExtra("h5_url");
        mIntentType = getIntent().getIntExtra("type", 0);

        if (mIntentType == 1) {
            mGoods = (ShopGoodsEntity.DataBean) getIntent().getSerializableExtra("goods");
            if (mGoods != null) {
                mH5Url = mH5Url + "?" + "goodsid=" + mGoods.goodid;
            }
            initRxBus1();
        } else if (mIntentType == 2) {
            initRxBus2();
        }
        // userid is always appended last; an empty stored user id yields "userid=" with no value.
        if (mH5Url.contains("?")) {
            mH5Url = mH5Url + "&" + "userid=" + SPUtils.getUserId();
        } else {
            mH5Url = mH5Url + "?" + "userid=" + SPUtils.getUserId();
        }
    }

    private void setTitleBarUI() {
        // With the title bar shown, its own back view handles back and the floating iv_back is
        // hidden; without it, only iv_back is shown.
        if (mIsShowTitleBar) {
            mStatusBar.setVisibility(View.VISIBLE);
            mTitleBarRL.setVisibility(View.VISIBLE);
            mBackIV.setVisibility(View.GONE);
            mTitleTV.setText(mTitle);
            setTitleBarHeight();
        } else {
            mStatusBar.setVisibility(View.GONE);
            mTitleBarRL.setVisibility(View.GONE);
            mBackIV.setVisibility(View.VISIBLE);
        }
    }

    private void setTitleBarHeight() {
        // The spacer view takes the system status bar height so the translucent status bar does
        // not cover the title bar.
        int statusHeight = Utils.getStatusHeight(this);
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        layoutParams.height = statusHeight;
        mStatusBar.setLayoutParams(layoutParams);
    }

    /**
     * For intent type 2, a PayEvent with type 2 and code "0", or type 1 and code "9000", opens the
     * coupons screen; all other events are ignored.
     */
    private void initRxBus2() {
        Subscription mSub2 = RxBus.getInstance().toObserverable(PayEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PayEvent>() {
                    @Override
                    public void call(PayEvent event) {
                        if (event.payType == 2 && TextUtils.equals("0", event.payCode)) {
                            paySuccess();
                        } else if (event.payType == 1 && TextUtils.equals("9000", event.payCode)) {
                            paySuccess();
                        }
                    }
                });
        mSubList.add(mSub2);
    }

    private void paySuccess() {
        // Starting the coupons screen before finish means Back from there skips this page.
        startActivity(new Intent(this, MyCouponsActivity.class));
        finish();
    }

    /**
     * For intent type 1, any CompleteOrderEvent closes this screen.
     */
    private void initRxBus1() {
        Subscription mSub1 = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CompleteOrderEvent>() {
                    @Override
                    public void call(CompleteOrderEvent event) {
                        finish();
                    }
                });

        mSubList.add(mSub1);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // Both back views are wired to this method by the binder; clicks from any other id are
        // ignored.
        if (id == R.id.back || id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 安全的释放webView
        if (mRootLayout != null && mWebView != null) {
            // The WebView is detached from its parent before destroy() so the layout no longer
            // holds it.
            mRootLayout.removeView(mWebView);
            mWebView.destroy();
        }

        // Unsubscribing stops RxBus callbacks from calling finish or startActivity on a destroyed
        // activity.
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mSubList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so shares that return through another activity can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}

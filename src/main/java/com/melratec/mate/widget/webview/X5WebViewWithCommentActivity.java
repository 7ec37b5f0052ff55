/*
 * Shows an H5 page in an X5 web view with a native comment list below it, and turns custom links
 * clicked in the page into app navigation, sharing, image saving and payments. onCreate reads the
 * launch extras, then initParameter either fetches page details by id through getH5Detail or uses
 * the passed URL; both paths end in initView, initWebView and, when comments are on, getComment.
 * The page reports its height through the JavaScript bridge named App, so page and list scroll
 * together. Comment state is shared by the loaders, send, delete and onActivityResult.
 */
package com.melratec.mate.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.ArtistActivity;
import com.melratec.mate.activity.CampaignActivity;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.DiaryCommentReplyActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.MarketTempDetailActivity;
import com.melratec.mate.activity.MyDiaryNewActivity;
import com.melratec.mate.activity.TopicSecondDetailActivity;
import com.melratec.mate.activity.UserCenterActivityNew;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.activity.WriteWebViewCommentActivity;
import com.melratec.mate.activity.shop.MyCouponsActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.adapter.WebCommentAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.network.entity.WeiXinPayCoupEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.NumberUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.PayEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogFontPay;
import com.melratec.mate.widget.dialog.DialogShower;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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

public class X5WebViewWithCommentActivity extends BaseFragmentActivity {
    /**
     * Launch modes come from the "type" extra. initParameter acts on GOODS_DETAIL, which appends
     * goodsid and closes on CompleteOrderEvent, and on PAY_PRINT_COUPON, which opens coupons after
     * a paid PayEvent; COMMON gets no extra handling.
     */
    private static final int INTENT_TYPE_COMMON = 0;//普通
    private static final int INTENT_TYPE_GOODS_DETAIL = 1;//商品详情 需要动态填充goodsid字段及完成下单动作
    private static final int INTENT_TYPE_PAY_PRINT_COUPON = 2;//支付成功后进入我的优惠券

    /**
     * CATE_ACT is the one value used in this class: it is the default category for getH5Detail, it
     * gates the bottom bar, and it is the type extra sent to the diary picker.
     */
    private static final String CATE_ACT = "act";
    private static final String CATE_NOTIFY = "notify";
    private static final String CATE_TOPIC = "topic";
    private static final String CATE_THEME = "theme";

    /**
     * Flags compared against mComType. Any value other than "1" skips loading comments, and only
     * "0" hides the write button, so a null value leaves the button visible.
     */
    private static final String COMMENT = "1";
    private static final String NOT_COMMENT = "0";

    /**
     * Filled by the view binder during ButterKnife.bind in onCreate; null before then.
     */
    RelativeLayout mTitleBarLayout;
    ScrollView mScrollView;
    RecyclerView mRecyclerView;
    ImageView mIvback;
    ImageView mIvClose;
    TextView mTvTitle;
    ProgressBar mProgressBar;
    X5WebView mWebView;
    ImageView mIvWriteComment;
    TextView mTvJoinAct;
    TextView mTvLookDiary;
    LinearLayout mBottomLayout;
    EditText mEditText;
    TextView mTvSend;
    RelativeLayout mSendCommentLayout;
    EmptyLayout mEmptyLayout;
    SmartRefreshLayout mRefreshLayout;
    ImageView mIvFloatBack;

    private WebCommentAdapter mAdapter;

    private String mH5Url;
    private String mTitle;
    /**
     * Content id. When it is non-empty, page details are fetched by it. The upload-campaign link
     * branch overwrites it with the id parsed from that URL.
     */
    private String mId;
    private String mCate;
    /**
     * Starts as "0", but getExtras overwrites it with the extra, which may be null, and
     * getH5Detail overwrites it again with the server value.
     */
    private String mComType = NOT_COMMENT;//是否有评论 0：没有 1：有
    private boolean mHasParticipatedAct;//活动是否已参与过
    private boolean mStartFromPush;//手机app push启动
    private boolean mStartFromMsg;//来自消息中心
    /**
     * Reply target. An empty mReplyCommentid makes send post a top-level comment, and a set one
     * makes it a reply. All five fields are reset after a reply and on any list scroll.
     */
    private String mReplyUserid;//被评论用户id
    private String mReplyUserName;//被评论用户名称
    private String mReplyCommentid;//被评论id
    private String mReplyUserMsg;//被评论消息
    private String mReplyUserMsgId;//被评论内容的评论id
    private int mIntentType;//首页进入类型
    private int mFullScreenType;//0:非全屏 1：全屏

    private String mPackageName;
    private CommentUtils mCommentUtils;
    private Context mContext;
    /**
     * Long-lived Rx subscriptions, ended in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    private String mType;
    /**
     * mType, mPrice, mDescribe and mGoodsid are parsed from a goods_pay link and keep their values
     * until the next such link arrives.
     */
    private String mPrice;//金额
    private String mDescribe;//描述
    private String mGoodsid;
    private String mUsertype;//用户类别
    private String mDiaryid;
    private JumpDetailEntity.DataBean mDetailBean;
    /**
     * Goods id from the goods_id extra, appended to the URL in goods-detail mode; it is a separate
     * field from mGoodsid, which is used for payment.
     */
    private String mGoodsId;

    /**
     * One popup slot shared by the comment action popups and the campaign popup;
     * dismissPopupWindow closes whichever was shown last.
     */
    private PopupWindow window;
    private View mPopupView;

    /**
     * Backing list of the adapter: the hot comments come first, mHotNum of them, followed by the
     * rest in load order.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();
    private ArrayList<DiaryCommentEntity.DataBean> mHotList = new ArrayList<>();
    /**
     * 1-based page index for getComment; it is raised on load-more and lowered again on failure.
     */
    private int mPage = 1;
    private static final int COUNT = 20;//每页数量
    public static final int SON_REPLY_COUNT = 2;//子回复每次请求最多2条
    private static final int HOT_COUNT = 3;//热评数量
    private int mHotNum = 0;
    /**
     * The server's total comment count, adjusted locally on add and delete and displayed by the
     * adapter.
     */
    private int mTotal;

    private static final int FULLSCREEN = 1;//全屏
    private static final int NOT_FULLSCREEN = 0;//非全屏
    private static final int WRITE_COMMENT_RESULTCODE = 2;

    /**
     * Order of the targets in the image share panel.
     */
    private SHARE_MEDIA[] mShareMedia = {SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
    /**
     * True between onResume and onPause, so getH5Detail can resume the web view it configures
     * after the screen is already showing.
     */
    private boolean activityResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format is set before any content is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Extras are read first because setFullScreenFlag depends on mFullScreenType.
        getExtras();
        setFullScreenFlag();
        try {
            // Build.VERSION.SDK is a string, so the parse can throw; the catch then skips only the
            // hardware-acceleration flag.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_x5webview);
        // Binding fills the view fields, so nothing before this point may touch them.
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);

        // Pull-to-refresh is switched off; the refresh layout only serves load-more.
        mRefreshLayout.setEnableRefresh(false);
        // Runs after binding because both setup paths touch the views.
        initParameter();
    }

    private void getExtras() {
        mTitle = getIntent().getStringExtra("title");
        mH5Url = getIntent().getStringExtra("html");
        mStartFromPush = getIntent().getBooleanExtra("startFromPush", false);
        mStartFromMsg = getIntent().getBooleanExtra("startFromMsg", false);
        mId = getIntent().getStringExtra("id");
        mCate = getIntent().getStringExtra("cate");

        // Falls back to INTENT_TYPE_COMMON when the extra is absent.
        mIntentType = getIntent().getIntExtra("type", INTENT_TYPE_COMMON);

        mFullScreenType = getIntent().getIntExtra("fullScreen", NOT_FULLSCREEN);

        mComType = getIntent().getStringExtra("comtype");
        // Any non-zero isfinish marks the campaign as already joined: 1 gives true, while 0 or a
        // missing extra gives false.
        int isFinish = getIntent().getIntExtra("isfinish", 0);
        mHasParticipatedAct = isFinish != 0;

        mUsertype = getIntent().getStringExtra("usertype");
        mDiaryid = getIntent().getStringExtra("diaryid");
        mGoodsId = getIntent().getStringExtra("goods_id");
        mPackageName = getIntent().getStringExtra("packagename");
    }

    /**
     * Runs before setContentView so the window starts with the right flag; setTitleBarUI later
     * hides the title bar in the same mode.
     */
    private void setFullScreenFlag() {
        if (mFullScreenType == FULLSCREEN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void spliceParameter() {
        StringBuilder sb = new StringBuilder();
        sb.append(mH5Url);
        if (!mH5Url.contains("?")) {
            sb.append("?v=");
        } else {
            sb.append("&v=");
        }
        sb.append(Utils.getVersionCode(mContext));
        sb.append("&userid=");
        sb.append(SPUtils.getUserId());
        mH5Url = sb.toString();
    }

    private void initParameter() {
        // Goods mode adds goodsid and userid first, and spliceParameter appends v and userid
        // later. For example, "a.html" with goods 7 first becomes "a.html?goodsid=7&userid=U".
        // This URL is only used when mId is empty; otherwise getH5Detail replaces it.
        if (mIntentType == INTENT_TYPE_GOODS_DETAIL) {
            if (!TextUtils.isEmpty(mGoodsId)) {
                StringBuilder sb = new StringBuilder();
                sb.append(mH5Url);
                if (mH5Url.contains("?")) {
                    sb.append("&goodsid=");
                } else {
                    sb.append("?goodsid=");
                }
                sb.append(mGoodsId);
                sb.append("&userid=");
                sb.append(SPUtils.getUserId());
                mH5Url = sb.toString();
            }
            // Closes this screen once an order completes; the subscription is held in mSubList
            // until onDestroy.
            mSubList.add(RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(completeOrderEvent -> finish()));
        } else if (mIntentType == INTENT_TYPE_PAY_PRINT_COUPON) {
            mSubList.add(RxBus.getInstance().toObserverable(PayEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(payEvent -> {
                        // Success codes differ by channel: payType 2 succeeds with "0" and payType
                        // 1 with "9000". Any other pair is ignored and the screen stays open.
                        if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {//微信支付
                            paySuccess();
                        } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {//支付宝支付
                            paySuccess();
                        }
                    }));
        }

        // An id takes priority over a URL, because the page URL then comes from the server. With
        // neither, no web or list setup runs.
        if (!TextUtils.isEmpty(mId)) {
            getH5Detail();
        } else if (!TextUtils.isEmpty(mH5Url)) {
            spliceParameter();
            initView();
            initWebView();
            if (TextUtils.equals(COMMENT, mComType)) {
                getComment();
            }
        }
    }

    private void initWebView() {
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.color_progressbar));

        // Every link the page navigates to is routed here. The checks are substring tests tried
        // from top to bottom and the first match wins, so an http URL containing "invite_friends"
        // opens the invite share rather than a new web screen. Every path returns true, so the web
        // view never loads a clicked link itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //去应用商店评价
                if (url.contains("@jumphaoping")) {
                    String packName = getPackageName();
                    if (url.contains("@pkgname_")) {
                        packName = url.split("@pkgname_")[1];
                    }
                    try {
                        String uri = "market://details?id=" + packName;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);
                    } catch (Exception e) {
                        CustomToask.showToast(getString(R.string.jump_market_fail));
                    }
                    return true;
                }

                //首页参与活动
                else if (url.contains("@jumpcampaign@upload_id")) {
                    String[] upload_ids = url.split("_");
                    String upload_id = upload_ids[upload_ids.length - 1];

                    // Stored so the popup's choices attach the diary to this campaign.
                    mId = upload_id;
                    showHuodongWindow();
                    return true;
                }

                //查看信息流活动
                else if (url.contains("@jumpcampaign@view_id")) {
                    String[] view_ids = url.split("_");
                    String view_id = view_ids[view_ids.length - 1];

                    Intent intent = new Intent(mContext, CampaignActivity.class);
                    intent.putExtra("campaign", view_id);
                    startActivity(intent);
                    return true;
                }

                //用户信息跳转
                else if (url.contains("://diaryuserid=")) {
                    // Everything after "://diaryuserid=" is taken as the user id.
                    String diaryuserid = url.split("://diaryuserid=")[1];

                    Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                    intent.putExtra("userid", diaryuserid);
                    startActivity(intent);
                    return true;
                }

                //购买套包
                else if (showPlayDialog(url)) {
                    return true;
                }
                //跳转商店
                else if (url.contains("://jumpshop")) {
                    Intent intent = new Intent(mContext, ShopHomeActivity.class);
                    startActivity(intent);
                    return true;
                }
                //跳转商城
                else if (url.contains("://jumpmarket")) {
                    Intent intent = new Intent(mContext, MarketActivity.class);
                    int id = -1;
                    if (url.contains("://jumpmarket?")) {
                        Uri data = Uri.parse(url);
                        String type = data.getQueryParameter("type");
                        String key = data.getQueryParameter("path");
                        switch (type == null ? "" : type) {
                            case "temp":
                                id = 0;
                                break;
                            case "paster":
                                id = 1;
                                break;
                            case "bg":
                                id = 2;
                                break;
                            case "score":
                                id = 3;
                                break;
                            default:
                                break;
                        }
                        switch (id) {
                            case 0:
                                intent.putExtra("id", 0);
                                break;
                            case 1:
                                intent.putExtra("id", 1);
                                break;
                            case 2:
                                intent.putExtra("id", 2);
                                break;
                            case 3:
                                intent.putExtra("id", 3);
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("child_key", key);
                    }
                    startActivity(intent);
                    return true;
                }

                //保存图片
                else if (url.contains("actImgUrl=")) {
                    CustomToask.showToast(getString(R.string.saving));
                    // Decoding and writing run on a pool thread, so the toasts sent from there use
                    // showToastInThread.
                    ThreadPoolUtils.execute(() -> {
                        try {
                            String actImgUrl = url.split("actImgUrl=")[1];
                            // Keeps the part after the first comma, the base64 body of a data URI
                            // such as "data:image/png;base64,<data>". A link without a comma
                            // throws, and the catch reports the save as failed.
                            actImgUrl = actImgUrl.split(",")[1];
                            Bitmap bitmap = base64ToBitmap(actImgUrl);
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
                }

                //分享图片
                else if (url.contains("actShareUrl=")) {
                    try {
                        String actShareUrl = url.split("actShareUrl=")[1];
                        // Uses the same comma split as saving; a malformed link is only logged.
                        String imgStr = actShareUrl.split(",")[1];
                        shareApp(imgStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                //邀请好友
                else if (url.contains("invite_friends")) {
                    // The invite link carries the current user's id.
                    String shareUrl = "https://h5.app.example/app/invitejoin.html?id=" + SPUtils.getUserId();
                    String title = getString(R.string.share_title);
                    String text = getString(R.string.share_diary4);

                    UMImage umImage = new UMImage(DiaryApplication.getContext(), "http://wx4.sinaimg.cn/mw690/6271f952gy1fmhk4jsg0rj202t02saa2.jpg");
                    ShareUtils.shareHtml(X5WebViewWithCommentActivity.this, shareUrl, title, text, umImage);
                    return true;
                }

                //跳转h5
                else if (url.startsWith("http")) {
                    X5WebViewWithCommentActivity.this.startActivity(new Intent(X5WebViewWithCommentActivity.this, X5WebViewActivity.class).putExtra("html", url));
                    return true;
                }
                //话题详情
                else if (url.contains("//topiccode")) {
                    String[] split = url.split("://topiccode=");
                    if (split.length > 1) {
                        Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                        intent.putExtra("topicid", split[1]);
                        mContext.startActivity(intent);
                    }
                } else if (url.contains("://appletsid=")) {//处理小程序跳转
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String appletsid = url.split("://appletsid=")[1];
                    if (appletsid.contains("&path=")) {
                        String[] split = appletsid.split("&path=");
                        req.userName = split[0];
                        if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                            req.path = split[1];
                        }
                    } else {
                        req.userName = appletsid;
                    }
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else if (url.contains("timediary://postnotes")) {
                    // Redirects to login only when no user is stored; a logged-in user gets no
                    // action from this link.
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        Intent intent = new Intent(mContext, LekuLoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (url.contains("timediary://artistid=")) {
                    // The regex :\/\/ matches a literal "://", so the id is whatever follows
                    // "artistid=".
                    String artistid = url.split(":\\/\\/artistid=")[1];
                    Intent intent = new Intent(mContext, ArtistActivity.class);
                    intent.putExtra("user_id", artistid);
                    startActivity(intent);
                } else if (url.contains("timediary://tempid=")) {
                    String tempId = url.split(":\\/\\/tempid=")[1];
                    ArrayList<MarketTemplateEntity.DataBean.TempListBean> list = new ArrayList<>();
                    list.add(new MarketTemplateEntity.DataBean.TempListBean(tempId));
                    // The detail screen reads the shared template list. It is replaced with a
                    // one-item list holding this id, and the screen opens at position 0.
                    DiaryResTempUtil.clearArtistTemplateList();
                    DiaryResTempUtil.setMarketTemplateList(list);
                    Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                } else if (url.contains("jumpvip")) {
                    startActivity(new Intent(mContext, VipActivity.class));
                }
                //打开其它app
                else {
                    // Fallback for custom schemes; if no installed app handles the link, nothing
                    // happens.
                    openApp(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Asks the page for its body height. The script calls back into resize through the
                // App bridge, so the web view is sized to its content inside the ScrollView.
                mWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(webView, url);
                // setBtnUI shows the close button only when there is history to go back through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBtnUI(webView);
                }
                // Resets the outer scroll view to the top of the page.
                runOnUiThread(() -> mScrollView.scrollTo(0, 0));
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Saved by onShowCustomView so that onHideCustomView can swap the normal layout back
            // in.
            IX5WebChromeClient.CustomViewCallback callback;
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
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden; nothing in this screen makes it visible again for
                // later loads.
                if (i == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(i);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's own title replaces the one taken from the server.
                if (title != null) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Full-screen content, such as video, replaces the normal_view subtree in its
                // parent; the removed view is kept for the later restore.
                RelativeLayout normalView = (RelativeLayout) findViewById(R.id.normal_view);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // Tells the engine the custom view is gone, then puts normal_view back where the
                // full-screen view was.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String content, String contentDisposition, String mimetype, long contentLength) {
            }
        });
        // Exposes this activity's @JavascriptInterface methods, here resize, to page scripts under
        // the name App.
        mWebView.addJavascriptInterface(this, "App");
        WebSettings webSettings = mWebView.getSettings();
        // Without an HTTP cache, every open fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript is required for the App.resize round trip set up in onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(1);//MIXED_CONTENT_NEVER_ALLOW
        }
        mWebView.loadUrl(mH5Url);
    }

    /**
     * Called from page JavaScript with the body height in CSS pixels. It converts the height to
     * device pixels using the display density and sets it as the web view height, with the width
     * fixed to the screen width; for example, 640 at density 2.75 gives 1760 px. The change runs
     * on the UI thread, and it does nothing once onDestroy has cleared mWebView.
     */
    @JavascriptInterface
    public void resize(final float height) {
        (X5WebViewWithCommentActivity.this).runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    //支付成功回到我的优惠券界面
    private void paySuccess() {
        startActivity(new Intent(this, MyCouponsActivity.class));
        // Finishing means Back from the coupon list does not return to the paid page.
        finish();
    }

    /**
     * 分享图片
     */
    private void shareApp(String imgStr) {
        // Decodes the base64 image and opens the share panel with only that image attached, across
        // the targets in mShareMedia; each outcome is shown as a toast.
        Bitmap bitmap = base64ToBitmap(imgStr);
        UMImage umImage = new UMImage(mContext, bitmap);
        String title = getResources().getString(R.string.app_name);
        UMWeb web = new UMWeb(imgStr.toString());
        web.setTitle(title);
        web.setThumb(umImage);

        new ShareAction((Activity) mContext).setDisplayList(mShareMedia).withMedia(umImage).setListenerList(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                CustomToask.showToast(getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                CustomToask.showToast(getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                CustomToask.showToast(getString(R.string.share_cancel));
            }
        }).open();
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null when the bytes are not an image; the save branch handles both cases.
     */
    private Bitmap base64ToBitmap(String imgStr) {
        byte[] decode = Base64.decode(imgStr, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }

    private File mDownloadedFile;

    /**
     * Hands the file to the package installer in a new task; any failure to start it is only
     * logged.
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果是活动详情页，则需要请求接口获取接口所需的mH5Url
     */
    private void getH5Detail() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The category defaults to act when none was passed. On reCode "0" with data, the server's
        // html, title, comtype and isfinish replace the launch values and the normal setup runs.
        // "0" without data shows the no-data state, and any other code or an error shows the
        // network-error state.
        mSubList.add(RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate) ? CATE_ACT : mCate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jumpDetailEntity -> {
                    if ("0".equals(jumpDetailEntity.reCode)) {
                        if (jumpDetailEntity.data != null) {
                            mDetailBean = jumpDetailEntity.data;
                            mComType = mDetailBean.comtype;
                            mH5Url = mDetailBean.html;
                            spliceParameter();
                            mTitle = mDetailBean.title;
                            mTvTitle.setText(mTitle);
                            mHasParticipatedAct = mDetailBean.isfinish != 0;
                            initView();
                            initWebView();
                            if (TextUtils.equals(COMMENT, mComType)) {
                                getComment();
                            }
                            // If onResume already ran, the web view configured just now is resumed
                            // here as well.
                            if (activityResumed & mWebView != null) {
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
     * Full-screen mode swaps the title bar for the floating back button; both buttons share the
     * same back handling in onViewClicked.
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

    private void initView() {
        setTitleBarUI();

        // A joined campaign gets a different background colour on the join button.
        int color = mHasParticipatedAct ? R.color.second_page_textcolor3 : R.color.join_color;
        mTvJoinAct.setBackgroundResource(color);// 设置背景色

        // Only the exact value "0" hides the button, so a null comtype keeps it visible.
        mIvWriteComment.setVisibility(TextUtils.equals(NOT_COMMENT, mComType) ? View.GONE : View.VISIBLE);
        mBottomLayout.setVisibility(TextUtils.equals(CATE_ACT, mCate) ? View.VISIBLE : View.GONE);
        // Outside campaigns the bottom bar is hidden, so the refresh layout's bottom margin that
        // reserved its space is removed.
        if (!TextUtils.equals(CATE_ACT, mCate)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mRefreshLayout.setLayoutParams(layoutParams);
        }

        // Hides the loading state that getH5Detail showed.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new WebCommentAdapter(R.layout.web_comment, mCommentList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideKeybord((Activity) mContext);
                mSendCommentLayout.setVisibility(View.GONE);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DiaryCommentEntity.DataBean dataBean = (DiaryCommentEntity.DataBean) adapter.getItem(position);
            if (dataBean != null) {
                switch (view.getId()) {
                    case R.id.comment://评论
                        // Tapping your own comment offers reply or delete; tapping someone else's
                        // opens the reply box straight away with that comment as the target.
                        if (dataBean.userid.equals(SPUtils.getUserId())) {
                            showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                        } else {
                            mBottomLayout.setVisibility(View.GONE);
                            mSendCommentLayout.setVisibility(View.VISIBLE);
                            Utils.showKeyboard(mEditText);
                            // Reads mCommentList at the adapter position; it is the same list the
                            // adapter displays.
                            mReplyCommentid = mCommentList.get(position).commentid;
                            mReplyUserName = "";
                            mReplyUserid = "";
                            mReplyUserMsgId = "";
                            mReplyUserMsg = "";
                            mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                        }
                        break;
                    case R.id.zan_layout://点赞及取消点赞
                        // Liking requires a login.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            startActivity(new Intent(mContext, LekuLoginActivity.class));
                            return;
                        }
                        CommentUtils commentUtils = new CommentUtils(mContext);
                        commentUtils.setUserCommentListener(new OnUserCommentListener() {
                            @Override
                            public void addSuccess(String replyCommentid, String replyChildCommentid) {

                            }

                            @Override
                            public void replySuccess(String replyCommentid, String replyChildCommentid) {

                            }

                            @Override
                            public void fail(String desc) {
                                CustomToask.showToast(desc);
                            }

                            @Override
                            public void zanSuccess() {
                                CustomToask.showToast(getString(R.string.zan_success));
                                // For example, a count of 4 becomes 5 and ispraise flips;
                                // setPraiseUI redraws only the tapped item.
                                dataBean.praisenum++;
                                dataBean.ispraise = !dataBean.ispraise;
                                setPraiseUI(view, dataBean.praisenum, dataBean.ispraise);
                            }

                            @Override
                            public void cancelZanSuccess() {
                                CustomToask.showToast(getString(R.string.cancel_zan_success));
                                dataBean.praisenum--;
                                dataBean.ispraise = !dataBean.ispraise;
                                setPraiseUI(view, dataBean.praisenum, dataBean.ispraise);
                            }
                        });
                        // Passes 1 when the comment is already liked and 0 otherwise. The count
                        // and icon change only in the success callbacks, after the server has
                        // answered.
                        commentUtils.zanComment(dataBean.commentid, dataBean.ispraise ? 1 : 0);
                        break;
                    case R.id.more_reply://查看更多回复
                    {
                        // Passes the parent comment's fields to the reply screen.
                        Intent intent = new Intent(mContext, DiaryCommentReplyActivity.class);
                        intent.putExtra("commentid", dataBean.commentid);
                        intent.putExtra("userid", dataBean.userid);
                        intent.putExtra("userimg", dataBean.userimg);
                        intent.putExtra("username", dataBean.username);
                        intent.putExtra("addtime", dataBean.addtime);
                        intent.putExtra("content", dataBean.content);
                        intent.putExtra("praisenum", dataBean.praisenum);
                        intent.putExtra("ispraise", dataBean.ispraise);
                        startActivity(intent);
                    }
                    break;
                    case R.id.tv_username://主评用户名称
                    case R.id.user_img://主评人头像
                    {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", dataBean.userid);
                        mContext.startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        // Long presses are consumed by returning true, with no action taken.
        mAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            switch (view.getId()) {
                case R.id.comment:

                    break;
                default:
                    break;
            }
            return true;
        });
        // Load-more is on only when comments are enabled; each trigger asks getComment for the
        // next page, which is appended to the list.
        mRefreshLayout.setEnableLoadMore(TextUtils.equals(COMMENT, mComType));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            getComment();
        });
    }

    /**
     * 赞和取消赞UI
     *
     * @param view      View
     * @param praisenum 点赞数
     * @param isPraise  是否点赞
     */
    final void setPraiseUI(View view, int praisenum, boolean isPraise) {
        ((TextView) view.findViewById(R.id.zan_num)).setText(praisenum > 0 ? String.valueOf(praisenum) : "");
        ((ImageView) view.findViewById(R.id.zan_img)).setImageResource(isPraise
                ? R.mipmap.comment_zaned : R.mipmap.comment_zan);
    }

    /**
     * Needs mPopupView to be inflated first. It shows the popup full width at the bottom, anchored
     * on the send view's window, dims this window to half opacity and restores full opacity on
     * dismiss. Being focusable with a background drawable lets outside taps and Back close it.
     */
    private void initPopupWindow() {
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(X5WebViewWithCommentActivity.this, 1f);
            }
        });
    }

    /**
     * 回复和删除弹窗
     */
    private void showPopupWindow(String onDialogReplyBtnString, String onDialogDeleteBtnString, int position) {
        // Reuses the avatar-change popup layout, relabelling its first two buttons as reply and
        // delete.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();
        TextView btnCamera = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView btnAlbum = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView btnCancle = (TextView) mPopupView.findViewById(R.id.cancel);

        btnCamera.setText(onDialogReplyBtnString);
        btnAlbum.setText(onDialogDeleteBtnString);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEditText);
                // Same reply setup as tapping another user's comment; the captured position is
                // read when the button is pressed.
                mReplyCommentid = mCommentList.get(position).commentid;
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mEditText.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The server deletes the comment before the local list changes; the
                        // confirm dialog closes without waiting for the answer.
                        RetrofitHelper.getDiaryApi().delDiaryComment(mCommentList.get(position).commentid, "diary", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mCommentList.remove(position);
                                        // Keeps the hot-block count right: with 3 hot comments,
                                        // deleting index 1 leaves 2 hot, while deleting index 5
                                        // leaves 3.
                                        if (position < mHotNum) {
                                            mHotNum--;
                                        }
                                        mTotal--;
                                        mAdapter.setTotalNum(mTotal);
                                        mAdapter.setHotNum(mHotNum);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, throwable -> CustomToask.showToast(getString(R.string.delete_fail)));
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();

                    }
                });
                dismissPopupWindow();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }


    /**
     * Deletes one child reply of the comment at position. On success it removes the reply from
     * that comment's childcomment list, lowers replynum and redraws the list.
     */
    private void showPopupWindow(String onDialogDeleteBtnString, int position, int childPosition) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView btnAlbum = (TextView) mPopupView.findViewById(R.id.delete);
        TextView btnCancle = (TextView) mPopupView.findViewById(R.id.cancel);

        btnAlbum.setText(onDialogDeleteBtnString);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryReply(mCommentList.get(position).childcomment.get(childPosition).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        mCommentList.get(position).childcomment.remove(childPosition);
                                        mCommentList.get(position).replynum--;
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, throwable -> CustomToask.showToast(getString(R.string.delete_fail)));
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();

                    }
                });
                dismissPopupWindow();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }


    /**
     * 获取评论
     */
    private void getComment() {
        // Recounts hot comments from zero over the whole accumulated list after each page is
        // appended, so mHotNum matches the hot block at the front. The request passes "needhot",
        // page size COUNT and the literals 2 and 3, the same values as SON_REPLY_COUNT and
        // HOT_COUNT.
        mHotNum = 0;
        RetrofitHelper.getDiaryApi().getDiaryComment(mId, mCate, "needhot", mPage, COUNT, 2, "diary", 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        // The total is taken from every successful response, even one with no
                        // items.
                        mTotal = entity.total;
                        if (entity.data != null && entity.data.size() > 0) {
                            mCommentList.addAll(entity.data);
                            for (DiaryCommentEntity.DataBean dataBean : mCommentList) {
                                if (TextUtils.equals("hot", dataBean.listtype)) {
                                    mHotNum++;
                                    mHotList.add(dataBean);
                                }
                            }
                            mAdapter.setHotNum(mHotNum);
                            mAdapter.setTotalNum(mTotal);
                            // A short page marks the last one: 20 items keep load-more on, while 7
                            // items end it.
                            if (entity.data.size() < COUNT) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                }, throwable -> {
                    throwable.printStackTrace();
                    // Undoes the load-more increment so the next attempt asks for the same page: a
                    // failure on page 3 sets mPage back to 2, and the next pull requests 3 again.
                    // Page 1 is never lowered.
                    if (mPage > 1) {
                        mPage--;
                    }
                    mRefreshLayout.finishLoadMore();
                });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha float
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        // Called with 0.5 while a popup is open and with 1 when it closes; FLAG_DIM_BEHIND is
        // added on each call and is not cleared.
        WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mContext.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing when no popup exists or it is already closed, so every button can call it.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 显示套包购买弹窗
     */
    private boolean showPlayDialog(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(url) && url.contains("goods_pay")) {
                String[] strings = url.split("&");
                if (strings.length >= 5) {
                    for (int i = 1; i < strings.length; i++) {
                        String[] strs = strings[i].split("=");
                        if (strs.length == 2) {
                            switch (strs[0]) {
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
                                default:
                                    break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mPrice) && !TextUtils.isEmpty(mDescribe) && !TextUtils.isEmpty(mGoodsid)) {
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

    private void showPlayDialog() {
        // The price is parsed as an int, or -1 if it is not a number. Choice 1 pays through Alipay
        // and choice 2 through WeChat, but only when WeChat is installed; otherwise this callback
        // does nothing.
        new DialogFontPay(X5WebViewWithCommentActivity.this, mDescribe, NumberUtils.parseInt(mPrice, -1), payType -> {
            if (payType == 1) {//支付宝
                alipayPay();
            } else if (payType == 2 && ShareUtils.checkWeiXinInstalled()) {//微信
                weixinPay();
            }
        }).setCanceledOnTouchOutside(false);
    }

    /*
    微信支付
     */
    private void weixinPay() {
        // Asks the shop server for a WeChat order for mGoodsid and mType behind a pending dialog,
        // which closes on both success and error.
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", mGoodsid);
        map.put("type", mType);
        android.app.AlertDialog alertDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().weiXinPayCoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weiXinPayCoupostEntity -> {
                    alertDialog.dismiss();
                    if (TextUtils.equals("0", weiXinPayCoupostEntity.reCode)) {
                        if (weiXinPayCoupostEntity.data != null) {
                            // busCode "0" with a param string carries the payment fields as JSON;
                            // a missing key throws and shows the parameter-error toast. reCode "0"
                            // with null data shows nothing.
                            if (TextUtils.equals("0", weiXinPayCoupostEntity.data.busCode) && !TextUtils.isEmpty(weiXinPayCoupostEntity.data.param)) {
                                JSONObject obj;
                                try {
                                    obj = new JSONObject(weiXinPayCoupostEntity.data.param);
                                    weiXinPayCoupostEntity.data.app = obj.getString("app");
                                    weiXinPayCoupostEntity.data.partner = obj.getString("partner");
                                    weiXinPayCoupostEntity.data.prepay = obj.getString("prepay");
                                    weiXinPayCoupostEntity.data.pkg = obj.getString("pkg");
                                    weiXinPayCoupostEntity.data.nonce = obj.getString("nonce");
                                    weiXinPayCoupostEntity.data.timestamp = obj.getString("timestamp");
                                    weiXinPayCoupostEntity.data.sign = obj.getString("sign");

                                    gotoWeiXinPay(weiXinPayCoupostEntity);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomToask.showToast(getString(R.string.get_pay_param_fail));
                                }
                            } else {
                                CustomToask.showToast(weiXinPayCoupostEntity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(weiXinPayCoupostEntity.reMsg);
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoWeiXinPay(WeiXinPayCoupEntity weiXinPayPostEntity) {
        // Fills a PayReq from the server's fields and hands it to the WeChat app; the payment
        // outcome is not returned to this method.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, weiXinPayPostEntity.data.app);

        PayReq request = new PayReq();
        request.appId = weiXinPayPostEntity.data.app;
        request.partnerId = weiXinPayPostEntity.data.partner;
        request.prepayId = weiXinPayPostEntity.data.prepay;
        request.packageValue = weiXinPayPostEntity.data.pkg;
        request.nonceStr = weiXinPayPostEntity.data.nonce;
        request.timeStamp = weiXinPayPostEntity.data.timestamp;
        request.sign = weiXinPayPostEntity.data.sign;
        msgApi.sendReq(request);
    }

    /*
    支付宝支付
     */
    private void alipayPay() {
        // Same request shape as weixinPay; a reCode other than "0" only closes the pending dialog,
        // with no message.
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", mGoodsid);
        map.put("type", mType);
        android.app.AlertDialog alertDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().alipayPayCoup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aliPayCoupPostEntity -> {
                    alertDialog.dismiss();
                    if ("0".equals(aliPayCoupPostEntity.reCode)) {
                        if (aliPayCoupPostEntity.data != null && !TextUtils.isEmpty(aliPayCoupPostEntity.data.param)) {
                            gotoAliPay(aliPayCoupPostEntity.data.param);
                        } else {
                            CustomToask.showToast(getString(R.string.get_pay_param_fail));
                        }
                    }
                }, throwable -> {
                    alertDialog.dismiss();
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void gotoAliPay(String aliPayPostEntity) {
        final String orderInfo = aliPayPostEntity;
        // 必须异步调用
        ThreadPoolUtils.execute(() -> {
            PayTask alipay = new PayTask(X5WebViewWithCommentActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    private static final int ALIPAY_PAY_FLAG = 1;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * It shows the result and posts PayEvent(1, status); in PAY_PRINT_COUPON mode, status "9000"
     * then leads to paySuccess. onDestroy drops pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    CustomToask.showToast(getString(R.string.pay_success));
                } else {
                    CustomToask.showToast(getString(R.string.pay_fail));
                }
                RxBus.getInstance().post(new PayEvent(1, resultStatus));
            }
        }
    };

    /**
     * 发起评论
     */
    private void send() {
        // Checks the input and the login, then disables the send button until a callback
        // re-enables it, so a second post cannot start while one is pending.
        final String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        mTvSend.setClickable(false);
        // The listener on the shared mCommentUtils is replaced on each send.
        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
            @Override
            public void addSuccess(String commentId, String addTime) {
                mTvSend.setClickable(true);
                CustomToask.showToast(getString(R.string.comment_success));
                mTotal++;
                // Inserts the new comment right after the hot block, so with 3 hot comments it
                // lands at index 3; the min covers a list shorter than mHotNum.
                mCommentList.add(Math.min(mHotNum, mCommentList.size()), new DiaryCommentEntity.DataBean(addTime, commentId, content, 0, "", false, "all", 0, 0, "",
                        SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext), "", new ArrayList<>(), new ArrayList<>()));
                mAdapter.setTotalNum(mTotal);
                mAdapter.notifyDataSetChanged();
                mSendCommentLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                mEditText.setText("");
            }

            @Override
            public void zanSuccess() {

            }

            @Override
            public void cancelZanSuccess() {

            }

            @Override
            public void fail(String desc) {
                mTvSend.setClickable(true);
                CustomToask.showToast(desc);
            }

            @Override
            public void replySuccess(String id, String childcommentid) {
                mTvSend.setClickable(true);
                CustomToask.showToast(getString(R.string.reply_success));
                // Appends the new child reply to each comment whose id matches and raises its
                // reply count; the reply target is cleared afterwards.
                for (int i = 0; i < mCommentList.size(); i++) {
                    if (mCommentList.get(i).commentid.equals(id)) {
                        mCommentList.get(i).replynum++;
                        mCommentList.get(i).childcomment.add(
                                new DiaryCommentEntity.DataBean.ChildcommentBean(
                                        childcommentid,//子评论id
                                        id,//主评论id
                                        content,//评论内容
                                        mReplyUserid,//被评论用户id
                                        mReplyUserName,//被评论用户
                                        "",
                                        SPUtils.getUserId(),//自己
                                        SPUtils.get("user_nickname", "").toString()));
                    }
                }
                mAdapter.notifyDataSetChanged();
                mSendCommentLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                mEditText.setText("");
                mReplyUserid = "";
                mReplyUserName = "";
                mReplyCommentid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
            }
        });
        if (TextUtils.isEmpty(mReplyCommentid)) {//发表主评
            mCommentUtils.addComment(content, content, mCate, mId, "", "");
        } else {//回复回复时传被回复者的用户名称、id
            mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
        }
    }

    /**
     * Shows the campaign-join popup at the bottom of the web view; when mWebView is null the popup
     * is built but not shown. Both choices require a login and store mId under "campaign" in
     * SPUtils. One opens the diary picker with campaignid and type act, the other opens diary
     * creation with type 3.
     */
    public void showHuodongWindow() {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_webview_huodong, null);
        //创建PopupWindow
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        //设置popupwindow的样式
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部显示
        if (mWebView != null)
            window.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(X5WebViewWithCommentActivity.this, 0.5f);
        window.setOnDismissListener(() -> backgroundAlpha((Activity) mContext, 1f));

        TextView view = (TextView) mPopupView.findViewById(R.id.select_diary);
        TextView add_new = (TextView) mPopupView.findViewById(R.id.add_new);

        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);

        view.setOnClickListener(v -> {
            dismissPopupWindow();

            if (Utils.isNotLogin()) {
                CustomToask.showToast(getString(R.string.please_login));
                startActivity(new Intent(mContext, LekuLoginActivity.class));
            } else {
                Intent intent = new Intent(mContext, MyDiaryNewActivity.class);
                if (!TextUtils.isEmpty(mId)) {
                    SPUtils.put("campaign", mId);
                }

                intent.putExtra("campaignid", mId);
                intent.putExtra("type", CATE_ACT);
                startActivity(intent);
            }
        });
        add_new.setOnClickListener(v -> {
            dismissPopupWindow();
            if (Utils.isNotLogin()) {

                CustomToask.showToast(getString(R.string.please_login));
                startActivity(new Intent(mContext, LekuLoginActivity.class));
            } else {
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                if (!TextUtils.isEmpty(mId)) {
                    SPUtils.put("campaign", mId);
                }
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(v -> dismissPopupWindow());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history and refreshes the close button; only when there
        // is no history does the activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                setBtnUI(mWebView);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                case 0:
                    Uri result = null;
                    if (requestCode == 0) {
                        if (mUploadFile != null) {
                            result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                            mUploadFile.onReceiveValue(result);
                            mUploadFile = null;
                        }
                    }

                    // Without a returned comment bean, nothing is inserted.
                    if (intent == null || intent.getSerializableExtra("commonbean") == null) {
                        return;
                    }

                    DiaryCommentEntity.DataBean bean = (DiaryCommentEntity.DataBean) intent.getSerializableExtra("commonbean");
                    mTotal++;
                    ArrayList<DiaryCommentEntity.DataBean> tempList = new ArrayList<>();
                    if (mCommentList.size() > 0) {
                        // Builds a list one item longer with the new comment at index mHotNum:
                        // with [H1, H2, A, B] and mHotNum 2, i runs from 0 to 4 and gives [H1, H2,
                        // new, A, B].
                        for (int i = 0; i <= mCommentList.size(); i++) {
                            if (i == mHotNum) {
                                tempList.add(bean);
                            } else if (i < mHotNum) {
                                tempList.add(mCommentList.get(i));
                            } else {
                                tempList.add(mCommentList.get(i - 1));
                            }
                        }
                    } else {
                        // With an empty list, the new comment becomes the only entry.
                        tempList.add(bean);
                    }
                    mCommentList.clear();
                    mCommentList.addAll(tempList);
                    mAdapter.setTotalNum(mTotal);
                    mAdapter.setHotNum(mHotNum);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick still answers the pending callback, with null.
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued Alipay results so none reach a destroyed screen, then destroys the web view
        // and clears mWebView so later bridge and key handling see null. Finally it ends the
        // stored subscriptions.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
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
     * 连接打开第三方app
     *
     * @param uri uri
     * @return 是否成功打开
     */
    private boolean openApp(String uri) {
        // Returns true only after an activity has been started.
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            //http协议不予处理
            if (!uri.startsWith("http") && !uri.startsWith("https") && !uri.startsWith("ftp")) {
                Uri priceUrl = Uri.parse(uri);
                String host = priceUrl.getHost();
                String scheme = priceUrl.getScheme();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                    Intent value = new Intent(Intent.ACTION_VIEW, priceUrl);
                    if (isInstall(value)) {
                        startActivity(value);
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * True when at least one activity matches the intent in the default category.
     */
    private boolean isInstall(Intent intent) {
        return getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    /**
     * Single handler for every click wired by the view binder; ids without a case, such as
     * bottom_layout, do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.iv_float_back:
                // The back buttons walk history before closing; the close button always closes.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.close:
                finish();
                break;
            case R.id.write_comment://写评论
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    return;
                }
                Intent intent = new Intent(mContext, WriteWebViewCommentActivity.class);
                intent.putExtra("type", mCate);
                intent.putExtra("id", mId);
                // The result returns in onActivityResult under request code 2, where the returned
                // comment is inserted after the hot block.
                startActivityForResult(intent, WRITE_COMMENT_RESULTCODE);
                break;
            case R.id.join_act:
                // usertype "new" goes straight to editing the given diary (type 4) for this
                // campaign; other users choose through the popup.
                if (TextUtils.equals("new", mUsertype)) {
                    if (!TextUtils.isEmpty(mId)) {
                        SPUtils.put("campaign", mId);
                    }

                    Intent createDiaryIntent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    createDiaryIntent.putExtra("diaryid", mDiaryid);
                    createDiaryIntent.putExtra("type", 4);
                    startActivity(createDiaryIntent);
                } else {
                    showHuodongWindow();
                }
                break;
            case R.id.look_diary:
                Intent campaignIntent = new Intent(mContext, CampaignActivity.class);
                campaignIntent.putExtra("campaign", mId);
                startActivity(campaignIntent);
                break;
            case R.id.send:
                send();
                break;
            default:
                break;
        }
    }

    /**
     * The close button is shown only while there is history to go back through.
     */
    private void setBtnUI(WebView webView) {
        if (webView.canGoBack()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * Pending file-chooser callback; onActivityResult answers it and then clears it.
     */
    private ValueCallback<Uri> mUploadFile;

    @Override
    protected void onResume() {
        // Resumes the page and its timers, and sets activityResumed so that a getH5Detail response
        // arriving later also resumes the web view.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        activityResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the page and its timers while hidden, and clears activityResumed so a late
        // getH5Detail response does not resume it.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        activityResumed = false;
        super.onPause();
    }
}

/*
 * Shows a web page in a WebView above a paged comment list, and turns special links the page
 * navigates to into native actions: store and campaign screens, image saving and sharing, mini
 * program launch, and goods payment through Alipay or WeChat Pay. initView reads the intent and
 * either builds the page URL itself or fetches it with getDetail; both paths then run initWebView
 * and getComment. The adapter later hands the WebView back through loadHtml, where link
 * interception is installed and the URL is loaded. Comments, the reply target, the hot count and
 * the paging state live in fields that the scroll listener, send, the popups and onActivityResult
 * all update. Payment results return to the main thread through mHandler and RxBus, and onDestroy
 * releases the receiver and subscriptions set up during creation.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melratec.mate.R;
import com.melratec.mate.activity.shop.MyCouponsActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.activity.shop.alipay.PayResult;
import com.melratec.mate.adapter.WebViewCommentAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.JumpDetailEntity;
import com.melratec.mate.network.entity.ServerResponseEntity;
import com.melratec.mate.network.entity.ShopGoodsEntity;
import com.melratec.mate.network.entity.WeiXinPayCoupEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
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
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.dialog.DialogFontPay;
import com.melratec.mate.widget.dialog.DialogShower;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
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

/**
 * 活动专用界面
 */

public class WebViewCommentActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Bound by the generated ViewBinder right after setContentView. They are null before
     * ButterKnife.bind runs and again after unbind.
     */
    ImageView mBack;
    TextView mTitle;
    RecyclerView mXRecyclerView;
    RelativeLayout mSendCommentLayout;
    EditText mEdittext;
    TextView mSend;
    ImageView mWriteComment;
    LinearLayout mBottomLayout;
    TextView mJoinAct;
    TextView mLookDiary;
    EmptyLayout mEmptyLayout;
    RelativeLayout mTitleLayout;
    ImageView mIvBack;

    /**
     * Page size for getComment. It is also the multiplier in the footer checks: for example, page
     * 2 covers comments up to 2 * 20 = 40.
     */
    private static final int COUNT = 20;
    /**
     * Number of hot comments requested with every page, passed as the last argument of
     * getDiaryComment.
     */
    private static final int HOT_COUNT = 3;
    /**
     * Number of child replies requested under each top-level comment in getComment.
     */
    public static final int SON_REPLY_COUNT = 2;
    private Context mContext;
    private String mId;
    private String mCate = "";
    private String mtitle;
    /**
     * A value of 1 marks a goods launch, which listens for CompleteOrderEvent. A value of 2
     * listens for PayEvent. Any other value subscribes to neither.
     */
    private int mIntentType;
    private ShopGoodsEntity.DataBean mGoods;
    /**
     * Final page URL, built in initView or getDetail. It is loaded only once the adapter calls
     * loadHtml.
     */
    private String mHtml;
    private String mComType;
    /**
     * Null until the adapter hands the WebView over in loadHtml, so finish, onKeyDown and
     * showHuodongWindow each check it first.
     */
    private WebView mWebview;
    /**
     * Either of these flags sends initView to getDetail instead of reading the page data from the
     * intent. The push flag also makes onDestroy start HomeActivity.
     */
    private boolean mStartFromMsg = false;
    private boolean mStartFromPush = false;
    /**
     * When true, the join button gets no click listener and is drawn in the grey text color.
     */
    private boolean mIsFinish = false;
    private View mPopupView;
    private WebViewCommentAdapter mAdapter;
    /**
     * All comments loaded so far across pages. Positions passed to the adapter's click callbacks
     * index into this list.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();
    private ArrayList<DiaryCommentEntity.DataBean> mHotList = new ArrayList<>();
    /**
     * Comment count from the server. It is raised by one for each new comment, lowered by one for
     * each top-level delete, and replaced on every successful getComment.
     */
    private int mTotal;
    /**
     * 1-based page of the latest comment request. The scroll listener increments it, and a failed
     * request rolls it back.
     */
    private int page = 1;
    private ProgressBar mProgressBar;
    private String mUsertype = "";
    private String mDiaryid = "";
    /**
     * Together with the next two constants, these are the request codes onActivityResult uses to
     * tell apart the older file chooser, the Lollipop file chooser and the comment editor.
     */
    private final static int OPENFILECHOOSER_RESULTCODE = 0;
    private final static int SHOWFILECHOOSER_RESULTCODE = 1;
    private static final int WRITE_COMMENT_RESULTCODE = 2;
    /**
     * Message.what used when the Alipay result is posted to mHandler.
     */
    private static final int ALIPAY_PAY_FLAG = 1;
    /**
     * Pending callback from an openFileChooser variant. It receives exactly one value, null on
     * cancel, and is then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser. While it is non-null, new chooser requests are
     * refused.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    private int mFullScreen;
    /**
     * Page detail fetched by getDetail for push and message launches.
     */
    private JumpDetailEntity.DataBean bean;
    private CommentUtils mCommentUtils;
    /**
     * Reply target shared by the click handlers, the scroll listener and send. An empty
     * mReplyCommentid makes send post a top-level comment; otherwise send posts a reply under that
     * comment. The other four fields name the child reply being answered, and stay empty when
     * replying to the top-level comment itself.
     */
    private String mReplyUserid;
    private String mReplyCommentid;
    private String mReplyUserName;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    /**
     * Set by createCameraIntent. onActivityResult reads it when the chooser returns OK without an
     * intent.
     */
    private String mCameraFilePath = null;
    /**
     * Count of items with listtype "hot" in mCommentList. New comments are inserted at this index,
     * so they land right after the hot ones.
     */
    private int mHotNum = 0;
    /**
     * Gate for loading the next page. It is cleared before each request so further scrolling
     * cannot fire a second request, and getComment sets it again when more comments remain.
     */
    private boolean mHasMore = false;
    /**
     * Single slot for whichever popup is open. A new popup overwrites it, and dismissPopupWindow
     * closes only the current one.
     */
    private PopupWindow window;
    /**
     * Payment fields filled from a goods_pay link by showPlayDialog(String), and sent by alipayPay
     * and weixinPay.
     */
    private String mDescribe;
    private String mPrice;
    private String mType;
    private String mGoodsid;
    /**
     * Platforms offered in the share panel, in this display order.
     */
    private SHARE_MEDIA[] shareList = {SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
    /**
     * RxBus subscriptions created by initRxBus1 or initRxBus2, all unsubscribed in onDestroy.
     */
    private List<Subscription> mSubList = new ArrayList<>();
    /**
     * Created on the main thread without a Looper argument, so messages sent from the payment
     * worker thread are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        CustomToask.showToast(getString(R.string.pay_success));
                    } else {
                        CustomToask.showToast(getString(R.string.pay_fail));
                    }
                    // Posted whether or not the payment succeeded. Type 1 marks Alipay, and
                    // initRxBus2 reacts only when this status is "9000".
                    RxBus.getInstance().post(new PayEvent(1, resultStatus));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_comment);
        // Fills the view fields, which initView below needs to be non-null.
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        // Paired with unregisterReceiver in onDestroy.
        register();
    }

    private void initView() {
        // getExtras is used below without a null check, so the launching intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        mStartFromPush = getIntent().getBooleanExtra("startFromPush", false);
        mStartFromMsg = getIntent().getBooleanExtra("startFromMsg", false);
        mId = getIntent().getStringExtra("id");
        mCate = getIntent().getStringExtra("cate");
        mtitle = getIntent().getStringExtra("title");
        mIntentType = getIntent().getIntExtra("type", 0);
        mFullScreen = bundle.getInt("fullScreen");
        if (mIntentType == 1) { //商品进来，需要确认订单
            mGoods = (ShopGoodsEntity.DataBean) getIntent().getSerializableExtra("goods");
            if (mGoods != null) {
                // For goods, the goods id becomes the first query parameter: "page.html" becomes
                // "page.html?goodsid=42". The non-act branch below then sees the "?" and continues
                // with "&".
                mHtml = getIntent().getStringExtra("html") + "?goodsid=" + mGoods.goodid;
            }
            initRxBus1();
        } else if (mIntentType == 2) {
            initRxBus2();
        }
        if (!mStartFromPush && !mStartFromMsg) {
            mComType = getIntent().getStringExtra("comtype");
            if ("act".equals(mCate)) {
                // For act pages, version and user id are appended with "&" directly, so their html
                // extra must already contain a query.
                mHtml = getIntent().getStringExtra("html") + "&v=" + Utils.getVersionCode(mContext) + "&userid=" + SPUtils.getUserId();
            } else {
                // Keeps the goods URL built above when there is one; otherwise takes the plain
                // html extra, which must be non-null for the contains check.
                mHtml = mGoods != null ? mHtml : getIntent().getStringExtra("html");
                // Chooses the separator: "a.html?x=1" becomes "a.html?x=1&userid=U&v=V", while
                // "a.html" becomes "a.html?userid=U&v=V".
                if (mHtml.contains("?")) {
                    mHtml += "&userid=" + SPUtils.getUserId() + "&v=" + Utils.getVersionCode(mContext);
                } else {
                    mHtml += "?userid=" + SPUtils.getUserId() + "&v=" + Utils.getVersionCode(mContext);
                }
            }
            mIsFinish = getIntent().getIntExtra("isfinish", 0) != 0;
            mUsertype = getIntent().getStringExtra("usertype");
            mDiaryid = getIntent().getStringExtra("diaryid");
            // The page is not loaded here. initWebView only prepares the list, and the adapter
            // triggers loading through loadHtml.
            initWebView();
            getComment();
        } else {
            // Push and message launches carry only id and cate, so the URL, title, comment type
            // and finish state come from the server first.
            getDetail();
        }
    }

    /**
     * Wires the header, the bottom bar and the comment list from mComType, mCate and mIsFinish, so
     * those must be set before it runs. It is called once, from either initView or getDetail.
     */
    private void initWebView() {
        mTitle.setText(mtitle);
        mBack.setOnClickListener(this);
        mWriteComment.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        if (!mIsFinish) {
            mJoinAct.setOnClickListener(this);
            mJoinAct.setBackgroundColor(getResources().getColor(R.color.join_color));
        } else {
            mJoinAct.setBackgroundColor(getResources().getColor(R.color.second_page_textcolor3));
        }
        mLookDiary.setOnClickListener(this);
        // A comment type of "0" hides the write button; the adapter receives the same value.
        mWriteComment.setVisibility("0".equals(mComType) ? View.GONE : View.VISIBLE);
        mBottomLayout.setVisibility("act".equals(mCate) ? View.VISIBLE : View.GONE);
        // Without the act bottom bar, the list's bottom margin is set to zero.
        if (!"act".equals(mCate)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mXRecyclerView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mXRecyclerView.setLayoutParams(layoutParams);
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new WebViewCommentAdapter(mContext, mComType);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Utils.hideKeybord((Activity) mContext);
                mSendCommentLayout.setVisibility(View.GONE);
                mEdittext.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page once the last visible position reaches the number of
                // loaded comments. Clearing mHasMore first stops further scroll callbacks from
                // firing duplicate requests until getComment decides again.
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (llm.findLastVisibleItemPosition() >= mCommentList.size()) {
                    if (mHasMore) {
                        mHasMore = false;
                        page++;
                        getComment();
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new WebViewCommentAdapter.OnItemClickListener() {
            @Override
            public void onLongClick(int position) {
                // A long press on any comment offers reporting it.
                showReportPopupWindow(getString(R.string.report), position);
            }

            @Override
            public void onClick(int position) {
                // Your own comments open the reply/delete popup. Anyone else's comment opens the
                // input row directly, with that comment as the target.
                if (mCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                } else {
                    Utils.showKeyboard(mEdittext);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                }
            }

            @Override
            public void onReplyClick(int position, int replyPosition) {
                // Your own child replies can only be deleted. Someone else's child reply becomes
                // the reply target, together with its author, id and content.
                if (mCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosition);
                } else {
                    Utils.showKeyboard(mEdittext);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mReplyUserName = mCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mCommentList.get(position).childcomment.get(replyPosition).content;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void onCurrentClick(int position) {
            }

            @Override
            public void onCurrentReplyClick(int position, int replyPosition) {

            }

            @Override
            public void loadHtml(WebView webview, ProgressBar mProgressBar) {
                mWebview = webview;
                mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebview.getSettings().setDomStorageEnabled(true);
                WebViewCommentActivity.this.mProgressBar = mProgressBar;
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                        // Every intercepted navigation switches the page to cache-first loading.
                        view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        view.getSettings().setDomStorageEnabled(true);
                        if (url.contains("@jumphaoping")) {
                            String packageName = getPackageName();
                            String marketInfo = packageName;
                            if (url.contains("@pkgname_")) {
                                marketInfo = url.split("@pkgname_")[1];
                            }
                            // startActivity throws when no app handles market: links; that case is
                            // reported with a toast.
                            try {
                                String marketUrl = "market://details?id=" + marketInfo;
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(marketUrl));
                                startActivity(intent);
                            } catch (Exception e) {
                                CustomToask.showToast(getString(R.string.jump_market_fail));
                            }
                            return true;
                        } else if (url.contains("@jumpcampaign@upload_id")) {
                            String[] m = url.split("_");
                            // Takes the text after the last underscore, so "..._upload_id_57"
                            // gives "57". It overwrites mId, so the popup's select and add actions
                            // use this campaign.
                            mId = m[m.length - 1];
                            showHuodongWindow();
                            return true;
                        } else if (url.contains("@jumpcampaign@view_id")) {
                            String[] m = url.split("_");
                            String campaign = m[m.length - 1];
                            Intent intent = new Intent(mContext, CampaignActivity.class);
                            intent.putExtra("campaign", campaign);
                            startActivity(intent);
                            return true;
                        } else if (url.contains("://diaryuserid=")) {
                            // The regex matches "://diaryuserid=" literally, and everything after
                            // it is the user id.
                            String[] m = url.split(":\\/\\/diaryuserid=");
                            String diaryuserid = m[1];
                            Intent intent = new Intent(mContext, UserCenterActivity.class);
                            intent.putExtra("userid", diaryuserid);
                            startActivity(intent);
                            return true;
                        } else if (showPlayDialog(url)) {
                            return true;
                        } else if (url.contains("://jumpshop")) {
                            Intent intent = new Intent(mContext, ShopHomeActivity.class);
                            startActivity(intent);
                            return true;
                        } else if (url.contains("://jumpmarket")) {
                            Intent intent = new Intent(mContext, MarketActivity.class);
                            // Only the query form chooses a tab: temp, paster, bg and score map to
                            // ids 0 to 3. An unknown or missing type adds no id, and path is
                            // passed even when it is null.
                            if (url.contains("://jumpmarket?")) {
                                Uri uri = Uri.parse(url);
                                String type = uri.getQueryParameter("type");
                                String path = uri.getQueryParameter("path");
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
                                intent.putExtra("child_key", path);
                            }
                            startActivity(intent);
                            return true;
                        } else if (url.contains("actImgUrl=")) {
                            CustomToask.showToast(getString(R.string.saving));
                            // Decoding and saving run on a new thread. The data is the text after
                            // the first comma, so "data:image/png;base64,AAAA" gives "AAAA". A
                            // missing part throws and is only logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Bitmap bitmap = base64ToBitmap(url.split("actImgUrl=")[1].split(",")[1]);
                                        if (bitmap != null) {
                                            Utils.savePicture(mContext, bitmap);
                                        } else {
                                            CustomToask.showToast(getString(R.string.save_fail));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            return true;
                        } else if (url.contains("actShareUrl=")) {
                            try {
                                // Uses the same comma split as the save branch. Errors are logged,
                                // and the link is still consumed.
                                shareApp(url.split("actShareUrl=")[1].split(",")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else if (url.startsWith("http")) {
                            // The URL is loaded in this WebView only when getHitTestResult returns
                            // null; otherwise the default WebViewClient decision applies.
                            WebView.HitTestResult hitTestResult = view.getHitTestResult();
                            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                                view.loadUrl(url);
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        } else if (url.contains("//topiccode")) {
                            Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                            String[] m = url.split(":\\/\\/topiccode=");
                            // Opens the topic only when text follows "://topiccode="; otherwise
                            // the link is just swallowed.
                            if (m.length > 1) {
                                intent.putExtra("topicid", m[1]);
                                mContext.startActivity(intent);
                            }
                        } else if (url.contains("://appletsid=")) {
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            // The text after "://appletsid=" is the mini program name, optionally
                            // followed by "&path=" and a page path. An empty path leaves req.path
                            // unset.
                            String applets = url.split("://appletsid=")[1];
                            if (applets.contains("&path=")) {
                                String[] m = applets.split("&path=");
                                req.userName = m[0]; // 填小程序原始id
                                if (m.length >= 2) {
                                    if (!TextUtils.isEmpty(m[1])) {
                                        req.path = m[1];  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                    }
                                }
                            } else {
                                req.userName = applets;
                            }
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mProgressBar.setVisibility(View.GONE);
                        // A finished URL containing "fullscreen=yes" hides both bars. Any other
                        // URL shows only the title bar again and leaves the bottom bar as it was.
                        if (url.contains("fullscreen=yes")) {
                            mTitleLayout.setVisibility(View.GONE);
                            mBottomLayout.setVisibility(View.GONE);
                        } else {
                            mTitleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                WebSettings webSettings = webview.getSettings();
                // JavaScript and DOM storage are switched on before loadUrl, so the first page
                // runs with them.
                webSettings.setJavaScriptEnabled(true);
                //适应屏幕的大小
                webSettings.setUseWideViewPort(true);
                webSettings.setDomStorageEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later, http resources inside https pages are blocked.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                webview.loadUrl(mHtml);
                mProgressBar.setMax(100);
                webview.setWebChromeClient(webChromeClient);
            }
        });
    }

    /**
     * Returns true for any URL whose decoded text contains goods_pay, even when the dialog is not
     * shown, so such links are always consumed. Other URLs return false, and the caller keeps
     * checking.
     */
    private boolean showPlayDialog(String url) {
        try {
            String decode = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(decode) && decode.contains("goods_pay")) {
                String[] split = decode.split("&");
                if (split.length >= 5) {
                    for (int i = 1; i < split.length; i++) {
                        String[] split2 = split[i].split("=");
                        // Pieces that do not split into exactly two around "=" are ignored, such
                        // as a key with no value or a value containing "=". Unknown keys are
                        // skipped.
                        if (split2.length == 2) {
                            String key = split2[0];
                            switch (key) {
                                case "type":
                                    mType = split2[1];
                                    break;
                                case "price":
                                    mPrice = split2[1];
                                    break;
                                case "describe":
                                    mDescribe = split2[1];
                                    break;
                                case "goodsid":
                                    mGoodsid = split2[1];
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The dialog opens only when all four payment fields are non-empty.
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
        // Passes -1 as the fallback for parsing the price. Choice 1 starts Alipay. Choice 2 starts
        // WeChat Pay, but only when the installed-app check passes. Any other choice does nothing.
        new DialogFontPay(this, mDescribe, NumberUtils.parseInt(mPrice, -1), payType -> {
            if (payType == 1) {
                alipayPay();
            } else if (payType == 2) {
                if (ShareUtils.checkWeiXinInstalled()) {
                    weixinPay();
                }
            }
        }).setCanceledOnTouchOutside(false);
    }

    private void weixinPay() {
        // Asks the shop API for WeChat payment parameters for mGoodsid and mType, then hands them
        // to gotoWeiXinPay. The pending dialog is dismissed on both success and error.
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsid);
        params.put("type", mType);
        AlertDialog alertDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().weiXinPayCoup(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(weiXinPayCoupEntity -> {
            alertDialog.dismiss();
            if (TextUtils.equals("0", weiXinPayCoupEntity.reCode)) {
                if (weiXinPayCoupEntity.data != null) {
                    // The business code must be "0" and param must be non-empty; otherwise the
                    // server's busMsg is shown.
                    if (!TextUtils.equals("0", weiXinPayCoupEntity.data.busCode) || TextUtils.isEmpty(weiXinPayCoupEntity.data.param)) {
                        CustomToask.showToast(weiXinPayCoupEntity.data.busMsg);
                    } else {
                        try {
                            // param is a JSON object string. If any of the seven keys is missing,
                            // JSONException is thrown and the parameter-failure toast is shown
                            // instead of paying.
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
                    }
                }
            } else {
                CustomToask.showToast(weiXinPayCoupEntity.reMsg);
            }
        }, throwable -> {
            alertDialog.dismiss();
            throwable.printStackTrace();
            CustomToask.showNotNetworkToast();
        });
    }

    private void gotoWeiXinPay(WeiXinPayCoupEntity weiXinPayEntity) {
        // The server's app id is used both to create the API and inside the request. The outcome
        // is not handled here: initRxBus2 treats a PayEvent with payType 2 and code "0" as
        // success.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, weiXinPayEntity.data.app);
        PayReq request = new PayReq();
        request.appId = weiXinPayEntity.data.app;
        request.partnerId = weiXinPayEntity.data.partner;
        request.prepayId = weiXinPayEntity.data.prepay;
        request.packageValue = weiXinPayEntity.data.pkg;
        request.nonceStr = weiXinPayEntity.data.nonce;
        request.timeStamp = weiXinPayEntity.data.timestamp;
        request.sign = weiXinPayEntity.data.sign;
        wxApi.sendReq(request);
    }

    private void alipayPay() {
        // Follows the same request flow as weixinPay, for Alipay. A success response without param
        // shows the parameter-failure toast.
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsid);
        params.put("type", mType);
        AlertDialog alertDialog = DialogShower.showPending(this);
        RetrofitHelper.getShopApi().alipayPayCoup(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(alipayPayCoupEntity -> {
            alertDialog.dismiss();
            if ("0".equals(alipayPayCoupEntity.reCode)) {
                if (alipayPayCoupEntity.data != null && !TextUtils.isEmpty(alipayPayCoupEntity.data.param)) {
                    gotoAliPay(alipayPayCoupEntity.data.param);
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

    private void gotoAliPay(String param) {
        // payV2 blocks until the Alipay flow ends, so it runs on a pool thread. The result map
        // goes back to the main thread through mHandler with ALIPAY_PAY_FLAG.
        ThreadPoolUtils.execute(() -> {
            PayTask alipay = new PayTask(WebViewCommentActivity.this);
            Map<String, String> result = alipay.payV2(param, true);
            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    private void initRxBus2() {
        mSubList.add(RxBus.getInstance().toObserverable(PayEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(payEvent -> {
            // Success means payType 2 with code "0", or payType 1 with code "9000". Any other
            // event, including a failure, leaves the screen open.
            if (payEvent.payType == 2 && TextUtils.equals("0", payEvent.payCode)) {
                paySuccess();
            } else if (payEvent.payType == 1 && TextUtils.equals("9000", payEvent.payCode)) {
                paySuccess();
            }
        }));
    }

    private void paySuccess() {
        // Opens the coupon list and closes this screen; finish also sets result 1.
        Intent intent = new Intent(this, MyCouponsActivity.class);
        startActivity(intent);
        finish();
    }

    private void initRxBus1() {
        // Any CompleteOrderEvent closes a goods screen. The subscription is kept in mSubList so
        // onDestroy can end it.
        mSubList.add(RxBus.getInstance().toObserverable(CompleteOrderEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CompleteOrderEvent>() {
            @Override
            public void call(CompleteOrderEvent completeOrderEvent) {
                finish();
            }
        }));
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melratec.mate.download.completion.action");
        // Registered on the activity context; onDestroy must unregister this same receiver exactly
        // once.
        mContext.registerReceiver(mReceiver, filter);
    }

    private Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void shareApp(String url) {
        // The argument is the Base64 image data from an actShareUrl link. The share panel sends
        // that image, and a toast reports success, failure or cancel.
        UMImage image = new UMImage(mContext, base64ToBitmap(url));
        String title = getResources().getString(R.string.app_name);
        UMWeb web = new UMWeb(url.toString());
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        new ShareAction((Activity) mContext).setDisplayList(shareList)
                .withMedia(image)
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

    private void getDetail() {
        // Loads page data for push and message launches, asking for cate "act" when cate is empty.
        // mCate itself is left unchanged, so an empty cate follows the non-act URL rules below.
        // The empty layout shows loading, then no data or a network error as needed.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getHomeApi().getJumpDetail(mId, TextUtils.isEmpty(mCate) ? "act" : mCate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(jumpDetailEntity -> {
            if ("0".equals(jumpDetailEntity.reCode)) {
                if (jumpDetailEntity.data != null) {
                    bean = jumpDetailEntity.data;
                    mComType = bean.comtype;
                    if ("act".equals(mCate)) {
                        mHtml = bean.html + "&v=" + Utils.getVersionCode(mContext) + "&userid=" + SPUtils.getUserId();
                    } else {
                        mHtml = bean.html;
                        if (mHtml.contains("?")) {
                            mHtml += "&userid=" + SPUtils.getUserId() + "&v=" + Utils.getVersionCode(mContext);
                        } else {
                            mHtml += "?userid=" + SPUtils.getUserId() + "&v=" + Utils.getVersionCode(mContext);
                        }
                    }
                    mtitle = bean.title;
                    // isfinish is a number here, and any non-zero value closes the join button.
                    mIsFinish = bean.isfinish != 0;
                    initWebView();
                    getComment();
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, throwable -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            throwable.printStackTrace();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to the share SDK first so its callbacks arrive; the request code is
        // matched afterwards.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        //如果requestCode到了picture的requestCode
        if (requestCode == OPENFILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A picked file comes back as the intent's data. A cancel or failed result gives null,
            // which is still delivered so the page's chooser completes.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // An OK result with no intent is taken as a camera capture, and the file at
            // mCameraFilePath is used if it exists.
            if (result == null && intent == null && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == SHOWFILECHOOSER_RESULTCODE) {
            if (null == mUploadMessages) return;
            // The Lollipop callback takes an array, and this one has a single slot.
            Uri[] results = new Uri[1];
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result == null && intent == null && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    Uri cameraUri = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));
                }
            } else {
                results[0] = result;
            }
            // Exceptions from the callback are ignored, so mUploadMessages is still cleared and
            // later chooser requests are accepted.
            try {
                mUploadMessages.onReceiveValue(results);
            } catch (Exception e) {
            }
            mUploadMessages = null;
        } else if (requestCode == WRITE_COMMENT_RESULTCODE) {
            // The editor returns the new comment, serialized under "data" inside the "bundle"
            // extra. Without it, nothing changes.
            if (intent != null) {
                Bundle extras = intent.getBundleExtra("bundle");
                if (extras != null) {
                    DiaryCommentEntity.DataBean data = (DiaryCommentEntity.DataBean) extras.getSerializable("data");
                    mTotal++;
                    ArrayList<DiaryCommentEntity.DataBean> dataBeen = new ArrayList<>();
                    if (mCommentList.size() > 0) {
                        // Rebuilds the list with the new item at index mHotNum. With 5 comments
                        // and mHotNum 2, old items 0 and 1 stay, the new one takes index 2, and
                        // old items 2 to 4 move to 3 to 5.
                        for (int i = 0; i <= mCommentList.size(); i++) {
                            if (i == mHotNum) {
                                dataBeen.add(data);
                            } else {
                                if (i < mHotNum) {
                                    dataBeen.add(mCommentList.get(i));
                                } else {
                                    dataBeen.add(mCommentList.get(i - 1));
                                }
                            }
                        }
                    } else {
                        dataBeen.add(data);
                    }
                    mCommentList.clear();
                    mCommentList.addAll(dataBeen);
                    mAdapter.setCommentList(mCommentList);
                    mAdapter.setmTotal(mTotal);
                    // The footer shows when the total is below what the loaded pages can hold, for
                    // example page 1 holding 20 with a total of 19.
                    if (mTotal < page * COUNT) {
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mAdapter.setFootViewVisiable(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar at 100 percent. The bar is null until loadHtml runs, hence the checks.
            if (newProgress == 100) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        }

        // The three openFileChooser variants carry no @Override because they are not part of the
        // public WebChromeClient API; older WebViews call them by signature. This variant and the
        // three-argument one ask for images only, and the two-argument one accepts any type.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (valueCallback == null) return;
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewCommentActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), OPENFILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (valueCallback == null) return;
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebViewCommentActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), OPENFILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (valueCallback == null) return;
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebViewCommentActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), OPENFILECHOOSER_RESULTCODE);
        }

        // 版本至少21才能使用
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            // Returning false while a callback is pending tells the WebView that no chooser was
            // opened.
            if (mUploadMessages != null) return false;
            mUploadMessages = filePath;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebViewCommentActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), SHOWFILECHOOSER_RESULTCODE);
            return true;
        }

        // Builds a chooser whose main choice is any openable file, with camera, camcorder and
        // sound recorder as extra entries.
        private Intent createDefaultOpenableIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, intent);
            return chooser;
        }

        // The given intents are listed in the chooser as extra choices next to whatever
        // EXTRA_INTENT the caller adds.
        private Intent createChooserIntent(Intent... intents) {
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            return chooser;
        }

        private Intent createCameraIntent() {
            // Creates DCIM/browser-photo if needed and points the camera at a new file named
            // "<current millis>.jpg". It records that path in mCameraFilePath for
            // onActivityResult.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            System.out.println("externalDataDir:" + externalDataDir);
            File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator +
                    "browser-photo");
            cameraDataDir.mkdirs();
            mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
            return cameraIntent;
        }

        private Intent createCamcorderIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        private Intent createSoundRecorderIntent() {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }
    };

    @Override
    public void finish() {
        // Set before super.finish, so every exit path returns result 1 to the caller: back,
        // payment success and order completion.
        setResult(1);
        if (mWebview != null) {
            // Replaces the current page, so it stops running while the activity closes.
            mWebview.loadUrl("about:blank");
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mWebview) {
            // Back first steps through the WebView history; the activity handles it only when
            // there is no page to go back to.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the campaign id that the join, select and add actions store for the diary screens.
        SPUtils.remove("campaign");
        // After a push launch, the home screen is started with FLAG_ACTIVITY_NEW_TASK as this
        // screen closes.
        if (mStartFromPush) {
            Intent intent = new Intent();
            intent.setClass(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        mContext.unregisterReceiver(mReceiver);
        // Ends each pay or order subscription, so RxBus stops calling back into this destroyed
        // activity.
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();
    }

    public void showHuodongWindow() {
        // Shows the join popup at the bottom of the WebView, only when the WebView exists, and
        // dims the window until it is dismissed. Its three buttons are handled by onClick's
        // select_diary, add_new and cancel cases.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_webview_huodong, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // animation
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (mWebview != null)
            window.showAtLocation(mWebview, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) mContext, 1f);
            }
        });
        TextView selectDiary = (TextView) mPopupView.findViewById(R.id.select_diary);
        TextView add_new = (TextView) mPopupView.findViewById(R.id.add_new);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        selectDiary.setOnClickListener(this);
        add_new.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initPopupWindow() {
        // Wraps whatever mPopupView holds at the time, so callers inflate it first. It shows at
        // the bottom of the window through the send view, and the dim is undone on dismiss.
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // animation
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(WebViewCommentActivity.this, 1f);
            }
        });
    }

    /**
     * The first argument is only the label for the action button. Confirming the report dialog
     * files it for the comment at the position captured when the popup opened.
     */
    private void showReportPopupWindow(String delete, int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView mDelete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mCancel = (TextView) mPopupView.findViewById(R.id.cancel);
        mDelete.setText(delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 举报评论
                final JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String jubaoWhy, String remark) {
                        mCommentUtils.jubao("comment", mCommentList.get(position).commentid, jubaoWhy, remark);
                        jubaoDialog.dismiss();
                    }
                });
                jubaoDialog.show();
                dismissPopupWindow();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Delete-only popup for your own child reply. After the server confirms, the child is removed
     * locally and replynum is decremented; a failure or error only shows a toast.
     */
    private void showPopupWindow(String delete, final int position, final int replyPosition) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView mDelete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mCancel = (TextView) mPopupView.findViewById(R.id.cancel);
        mDelete.setText(delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除二级评论 这里只有删除，没有回复！！
                final ConfirmDialog confirmDialog = new ConfirmDialog(WebViewCommentActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryReply(mCommentList.get(position).childcomment.get(replyPosition).commentid, "diary")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ServerResponseEntity>() {
                                               @Override
                                               public void call(ServerResponseEntity response) {
                                                   if ("0".equals(response.reCode)) {
                                                       CustomToask.showToast(getString(R.string.delete_success));
                                                       mCommentList.get(position).childcomment.remove(replyPosition);
                                                       mCommentList.get(position).replynum--;
                                                       mAdapter.setCommentList(mCommentList);
                                                       mAdapter.notifyDataSetChanged();
                                                   } else {
                                                       CustomToask.showToast(getString(R.string.delete_fail));
                                                   }
                                               }
                                           },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                CustomToask.showToast(getString(R.string.delete_fail));
                                            }
                                        });

                        // Runs right after the request is sent, without waiting for the response.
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
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Reuses the avatar popup layout: its first button replies to the comment at position, and its
     * second deletes that comment after confirmation.
     */
    private void showPopupWindow(String take_photo, String choose_album, final int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();
        TextView mTakePhoto = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView mAlbum = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView mCancel = (TextView) mPopupView.findViewById(R.id.cancel);
        mTakePhoto.setText(take_photo);
        mAlbum.setText(choose_album);
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回复
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEdittext);
                mReplyCommentid = mCommentList.get(position).commentid;
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });
        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除一级评论
                final ConfirmDialog confirmDialog = new ConfirmDialog(WebViewCommentActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryComment(mCommentList.get(position).commentid, "diary", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ServerResponseEntity>() {
                                               @Override
                                               public void call(ServerResponseEntity response) {
                                                   if ("0".equals(response.reCode)) {
                                                       CustomToask.showToast(getString(R.string.delete_success));
                                                       // On success, the comment at the position captured
                                                       // when the popup opened is removed, and the total
                                                       // drops by one.
                                                       mCommentList.remove(position);
                                                       mTotal--;
                                                       mAdapter.setCommentList(mCommentList);
                                                       mAdapter.notifyDataSetChanged();
                                                   } else {
                                                       CustomToask.showToast(getString(R.string.delete_fail));
                                                   }
                                               }
                                           },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                CustomToask.showToast(getString(R.string.delete_fail));
                                            }
                                        });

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
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    public void dismissPopupWindow() {
        // Does nothing when no popup was created or the current one is already closed.
        if (window != null && window.isShowing())
            window.dismiss();
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // 0.5 dims the window and 1 restores it. FLAG_DIM_BEHIND is added on every call and is
        // never cleared.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {//定义内部类，接收下载完成的广播

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Reacts only to the download-completion action that register subscribed to.
            if (intent.getAction().equals("com.melratec.mate.download.completion.action")) {
                CustomToask.showToast(getString(R.string.save_success));
            }
        }
    };

    /**
     * Fetches the current page with hot items, appends it to mCommentList, recounts hot items over
     * the whole list, and updates the adapter and paging state. Only a "0" reCode with non-empty
     * data changes the list.
     */
    private void getComment() {
        // Reset here because the loop below counts hot items across all loaded pages, not just the
        // new one.
        mHotNum = 0;
        RetrofitHelper.getDiaryApi().getDiaryComment(mId, mCate, "needhot", page, COUNT, SON_REPLY_COUNT, "diary", HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryCommentEntity -> {
                            if ("0".equals(diaryCommentEntity.reCode)) {
                                mTotal = diaryCommentEntity.total;
                                if (diaryCommentEntity.data != null) {
                                    if (diaryCommentEntity.data.size() > 0) {
                                        mCommentList.addAll(diaryCommentEntity.data);
                                        for (DiaryCommentEntity.DataBean preCommentBean : mCommentList) {
                                            if (TextUtils.equals("hot", preCommentBean.listtype)) {
                                                mHotNum++;
                                                mHotList.add(preCommentBean);
                                            }
                                        }
                                        mAdapter.setmHotSize(mHotNum);
                                        mAdapter.setmTotal(mTotal);
                                        mAdapter.setCommentList(mCommentList);
                                        mAdapter.notifyDataSetChanged();
                                        // With a total of 45, pages 1 and 2 leave more to load (45
                                        // > 20, 45 > 40), while page 3 stops (45 <= 60) and shows
                                        // the footer.
                                        if (diaryCommentEntity.total <= page * COUNT) {
                                            mHasMore = false;
                                            mAdapter.setFootViewVisiable(true);
                                        } else {
                                            mHasMore = true;
                                            mAdapter.setFootViewVisiable(false);
                                        }
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Undoes the scroll listener's page step and reopens paging, so
                                // the next scroll retries the same page. A failed first page stays
                                // at 1 with paging closed.
                                if (page > 1) {
                                    page--;
                                    mHasMore = true;
                                }
                                throwable.printStackTrace();
                            }
                        });
    }

    private void send() {
        // Posts the text either as a top-level comment or as a reply to the current target,
        // depending on mReplyCommentid. Empty text shows a toast, and a missing login opens the
        // login screen.
        final String content = mEdittext.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        // Stays disabled until one of the listener callbacks below re-enables it, which blocks
        // double submits.
        mSend.setClickable(false);
        mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
            @Override
            public void replySuccess(String commentId, String newCommentId) {
                mSend.setClickable(true);
                CustomToask.showToast(getString(R.string.reply_success));
                // Adds the reply locally to each comment with the matching id, using the current
                // target fields as the replied-to user, and bumps replynum.
                for (int i = 0; i < mCommentList.size(); i++) {
                    if (mCommentList.get(i).commentid.equals(commentId)) {
                        mCommentList.get(i).replynum++;
                        mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(newCommentId, commentId, content, mReplyUserid, mReplyUserName, "", SPUtils.getUserId(), SPUtils.get("user_nickname", "").toString()));
                    }
                }
                mAdapter.notifyDataSetChanged();
                mSendCommentLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                mEdittext.setText("");
                mReplyUserid = "";
                mReplyUserName = "";
                mReplyCommentid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
            }

            @Override
            public void fail(String msg) {
                mSend.setClickable(true);
                if (TextUtils.isEmpty(msg)) {
                    CustomToask.showToast(getString(R.string.reply_fail));
                } else {
                    CustomToask.showToast(msg);
                }
            }

            @Override
            public void addSuccess(String commentId, String addTime) {
                mSend.setClickable(true);
                CustomToask.showToast(getString(R.string.comment_success));
                mTotal++;
                // Inserts right after the hot comments, capped at the list size: with 2 hot
                // comments among 10, the new one goes to index 2.
                mCommentList.add(Math.min(mHotNum, mCommentList.size()), new DiaryCommentEntity.DataBean(addTime, commentId, content, 0, "", false, "all", 0, 0, "",
                        SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), "", Utils.getPhoneInfo(mContext), "", new ArrayList<>(), new ArrayList<>()));
                mAdapter.setmTotal(mTotal);
                mAdapter.setCommentList(mCommentList);
                mAdapter.notifyDataSetChanged();
                mSendCommentLayout.setVisibility(View.GONE);
                Utils.hideKeybord((Activity) mContext);
                mEdittext.setText("");
            }

            @Override
            public void zanSuccess() {
            }

            @Override
            public void cancelZanSuccess() {
            }
        });
        // An empty mReplyCommentid posts a new comment, passing the content twice; otherwise a
        // reply is posted with the stored target.
        if (TextUtils.isEmpty(mReplyCommentid)) {
            mCommentUtils.addComment(content, content, mCate, mId, "", "");
        } else {
            mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            // Both back views close the screen.
            case R.id.back:
                finish();
                break;
            case R.id.send:
                send();
                break;
            case R.id.write_comment:
                // Writing requires login. The editor's result returns with
                // WRITE_COMMENT_RESULTCODE and is inserted in onActivityResult.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    return;
                }
                Intent intent = new Intent(mContext, WriteWebViewCommentActivity.class);
                intent.putExtra("type", mCate);
                intent.putExtra("id", mId);
                startActivityForResult(intent, WRITE_COMMENT_RESULTCODE);
                break;
            case R.id.text:
                Utils.showKeyboard(mEdittext);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.join_act:
                // Users of type "new" go straight to the diary editor with the launching diary id
                // and type 4; everyone else chooses in the join popup.
                if ("new".equals(mUsertype)) {
                    if (!TextUtils.isEmpty(mId)) {
                        // Stored so the diary screens can read the campaign; onDestroy removes it.
                        SPUtils.put("campaign", mId);
                    }
                    Intent intent1 = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    intent1.putExtra("diaryid", mDiaryid);
                    intent1.putExtra("type", 4);
                    startActivity(intent1);
                } else {
                    showHuodongWindow();
                }
                break;
            case R.id.look_diary:
                Intent intent4 = new Intent(mContext, CampaignActivity.class);
                intent4.putExtra("campaign", mId);
                startActivity(intent4);
                break;
            case R.id.select_diary:
                dismissPopupWindow();
                // Both popup actions close the popup first and require login before opening the
                // diary list (here) or a new diary with type 3 (below).
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    startActivity(new Intent(this, LekuLoginActivity.class));
                } else {
                    Intent intent2 = new Intent(this, MyDiaryNewActivity.class);
                    if (!TextUtils.isEmpty(mId)) {
                        SPUtils.put("campaign", mId);
                    }
                    intent2.putExtra("campaignid", mId);
                    intent2.putExtra("type", "act");
                    startActivity(intent2);
                }
                break;
            case R.id.add_new:
                dismissPopupWindow();
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    startActivity(new Intent(this, LekuLoginActivity.class));
                } else {
                    Intent intent3 = new Intent(this, CreateOrModifyDiaryActivity.class);
                    if (!TextUtils.isEmpty(mId)) {
                        SPUtils.put("campaign", mId);
                    }
                    intent3.putExtra("type", 3);
                    startActivity(intent3);
                }
                break;
            case R.id.cancel:
                dismissPopupWindow();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: start on resume and end on pause, both keyed by the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

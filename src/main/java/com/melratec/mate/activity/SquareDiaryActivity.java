/*
 * Shows one diary from the diary square with its comments, related diaries and a bottom bar for
 * like, collect, comment and template download. getData must succeed first: it builds mDiaryBean,
 * then initView creates the single DiaryBurstShowAdapter and calls getComment, which on the first
 * page also asks for related diaries and, if one was requested, a single highlighted comment. Most
 * actions call a Retrofit API on the io scheduler and update fields and the adapter on the main
 * thread. The reply target lives in the mReply* fields and mentions live in mAtList; sends,
 * scrolls and popups set or clear them. RxBus subscriptions and the receiver registered in
 * onCreate are released in onDestroy.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBurstShowAdapter;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.CommonNewDialog;
import com.melratec.mate.base.ViewHolder;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistMaterialEntity;
import com.melratec.mate.network.entity.AtEntity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.DiaryCurrentCommentEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.network.entity.HotListEntity;
import com.melratec.mate.network.entity.RelatedDiaryEntity;
import com.melratec.mate.network.entity.SquaryDiaryDetailEntity;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.ShareUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.VisitUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.DelMemberDiaryEvent;
import com.melratec.mate.utils.rx.DownloadNumEvent;
import com.melratec.mate.utils.rx.PraiseEvent;
import com.melratec.mate.utils.rx.RefreshAttentionEvent;
import com.melratec.mate.utils.rx.ReplyEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.LikeAnimView;
import com.melratec.mate.widget.QuickReplyDialog;
import com.melratec.mate.widget.SelectedEditText;
import com.melratec.mate.widget.SquareMoreDialog;
import com.melratec.mate.widget.dialog.ConfirmNewDialog;
import com.melratec.mate.widget.dialog.WarnDialog;
import com.melratec.mate.widget.special_anim.FallingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:日记广场日记详情页面
 */

public class SquareDiaryActivity extends SwipeBaseActivity implements View.OnClickListener {
    /**
     * Both storage permissions are requested together by getPermission with request code 11. The
     * check before the request looks only at WRITE_EXTERNAL_STORAGE, while
     * onRequestPermissionsResult reads only grantResults[0], which is the READ entry in this array
     * order.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Overflow button inside the title bar. It is shown only after the list has scrolled past the
     * diary rows, and then the floating mMore is hidden; both open the same share dialog.
     */
    @Bind(R.id.more1)
    ImageView mMore1;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @Bind(R.id.userimg)
    ImageView mUserImg;
    @Bind(R.id.username)
    TextView mUserName;
    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    /**
     * Quick-reply buttons, shown only in the two channels handled by the second text watcher in
     * onCreate. There mQuickReply1 also hides while the comment box has text.
     */
    @Bind(R.id.quick_reply1)
    TextView mQuickReply1;
    @Bind(R.id.back1)
    ImageView mBack1;
    @Bind(R.id.zan_image)
    ImageView mZanImage;
    @Bind(R.id.zan_num)
    TextView mZanNum;
    @Bind(R.id.zan_layout)
    LinearLayout mZanLayout;
    @Bind(R.id.collect_image)
    ImageView mCollectImage;
    @Bind(R.id.collect_layout)
    LinearLayout mCollectLayout;
    @Bind(R.id.more)
    ImageView mMore;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    /**
     * Hosts every row of the page through one DiaryBurstShowAdapter: the diary image, author info,
     * comments and related diaries.
     */
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Input bar with the comment box and send button. It is swapped with mBottomLayout whenever a
     * comment or reply is started or finished.
     */
    @Bind(R.id.send_comment_layout)
    RelativeLayout mSendCommentLayout;
    @Bind(R.id.quick_reply)
    TextView mQuickReply;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.send)
    ImageView mSend;
    /**
     * Error overlay. getData switches it to NODATA when the detail load fails; initView hides it
     * and makes a tap rebuild the adapter.
     */
    @Bind(R.id.load_error_layout)
    EmptyLayout mLoadErrorLayout;
    /**
     * Comment box whose selection callback and text watchers keep mentions in mAtList whole. Its
     * hint names the user being replied to.
     */
    @Bind(R.id.edittext)
    SelectedEditText mEditText;
    @Bind(R.id.image_download)
    ImageView downloadImage;
    @Bind(R.id.tv_download)
    TextView mDownloadTV;
    @Bind(R.id.download)
    TextView mDownloadNum;
    @Bind(R.id.download_layout)
    LinearLayout mDownloadLayout;
    @Bind(R.id.del_layout)
    LinearLayout mDelLayout;
    /**
     * Effect view laid over the diary image. getData sets its height to the image height, and
     * scrolling shrinks it with the image.
     */
    @Bind(R.id.fallingview)
    FallingView mFallingview;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.collect_num)
    TextView mCollectNum;
    @Bind(R.id.tv_origin_diary)
    TextView mTvOriginDiary;
    /**
     * Tag from the launch intent, passed to getRelatedDiary so related diaries can be chosen for
     * it. It may be null when the extra is absent.
     */
    private String mTag = "";
    /**
     * True when the screen was opened from a comment. Only then is the comment id read from the
     * intent, which later makes getComment fetch that one comment.
     */
    private boolean mIsById = false;
    /**
     * Mirrors the server like state. zan sends a different action code depending on it and flips
     * it only after the server accepts.
     */
    private boolean mIsZan = false;
    private boolean mIsCollect = false;
    private String mDiaryId;
    /**
     * Id of the comment to highlight. It stays null unless started by id; when it is set, the
     * first comment page also calls getCurrentCommentData.
     */
    private String mCurrentCommentId;
    /**
     * Author of the diary, copied from mDiaryBean in initView. It is compared with the logged-in
     * id to decide visits, long-press actions and the owner menu.
     */
    private String mUserId;
    private String mVisitUserId;
    private View mPopupView;
    private PopupWindow window;
    /**
     * mNeedDownloadList holds URLs and mNameList holds local file names for the same index; both
     * are filled together by addDownloadFile. mCurrentDownloadIndex walks both lists as downFile
     * and download step through them one file at a time.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    private int mCurrentDownloadIndex = 0;
    /**
     * Null until getData succeeds. initView and every listener it wires read it without a null
     * check, so those listeners must only be attached after the detail has loaded.
     */
    private HotListEntity.DataBean mDiaryBean;
    private Activity mActivity;
    /**
     * Task for the file now being downloaded. It is replaced on every downFile call.
     */
    private DownLoaderFileTask mDownLoaderFileTask;
    /**
     * True once the template is in the local database, either found by getData or saved by
     * download. When true, the download button becomes "use" and downLoadTemplate opens the editor
     * instead of downloading.
     */
    private Boolean mIsExist = false;
    /**
     * Template JSON. It comes from the stored template row, or from the download response after
     * addUserName, and is later saved with the template row and parsed by Utils.parseTemplateJson.
     */
    String mContentJson;
    /**
     * Effect settings passed to the editor as a DyEffectListBean, but only when this field is
     * non-null.
     */
    SquaryDiaryDetailEntity.DataBean.Effect mEffectBean;
    /**
     * When true, the first comment load scrolls the list down to the comments.
     */
    private boolean mIsSelectComment = false;
    /*评论相关*/
    private ArrayList<DiaryCommentEntity.DataBean> mDiaryCommentList = new ArrayList<>();//评论列表
    /**
     * Holds the single highlighted comment fetched by getCurrentCommentData. Its entries are
     * addressed as type 0 by the popup and delete code, while mDiaryCommentList is type 1.
     */
    private ArrayList<DiaryCurrentCommentEntity.DataBean> mCurrentCommentList = new ArrayList<>();//当前评论列表
    /**
     * Related diaries from getRelatedDiary. The list is appended to, and pushed to the adapter
     * again whenever comment lists are reset.
     */
    private ArrayList<RelatedDiaryEntity.DataBean> mRelatedDiaryList =
            new ArrayList<>();//相关推荐日记列表
    private DiaryBurstShowAdapter mDiaryBurstAdapter;
    /**
     * Page size for comment requests. getComment also copies at most this many comments, and
     * addSuccess keeps at most this many after inserting a new one.
     */
    private static final int COUNT = 10;
    private static final int RELATED_DIARY_COUNT = 4;
    /**
     * Comment page sent to getDiaryComment. The hot count, highlighted comment and related diaries
     * are loaded only when it is 1.
     */
    private int page = 1;
    /**
     * Album the diary belongs to, passed to delDiary for the manager delete.
     */
    private String mAlbumId;
    private Boolean mIsPush;

    /**
     * Number of child replies requested per comment. replySuccess also uses it as the limit for
     * adding a reply locally.
     */
    public static final int SON_REPLY_COUNT = 2;

    /**
     * Reply target. An empty mReplyCommentid makes send post a top-level comment; otherwise
     * addReply posts to that comment id. The user, message id and message fields are set only when
     * replying to a child reply.
     */
    private String mReplyUserid;
    private String mReplyUserName;
    private String mReplyCommentid;
    private String mReplyUserMsgId;
    private String mReplyUserMsg;
    /**
     * Sends comments and replies and reports them. Each send installs a new listener on it before
     * the request.
     */
    private CommentUtils mCommentUtils;
    private boolean isVip;
    /**
     * Local favourite count, shown in mCollectNum. collect changes it by one and never lets it go
     * below zero.
     */
    private int collectNum;

    //已热评为标准指定的评论展示
    private static final int HOT_COUNT = 3;
    /**
     * Total comment count from the server. It goes up by one on a successful comment, down on a
     * type-1 delete, and is used as the floor number of a newly added comment.
     */
    private int total;
    /**
     * Number of failed downloads in the current template download. download treats up to 3
     * failures as success and more as an error.
     */
    private int num = 0;
    /**
     * Image name of the sticker that addUserName adds near the bottom of a downloaded template.
     */
    private String QINQUAN_IMG_URL = "qinquanshuiyin.png";
    /*@用户*/
    private String atUserId;
    private String atUserName;
    /**
     * Map of mentioned user id to user name. It is rebuilt from mAtList right before each send and
     * copied into locally added comments and replies.
     */
    JSONObject atuser = new JSONObject();

    /**
     * Mentions in the comment box. Each has start at its "@" and end one past the name, and
     * entries are added by onActivityResult and removed by the deletion watcher.
     */
    private List<AtEntity> mAtList = new ArrayList<>();
    /**
     * Count of comments with listtype "hot" at the head of mDiaryCommentList. addSuccess inserts a
     * new comment right after them, and deleting a hot comment lowers it.
     */
    private int hotNum;
    Context mContext;

    //滑动处理的全局变量
    float x1, y1, x2, y2;

    /**
     * Codes handled by mHandler. MSG_DRAW_UI marks a finished template download and
     * MSG_DOWNLOAD_ERROR a failed one.
     */
    private static final int MSG_DRAW_UI = 0, MSG_DOWNLOAD_ERROR = 1;
    private WarnDialog mWarnDialog = null;

    /**
     * Holds the RxBus subscriptions so onDestroy can unsubscribe them.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    /**
     * Kept in a field so share callbacks and mReceiver can dismiss it after it has been shown.
     */
    private SquareMoreDialog mSquareMoreDialog;

    /**
     * Binds views, chooses the mention watcher by app channel, and reads the launch extras. It
     * then starts the detail request, subscribes to bus events, and registers the download
     * receiver. On newer platforms it also posts a delayed full-screen flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_diary);
        mContext = this;
        mActivity = this;
        ButterKnife.bind(this);
        //隐藏顶部view
        mTitleLayout.setVisibility(View.GONE);
        mTitleLayout.setOnClickListener(this);
        mUserLayout.setOnClickListener(this);
        mQuickReply.setOnClickListener(this);
        mQuickReply1.setOnClickListener(this);
        //处理@用户选中效果
        mEditText.setEditTextSelectChange(new SelectedEditText.EditTextSelectChange() {
            @Override
            public void change(int selStart, int selEnd) {
                // Stops the caret from resting inside a mention. A selection start strictly
                // between a mention's start and end is moved to its end, so with "@bob" at start 3
                // and end 7, a caret at 5 jumps to 7. The catch covers offsets that fall outside
                // the text after edits.
                for (int i = 0; i < mAtList.size(); i++) {
                    try {
                        if (mEditText.getSelectionStart() > mAtList.get(i).getStart() && mEditText.getSelectionStart() < mAtList.get(i).getEnd()) {
                            Logger.e("" + mAtList.get(i).getEnd());
                            mEditText.requestFocus();
                            mEditText.setSelection(mAtList.get(i).getEnd());
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Channels other than the two named ones get this watcher and have both quick-reply
        // buttons hidden. The two named channels use the else branch, which keeps the buttons and
        // also toggles mQuickReply1.
        if (!"umeng".equals(Utils.getAPPChannel()) && !"hexin".equals(Utils.getAPPChannel())) {
            //处理@用户输入的监听
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // count > before means characters were inserted. If the text now ends with
                    // "@", the followed-users picker opens with request code 1, and
                    // onActivityResult appends the chosen name.
                    if (count > before) {
                        String temp = charSequence.toString();
                        if (temp.contains("@") && temp.lastIndexOf("@") == temp.length() - 1) {
                            Intent intent = new Intent(SquareDiaryActivity.this, MyAttentionActivity.class);
                            startActivityForResult(intent, 1); // 1为请求码
                        }
                    } else if (count < before) {
                        for (int i = 0; i < mAtList.size(); i++) {
                            // Each mention is located by the last occurrence of its name in the
                            // current text that ends at or before the deletion point. start1 is
                            // the "@" just before the name and end is one
                            // past the name. For "hi @bob" the name is at 4, so start1 is 3 and
                            // end is 7.
                            int start1 = mEditText.getText().toString().lastIndexOf(mAtList.get(i).userName, start - mAtList.get(i).userName.length()) - 1;
                            int end = start1 + mAtList.get(i).userName.length() + 1;
                            // This fires when the changed range began at or after the mention's
                            // end and reached back below it. Deleting the space that follows a
                            // picked mention in "hi @bob " gives start 7 and before 1, which
                            // matches, so "@bob" is removed as a whole rather than letter by
                            // letter.
                            // No name ending before the deletion point gives start1 -2; nothing is
                            // removed then.
                            if (start1 >= 0 && start >= end && start - before < end) {
                                //删除@用户
                                SpannableStringBuilder strBuilder = new SpannableStringBuilder(charSequence);
                                // setText resets the caret, so it is moved back to the end. The
                                // entry is removed and i stepped back so the mention that slides
                                // into this index is still checked.
                                strBuilder.replace(start1, end, "");
                                mEditText.setText(strBuilder);
                                mEditText.setSelection(mEditText.getText().length());
                                mAtList.remove(i);
                                i--;
                            }
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            mQuickReply.setVisibility(View.GONE);
            mQuickReply1.setVisibility(View.GONE);
        } else {
            mQuickReply.setVisibility(View.VISIBLE);
            mQuickReply1.setVisibility(View.VISIBLE);
            //处理@用户输入的监听
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Same insertion check as the other watcher: a trailing "@" opens the picker
                    // with request code 1.
                    if (count > before) {
                        String temp = charSequence.toString();
                        if (temp.contains("@") && temp.lastIndexOf("@") == temp.length() - 1) {
                            Intent intent = new Intent(SquareDiaryActivity.this, MyAttentionActivity.class);
                            startActivityForResult(intent, 1); // 1为请求码
                        }
                    } else if (count < before) {
                        for (int i = 0; i < mAtList.size(); i++) {
                            // Same mention lookup as the other watcher, but with no start1 >= 0
                            // test. When no name is found, start1 is -2; if the range test still
                            // passes, replace rejects the negative index and the catch leaves the
                            // text as it was.
                            int start1 = mEditText.getText().toString().lastIndexOf(mAtList.get(i).userName, start - mAtList.get(i).userName.length()) - 1;
                            int end = start1 + mAtList.get(i).userName.length() + 1;
                            if (start >= end && start - before < end) {
                                try {
                                    //删除@用户
                                    SpannableStringBuilder strBuilder = new SpannableStringBuilder(charSequence);
                                    strBuilder.replace(start1, end, "");
                                    mEditText.setText(strBuilder);
                                    mEditText.setSelection(mEditText.getText().length());
                                    mAtList.remove(i);
                                    i--;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // mQuickReply1 is visible only while the box is empty, so it hides once typing
                    // starts and returns after send clears the text.
                    if (TextUtils.isEmpty(editable)) {
                        mQuickReply1.setVisibility(View.VISIBLE);
                    } else {
                        mQuickReply1.setVisibility(View.GONE);
                    }
                }
            });
        }
        mAlbumId = getIntent().getStringExtra("albumid");
        boolean isManager = getIntent().getBooleanExtra("isManager", false);
        // The manager flag alone decides whether the delete entry is shown. That entry asks for
        // confirmation and then calls delDiary with the album id.
        mDelLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        mDelLayout.setOnClickListener(this);
        mIsSelectComment = getIntent().getBooleanExtra("selectComment", false);
        mIsById = getIntent().getBooleanExtra("startById", false);
        mIsPush = getIntent().getBooleanExtra("startFromPush", false);
        mTag = getIntent().getStringExtra("tag");
        // All three branches read "diaryid" and call getData; only the comment-click branch also
        // reads the comment id, under the key "commetid".
        if (mIsById) {
            //根据直接点击主评论进入
            mDiaryId = getIntent().getStringExtra("diaryid");
            mCurrentCommentId = getIntent().getStringExtra("commetid");
            getData();
        } else if (mIsPush) {//推送通知进入
            mDiaryId = getIntent().getStringExtra("diaryid");
            getData();
        } else {
            mDiaryId = getIntent().getStringExtra("diaryid");
            getData();
        }
        initRxBus();
        // Created after getData is issued. The detail response is delivered later on the main
        // thread, so the helper exists before any comment action can run.
        mCommentUtils = new CommentUtils(mContext);
        //监听下载
        register();
        // On platforms above KITKAT, FLAG_FULLSCREEN is set 500 ms after creation through
        // mHandler, so the status bar hides after the window is up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延时500毫秒去掉statebar
                    SquareDiaryActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }, 500);

        }
    }

    /**
     * 广播监听下载完
     */
    private void register() {
        // Listens for the download-completion broadcast action. The receiver is registered once
        // here and unregistered once in onDestroy, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melratec.mate.download.completion.action");
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the warn dialog if it is showing, and unsubscribes every stored bus
        // subscription that is still active. It also unregisters the receiver, hides the shared
        // loading dialog from Utils, and lets the adapter release its resources.
        super.onDestroy();
        if (mWarnDialog != null && mWarnDialog.isShowing()) {
            mWarnDialog.dismiss();
        }
        for (int i = 0; i < mSubscriptionList.size(); i++) {
            if (mSubscriptionList.get(i) != null && !mSubscriptionList.get(i).isUnsubscribed()) {
                mSubscriptionList.get(i).unsubscribe();
            }
        }
        //反注册
        mContext.unregisterReceiver(mReceiver);
        //关闭Dialog
        Utils.hideDialog();
        if (mDiaryBurstAdapter != null) {
            mDiaryBurstAdapter.onDestroy();
        }
    }

    private void initRxBus() {
        // Every event is observed on the main thread because each handler touches views or the
        // adapter.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(careEvent -> {
                    careMessage(careEvent);
                }));
        mSubscriptionList.add(RxBus.getInstance().toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveDiaryEvent -> {
                    saveDiaryMessage(saveDiaryEvent);
                }));
        mSubscriptionList.add(RxBus.getInstance().toObserverable(ReplyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(replyEvent -> {
                    updateComment(replyEvent);
                }));
    }

    private void careMessage(CareEvent careEvent) {
        // Ignores follow events that arrive before the detail has loaded or that carry no user id.
        // Only a change for this diary's author updates the follow state shown by the adapter.
        if (mDiaryBean == null || TextUtils.isEmpty(careEvent.userid)) {
            return;
        }
        if (careEvent.userid.equals(mDiaryBean.userId)) {
            mDiaryBurstAdapter.setIsCare(careEvent.isCared);
            mDiaryBurstAdapter.notifyDataSetChanged();
        }
    }

    private void saveDiaryMessage(SaveDiaryEvent saveDiaryEvent) {
        // Any SaveDiaryEvent closes this screen, whatever diary it refers to.
        finish();
    }

    private void updateComment(ReplyEvent replyEvent) {
        // Copies praise and reply counts into every comment whose id matches the event.
        // mCurrentCommentList is not updated here.
        for (int i = 0; i < mDiaryCommentList.size(); i++) {
            if (mDiaryCommentList.get(i).commentid.equals(replyEvent.commentid)) {
                mDiaryCommentList.get(i).praisenum = replyEvent.praisenum;
                mDiaryCommentList.get(i).ispraise = replyEvent.isPraise;
                mDiaryCommentList.get(i).replynum = replyEvent.replynum;
            }
        }
        mDiaryBurstAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Called only from getData's success path, after mDiaryBean is built. A visit is recorded
        // only for a logged-in viewer who is not the author.
        mUserId = mDiaryBean.userId;
        if (!TextUtils.isEmpty(mUserId)) {
            mVisitUserId = SPUtils.getUserId();
            if (!TextUtils.isEmpty(mVisitUserId) && !mVisitUserId.equals(mUserId)) {
                VisitUtils visitUtils = new VisitUtils();
                visitUtils.visit(mUserId);
            }
        }
        mLoadErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Tapping the error overlay rebuilds the adapter through loadDiaryPic and hides the
        // overlay again.
        mLoadErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDiaryPic();
                mLoadErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
        });
        loadDiaryPic();
        // Action listeners are attached only here, after mDiaryBean exists, because zan, collect,
        // download and send all read it.
        mZanLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mDownloadLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        //最新的三个点
        mMore.setOnClickListener(this);
        mBack1.setOnClickListener(this);
        //最新的三个点
        mMore1.setOnClickListener(this);
        mText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mTvOriginDiary.setOnClickListener(this);
        // Comments are requested last, after the adapter exists, since the comment callback writes
        // into it.
        getComment();
    }

    private void loadDiaryPic() {
        // The render image URL goes through DiaryApplication.sanityCheckURL before the adapter
        // gets it.
        showBurstDiary(DiaryApplication.sanityCheckURL(mDiaryBean.renderimg));
    }

    private void showBurstDiary(String rendetimg) {
        // Creates the adapter from the page width and height and the image. It also attaches the
        // scroll and item-click handlers, and pushes diary id, image and author id into the
        // adapter.
        mDiaryBurstAdapter = new DiaryBurstShowAdapter(this,
                mDiaryBean.page_width,
                mDiaryBean.page_height,
                rendetimg);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mDiaryBurstAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The effect view starts at the image's height and loses dy on each scroll; both
                // branches subtract dy, so scrolling back up with a negative dy grows it again.
                // Example: height 2880 and a 400 px downward scroll give 2480. Once it reaches 0
                // or below it is hidden.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFallingview.getLayoutParams();
                if (dy > 0) {
                    layoutParams.height -= dy * 1;
                } else {
                    layoutParams.height -= dy * 1;
                }
                mFallingview.setLayoutParams(layoutParams);
                if (layoutParams.height > 0) {
                    mFallingview.setVisibility(View.VISIBLE);
                } else {
                    mFallingview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the first visible position reaches the adapter's getNoCommentSize, the
                // title bar with back1 and more1 replaces the floating back and more buttons.
                // Scrolling back above that position restores the floating buttons.
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    if (((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition()>=mDiaryBurstAdapter.getNoCommentSize()){
                        mTitleLayout.setVisibility(View.VISIBLE);
                        mBack.setVisibility(View.GONE);
                        mMore.setVisibility(View.GONE);
                        mBack1.setVisibility(View.VISIBLE);
                        mMore1.setVisibility(View.VISIBLE);
                    }else {
                        mTitleLayout.setVisibility(View.GONE);
                        mBack.setVisibility(View.VISIBLE);
                        mMore.setVisibility(View.VISIBLE);
                        mBack1.setVisibility(View.GONE);
                        mMore1.setVisibility(View.GONE);
                    }
                }

                // Any scroll state change closes the keyboard and input bar, restores the hint,
                // and clears the whole reply target. A later send then posts a top-level comment.
                Utils.hideKeybord((Activity) mContext);
                mSendCommentLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mEditText.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }
        });
        mDiaryBurstAdapter.setDiaryId(mDiaryBean.diaryId);
        mDiaryBurstAdapter.setRenderimg(mDiaryBean.renderimg);
        mDiaryBurstAdapter.setUserid(mDiaryBean.userId);
        // Clicks on your own comment or reply open a popup; clicks on someone else's open the
        // input bar aimed at it. Type 0 means mCurrentCommentList and type 1 means
        // mDiaryCommentList, and the popups and delComment use the same codes.
        mDiaryBurstAdapter.setOnItemClickListener(new DiaryBurstShowAdapter.OnItemClickListener() {
            @Override
            public void onCurrentClick(int position) {
                // A tap on the highlighted comment targets that comment itself, so all child-reply
                // fields are cleared.
                if (mCurrentCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position, 0);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mCurrentCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEditText.setHint(getString(R.string.reply) + mCurrentCommentList.get(position).username);
                }
            }

            @Override
            public void onCurrentReplyClick(int position, int replyPosition) {
                // A tap on a child reply still posts under the parent comment id. It also records
                // the child's author, id and text, which addReply sends along.
                if (mCurrentCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosition, 0);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mCurrentCommentList.get(position).commentid;
                    mReplyUserName = mCurrentCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mCurrentCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mCurrentCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mCurrentCommentList.get(position).childcomment.get(replyPosition).content;
                    mEditText.setHint(getString(R.string.reply)
                            + mCurrentCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void onClick(int position) {
                if (mDiaryCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position, 1);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = "";
                    mReplyUserid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                }
            }

            @Override
            public void onLongClick(int position) {
                // Long-press on a comment offers delete to the diary's author, whoever wrote the
                // comment, and report to everyone else. The position always refers to
                // mDiaryCommentList.
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(SPUtils.getUserId())) {
                    showDelPopupWindow(getString(R.string.delete), position, 1);
                } else {
                    showReportPopupWindow(getString(R.string.report), position, 1);
                }
            }

            @Override
            public void onReplyClick(int position, int replyPosition) {
                if (mDiaryCommentList.get(position).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), position, replyPosition, 1);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    Utils.showKeyboard(mEditText);
                    mReplyCommentid = mDiaryCommentList.get(position).commentid;
                    mReplyUserName = mDiaryCommentList.get(position).childcomment.get(replyPosition).username;
                    mReplyUserid = mDiaryCommentList.get(position).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mDiaryCommentList.get(position).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mDiaryCommentList.get(position).childcomment.get(replyPosition).content;
                    mEditText.setHint(getString(R.string.reply)
                            + mDiaryCommentList.get(position).childcomment.get(replyPosition).username);
                }
            }
        });
    }

    /**
     * 设置删除弹层样式
     */
    private void setDelWindowStyle() {
        // Builds the single-action popup into the shared mPopupView and window fields, which the
        // show* methods read right after. It must therefore run before they look up views. The
        // window is dimmed to half opacity until the popup is dismissed.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM,
                0, 0);
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SquareDiaryActivity.this, 1f);
            }
        });
    }

    private void showReportPopupWindow(String delText, int position, int type) {
        // The report action opens a report dialog for the comment at position. Type 0 reads
        // mCurrentCommentList and type 1 reads mDiaryCommentList, and the report is sent with kind
        // "comment".
        setDelWindowStyle();
        TextView mTextView1 = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mTextView2 = (TextView) mPopupView.findViewById(R.id.cancel);
        mTextView1.setText(delText);
        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final JubaoDialog dialog = new JubaoDialog(mContext);
                dialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(String type2, String content) {
                        if (type == 0) {
                            mCommentUtils.jubao("comment", mCurrentCommentList.get(position).commentid, type2, content);
                        } else if (type == 1) {
                            mCommentUtils.jubao("comment", mDiaryCommentList.get(position).commentid, type2, content);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dismissPopupWindow();
            }
        });
        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 显示删除弹层
     */
    private void showDelPopupWindow(String delText, int position, int type) {
        // Delete-only popup used for long-press by the diary author. Confirming goes through
        // delComment's own dialog.
        setDelWindowStyle();
        final TextView mTextView1 = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mTextView2 = (TextView) mPopupView.findViewById(R.id.cancel);
        mTextView1.setText(delText);
        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delComment(position, type);
            }
        });
        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param position
     * @param type
     */
    private void delComment(int position, int type) {
        // Asks for confirmation, then deletes the comment on the server. The popup is closed right
        // away, while the confirm dialog stays until a choice is made. Local lists change only
        // when reCode is "0"; other codes and errors show a failure toast.
        final ConfirmDialog dialog = new ConfirmDialog(SquareDiaryActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
        dialog.show();
        dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                switch (type) {
                    case 0:
                        RetrofitHelper.getDiaryApi().delDiaryComment(mCurrentCommentList.get(position).commentid,
                                "diary",
                                mDiaryId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // Removing a highlighted comment changes only
                                        // mCurrentCommentList. total and hotNum stay as they are
                                        // for type 0.
                                        mCurrentCommentList.remove(position);
                                        mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                        if (mCurrentCommentList != null) {
                                            mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                                        }
                                        if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
                                            mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                                        }
                                        mDiaryBurstAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                        break;
                    case 1:
                        RetrofitHelper.getDiaryApi().delDiaryComment(mDiaryCommentList.get(position).commentid,
                                "diary",
                                mDiaryId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // The hot check runs before the removal, while the entry
                                        // can still be read. Lowering hotNum keeps the insert
                                        // point of new comments right after the remaining hot
                                        // ones.
                                        if ("hot".equals(mDiaryCommentList.get(position).listtype)) {
                                            hotNum--;
                                            mDiaryBurstAdapter.setHotNum(hotNum);
                                        }
                                        mDiaryCommentList.remove(position);
                                        mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                                        total--;
                                        mDiaryBurstAdapter.setTotalNum(total);
                                        if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                                            mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                                        }
                                        if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
                                            mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                                        }
                                        mDiaryBurstAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dismissPopupWindow();
    }

    /**
     * 显示二级回复的弹层
     */
    private void showPopupWindow(String delText, int position, int replyPosiotion, int type) {
        // Delete popup for a child reply. On success the reply is removed from its parent's
        // childcomment list and the parent's replynum drops by one, so the count shown stays in
        // step.
        setDelWindowStyle();
        TextView mTextView1 = (TextView) mPopupView.findViewById(R.id.delete);
        TextView mTextView2 = (TextView) mPopupView.findViewById(R.id.cancel);
        mTextView1.setText(delText);
        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ConfirmDialog dialog = new ConfirmDialog(SquareDiaryActivity.this,
                        getString(R.string.delete_comment),
                        getString(R.string.cancel),
                        getString(R.string.confirm));
                dialog.show();
                dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (type == 0) {
                            RetrofitHelper.getDiaryApi().delDiaryReply(mCurrentCommentList.get(position).childcomment.get(replyPosiotion).commentid,
                                    "diary")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(entity -> {
                                        if ("0".equals(entity.reCode)) {
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mCurrentCommentList.get(position).childcomment.remove(replyPosiotion);
                                            mCurrentCommentList.get(position).replynum--;
                                            mDiaryBurstAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                        } else if (type == 1) {
                            RetrofitHelper.getDiaryApi().delDiaryReply(mDiaryCommentList.get(position).childcomment.get(replyPosiotion).commentid,
                                    "diary")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(entity -> {
                                        if ("0".equals(entity.reCode)) {
                                            CustomToask.showToast(getString(R.string.delete_success));
                                            mDiaryCommentList.get(position).childcomment.remove(replyPosiotion);
                                            mDiaryCommentList.get(position).replynum--;
                                            mDiaryBurstAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToask.showToast(getString(R.string.delete_fail));
                                        }
                                    }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                dismissPopupWindow();
            }
        });
        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * 显示主评论的回复/删除弹层
     */
    private void showPopupWindow(String takePhotoText, String chooseAlbumText, int position, int type) {
        // Popup for your own top-level comment: the first button starts a reply and the second
        // deletes through delComment. It builds its own window with a different layout instead of
        // using setDelWindowStyle.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM,
                0, 0);
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SquareDiaryActivity.this, 1f);
            }
        });
        final TextView mTextView1 = (TextView) mPopupView.findViewById(R.id.take_photo);
        final TextView mTextView2 = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView mTextView3 = (TextView) mPopupView.findViewById(R.id.cancel);
        mTextView1.setText(takePhotoText);
        mTextView2.setText(chooseAlbumText);
        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomLayout.setVisibility(View.GONE);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                Utils.showKeyboard(mEditText);
                switch (type) {
                    case 0:
                        // Only the comment id and hint are set here; the other reply fields keep
                        // whatever values they already had.
                        mReplyCommentid = mCurrentCommentList.get(position).commentid;
                        mEditText.setHint(getString(R.string.reply) + mCurrentCommentList.get(position).username);
                        break;
                    case 1:
                        mReplyCommentid = mDiaryCommentList.get(position).commentid;
                        mEditText.setHint(getString(R.string.reply) + mDiaryCommentList.get(position).username);
                        break;
                }
                dismissPopupWindow();
            }
        });
        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delComment(position, type);
            }
        });
        mTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

    }

    /**
     * Safe to call when no popup was ever created, or when it is already closed.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Sets the activity window's alpha with FLAG_DIM_BEHIND. Popups pass 0.5 when shown and 1 when
     * dismissed.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back hides the shared loading dialog before finishing, so a dialog still up from
            // getData or a download does not outlive the screen. The event is consumed.
            case KeyEvent.KEYCODE_BACK:
                Utils.hideDialog();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * des:请求推荐日记
     */
    private void getRelatedDiary() {
        // Asks for the first page of RELATED_DIARY_COUNT diaries related to this diary and mTag.
        // Results are appended to mRelatedDiaryList; an empty answer or an error changes nothing.
        RetrofitHelper.getDiaryApi().getRelatedDiary(mDiaryBean.diaryId,
                mTag,
                1,
                RELATED_DIARY_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.data != null && entity.data.size() > 0) {
                        mRelatedDiaryList.addAll(entity.data);
                        mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                        mDiaryBurstAdapter.notifyDataSetChanged();
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * des:请求当前单个评论回复,此处数据作为第一条数据返回
     */
    private void getCurrentCommentData() {
        // Loads the highlighted comment with up to SON_REPLY_COUNT replies and appends it to
        // mCurrentCommentList. It then scrolls to the adapter's getLookPosition; failures are
        // ignored.
        RetrofitHelper.getDiaryApi().getCurrentComment(mCurrentCommentId, SON_REPLY_COUNT, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        mCurrentCommentList.add(entity.data);
                        mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                        mDiaryBurstAdapter.notifyDataSetChanged();
                        mRecyclerView.scrollToPosition(mDiaryBurstAdapter.getLookPosition());
                    }
                }, e -> e.getMessage());
    }

    /**
     * ---------------------------------------------网络请求-------------------------------
     * des:请求日记详情
     */
    private void getData() {
        // Shows the shared loading dialog and requests the detail. On reCode "0" it builds
        // mDiaryBean, then initView, then fills the author, like, collect and download state, then
        // getCareData. Any other code, or an error, shows the NODATA overlay, hides more and the
        // bottom bar, and still wires back so the screen can be closed.
        Utils.initDialog(mContext);
        Utils.showDialog();
        Utils.setDialogText(getString(R.string.loading));
        RetrofitHelper.getDiaryApi().detailDiary(mDiaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    Utils.hideDialog();
                    if ("0".equals(entity.reCode)) {
                        isVip = entity.data.isVip();
                        mDiaryBean = new HotListEntity.DataBean(mDiaryId,
                                "0",
                                "0",
                                entity.data.renderimg,
                                entity.data.addtime,
                                entity.data.title,
                                entity.data.userimg,
                                entity.data.username,
                                entity.data.zan,
                                entity.data.pagewidth,
                                entity.data.pageheight,
                                entity.data.download,
                                entity.data.userid,
                                entity.data.iszan,
                                entity.data.tempId,
                                entity.data.status);

                        mTvOriginDiary.setVisibility(entity.data.butShow ? View.VISIBLE : View.GONE);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFallingview.getLayoutParams();
                        try {
                            // Integer arithmetic gives the image's height when drawn at full
                            // screen width. Example: width 1080 and page 750 by 2000 give
                            // 1080*2000/750 = 2880. A page width of 0 throws ArithmeticException,
                            // which is caught, leaving the previous height.
                            params.height = DiaryApplication.getWidth() * entity.data.pageheight / entity.data.pagewidth;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mFallingview.setLayoutParams(params);
                        // The view statistic is sent on a separate thread. The home-page title is
                        // included only when homePageDiaryIllustrationKey is non-empty; otherwise
                        // the title slot is empty.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(entity.data.homePageDiaryIllustrationKey)) {
                                    StatisticsUtils.StatisticsNew("pvsquardiaryview", mDiaryId,
                                            entity.data.getHomePageTitle(), entity.data.tag, entity.data.isColdstart, "diaryplaza", entity.data.appraise, entity.data.likeRate, entity.data.collect, "");
                                } else {
                                    StatisticsUtils.StatisticsNew("pvsquardiaryview", mDiaryId,
                                            "", entity.data.tag, entity.data.isColdstart, "diaryplaza", entity.data.appraise, entity.data.likeRate, entity.data.collect, "");
                                }
                            }
                        }).start();
                        // initView must come before the adapter setters below because it creates
                        // mDiaryBurstAdapter.
                        initView();
                        mDiaryBurstAdapter.setVip(isVip);
                        mDiaryBurstAdapter.setTime(mDiaryBean.showDate);
                        mDiaryBurstAdapter.setUserImg(mDiaryBean.userImage);
                        mDiaryBurstAdapter.setUserId(mDiaryBean.userId);
                        mDiaryBurstAdapter.setUserName(mDiaryBean.userName);
                        mDiaryBurstAdapter.setmGrade(entity.data.grade);
                        mDiaryBurstAdapter.setBannerListBeans(entity.data.getPromotionList());
                        if (entity.data.userhor != null && entity.data.userhor.size() > 0) {
                            mDiaryBurstAdapter.setUserHor(entity.data.userhor);
                        }
                        if (entity.data.tasteList != null && entity.data.tasteList.size() > 0) {
                            mDiaryBurstAdapter.setTasteList(entity.data.tasteList);
                        }
                        mDiaryBurstAdapter.notifyDataSetChanged();
                        ImageUtils.showAvatar(mContext, mDiaryBean.userImage, mUserImg);
                        mUserName.setText(mDiaryBean.userName);
                        mIsZan = entity.data.iszan;
                        if (mIsZan) {
                            mZanImage.setImageResource(R.mipmap.diary_liked);
                        } else {
                            mZanImage.setImageResource(R.mipmap.diary_like);
                        }
                        mIsCollect = entity.data.isfavorite;
                        if (mIsCollect) {
                            mCollectImage.setImageResource(R.mipmap.diary_collected);
                        } else {
                            mCollectImage.setImageResource(R.mipmap.diary_collect);
                        }
                        collectNum = entity.data.favorite;
                        mDownloadNum.setText(String.valueOf(mDiaryBean.download));
                        mCollectNum.setText(String.valueOf(entity.data.favorite));
                        mZanNum.setText(String.valueOf(mDiaryBean.zan));
                        mDownloadNum.setText(String.valueOf(mDiaryBean.download));
                        // A stored template row for this diary means it was downloaded before. Its
                        // contentJson is loaded and the download button switches to "use".
                        List<DiaryTemplateTable> tableList = DatabaseBusiness.getTemplate(mDiaryId);
                        if (tableList != null && tableList.size() > 0) {
                            mIsExist = true;
                            mContentJson = tableList.get(0).contentJson;
                            downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.diary_use));
                            mDownloadTV.setText(getString(R.string.use));
                        }
                        getCareData();
                    } else {
                        mLoadErrorLayout.setErrorType(EmptyLayout.NODATA);
                        mLoadErrorLayout.setErorText(entity.reMsg);
                        // initView never ran on this path, so back has to be wired here or it
                        // would do nothing.
                        mBack.setOnClickListener(this);
                        mMore.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.GONE);
                    }
                }, e -> {
                    Utils.hideDialog();
                    mLoadErrorLayout.setErrorType(EmptyLayout.NODATA);
                    mBack.setOnClickListener(this);
                    mMore.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                });
    }

    private void getCareData() {
        // Fetches the author's follower count and whether the viewer follows them. They are pushed
        // to the adapter only on reCode "0"; errors are only printed.
        RetrofitHelper.getUserApi().careDetail(mDiaryBean.userId, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        int carenum = entity.data.carenum;
                        boolean iscare = entity.data.iscare;
                        mDiaryBurstAdapter.setCareNum(carenum);
                        mDiaryBurstAdapter.setIsCare(iscare);
                        mDiaryBurstAdapter.notifyDataSetChanged();

                    }
                }, e -> e.printStackTrace());
    }

    private void getComment() {
        // Requests a comment page with hot comments included, SON_REPLY_COUNT replies each and up
        // to HOT_COUNT hot ones. Example: 12 items with 3 hot give 10 copied entries and hotNum 3,
        // since hotNum counts only copied items. When total is 0, only related diaries are
        // requested.
        RetrofitHelper.getDiaryApi().getDiaryComment(mDiaryBean.diaryId,
                "other",
                "needhot",
                page,
                COUNT,
                SON_REPLY_COUNT,
                "diary",
                HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    total = entity.total;
                    if (total > 0) {
                        int commentLength = 0;
                        hotNum = 0;
                        if (entity.data.size() > COUNT) {
                            commentLength = COUNT;
                        } else {
                            commentLength = entity.data.size();
                        }
                        // Each comment is copied field by field into a new DataBean. The
                        // child-comment and medal lists are cast to ArrayList and shared with the
                        // response rather than copied.
                        for (int i = 0; i < commentLength; i++) {
                            DiaryCommentEntity.DataBean dataBean = entity.data.get(i);
                            ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean> childcomment =
                                    (ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>) dataBean.childcomment;
                            String addtime = dataBean.addtime;
                            String commentid = dataBean.commentid;
                            String content = dataBean.content;
                            int floor = dataBean.floor;
                            String img = dataBean.img;
                            boolean ispraise = dataBean.ispraise;
                            String listtype = dataBean.listtype;
                            if ("hot".equals(listtype)) {
                                hotNum++;
                            }
                            int praisenum = dataBean.praisenum;
                            int replynum = dataBean.replynum;
                            String smallimg = dataBean.smallimg;
                            String userid = dataBean.userid;
                            String userimg = dataBean.userimg;
                            String username = dataBean.username;
                            String areainfo = dataBean.areainfo;
                            String phoneinfo = dataBean.phoneinfo;
                            String level = dataBean.level;
                            String atuser = dataBean.atuser;
                            ArrayList<DiaryCommentEntity.DataBean.UserHor> userhor =
                                    (ArrayList<DiaryCommentEntity.DataBean.UserHor>) dataBean.userhor;
                            mDiaryCommentList.add(new DiaryCommentEntity.DataBean(addtime,
                                    commentid,
                                    content,
                                    floor,
                                    img,
                                    ispraise,
                                    listtype,
                                    praisenum,
                                    replynum,
                                    smallimg,
                                    userid,
                                    userimg,
                                    username,
                                    areainfo,
                                    phoneinfo,
                                    level,
                                    childcomment,
                                    userhor,
                                    atuser,
                                    dataBean.isVip()));
                        }
                        if (mDiaryCommentList.size() > 0) {
                            // Work tied to the first page: the highlighted comment, related
                            // diaries and the hot count. If total is positive but no comment was
                            // copied, none of it runs.
                            if (page == 1) {
                                if (!TextUtils.isEmpty(mCurrentCommentId)) {
                                    getCurrentCommentData();
                                }
                                //去请求推荐日记
                                getRelatedDiary();
                                mDiaryBurstAdapter.setHotNum(hotNum);
                            }
                            mDiaryBurstAdapter.setTotalNum(total);
                            mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                        }
                        mDiaryBurstAdapter.notifyDataSetChanged();
                        // Scrolls to item count minus comment count, the first of the trailing
                        // comment rows. Example: 25 rows and 10 comments scroll to position 15.
                        if (mIsSelectComment) {
                            mRecyclerView.getLayoutManager().scrollToPosition(mDiaryBurstAdapter.getItemCount() - mDiaryCommentList.size());
                        }
                    } else {
                        //去请求推荐日记
                        getRelatedDiary();
                    }
                }, Throwable::printStackTrace);
    }

    /*--------------------------------------下载相关-----------------------------------------*/

    /**
     * 发送下载量的Event
     */
    private void sendDownload() {
        // Tells other screens the new download count of this diary. mHandler calls it after the
        // count has been raised.
        RxBus.getInstance().post(new DownloadNumEvent(mDiaryBean.diaryId, mDiaryBean.download));
    }

    /**
     * des:添加素材到列表
     */
    final void addDownloadFile() {
        // Queues every file the template needs. The render image always goes first; head, body and
        // foot backgrounds are added when missing or empty; photos, stickers and lace signs are
        // added when missing. Then the first download starts. Any exception, such as bad JSON or
        // an absent "data" or "laces" array, re-enables the download button and stops.
        num = 0;
        try {
            //添加背景图
            mNeedDownloadList.add(Utils.getAbsoluteUrl(mDiaryBean.renderimg));
            mNameList.add(Utils.getImage(mDiaryBean.renderimg));
            JSONObject contentJson = new JSONObject(mContentJson);
            //背景的头、身、尾图片,本地不存在或为空文件时加入下载列表
            JSONObject diaryBghead = JSONUtils.getJSONObject(contentJson, "diaryBg", null);
            String bodyImg = JSONUtils.getString(diaryBghead, "bodyImageSign", "");
            String footImg = JSONUtils.getString(diaryBghead, "footImageSign", "");
            String headImg = JSONUtils.getString(diaryBghead, "headImageSign", "");
            if (!TextUtils.isEmpty(bodyImg)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImg))) {
                    // A file that exists but reports size 0 is deleted and queued again. A
                    // present, non-empty file is skipped.
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImg), 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImg));
                        file.delete();
                        // Names containing ".jpeg" pass through StringUtils.getFileNameNoEx before
                        // the URL and file name are built from them.
                        if (bodyImg.contains(".jpeg")) {
                            bodyImg = StringUtils.getFileNameNoEx(bodyImg);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImg));
                        mNameList.add(Utils.getImage(bodyImg));
                    }
                } else {
                    if (bodyImg.contains(".jpeg")) {
                        bodyImg = StringUtils.getFileNameNoEx(bodyImg);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(bodyImg));
                    mNameList.add(Utils.getImage(bodyImg));
                }
            }

            if (!TextUtils.isEmpty(footImg)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImg))) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImg), 1);
                    if (fileOrFilesSize == 0) {
                        File file1 = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImg));
                        file1.delete();
                        if (footImg.contains(".jpeg")) {
                            footImg = StringUtils.getFileNameNoEx(footImg);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footImg));
                        mNameList.add(Utils.getImage(footImg));
                    }
                } else {
                    if (footImg.contains(".jpeg")) {
                        footImg = StringUtils.getFileNameNoEx(footImg);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(footImg));
                    mNameList.add(Utils.getImage(footImg));
                }
            }

            if (!TextUtils.isEmpty(headImg)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImg))) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImg), 1);
                    if (fileOrFilesSize == 0) {
                        File file2 = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImg));
                        file2.delete();
                        if (headImg.contains(".jpeg")) {
                            headImg = StringUtils.getFileNameNoEx(headImg);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(headImg));
                        mNameList.add(Utils.getImage(headImg));
                    }
                } else {
                    if (headImg.contains(".jpeg")) {
                        headImg = StringUtils.getFileNameNoEx(headImg);
                    }
                    mNeedDownloadList.add(Utils.getAbsoluteUrl(headImg));
                    mNameList.add(Utils.getImage(headImg));
                }
            }
            JSONArray photoArray = JSONUtils.getJSONArray(contentJson, "data", null);
            for (int i = 0; i < photoArray.length(); i++) {
                JSONObject obj = photoArray.getJSONObject(i);
                String type = JSONUtils.getString(obj, "type", "");
                String image = JSONUtils.getString(obj, "image", "");
                String fontType = JSONUtils.getString(obj, "fontType", "");
                // Photos and stickers are both queued only when their file is missing; their size
                // is not checked.
                if ("photo".equals(type)) {
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                        mNameList.add(Utils.getImage(image));
                    }
                } else if ("sticker".equals(type)) {
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                        mNameList.add(Utils.getImage(image));
                    }
                } else if ("text".equals(type)) {
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") && !TextUtils.isEmpty(fontType)) {
                        getString(R.string.default_font).equals(fontType);
                    }
                }
            }
            JSONArray layerArray = JSONUtils.getJSONArray(contentJson, "laces", null);
            // Lace sign strings are used as file names as they are, without Utils.getImage, for
            // both the existence check and the name list.
            for (int i = 0; i < layerArray.length(); i++) {
                JSONObject obj = layerArray.getJSONObject(i);
                JSONArray lacesArray = JSONUtils.getJSONArray(obj, "signs", null);
                for (int j = 0; j < lacesArray.length(); j++) {
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + lacesArray.getString(j))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(lacesArray.getString(j)));
                        mNameList.add(lacesArray.getString(j));
                    }
                }
            }
            // Downloads run one after another, starting at mCurrentDownloadIndex. Each finish or
            // error calls download, which moves to the next entry.
            if (mNeedDownloadList.size() > 0) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            } else {
                mHandler.sendEmptyMessage(MSG_DRAW_UI);
            }
        } catch (Exception e) {
            mDownloadLayout.setClickable(true);
            e.printStackTrace();
        }
    }


    private void downFile(String url, String name) {
        // onComplete and onError both move on through download; an error only raises num.
        // Utils.setBackListener attaches the running task to the activity so it can be cancelled.
        if (!TextUtils.isEmpty(url)) {
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, name);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void setProgress(int progress) {
                }

                @Override
                public void setMaxProgress(int max) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                    download();
                }

                @Override
                public void onError() {
                    num++;
                    //下载失败
                    download();

                }
            });
            mDownLoaderFileTask.execute();
            //设定点击空白处可以取消下载
            Utils.setBackListener(mDownLoaderFileTask, (Activity) mContext);
        } else {
            // An empty URL is skipped by moving straight to the next index.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
            }
        }
    }

    private void download() {
        try {
            // Moves to the next entry and skips, through recursion, any whose file already exists.
            // After the last entry the batch counts as a success when num is 3 or less. Example: 8
            // files with 2 failures succeed; with 4 failures MSG_DOWNLOAD_ERROR is posted instead.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                File file = new File(Constants.DIARY_SD_DOWNLOAD + mNameList.get(mCurrentDownloadIndex));
                if (file.exists()) {
                    download();
                } else {
                    downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex));
                }
            } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
                if (num <= 3) {
                    mHandler.sendEmptyMessage(MSG_DRAW_UI);
                    DiaryTemplateItem item = new DiaryTemplateItem(mDiaryBean.diaryId,
                            "",
                            "",
                            mDiaryBean.title,
                            mDiaryBean.renderimg,
                            "",
                            "",
                            "",
                            "",
                            mDiaryBean.userImage,
                            mDiaryBean.zan,
                            "",
                            mDiaryBean.userName,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mContentJson,
                            null,
                            "",
                            false,
                            false,
                            mDiaryBean.page_width,
                            mDiaryBean.page_height,
                            mDiaryBean.download,
                            mDiaryBean.iszan,
                            TextUtils.isEmpty(mDiaryBean.tempId) ? mDiaryBean.diaryId : mDiaryBean.tempId);
                    // The template row is stored under the template id, or the diary id when
                    // tempId is empty, so a later getData finds it. Resources are then requested
                    // and the template JSON parsed.
                    DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(item, 1),
                            "id",
                            item.id);
                    Utils.downloadRes("temp", item.id, "diary");
                    Utils.parseTemplateJson(mContentJson, 1);
                } else {
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * des:下载模板
     */
    private void downLoadTemplate() {
        //首先判断本地是否存在，如果存在直接跳转到编辑页面
        if (mIsExist) {
            // For a template already stored locally, a login is required first. The download
            // endpoint is queried again only to check the VIP flag; a VIP diary for a viewer whose
            // cached "is_vip" is false shows VipDialog. Otherwise the editor opens in mode 2, with
            // the template id falling back to the diary id.
            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                startActivity(new Intent(mContext, LekuLoginActivity.class));
            } else {
                RetrofitHelper.getDiaryApi().download(mDiaryBean.diaryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            if (entity.data.isVip() && !SPUtils.getBoolean("is_vip", false)) {
                                VipDialog vipDialog = new VipDialog(this);
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        Intent intent = new Intent(mContext, VipActivity.class);
                                        intent.putExtra("from", "diary_vip");
                                        startActivity(intent);
                                    }
                                });
                                vipDialog.show();
                            } else {
                                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("title", mDiaryBean.title);
                                intent.putExtra("diaryid", mDiaryBean.diaryId);
                                intent.putExtra("template_id", TextUtils.isEmpty(mDiaryBean.tempId) ? mDiaryBean.diaryId : mDiaryBean.tempId);
                                if (mEffectBean != null) {
                                    intent.putExtra("effectBean", new DiaryEffectEntity.DataBean.DyEffectListBean(mEffectBean.bgImg, mEffectBean.effectCode, mEffectBean.effectName, mEffectBean.element, mEffectBean.floatType, mEffectBean.isSpin, mEffectBean.speed, mEffectBean.tips));
                                }

                                startActivity(intent);
                            }
                        }, e -> e.printStackTrace());
            }
        } else {
            //下载日记模板
            downloadDiaryData();
        }
    }

    /**
     * des:下载日记模板数据
     */
    private void downloadDiaryData() {
        // Shows the loading dialog and disables the download button until a response arrives, so
        // repeated taps do not start a second request.
        Utils.showDialog();
        StatisticsUtils.StatisticsFour("dldiary", "", 0);
        mDownloadLayout.setClickable(false);
        RetrofitHelper.getDiaryApi().download(mDiaryBean.diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mDownloadLayout.setClickable(true);
                        // VIP diaries are blocked when the cached "is_vip" preference is false;
                        // confirming opens VipActivity tagged "diary_vip".
                        if (entity.data.isVip() && !SPUtils.getBoolean("is_vip", false)) {
                            VipDialog vipDialog = new VipDialog(this);
                            vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(mContext, VipActivity.class);
                                    intent.putExtra("from", "diary_vip");
                                    startActivity(intent);
                                }
                            });
                            vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClick() {

                                }
                            });
                            vipDialog.show();
                        } else {
                            // A viewer who is not the author must agree in the warn dialog first.
                            // The author skips it and goes straight to the same market or download
                            // branch below.
                            if (!mDiaryBean.userId.equals(SPUtils.getUserId())) {
                                CommonNewDialog dialogNew = CommonNewDialog.newInstance();
                                dialogNew.setLayoutId(R.layout.warn_dialog)
                                        .setConvertListener(new CommonNewDialog.ConvertListener() {
                                            @Override
                                            public void convertView(ViewHolder holder, CommonNewDialog dialog) {
                                                ImageView mCloseImg = holder.getView(R.id.close_img);
                                                TextView mCancelText = holder.getView(R.id.cancel_text);
                                                TextView mAgreeText = holder.getView(R.id.agree_text);
                                                mCloseImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                mCancelText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                mAgreeText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                        // Market templates are not downloaded here. A
                                                        // one-item artist list is stored in DiaryResTempUtil
                                                        // and MarketTempDetailActivity opens at position 0.
                                                        // If tempId is null, nothing happens.
                                                        if (entity.data.market) {
                                                            if (entity.data.tempId != null) {
                                                                ArrayList<ArtistMaterialEntity.DataBean.MattListBean> list = new ArrayList<>();
                                                                list.add(new ArtistMaterialEntity.DataBean.MattListBean(entity.data.tempId));
                                                                DiaryResTempUtil.setArtistTemplateList(list);

                                                                Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                                                                intent.putExtra("type", "art");
                                                                intent.putExtra("position", 0);
                                                                startActivity(intent);
                                                                Utils.hideDialog();

                                                            }
                                                        } else {
                                                            // Other templates get the watermark and author name
                                                            // added to their JSON, and then the file downloads
                                                            // start.
                                                            mContentJson = addUserName(entity.data.datas);
                                                            addDownloadFile();
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                        .setHeight(232)
                                        .setMargin(53)
                                        .show(getSupportFragmentManager());
                                // The loading dialog is hidden while the agreement dialog is
                                // shown.
                                Utils.hideDialog();
                            } else {
                                Utils.hideDialog();

                                if (entity.data.market) {
                                    if (entity.data.tempId != null) {
                                        ArrayList<ArtistMaterialEntity.DataBean.MattListBean> list = new ArrayList<>();
                                        list.add(new ArtistMaterialEntity.DataBean.MattListBean(entity.data.tempId));
                                        DiaryResTempUtil.setArtistTemplateList(list);
                                        Intent intent = new Intent(mContext, MarketTempDetailActivity.class);
                                        intent.putExtra("type", "art");
                                        intent.putExtra("position", 0);
                                        startActivity(intent);
                                        Utils.hideDialog();
                                    }
                                } else {
                                    mContentJson = addUserName(entity.data.datas);
                                    addDownloadFile();
                                }
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                        Utils.hideDialog();
                    }
                }, e -> {
                    e.printStackTrace();
                    Utils.hideDialog();
                    CustomToask.showToast(getString(R.string.net_useless));
                });
    }

    /**
     * des:在日记底部添加水印贴图和作者名
     */
    final String addUserName(String entity) {
        // Adds two items to the template's "data" array, a watermark sticker and a text item with
        // the author's name, both placed near the bottom. Sizes and positions are fractions of
        // screen width. Example: if dip2px(112) gives 336 on a 1080 px wide screen, the sticker
        // width is about 0.311. On any exception an empty string is returned.
        try {
            JSONObject jsonObject = new JSONObject(entity);
            String height = JSONUtils.getString(jsonObject, "totalHeight", "0");
            float totalHeight = Float.parseFloat(height);
            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "data", null);
            //添加贴图
            JSONObject imgObject = new JSONObject();
            imgObject.put("type", "sticker");
            imgObject.put("alpha", "1");
            imgObject.put("image", QINQUAN_IMG_URL);
            imgObject.put("scale", 1);
            imgObject.put("rotate", 0);
            imgObject.put("height", (float) DensityUtil.dip2px(44) / DiaryApplication.getWidth());
            imgObject.put("width", (float) DensityUtil.dip2px(112) / DiaryApplication.getWidth());
            imgObject.put("xRate", (float) DensityUtil.dip2px(64) / DiaryApplication.getWidth());
            // totalHeight is in the same width units, so subtracting the 40 dp offset divided by
            // the width lifts the item just above the template's bottom edge. Example: 3.0 minus
            // 120/1080 gives about 2.889.
            imgObject.put("yRate", totalHeight - (float) DensityUtil.dip2px(40) / DiaryApplication.getWidth());
            imgObject.put("orientation", "0");
            imgObject.put("isBg", false);
            jsonArray.put(imgObject);
            //添加用户名
            JSONObject textObject = new JSONObject();
            textObject.put("type", "text");
            textObject.put("text", mDiaryBean.userName);
            textObject.put("fontType", getString(R.string.default_font));
            textObject.put("scale", 1);
            textObject.put("rotate", 0);
            textObject.put("height", (float) DensityUtil.dip2px(12) / DiaryApplication.getWidth());
            textObject.put("width", (float) DensityUtil.dip2px(90) / DiaryApplication.getWidth());
            textObject.put("xRate", (float) DensityUtil.dip2px(73) / DiaryApplication.getWidth());
            textObject.put("yRate", totalHeight - (float) DensityUtil.dip2px(40) / DiaryApplication.getWidth());
            textObject.put("fontSize", 10);
            textObject.put("fontSizeScale", DensityUtil.sp2px(mContext, 10) / DiaryApplication.getWidth());
            textObject.put("fontColor", Color.WHITE);
            jsonArray.put(textObject);
            // The "data" key is removed and put back with the extended array before the JSON is
            // serialised.
            jsonObject.remove("data");
            jsonObject.put("data", jsonArray);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from both button sets. back and back1 close the screen; more, more1
        // and share_layout all pass through the storage permission check before the share dialog.
        switch (view.getId()) {
            case R.id.back1:
            case R.id.back:
                finish();
                break;
            case R.id.del_layout:
                final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext,
                        getString(R.string.del_diary_tip),
                        getString(R.string.cancel),
                        getString(R.string.confirm));
                dialog.show();
                dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                        delDiary();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.more1:
            case R.id.more:
                getPermission();
                break;
            case R.id.share_layout:
                getPermission();
                break;
            case R.id.zan_layout:
                zan(mDiaryBean.diaryId);
                break;
            case R.id.collect_layout:
                collect();
                break;
            case R.id.download_layout:
                downLoadTemplate();
                break;
            case R.id.send:

                // Runs of two or more newlines collapse to a single blank line, so "a\n\n\n\nb"
                // becomes "a\n\nb". Emptiness is checked after that.
                String comment = mEditText.getText().toString().replaceAll("\\n{2,}", "\n\n");
                if (TextUtils.isEmpty(comment)) {
                    CustomToask.showToast(getString(R.string.please_input_content));
                    return;
                }
                //判断是否登录让登录
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    startActivity(new Intent(mContext, LekuLoginActivity.class));
                    return;
                }
                // Send is disabled until addSuccess, replySuccess or fail turns it back on, so a
                // double tap cannot post twice.
                mSend.setClickable(false);
                // A fresh listener is installed on each send. The callbacks read comment and
                // atuser as they were for this send to build the local copy.
                mCommentUtils.setUserCommentListener(new OnUserCommentListener() {

                    @Override
                    public void addSuccess(String commentId, String addTime) {
                        mSend.setClickable(true);
                        CustomToask.showToast(getString(R.string.comment_success));
                        mSendCommentLayout.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        mEditText.setText("");
                        mReplyUserid = "";
                        mReplyUserName = "";
                        mReplyCommentid = "";
                        mReplyUserMsgId = "";
                        mReplyUserMsg = "";
                        Utils.hideKeybord(mActivity);
                        mAtList.clear();
                        total++;
                        mDiaryBurstAdapter.setTotalNum(total);

                        // The viewer's medals are read from the "user_medal" preference as JSON.
                        // They are converted to comment medal entries so the local comment shows
                        // them.
                        String userMedalJson = SPUtils.get("user_medal", "").toString();
                        List<DiaryCommentEntity.DataBean.UserHor> userMedalList = new ArrayList<>();
                        if (!TextUtils.isEmpty(userMedalJson)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                            }.getType();
                            List<FansAndCareNumEntity.DataBean.UserHor> medalList = new ArrayList<>();
                            medalList = gson.fromJson(userMedalJson, type);
                            if (medalList != null) {
                                for (int i = 0; i < medalList.size(); i++) {
                                    String horid = medalList.get(i).horid;
                                    String img = medalList.get(i).img;
                                    userMedalList.add(new DiaryCommentEntity.DataBean.UserHor(horid, img));
                                }
                            }
                        }

                        // Rebuilds the list with the new comment right after the hot ones. Below
                        // COUNT the list grows by one; at COUNT the old last entry drops. Example:
                        // 5 comments with hotNum 2 give old 0 and 1, then the new one, then old 2
                        // to 4.
                        ArrayList<DiaryCommentEntity.DataBean> tempCommentList = new ArrayList<>();
                        if (mDiaryCommentList.size() > 0) {
                            int size = mDiaryCommentList.size() < COUNT ? mDiaryCommentList.size() + 1 : mDiaryCommentList.size();
                            for (int i = 0; i < size; i++) {
                                if (i < hotNum) {
                                    tempCommentList.add(mDiaryCommentList.get(i));
                                } else if (i == hotNum) {
                                    tempCommentList.add(new DiaryCommentEntity.DataBean(addTime,
                                            commentId,
                                            comment,
                                            total,
                                            "",
                                            false,
                                            "all",
                                            0,
                                            0,
                                            "",
                                            SPUtils.getUserId(),
                                            SPUtils.get("user_icon", "").toString(),
                                            SPUtils.get("user_nickname", "").toString(),
                                            "",
                                            Utils.getPhoneInfo(mContext),
                                            "",
                                            new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(),
                                            userMedalList,
                                            atuser.toString(),
                                            SPUtils.getBoolean("is_vip", false)));
                                } else {
                                    tempCommentList.add(mDiaryCommentList.get(i - 1));
                                }
                            }
                        } else {
                            tempCommentList.add(new DiaryCommentEntity.DataBean(addTime,
                                    commentId,
                                    comment,
                                    total,
                                    "",
                                    false,
                                    "all",
                                    0,
                                    0,
                                    "",
                                    SPUtils.getUserId(),
                                    SPUtils.get("user_icon", "").toString(),
                                    SPUtils.get("user_nickname", "").toString(),
                                    "",
                                    Utils.getPhoneInfo(mContext),
                                    "",
                                    new ArrayList<DiaryCommentEntity.DataBean.ChildcommentBean>(),
                                    userMedalList,
                                    atuser.toString(),
                                    SPUtils.getBoolean("is_vip", false)));
                        }
                        mDiaryCommentList.clear();
                        mDiaryCommentList.addAll(tempCommentList);
                        if (mDiaryCommentList.size() > COUNT) {
                            mDiaryBurstAdapter.resetCommentList(mDiaryCommentList);
                        } else {
                            mDiaryBurstAdapter.setCommentList(mDiaryCommentList);
                            if (mCurrentCommentList != null && mCurrentCommentList.size() > 0) {
                                mDiaryBurstAdapter.setCurrentCommentList(mCurrentCommentList);
                            }
                            if (mRelatedDiaryList != null && mRelatedDiaryList.size() > 0) {
                                mDiaryBurstAdapter.setRelatedDiaryList(mRelatedDiaryList);
                            }
                        }
                        mDiaryBurstAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void replySuccess(String previousid, String commentId) {
                        mSend.setClickable(true);
                        CustomToask.showToast(getString(R.string.reply_success));
                        mSendCommentLayout.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        Utils.hideKeybord(mActivity);
                        for (int i = 0; i < mCurrentCommentList.size(); i++) {
                            if (mCurrentCommentList.get(i).commentid.equals(previousid)) {
                                mCurrentCommentList.get(i).replynum++;
                                if (mCurrentCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                    DiaryCurrentCommentEntity.DataBean.ChildcommentBean childcommentBean =
                                            new DiaryCurrentCommentEntity.DataBean.ChildcommentBean(commentId,
                                                    previousid,
                                                    comment,
                                                    mReplyUserid,
                                                    mReplyUserName,
                                                    SPUtils.getUserId(),
                                                    SPUtils.get("user_nickname", "").toString(),
                                                    atuser.toString());
                                    mCurrentCommentList.get(i).childcomment.add(childcommentBean);
                                }
                            }
                        }
                        for (int i = 0; i < mDiaryCommentList.size(); i++) {
                            //mDiaryCommentList.get(i)  为回复的主评论位置
                            if (mDiaryCommentList.get(i).commentid.equals(previousid)) {
                                mDiaryCommentList.get(i).replynum++;
                                if (mDiaryCommentList.get(i).childcomment.size() < SON_REPLY_COUNT) {
                                    DiaryCommentEntity.DataBean.ChildcommentBean childcommentBean =
                                            new DiaryCommentEntity.DataBean.ChildcommentBean(commentId,
                                                    previousid,
                                                    comment,
                                                    mReplyUserid,
                                                    mReplyUserName,
                                                    "",
                                                    SPUtils.getUserId(),
                                                    SPUtils.get("user_nickname", "").toString(),
                                                    atuser.toString());
                                    mDiaryCommentList.get(i).childcomment.add(
                                            childcommentBean);
                                }
                            }
                        }
                        mDiaryBurstAdapter.resetCommentList(mDiaryCommentList);
                        if (mCurrentCommentList.size() > 0) {
                            mDiaryBurstAdapter.resetCurrentCommentList(mCurrentCommentList);
                        }
                        mDiaryBurstAdapter.notifyDataSetChanged();
                        mEditText.setText("");
                        mAtList.clear();
                        mReplyUserid = "";
                        mReplyUserName = "";
                        mReplyCommentid = "";
                        mReplyUserMsgId = "";
                        mReplyUserMsg = "";
                    }

                    @Override
                    public void zanSuccess() {
                    }

                    @Override
                    public void cancelZanSuccess() {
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
                });

                // atuser is rebuilt from mAtList right before the request, mapping each mentioned
                // user id to its name. The callbacks above therefore store the mentions of this
                // send.
                atuser = new JSONObject();
                for (AtEntity at : mAtList) {
                    try {
                        atuser.put(at.userId, at.userName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Logger.e(atuser.toString());
                // An empty reply target posts a top-level comment with the diary id, image name
                // and author id. Otherwise addReply posts under mReplyCommentid, including the
                // child-reply details when they are set.
                if (TextUtils.isEmpty(mReplyCommentid)) {
                    mCommentUtils.addComment(comment,
                            comment,
                            "other",
                            mDiaryBean.diaryId,
                            Utils.getImage(mDiaryBean.renderimg),
                            mDiaryBean.userId,
                            atuser);

                } else {
                    mCommentUtils.addReply(mReplyCommentid,
                            comment,
                            mReplyUserid,
                            mReplyUserName,
                            mReplyUserMsgId,
                            mReplyUserMsg,
                            atuser);
                }
                break;
            case R.id.text:
                mBottomLayout.setVisibility(View.GONE);
                Utils.showKeyboard(mEditText);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.quick_reply:
            case R.id.quick_reply1:
                // A picked quick reply replaces the box text and opens the input bar, but is not
                // sent.
                final QuickReplyDialog jubaoDialog = new QuickReplyDialog(mContext);
                jubaoDialog.setClicklistener(new QuickReplyDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String content) {
                        jubaoDialog.dismiss();
                        mEditText.setText(content);
                        mBottomLayout.setVisibility(View.GONE);
                        Utils.showKeyboard(mEditText);
                        mSendCommentLayout.setVisibility(View.VISIBLE);
                    }
                });
                jubaoDialog.show();
                break;
            case R.id.user_layout:
                intentUserCenter();
                break;
            // Opens another instance of this screen for the diary named by tempId. The button is
            // visible only when the detail's butShow was true.
            case R.id.tv_origin_diary:
                if (mDiaryBean != null && !TextUtils.isEmpty(mDiaryBean.tempId)) {
                    Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                    intent.putExtra("tag", mDiaryBean.tag);
                    intent.putExtra("diaryid", mDiaryBean.tempId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Manager removal of the diary from album mAlbumId. Success needs reCode "0", a data object
     * and busCode "0"; it then posts DelMemberDiaryEvent and closes the screen. Otherwise busMsg
     * or reMsg is shown.
     */
    private void delDiary() {
        if (mDiaryBean == null) {
            CustomToask.showToast(getString(R.string.delete_fail));
            return;
        }
        RetrofitHelper.getSharingDiaryBookApi().delDiary(mAlbumId, mDiaryBean.userId, mDiaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode) && entity.data != null) {
                        if ("0".equals(entity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.delete_success));
                            RxBus.getInstance().post(new DelMemberDiaryEvent());
                            finish();
                        } else {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    CustomToask.showToast(getString(R.string.delete_fail));
                    e.printStackTrace();
                });
    }

    /**
     * The try also catches the NullPointerException raised when mDiaryBean is still null, for
     * example after a swipe before the detail has loaded.
     */
    private void intentUserCenter() {
        try {
            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
            intent.putExtra("userid", mDiaryBean.userId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //@用户
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 1 from the mention watchers. The chosen name and a space are
        // appended after the "@" already typed, and offsets are recorded. Example: "hi @" plus
        // "bob" gives "hi @bob ", with end 7 and start 3.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            atUserId = data.getStringExtra("userid");
            atUserName = data.getStringExtra("username");
            AtEntity entity = new AtEntity(atUserId, atUserName);
            // Whether a second pick of the same user is ignored depends on AtEntity's equals.
            if (!mAtList.contains(entity)) {
                mAtList.add(entity);
                String replyTemp = mEditText.getText() + entity.userName + " ";
                entity.setEnd(replyTemp.length() - 1);
                entity.setStart(replyTemp.length() - 1 - entity.userName.length() - 1);
                SpannableString userReply = new SpannableString(replyTemp);
                for (AtEntity at : mAtList) {
                    // Every mention whose name still appears is coloured again from its stored
                    // offsets, because setText replaces the whole spannable.
                    if (replyTemp.contains(at.userName)) {
                        userReply.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.diary_text68)), at.getStart(), at.getEnd(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                mEditText.setText(userReply);
            }
            //光标自动移动到最后
            mEditText.setSelection(mEditText.getText().toString().length());
        }
        // Every result is forwarded to the share SDK, which needs it to finish share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /*
    点赞
     */
    private void zan(String diaryid) {
        // Requires login. Sends "4" when the diary is currently liked and "0" otherwise, and flips
        // mIsZan only after reCode "0". Like and unlike events go out on RxBus, and the like
        // animation starts only when liking and not already animating.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(getString(R.string.please_login));
            startActivity(new Intent(this, LekuLoginActivity.class));
            return;
        }

        RetrofitHelper.getHomeApi().zan(diaryid, mIsZan ? "4" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mIsZan = !mIsZan;
                        mZanImage.setImageDrawable(mIsZan ? getResources().getDrawable(R.mipmap.diary_liked)
                                : getResources().getDrawable(R.mipmap.diary_like));
                        if (mIsZan) {
                            RxBus.getInstance().post(new PraiseEvent(mDiaryId, true));

                            if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                                mLikeAnimView.setVisibility(View.VISIBLE);
                            }

                            if (!mLikeAnimView.isAnimating()) {
                                mLikeAnimView.startAnimation();
                            }

                            // The count is kept locally, one up or down, instead of being fetched
                            // again.
                            mDiaryBean.zan++;
                        } else {
                            mDiaryBean.zan--;
                            RxBus.getInstance().post(new PraiseEvent(mDiaryId, false));
                        }
                        mZanNum.setText(String.valueOf(mDiaryBean.zan));
                        RxBus.getInstance().post(new UpdateUserCenterEvent());
                        CommonEvent commonEvent = new CommonEvent(CommonEvent.UPDATE_ZAN_STATUS, "uodate_zan_status", mDiaryBean.diaryId, mIsZan);
                        RxBus.getInstance().post(commonEvent);
                    } else {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    //收藏
    private void collect() {
        // Same flow as zan. The action code comes from mIsCollect, the state flips only on reCode
        // "0", and the count is clamped so unfavouriting at 0 stays 0. A failure toast matches the
        // action that was tried.
        if (Utils.isNotLogin()) {
            CustomToask.showToast(getString(R.string.please_login));
            startActivity(new Intent(this, LekuLoginActivity.class));
            return;
        }

        RetrofitHelper.getHomeApi().collect(mDiaryBean.diaryId, mIsCollect ? "4" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mIsCollect = !mIsCollect;
                        mCollectImage.setImageDrawable(mIsCollect ? getResources().getDrawable(R.mipmap.diary_collected)
                                : getResources().getDrawable(R.mipmap.diary_collect));
                        if (mIsCollect) {
                            collectNum++;
                        } else {
                            collectNum--;
                            if (collectNum < 0) {
                                collectNum = 0;
                            }
                        }
                        mCollectNum.setText(String.valueOf(collectNum));
                        CustomToask.showToast(mIsCollect ? getString(R.string.collect_success)
                                : getString(R.string.cancel_collect_success));
                        RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_COLLECT_STATUS, "update_collect_status", mDiaryBean.diaryId, mIsCollect));
                        RxBus.getInstance().post(new UpdateUserCenterEvent());
                    } else {
                        CustomToask.showToast(mIsCollect ? getString(R.string.cancel_collect_fail)
                                : getString(R.string.collect_fail));
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Opens the share dialog directly when write permission is already held. Otherwise it asks
     * with request code 11 and continues in onRequestPermissionsResult.
     */
    private void getPermission() {
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
        } else {
            showMoreDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 11:
                // Only request code 11 is handled, and only the first result is read. The dialog
                // opens when that one was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限
                    showMoreDialog();
                } else {
                    // 权限被用户拒绝了
                    CustomToask.showToast(getString(R.string.please_open_permissions));
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * des:显示更多dialog
     */
    private void showMoreDialog() {
        // Builds the share payloads. A random index picks the description text; the thumbnail uses
        // the render image with crop parameters, and the SINA target gets the uncropped image. The
        // owner flag tells the dialog whether to offer delete. Each successful share shows a
        // toast, closes the dialog and reports a share score.
        int index = Utils.getRandom(3);
        final String SHARE_TITLE = "『" + mDiaryBean.title + "』";
        final UMImage image = new UMImage(mContext, "http://cdn.example/" + Utils.getImage(mDiaryBean.renderimg)
                + "?imageMogr2/auto-orient/crop/x1080/quality/90");
        final UMImage sinaImage = new UMImage(mContext, "http://cdn.example/" + Utils.getImage(mDiaryBean.renderimg));
        final String SHARE_CONTENT = getResources().getString(Utils.getRandomShareContent(index));
        final String SHARE_URL = "https://h5.example/share/diary.html?id=" + mDiaryBean.diaryId
                + "&os=android&pkgname="
                + mContext.getPackageName();
        final UMWeb web = new UMWeb(SHARE_URL);
        web.setTitle(SHARE_TITLE);
        web.setThumb(image);
        web.setDescription(SHARE_CONTENT);
        final UMWeb wxweb = new UMWeb(SHARE_URL);
        wxweb.setTitle(SHARE_TITLE + SHARE_CONTENT);
        wxweb.setThumb(image);
        wxweb.setDescription(SHARE_CONTENT);
        mSquareMoreDialog = new SquareMoreDialog(mContext, TextUtils.equals(SPUtils.getUserId(), mUserId));
        mSquareMoreDialog.setClicklistener(new SquareMoreDialog.ClickListenerInterface() {
            @Override
            public void shareWxCircle() {
                // The WEIXIN_CIRCLE target uses wxweb, whose title is the quoted title followed by
                // the description. It is also the only target that records a share statistic when
                // sharing starts.
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(wxweb)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                                StatisticsUtils.StatisticsFour("sharediary", mDiaryBean.diaryId, 1);
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mSquareMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        })
                        .share();
            }

            @Override
            public void shareQQZone() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareMEdia) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mSquareMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        })
                        .share();
            }

            @Override
            public void shareWx() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareMEdia) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mSquareMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        })
                        .share();
            }

            @Override
            public void shareQQ() {
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareMEdia) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mSquareMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        })
                        .share();
            }

            @Override
            public void shareSina() {
                // The SINA target sends plain text with title, description and URL joined
                // together, plus the uncropped image, instead of a web card.
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.SINA)
                        .withText(SHARE_TITLE + SHARE_CONTENT + SHARE_URL)
                        .withMedia(sinaImage)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_success));
                                mSquareMoreDialog.dismiss();
                                ShareUtils.shareScore(mDiaryId, "diary");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                CustomToask.showToast(getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                CustomToask.showToast(getString(R.string.share_cancel));
                            }
                        })
                        .share();
            }

            @Override
            public void savePic() {
                CustomToask.showToast(getString(R.string.saving));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] byteArray =
                                Utils.getHttpByteRefer(
                                        DiaryApplication.sanityCheckURL(mDiaryBean.renderimg));
                        Bitmap bmp = Utils.Bytes2Bitmap(byteArray);
                        if (bmp != null) {
                            bmp = BitmapUtils.createWatermarkBitmap(bmp);
                            Utils.savePicture(mContext, bmp);
                        } else {
                            CustomToask.showToastInThread(getString(R.string.save_fail));
                        }
                    }
                }).start();
            }

            @Override
            public void deleteDiary() {
                mSquareMoreDialog.dismiss();

                final ConfirmDialog mConfirmDialog = new ConfirmDialog(mActivity,
                        mActivity.getString(R.string.is_delete_diary),
                        mActivity.getString(R.string.cancel),
                        mActivity.getString(R.string.confirm));
                mConfirmDialog.show();
                mConfirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().deleteDiary(mDiaryBean.diaryId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask
                                                .showToast(mActivity.getString(R.string.delete_success));
                                        //更新日记广场的Adapter
                                        RefreshAttentionEvent refreshAttentionEvent =
                                                new RefreshAttentionEvent(mDiaryBean.diaryId);
                                        RxBus.getInstance().post(refreshAttentionEvent);
                                        mConfirmDialog.dismiss();
                                        finish();
                                    }
                                }, e -> {
                                    CustomToask
                                            .showToast(mActivity.getString(R.string.delete_fail));
                                    mConfirmDialog.dismiss();
                                });
                    }

                    @Override
                    public void doCancel() {
                        mConfirmDialog.dismiss();
                    }
                });
            }

            @Override
            public void copyUrl() {
                // Copies the share URL to the clipboard as plain text.
                ClipboardManager clip =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setText(SHARE_URL);
                CustomToask.showToast(getString(R.string.share_link_copy_success));
            }

            @Override
            public void jubao() {
                // Reports the whole diary, as kind "diary", through the same report dialog used
                // for comments.
                final JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String type, String content) {
                        mCommentUtils.jubao("diary", mDiaryBean.diaryId, type, content);
                        jubaoDialog.dismiss();
                    }
                });
                jubaoDialog.show();
                mSquareMoreDialog.dismiss();
            }
        });
        mSquareMoreDialog.show();
    }

    /**
     * A right-to-left swipe of over 120 px, with under 80 px of vertical travel, opens the
     * author's profile. Example: down at (600,500) and up at (450,540) give 150 and 40, which
     * opens it. The event is still passed on, so taps and scrolls work as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:    // 手指按下屏幕
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:    // 手指离开屏幕
                x2 = event.getX();
                y2 = event.getY();
                if (Math.abs(y2 - y1) < 80) {   // 计算y方向滑动的大小 < 80
                    if (x1 - x2 > 120) {       // 从右向左滑
                        intentUserCenter();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        // Re-enables the download button each time the screen returns. This covers leaving for the
        // VIP or editor screen while the button was disabled.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        mDownloadLayout.setClickable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * 广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the download-completion broadcast, shows the save toast and closes the share
            // dialog. Nothing happens if that dialog was never created.
            String action = intent.getAction();
            if ("com.melratec.mate.download.completion.action".equals(action)) {
                if (mSquareMoreDialog != null) {
                    CustomToask.showToast(getString(R.string.save_success));
                    mSquareMoreDialog.dismiss();
                }
            }
        }
    };

    /**
     * Finishes a template download on the main thread, since the download callbacks may not run
     * there. Both messages re-enable the button and hide the loading dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DRAW_UI:
                    mDownloadLayout.setClickable(true);
                    // Success raises the local download count, marks the template as stored,
                    // switches the button to "use" and broadcasts the new count through
                    // sendDownload.
                    mDiaryBean.download++;
                    mDownloadNum.setText(String.valueOf(mDiaryBean.download));
                    mDownloadTV.setText(getString(R.string.use));
                    downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.diary_use));
                    mIsExist = true;
                    Utils.hideDialog();
                    sendDownload();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    mDownloadLayout.setClickable(true);
                    Utils.hideDialog();
                    //下载失败
                    CustomToask.showToast(mContext.getString(R.string.download_fail));
                    break;
            }
        }
    };
}

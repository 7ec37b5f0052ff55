/*
 * Shows one topic with its comment thread: it loads the topic for the id passed in the intent,
 * then pages comments into a list, and lets the user like, share, report or delete the topic, and
 * add, reply to, report or delete comments. Control starts in onCreate, which binds views and
 * calls getDetail. A successful detail sets bean and builds the adapter, and getComment then
 * appends pages as the list scrolls to its end. The mReply* fields hold the target of the next
 * send, and like, share, comment and delete results are applied to local state and posted as
 * ReplyEvent on RxBus.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.TopicCommentAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.listener.OnUserCommentListener;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DetailTopicEntity;
import com.melratec.mate.network.entity.DiaryCommentEntity;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.ReplyEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.ConfirmDialog;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.LikeAnimView;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own button clicks through onClick. The view fields are package-private so the binder
 * in the same package can assign them.
 */
public class TopicSecondDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Sent as the app code with the comment fetch and with each topic, comment and reply delete
     * request in this class.
     */
    private static final String APPCODE = "diary";
    /**
     * Page size for getComment. The more-pages test compares the server total with page * COUNT: a
     * total of 45 allows another page after page 2 (40) but not after page 3 (60).
     */
    private static final int COUNT = 20;
    /**
     * Sent with every comment request, together with COUNT and SON_REPLY_COUNT.
     */
    private static final int HOT_COUNT = 3;
    public static final int SON_REPLY_COUNT = 2;

    /**
     * Filled by ButterKnife.bind in onCreate; none of them may be used before that call.
     */
    ImageView mBack;
    TextView mTitle;
    ImageView mMore;
    RecyclerView mXRecyclerView;
    RelativeLayout mBottomLayout;
    TextView mText;
    RelativeLayout mSendCommentLayout;
    EditText mEdittext;
    TextView mSend;
    LinearLayout mLikeLayout;
    ImageView mLikeImg;
    TextView mLikeNum;
    LinearLayout mShareLayout;
    EmptyLayout mEmptyLayout;
    LikeAnimView mLikeAnimView;

    TextView mShareNum;

    /**
     * Comments in display order, hot items first as the server returns them. Pages are appended
     * here, and this same list object is handed to the adapter after each change.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mCommentList = new ArrayList<>();
    private TopicCommentAdapter mAdapter;
    /**
     * Topic loaded by getDetail; null until that succeeds. refreshCare, the title-bar menu and
     * long clicks check it before use.
     */
    private DetailTopicEntity.DataBean bean;

    /**
     * One-based number of the last page requested. It is raised before a page loads and lowered
     * back if a later page fails.
     */
    private int page = 1;
    private Context mContext;

    /**
     * Platforms offered in the share panel opened by share().
     */
    private SHARE_MEDIA[] shareList = {SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA};

    //回复时使用的字段
    private String mReplyUserid;
    /**
     * When non-empty, send() posts a reply under this comment instead of a new top-level comment.
     * It is cleared after each successful send and on every scroll state change.
     */
    private String mReplyCommentid;
    private String mReplyUserName;
    /**
     * These two are set only when replying to a child reply, and are passed on to addReply.
     */
    private String mReplyUserMsgId;
    private String mReplyUserMsg;

    private CommentUtils mCommentUtils;

    /**
     * Replaced by each popup shown, so dismissPopupWindow only ever closes the newest one.
     */
    private View mPopupView;
    private PopupWindow window;
    /**
     * Gate for loading the next page. onScrolled clears it the moment a load starts; a successful
     * page that leaves more items sets it again, and so does a failed later page.
     */
    private boolean mHasMore = false;

    /**
     * Hot comments collected from the accumulated list. While it is empty, each getComment success
     * rescans the whole list for them.
     */
    private ArrayList<DiaryCommentEntity.DataBean> mHotList = new ArrayList<>();
    private String mTopicid;
    /**
     * Number of hot comments at the head of mCommentList; send() inserts a new comment at this
     * index.
     */
    private int mHotNum = 0;
    /**
     * Comment total from the last comment response, moved up or down by one locally on add and
     * delete.
     */
    private int mTotal;
    /**
     * Title from the intent; share() falls back to the author's name when it is empty.
     */
    private String mtitle;
    private Subscription mCareSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_second_detail);
        // Must follow setContentView so the binder finds the views, and precede initView, which
        // uses them.
        ButterKnife.bind(this);
        mContext = this;
        mCommentUtils = new CommentUtils(mContext);
        initView();
        // Requests run asynchronously, so the CareEvent subscription set up next is already active
        // before bean arrives. refreshCare ignores events until then.
        getDetail();
        initRxBus();
    }

    private void initRxBus() {
        // Events are delivered on the main thread because refreshCare redraws the adapter.
        mCareSub = RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> TopicSecondDetailActivity.this.refreshCare(event));
    }

    private void refreshCare(CareEvent event) {
        // A non-null bean means initAdapter has run, so mAdapter is set. Only events for the topic
        // author's user id apply. The adapter was built with this same bean object, so a redraw
        // shows the new flag.
        if (bean != null && !TextUtils.isEmpty(bean.userid) && bean.userid.equals(event.userid)) {
            bean.iscare = event.isCared;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // Read before getDetail, which sends mTopicid to the server; the title is kept for
        // share().
        mTopicid = getIntent().getStringExtra("topicid");
        mtitle = getIntent().getStringExtra("title");
        mTitle.setText(getString(R.string.detail));
        mMore.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mText.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        // Hidden at first; getDetail switches it to the loading state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when a network is available; otherwise a toast appears and the
                // error view stays.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CustomToask.showToast(getString(R.string.net_useless));
                } else {
                    getDetail();
                }
            }
        });
    }

    private void initAdapter() {
        // Runs after a successful getDetail has set bean, because the adapter and the like and
        // share counters read it.
        mXRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new TopicCommentAdapter(mContext, bean);
        mXRecyclerView.setAdapter(mAdapter);

        mLikeNum.setText(String.valueOf(bean.praisenum));
        mShareNum.setText(String.valueOf(bean.sharenum));
        mLikeImg.setImageDrawable(bean.ispraise ?
                mContext.getResources().getDrawable(R.mipmap.liked_topic) :
                mContext.getResources().getDrawable(R.mipmap.like_topic1));

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change closes the input bar and drops the pending reply target.
                // A later send() therefore posts a top-level comment.
                mBottomLayout.setVisibility(View.VISIBLE);
                mSendCommentLayout.setVisibility(View.GONE);
                com.melratec.mate.utils.Utils.hideKeybord((Activity) mContext);
                mEdittext.setHint(getString(R.string.send_comment));
                mReplyUserName = "";
                mReplyUserid = "";
                mReplyUserMsgId = "";
                mReplyUserMsg = "";
                mReplyCommentid = "";
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires when the last adapter item is visible. mHasMore is cleared before page++
                // so further scroll callbacks do not request another page while this one loads.
                if (lastVisibleItem + 1 == mAdapter.getItemCount() && mHasMore) {
                    mHasMore = false;
                    page++;
                    getComment();
                }
            }
        });
        mAdapter.setOnItemClickListener(new TopicCommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // On the user's own comment, a menu offers reply or delete. On someone else's
                // comment, the input opens aimed at that comment, and only mReplyCommentid is set
                // here.
                if (mCommentList.get(position).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.reply), getString(R.string.delete), position);
                } else {
                    com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    mReplyCommentid = mCommentList.get(position).commentid;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                }
            }

            @Override
            public void onReplyClick(int currentPosition, int replyPosition) {
                // For a child reply, the parent comment's id goes to mReplyCommentid. The child's
                // author, id and text are kept so addReply can address the reply to that person.
                if (mCommentList.get(currentPosition).childcomment.get(replyPosition).userid.equals(SPUtils.getUserId())) {
                    showPopupWindow(getString(R.string.delete), currentPosition, replyPosition);
                } else {
                    com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                    mSendCommentLayout.setVisibility(View.VISIBLE);
                    mReplyCommentid = mCommentList.get(currentPosition).commentid;
                    mReplyUserName = mCommentList.get(currentPosition).childcomment.get(replyPosition).username;
                    mReplyUserid = mCommentList.get(currentPosition).childcomment.get(replyPosition).userid;
                    mReplyUserMsgId = mCommentList.get(currentPosition).childcomment.get(replyPosition).commentid;
                    mReplyUserMsg = mCommentList.get(currentPosition).childcomment.get(replyPosition).content;
                    mEdittext.setHint(getString(R.string.reply) + mCommentList.get(currentPosition).childcomment.get(replyPosition).username);
                }
            }

            @Override
            public void onLongClick(int position) {
                // The topic's author may delete any comment on a long press; anyone else can only
                // report it.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.userid) && bean.userid.equals(SPUtils.getUserId())) {
                        showDelPopupWindow(getString(R.string.delete), position);
                    } else {
                        showReportPopupWindow(getString(R.string.report), position);
                    }
                }
            }

            @Override
            public void onCurrentClick(int position) {

            }

            @Override
            public void onCurrentReplyClick(int currentPosition, int replyPosition) {

            }
        });
    }

    //初始化
    private void getDetail() {
        // Shows the loading view. A reCode of "0" with data sets bean and builds the adapter
        // before comments are requested, because getComment reads bean.topicid and mAdapter. "0"
        // without data shows the no-content view, and any other code or a request error shows the
        // network error view, whose click retries.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        RetrofitHelper.getCenterServiceApi().getTopicDetail(mTopicid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            bean = entity.data;
                            initAdapter();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            getComment();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, e -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                });
    }

    private void initPopupWindow() {
        // The caller must inflate mPopupView first. The window is shown at once, and the caller
        // looks up its buttons and attaches listeners afterwards.
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击空白处时，隐藏掉pop窗口
        window.setFocusable(true);
        //添加弹出、弹入的动画
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the send button's window and placed at the bottom, at full width.
        window.showAtLocation((View) findViewById(R.id.send), Gravity.BOTTOM, 0, 0);
        // Dims the activity to half alpha. The dismiss listener restores full alpha however the
        // popup closes, including a focusable popup closing on an outside touch.
        backgroundAlpha(this,0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(((Activity)mContext),1f);
            }
        });
    }

    private void showPopupWindow(String report) {
        // Reuses the reply and delete layout with the first button relabelled, here to report the
        // topic.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = mPopupView.findViewById(R.id.delete);
        TextView cancel = mPopupView.findViewById(R.id.cancel);

        delete.setText(report);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String state, String content) {
                        // Reports the whole topic under the type "topic", with the reason and text
                        // from the dialog.
                        mCommentUtils.jubao("topic", bean.topicid, state, content);
                        jubaoDialog.dismiss();
                    }
                });
                jubaoDialog.show();
                // The popup closes once the report dialog is showing; the dialog handles its own
                // dismissal.
                dismissPopupWindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    private void deleteTopic() {
        // Reached from the title-bar menu only when the signed-in user's id equals the topic
        // author's.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = mPopupView.findViewById(R.id.delete);
        TextView cancel = mPopupView.findViewById(R.id.cancel);
        delete.setText(mContext.getString(R.string.delete));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                RetrofitHelper.getCenterServiceApi().deleteTopic(bean.topicid, APPCODE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // On success the screen closes. Any other code leaves it open without
                            // a message.
                            if ("0".equals(entity.getReCode())) {
                                CustomToask.showToast(getResources().getString(R.string.delete_success));
                                finish();
                            }
                        }, e -> {
                            CustomToask.showNotNetworkToast();
                        });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    private void showDelPopupWindow(String report, int position) {
        // Offered only to the topic's author, from a long press on a comment.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = mPopupView.findViewById(R.id.delete);
        TextView cancel = mPopupView.findViewById(R.id.cancel);

        delete.setText(report);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Asks for confirmation and closes the popup right away; the request runs only from doConfirm.
     * position is the index at click time. On success that item is removed and mTotal drops by one
     * (21 becomes 20), and the ReplyEvent carries the new total.
     */
    private void delComment(int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Identifies the comment by id, with APPCODE and the topic id.
                RetrofitHelper.getDiaryApi().delDiaryComment(mCommentList.get(position).commentid, APPCODE, mTopicid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            if ("0".equals(entity.reCode)) {
                                CustomToask.showToast(getString(R.string.delete_success));
                                mCommentList.remove(position);
                                mTotal--;
                                mAdapter.setCommentList(mCommentList);
                                mAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise,mTotal));
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
                // The dialog closes as soon as the request is issued; the result only shows as a
                // toast.
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        dismissPopupWindow();
    }

    private void showReportPopupWindow(String report, int position) {
        // Same layout as the delete popup, used to report one comment.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView delete = mPopupView.findViewById(R.id.delete);
        TextView cancel = mPopupView.findViewById(R.id.cancel);

        delete.setText(report);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String state, String content) {
                        // Reports the single comment under the type "comment".
                        mCommentUtils.jubao("comment", mCommentList.get(position).commentid, state, content);
                        jubaoDialog.dismiss();
                    }
                });
                jubaoDialog.show();
                dismissPopupWindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }


    private void showPopupWindow(String delete, int currentPosiotion, int replyPosiotion) {
        // Offered for the user's own child reply; only that child reply is deleted.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();
        TextView del = mPopupView.findViewById(R.id.delete);
        TextView cancel = mPopupView.findViewById(R.id.cancel);
        del.setText(delete);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDialog = new ConfirmDialog(TopicSecondDetailActivity.this, getString(R.string.delete_comment), getString(R.string.cancel), getString(R.string.confirm));
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        RetrofitHelper.getDiaryApi().delDiaryReply(mCommentList.get(currentPosiotion).childcomment.get(replyPosiotion).commentid, APPCODE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(entity -> {
                                    if ("0".equals(entity.reCode)) {
                                        CustomToask.showToast(getString(R.string.delete_success));
                                        // Removes the child and lowers the parent's replynum.
                                        // mTotal is left unchanged and no ReplyEvent is posted
                                        // here.
                                        mCommentList.get(currentPosiotion).childcomment.remove(replyPosiotion);
                                        mCommentList.get(currentPosiotion).replynum--;
                                        mAdapter.setCommentList(mCommentList);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        CustomToask.showToast(getString(R.string.delete_fail));
                                    }
                                }, e -> CustomToask.showToast(getString(R.string.delete_fail)));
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
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }


    private void showPopupWindow(String reply, String cancelS, int position) {
        // Reuses the avatar layout: its take_photo and choose_album views become the reply and
        // delete buttons.
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_avatar, null);
        initPopupWindow();

        TextView replyTV = (TextView) mPopupView.findViewById(R.id.take_photo);
        TextView delete = (TextView) mPopupView.findViewById(R.id.choose_album);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);

        replyTV.setText(reply);
        delete.setText(cancelS);

        replyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendCommentLayout.setVisibility(View.VISIBLE);
                com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                // Replying to one's own comment sets only mReplyCommentid, the same as replying to
                // another user's comment.
                mReplyCommentid = mCommentList.get(position).commentid;
                mEdittext.setHint(getString(R.string.reply) + mCommentList.get(position).username);
                dismissPopupWindow();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delComment(position);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    public void dismissPopupWindow() {
        // Can be called before any popup exists or after it has already closed.
        if (null != window && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // The attributes must be written back with setAttributes for the new alpha to take effect;
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 请求评论列表
     */
    private void getComment() {
        // Set from the hot items already collected on every request. It is recounted below only
        // while mHotList is still empty.
        mHotNum = mHotList.size();
        // Asks for page `page` of COUNT comments on bean.topicid, so bean must already be set.
        RetrofitHelper.getDiaryApi().getDiaryComment(bean.topicid, "topic", "needhot", page, COUNT, SON_REPLY_COUNT, APPCODE, HOT_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        // Taken from every successful response, even a page with no items.
                        mTotal = entity.total;
                        if (entity.data != null && entity.data.size() > 0) {
                            // Pages are appended, never replaced. An empty successful page changes
                            // only mTotal and leaves mHasMore false, so loading stops.
                            mCommentList.addAll(entity.data);
                            // mHotNum started from 0 in this branch, so after the scan it equals
                            // mHotList.size(). Once any hot item is found, later pages skip the
                            // scan.
                            if (mHotList.size() == 0) {
                                for (int i = 0; i < mCommentList.size(); i++) {
                                    DiaryCommentEntity.DataBean bean = mCommentList.get(i);
                                    if (TextUtils.equals("hot", bean.listtype)) {
                                        mHotNum++;
                                        mHotList.add(bean);
                                    }
                                }
                            }
                            // The adapter receives the total and hot count before the list and the
                            // redraw.
                            mAdapter.setmTotal(mTotal);
                            mAdapter.setmHotList(mHotList.size());
                            Log.d("qqq", "getComment: " + mHotList.size());
                            mAdapter.setCommentList(mCommentList);
                            mAdapter.notifyDataSetChanged();
                            // With total 45 and page 2, 45 > 40 keeps loading and hides the
                            // footer. On page 3, 45 <= 60 stops paging and shows the footer.
                            if (entity.total <= page * COUNT) {
                                mHasMore = false;
                                mAdapter.setFootViewVisiable(true);
                            } else {
                                mHasMore = true;
                                mAdapter.setFootViewVisiable(false);
                            }
                        }
                    }
                }, e -> {
                    // Only later pages roll back: page returns to the last loaded page and
                    // mHasMore is set again, so the next scroll to the end retries. A failure on
                    // page 1 changes no state here.
                    if (page > 1) {
                        page--;
                        mHasMore = true;
                    }
                    e.printStackTrace();
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_title_right: {
                if (bean != null) {
                    // TextUtils.equals also handles null ids. The author gets the delete popup;
                    // everyone else gets the report popup.
                    if (TextUtils.equals(bean.userid, SPUtils.getUserId())) {
                        deleteTopic();
                    } else {
                        showPopupWindow(getString(R.string.report));
                    }
                }
                break;
            }
            case R.id.text://输入框文字
                com.melratec.mate.utils.Utils.showKeyboard(mEdittext);
                mSendCommentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.send://发送评论
                send();
                break;
            case R.id.like_layout:
                zan();
                break;
            case R.id.share_layout:
                share();
                break;
        }
    }

    private void share() {
        // The author's image becomes the thumbnail. The link carries the topic id and this app's
        // package name.
        UMImage image = new UMImage(mContext, bean.userimg);//网络图片
        if (TextUtils.isEmpty(mtitle)) {
            mtitle = bean.username;
        }

        String title = mtitle;
        String content = bean.content;
        String url = "https://h5.app.example/share/topicshare.html?topiccode=" + mTopicid + "&os=android&pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述

        new ShareAction((Activity) mContext).setDisplayList(shareList)
                .withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Logs a share statistic when a platform starts sharing, before the
                        // outcome is known.
                        StatisticsUtils.StatisticsFour("sharetopic",mTopicid,1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                        // On success the local count rises and the new count is posted, then the
                        // share is reported to the server.
                        bean.sharenum++;
                        mShareNum.setText(String.valueOf(bean.sharenum));
                        RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise, mTotal, bean.sharenum));
                        shareTopic();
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

    private void shareTopic() {
        // Both the result and any error of this request are ignored.
        RetrofitHelper.getDiaryApi().shareTopic(mTopicid, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK so it receives the outcome from the target app.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    private void zan() {
        // Without a signed-in user, the login screen opens and no request is sent.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
        } else {
            // Registered on the shared mCommentUtils before the request; send() also sets its own
            // listener on the same object.
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void zanSuccess() {
                    // While the animation runs, a success does not restart it; the count and flag
                    // still change.
                    if (!mLikeAnimView.isAnimating()) {
                        mLikeAnimView.startAnimation();
                    }
                    bean.praisenum++;
                    bean.ispraise = !bean.ispraise;
                    setPraiseUI(bean.praisenum,bean.ispraise);
                    RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise,mTotal));
                }

                @Override
                public void cancelZanSuccess() {
                    // Mirrors zanSuccess: the count drops by one and the flag flips back.
                    bean.praisenum--;
                    bean.ispraise = !bean.ispraise;
                    setPraiseUI(bean.praisenum,bean.ispraise);
                    RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise,mTotal));
                }

                @Override
                public void addSuccess(String parentId, String commentid) {

                }

                @Override
                public void replySuccess(String pareentId, String replyId) {

                }

                @Override
                public void fail(String error) {
                    CustomToask.showToast(error);
                }
            });
            // Sends 1 when the topic is already liked and 0 otherwise, and the callbacks flip the
            // flag. For example, praisenum 7 with ispraise false sends 0, and zanSuccess makes it
            // 8 and true.
            mCommentUtils.zanTopic(bean.topicid, bean.ispraise ? 1 : 0);
        }
    }

    private void setPraiseUI(int praisenum, boolean ispraise) {
        // Shared by both like callbacks so the count and icon always change together.
        mLikeNum.setText(String.valueOf(praisenum));
        mLikeImg.setImageDrawable(ispraise ?
                mContext.getResources().getDrawable(R.mipmap.liked_topic) :
                mContext.getResources().getDrawable(R.mipmap.like_topic1));
    }

    /**
     * 发送回复或评论
     */
    private void send() {
        final String content = mEdittext.getText().toString();
        // Empty input stops here with a toast, before the login check.
        if (TextUtils.isEmpty(content)) {
            CustomToask.showToast(getString(R.string.please_input_content));
            return;
        }

        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            startActivity(new Intent(mContext, LekuLoginActivity.class));
        } else {
            // Disabled against double posting. addSuccess, replySuccess and fail each enable it
            // again.
            mSend.setClickable(false);
            mCommentUtils.setUserCommentListener(new OnUserCommentListener() {
                @Override
                public void zanSuccess() {

                }

                @Override
                public void cancelZanSuccess() {

                }

                @Override
                public void addSuccess(String parentId, String commentid) {
                    mSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.comment_success));
                    //清空输入框
                    mEdittext.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                    com.melratec.mate.utils.Utils.hideKeybord((Activity) mContext);

                    // Raised before the new item is built, because the item also stores mTotal.
                    mTotal++;
                    // The user's medals are stored as JSON of FansAndCareNumEntity items and
                    // copied into the comment's own UserHor type. An empty preference or null
                    // parse gives an empty list.
                    String user_Medel = SPUtils.get("user_medal", "").toString();
                    List<DiaryCommentEntity.DataBean.UserHor> useHorlist = new ArrayList<DiaryCommentEntity.DataBean.UserHor>();
                    if (!TextUtils.isEmpty(user_Medel)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                        }.getType();
                        List<FansAndCareNumEntity.DataBean.UserHor> list = new ArrayList<FansAndCareNumEntity.DataBean.UserHor>();
                        list = gson.fromJson(user_Medel, type);
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                DiaryCommentEntity.DataBean.UserHor userModel =
                                        new DiaryCommentEntity.DataBean.UserHor(list.get(j).horid, list.get(j).img);
                                useHorlist.add(userModel);
                            }
                        }
                    }

                    // The loop runs size + 1 times to leave one slot: index mHotNum takes the new
                    // comment and later items shift by one. With 5 comments and mHotNum 2, the
                    // order becomes old 0, old 1, new, old 2, old 3, old 4.
                    ArrayList<DiaryCommentEntity.DataBean> rebuiltCommentList = new ArrayList<>();
                    if (mCommentList.size() > 0) {
                        // the new comment goes right after the hot comments
                        for (int i = 0; i <= mCommentList.size(); i++) {
                            if (mHotNum == i) {
                                rebuiltCommentList.add(new DiaryCommentEntity.DataBean(commentid, parentId,
                                        content, mTotal, "", false, "all", 0, 0, "",
                                        SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(),
                                        SPUtils.get("user_nickname", "").toString(), "",
                                        com.melratec.mate.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<>(), useHorlist));
                                continue;
                            }
                            if (i < mHotNum) {
                                rebuiltCommentList.add(mCommentList.get(i));
                            } else {
                                rebuiltCommentList.add(mCommentList.get(i - 1));
                            }
                        }
                    } else {
                        rebuiltCommentList.add(new DiaryCommentEntity.DataBean(commentid, parentId,
                                content, mTotal, "", false, "all", 0, 0, "",
                                SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("user_nickname", "").toString(), "",
                                com.melratec.mate.utils.Utils.getPhoneInfo(mContext), "", new ArrayList<>(), useHorlist));
                    }
                    // Refills the same list object rather than replacing it, since the adapter was
                    // given this instance.
                    mCommentList.clear();
                    mCommentList.addAll(rebuiltCommentList);

                    mAdapter.setCommentList(mCommentList);
                    // Here the adapter total is the updated comment total, as in getComment.
                    mAdapter.setmTotal(mTotal);
                    // With page 1, a total of 19 shows the footer and a total of 20 hides it.
                    if (mTotal < page * COUNT) {
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mAdapter.setFootViewVisiable(false);
                    }
                    mAdapter.notifyDataSetChanged();

                    RxBus.getInstance().post(new ReplyEvent(bean.topicid, bean.praisenum, bean.ispraise,mTotal, bean.sharenum));
                }

                @Override
                public void replySuccess(String pareentId, String replyId) {
                    mSend.setClickable(true);
                    CustomToask.showToast(getString(R.string.reply_success));
                    // Adds the new child under every comment whose id matches the parent id, and
                    // raises replynum with it. The child takes mReplyUserid and mReplyUserName at
                    // callback time, so these fields must be cleared only after this loop.
                    for (int i = 0; i < mCommentList.size(); i++) {
                        if (mCommentList.get(i).commentid.equals(pareentId)) {
                            mCommentList.get(i).replynum++;
                            mCommentList.get(i).childcomment.add(new DiaryCommentEntity.DataBean.ChildcommentBean(
                                    replyId, pareentId, content, mReplyUserid, mReplyUserName, "", SPUtils.getUserId(),
                                    SPUtils.get("user_nickname", "").toString())
                            );
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    mSendCommentLayout.setVisibility(View.GONE);
                    com.melratec.mate.utils.Utils.hideKeybord((Activity) mContext);
                    mEdittext.setText("");
                    mReplyUserid = "";
                    mReplyUserName = "";
                    mReplyCommentid = "";
                    mReplyUserMsgId = "";
                    mReplyUserMsg = "";
                }

                @Override
                public void fail(String error) {
                    mSend.setClickable(true);
                    // Falls back to a generic failure message when the helper gives no text.
                    if (TextUtils.isEmpty(error)) {
                        CustomToask.showToast(getString(R.string.reply_fail));
                    } else {
                        CustomToask.showToast(error);
                    }
                }
            });
            // An empty mReplyCommentid posts a top-level comment on the topic, addressed with the
            // author's id; otherwise a reply goes under that comment.
            if (TextUtils.isEmpty(mReplyCommentid)) {
                mCommentUtils.addComment(content, content, "topic", bean.topicid, "", bean.userid);
            } else {
                mCommentUtils.addReply(mReplyCommentid, content, mReplyUserid, mReplyUserName, mReplyUserMsgId, mReplyUserMsg);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the CareEvent subscription so the bus stops calling into this finished activity.
        if (mCareSub != null && !mCareSub.isUnsubscribed()) {
            mCareSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

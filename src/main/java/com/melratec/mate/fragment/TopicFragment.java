/*
 * Shows a paged list of topics for one tribe and tag type, fetched 10 at a time. Pull-to-refresh
 * resets the page to 1, load-more advances it, and a failed load steps it back. The list is shared
 * with the adapter, so every change is made in place and followed by notifyDataSetChanged. RxBus
 * events keep the list current: reply events update the counters of matching topics, and, in the
 * "time" list only, a newly written topic is put at the top. Each item offers delete for the
 * user's own topics or report for others, both through a bottom popup, and sharing through the
 * Umeng share board.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.TopicSecondDetailActivity;
import com.melratec.mate.adapter.TopicsAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.FansAndCareNumEntity;
import com.melratec.mate.network.entity.TopicDetailEntity;
import com.melratec.mate.utils.CommentUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.rx.ReplyEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.WriteTopicEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.JubaoDialog;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class TopicFragment extends BaseFragment {
    private static final String TAG = "TopicFragment";

    /**
     * The adapter is built on this same list object, so it must be cleared and refilled, never
     * reassigned.
     */
    private List<TopicDetailEntity.DataBean> mDatas = new ArrayList<>();

    /**
     * Passed to the topic request. The value "time" also makes new topics appear at the top of the
     * list.
     */
    private String mTagType;
    private String mTribeid;

    private XRecyclerView mRecyclerview;
    private CommentUtils mCommentUtils;
    private static final String APPCODE = "diary";
    private View mPopupView;
    private TopicsAdapter mAdapter;
    private PopupWindow window;
    private NestedScrollView mNestedScrollView;
    private EmptyLayout mEmptyLayout;
    private String mTitle;
    private Subscription mCommentSub;

    /**
     * The bundle starts empty; init reads "type", "tribeid" and "title" from it, and getString
     * returns null for any key the caller does not add.
     */
    public static TopicFragment newInstance() {
        Bundle bundle = new Bundle();
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The views and adapter must exist before loadData, because its callbacks use them. The bus
     * subscriptions are set up last.
     */
    @Override
    protected void init() {
        mTagType = getArguments().getString("type");
        mTribeid = getArguments().getString("tribeid");
        mTitle = getArguments().getString("title");

        mCommentUtils = new CommentUtils(mContext);
        initView();
        loadData();
        initRxBus();
    }

    /**
     * Both bus subscriptions are kept so that onDestroy can end them.
     */
    private Subscription mTopicSub;
    private void initRxBus() {
        mCommentSub = RxBus.getInstance().toObserverable(ReplyEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshComment(event));
        mTopicSub = RxBus.getInstance().toObserverable(WriteTopicEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshTopic(event));
    }

    /**
     * Topics are matched on topicid against the event's commentid, and topics with an empty id are
     * skipped. Every match is updated, not just the first.
     */
    private void refreshComment(ReplyEvent event) {
        for (TopicDetailEntity.DataBean data : mDatas) {
            if (!TextUtils.isEmpty(data.topicid) && data.topicid.equals(event.commentid)) {
                data.ispraise = event.isPraise;
                data.praisenum = event.praisenum;
                data.commentnum = event.replynum;
                data.sharenum = event.sharenum;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the new topic at index 0 by copying the current items aside, clearing the list, adding
     * the new bean, then adding the old items back.
     */
    private void refreshTopic(WriteTopicEvent event) {
        if ("time".equals(mTagType)) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            List<TopicDetailEntity.DataBean> temp = new ArrayList<>();
            temp.addAll(mDatas);
            mDatas.clear();

            // The saved medal JSON is a list of FansAndCareNumEntity medals; each one is copied
            // into the UserHor type that topic beans use.
            String user_medal = SPUtils.get("user_medal", "").toString();
            List<TopicDetailEntity.DataBean.UserHor> userHorList = new ArrayList<>();
            if (!TextUtils.isEmpty(user_medal)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<FansAndCareNumEntity.DataBean.UserHor>>() {
                }.getType();
                List<FansAndCareNumEntity.DataBean.UserHor> medals = new ArrayList<>();
                // A null result is handled below, so an unparsable or null list of medals just
                // leaves the topic with no medals.
                medals = gson.fromJson(user_medal, type);
                if (medals != null) {
                    for (int i = 0; i < medals.size(); i++) {
                        userHorList.add(new TopicDetailEntity.DataBean.UserHor(medals.get(i).horid, medals.get(i).img));
                    }
                }
            }

            // The bean takes its time, content, image and topic id from the event, the tribe id
            // from this fragment, and the user id, icon and nickname from SPUtils. Its counts
            // start at zero and its flags at false.
            TopicDetailEntity.DataBean bean = new TopicDetailEntity.DataBean(event.addtime
                    , 0,event.content, event.img, false, 0, 0, 0, event.topicid, mTribeid,
                    SPUtils.getUserId(), SPUtils.get("user_icon", "").toString(), SPUtils.get("user_nickname", "").toString(), false, userHorList);

            mDatas.add(bean);
            mDatas.addAll(temp);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        ButterKnife.bind(this, mContentView);


        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mAdapter = new TopicsAdapter(mContext, mDatas);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TopicsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, TopicSecondDetailActivity.class);
                // The click position is used as an index into mDatas, so adapter positions must
                // match list indices.
                intent.putExtra("topicid", mDatas.get(position).topicid);
                intent.putExtra("title", mTitle);
                mContext.startActivity(intent);
            }

            @Override
            public void onMoreClick(int position) {
                // The topic's userid is compared with the logged-in user: the user's own topic
                // gets the delete popup, any other gets report.
                if (mDatas.get(position).userid.equals(SPUtils.getUserId())) {
                    deleteTopic(position);
                } else {
                    showJubao(position);
                }
            }

            @Override
            public void shareClick(int position) {
                share(position);
            }
        });

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes loadData replace the list instead of appending to it.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // If this load fails, loadData steps the page back, so the next load-more asks for
                // the same page again.
                page ++;
                loadData();
            }
        });

        // The loading state stays until the first response; clicking the layout retries only when
        // the network is up.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdded is checked before getString because the fragment may have been detached
                // by the time of the click.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
            }
        });
    }

    private void share(int position) {
        UMImage banimg = new UMImage(mContext, mDatas.get(position).userimg);
        String title = mTitle;
        String desp = mDatas.get(position).content;
        // The link carries the topic id, the OS and this app's package name; the thumbnail is the
        // poster's avatar.
        String url = "https://share.notebook-app.example/share/topicshare.html?topiccode=" + mDatas.get(position).topicid + "&os=android" + "&pkgname=" + mContext.getPackageName();

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(banimg);
        web.setDescription(desp);

        new ShareAction((Activity) mContext).setDisplayList(shareList).withMedia(web)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The statistics call fires when sharing starts, before the result is
                        // known.
                        StatisticsUtils.StatisticsFour("sharetopic", mDatas.get(position).topicid, 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        CustomToask.showToast(getString(R.string.share_success));
                        // The share count is bumped locally on success instead of reloading, and
                        // the server is then told through shareTopic.
                        mDatas.get(position).sharenum++;
                        mAdapter.notifyDataSetChanged();
                        TopicFragment.this.shareTopic(position);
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
     * Both callbacks are empty, so the result and any error of this request do not affect the UI.
     */
    private void shareTopic(int position) {
        RetrofitHelper.getDiaryApi().shareTopic(mDatas.get(position).topicid, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                }, e ->{

                });
    }

    /**
     * The five platforms offered on the share board.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE
            , SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the sharing SDK can finish flows that return from
        // the platform apps.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the delete popup layout with its first button relabelled as report; the report dialog
     * opens on top and the popup then closes.
     */
    private void showJubao(int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();

        final TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(mContext.getString(R.string.report));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final JubaoDialog jubaoDialog = new JubaoDialog(mContext);
                jubaoDialog.setClicklistener(new JubaoDialog.ClickListenerInterface() {
                    @Override
                    public void cancel() {
                        jubaoDialog.dismiss();
                    }

                    @Override
                    public void confirm(String anthorid, String content) {
                        // Sends the report with type "topic", the item's topic id and the two
                        // values from the dialog.
                        mCommentUtils.jubao("topic", mDatas.get(position).topicid, anthorid, content);
                        jubaoDialog.dismiss();
                    }
                });
                jubaoDialog.show();
                dismissPopupWindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Only the user's own topics reach this popup; on server success the item is removed from the
     * list.
     */
    private void deleteTopic(int position) {
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.popup_reply_delete, null);
        initPopupWindow();

        final TextView delete = (TextView) mPopupView.findViewById(R.id.delete);
        TextView cancel = (TextView) mPopupView.findViewById(R.id.cancel);
        delete.setText(mContext.getString(R.string.delete));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
                // The id is captured at click time, and the success handler searches for it
                // instead of reusing the position, so the right item is removed even if the list
                // has changed meanwhile.
                final String topicid = mDatas.get(position).topicid;
                RetrofitHelper.getCenterServiceApi().deleteTopic(topicid, APPCODE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            if ("0".equals(entity.getReCode())) {
                                if (isAdded()) {
                                    CustomToask.showToast(getResources().getString(R.string.delete_success));
                                }
                                // Only the first item with that id is removed. A return code other
                                // than "0" leaves the list unchanged.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (TextUtils.equals(topicid, mDatas.get(i).topicid)) {
                                        mDatas.remove(i);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();

                            }
                        }, e ->{
                            // Any request error shows the no-network toast.
                            CustomToask.showNotNetworkToast();
                        });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Each call builds a new PopupWindow in `window` from the current mPopupView and shows it at
     * the bottom, anchored to the list. It dims the activity to half opacity until it is
     * dismissed.
     */
    private void initPopupWindow() {
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        //实例化一个透明的ColorDrawable
        window.setBackgroundDrawable(dw);

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置显示位置
        window.showAtLocation(findViewById(R.id.recyclerview), Gravity.BOTTOM, 0, 0);
        //设置popupWindow外部区域的透明度
        backgroundAlpha((Activity) mContext, 0.5f);//0.0-1.0
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                backgroundAlpha((Activity) mContext, 1f);
            }
        });
    }

    /**
     * Does nothing if no popup has been created or it is already closed.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Sets the opacity of the whole activity window: 0.5 dims it, 1 restores it. The dim-behind
     * flag is added on every call and never cleared.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private void loadData() {
        // Requests page `page` with 10 items for this tribe and tag type.
        RetrofitHelper.getCenterServiceApi().getTopicDetail(mTribeid, mTagType, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        // A null or empty page leaves the current list as it is, and shows the
                        // empty-topic tip only when no topics are held.
                        if (entity.data != null && entity.data.size() > 0) {
                            // Page 1 replaces the held topics; later pages append to them.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(entity.data);

                            // A short page marks the end: for example, 7 items on page 3 turns off
                            // load-more and shows the footer, while a full page of 10 turns
                            // load-more back on.
                            if (entity.data.size() < 10) {
                                mRecyclerview.setLoadingMoreEnabled(false);
                                mAdapter.setFootViewVisiable(true);
                            } else {
                                mRecyclerview.setLoadingMoreEnabled(true);
                                mAdapter.setFootViewVisiable(false);
                            }
                            onLoadSuccess();
                        } else {
                            onLoadSuccess();
                        }
                    } else {
                        // A server error code steps the page back. For example, a failed page 3
                        // returns to 2, so the next load-more asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        // The error layout replaces the list only when nothing is shown yet;
                        // otherwise the held topics stay visible.
                        if (mDatas.isEmpty()) {
                            mNestedScrollView.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        mRecyclerview.refreshComplete();
                        mRecyclerview.loadMoreComplete();
                    }
                }, e -> {
                    // Unlike a server error code, a request error always shows the error layout,
                    // even when topics are held.
                    if (page > 1) {
                        page--;
                    }
                    mNestedScrollView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                    Log.d(TAG, "loadData: " + e);
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                });
    }

    /**
     * Refreshes the adapter, ends both loading indicators, and shows the scroll view holding the
     * empty layout only when no topics are held.
     */
    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();

        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();

        if (mDatas.size() > 0) {
            mNestedScrollView.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mNestedScrollView.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
            mEmptyLayout.setErorText(mContext.getString(R.string.empty_topic_tip));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the bus subscriptions stops events from reaching this fragment after it is
        // destroyed.
        if (mCommentSub != null && !mCommentSub.isUnsubscribed()) {
            mCommentSub.unsubscribe();
        }
        if (mTopicSub != null && !mTopicSub.isUnsubscribed()) {
            mTopicSub.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

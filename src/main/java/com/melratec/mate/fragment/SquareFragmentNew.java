/*
 * Shows a two-column staggered feed of recommended diary items below a header that holds a banner
 * carousel and a row of shortcut entries, plus an optional promotion box and a sign-in button.
 * initViews builds the views and subscribes to bus events, while initData, the empty-layout retry
 * and the login event all go through loadSquareData, which requests the banner, the promotion data
 * and one page of the feed. Pull-down refresh and load-more share the page, mHasMore and
 * refreshCount fields, which loadData and onLoadFailed read and adjust when each asynchronous
 * response arrives on the main thread. A Handler shows, then hides, a short new-content notice
 * after a refresh.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.activity.integral.DaySignActivity;
import com.melratec.mate.adapter.RecommendDiaryAdapter;
import com.melratec.mate.adapter.RecommendHorizontalAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.KeyValueSwitchEntity;
import com.melratec.mate.network.entity.LoginStartEntity;
import com.melratec.mate.network.entity.RecommendListEntity;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.HomeBtnSecondEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.NetworkConnectionSuccessEvent;
import com.melratec.mate.utils.rx.PraiseEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.ShowHomeHintEvent;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.FastScrollStaggeredLayoutManager;
import com.melratec.mate.widget.GridViewOnScrollView;
import com.melratec.mate.widget.HomeItemsDecoration;
import com.melratec.mate.widget.LikeAnimView;
import com.melratec.mate.widget.SquareBannerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The feed adapter owns the header view, so the banner and shortcut row scroll with the list, and
 * the adapter reads mDatas directly, so every change to that list must be followed by a notify
 * call.
 */
public class SquareFragmentNew extends LazyFragment implements View.OnClickListener {
    private SquareBannerView mSquareBannerView;
    private GridViewOnScrollView mGridViewOnScrollView;
    private List<SquareBannerEntity.DataBean> mBannerList = new ArrayList<>();
    private List<KeyValueSwitchEntity.Ban> mHorizontalList = new ArrayList<>();
    private RecommendHorizontalAdapter mRecommendHorizontalAdapter;
    private SquareBannerEntity.DataBean mActBean;
    /**
     * Backing list of the feed adapter: a refresh puts new items at its front, a load-more appends
     * them at its end, and a login clears it.
     */
    private List<RecommendListEntity.DataBean.RecomListBean> mDatas = new ArrayList<>();
    private RecommendDiaryAdapter mAdapter;
    private ImageView mActImg;
    private ImageView mDelImg;
    private RecyclerView mDiaryRecyclerView;
    private EmptyLayout mEmptyLayout;
    /**
     * Gate for load-more: it is set false before a next-page request and set again when a response
     * arrives, so a second pull cannot start a parallel request for the same page.
     */
    private boolean mHasMore = false;
    /**
     * 1-based page sent to the server. A refresh, a retry or a login resets it to 1, load-more
     * increments it, and onLoadFailed steps it back after a failed next page.
     */
    private int page = 1;
    /**
     * Page size passed with every feed request.
     */
    private int COUNT = 20;
    /**
     * Sent as the flag of every feed request: 0 until the first pull-down, then raised by one on
     * each pull-down; loadData also uses 0 to tell the very first load apart.
     */
    private int refreshCount = 0;
    private Subscription mSubscription;
    private Subscription mSaveSub;
    private Subscription mLoginSub;
    private Subscription mHomeSub;
    private Subscription mPraiseSub;
    private RelativeLayout mActLayout;
    private LikeAnimView mLikeAnimView;
    private TextView mActText;
    private String mUserType;
    private ImageView mSign;
    private TextView mTopNewContent;
    private SmartRefreshLayout mRefreshLayout;

    private Animation mInAnim;
    /**
     * Paired with mInAnim: mInAnim slides the notice in on MSG_SHOW_ANIM and this one slides it
     * out on MSG_HIDE_ANIM.
     */
    private Animation mOutAnim;//新内容提醒顶部动画

    private final int MSG_SHOW_ANIM = 0;
    private final int MSG_HIDE_ANIM = 1;
    /**
     * Makes sure the home hint event is posted at most once for each fragment instance.
     */
    private boolean isNeedShowHomeHint = true;


    /**
     * Runs the two delayed messages queued by showNewContentAnim on the main looper. On hide, the
     * listener is set after startAnimation, which still works because the end callback comes on a
     * later frame and then sets the notice to GONE.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ANIM:
                    mTopNewContent.setVisibility(View.VISIBLE);
                    mTopNewContent.startAnimation(mInAnim);
                    break;
                case MSG_HIDE_ANIM:
                    mTopNewContent.startAnimation(mOutAnim);
                    mOutAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTopNewContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;
            }
        }
    };

    /**
     * The arguments bundle is empty; it only gives the fragment a non-null getArguments.
     */
    public static SquareFragmentNew newInstance() {
        Bundle args = new Bundle();
        SquareFragmentNew fragment = new SquareFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Disposes of the five bus subscriptions made in initRxBus, which initViews makes again when
     * the view is rebuilt. The isUnsubscribed check skips subscriptions that have already ended.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }

        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }

        if (mHomeSub != null && !mHomeSub.isUnsubscribed()) {
            mHomeSub.unsubscribe();
        }

        if (mPraiseSub != null && !mPraiseSub.isUnsubscribed()) {
            mPraiseSub.unsubscribe();
        }
    }

    /**
     * Set in initViews from getContext and used for inflating, for intents and for strings in the
     * callbacks below.
     */
    private Context mContext;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container but not attached, because the fragment framework attaches
        // the returned root. initUI needs mContext, so it must be set first.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square_new, container, false);
        mContext = getContext();
        initUI(rootView);
        initRxBus();
        return rootView;
    }

    @Override
    protected void initData() {
        loadSquareData();
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    /**
     * Every handler uses views that initUI creates, so this must run after initUI. Network, save
     * and praise events are moved to the main thread with observeOn; login and home-button events
     * run on whatever thread posts them.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkConnectionSuccessEvent -> onNetworkConnection(networkConnectionSuccessEvent));

        mSaveSub = RxBus.getInstance().toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveDiaryEvent -> hideAct(saveDiaryEvent));

        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> login(e));

        mHomeSub = RxBus.getInstance().toObserverable(HomeBtnSecondEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> homeClick(event));

        // Keeps like states in step with likes made on other screens: each feed item whose jumpId
        // matches the event id gets the new flag and a count raised or lowered by one, and a
        // repeated id is updated once for every copy.
        mPraiseSub = RxBus.getInstance().toObserverable(PraiseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (TextUtils.equals(mDatas.get(i).jumpId, event.id)) {
                            mDatas.get(i).isPraise = event.isPraise;
                            if (event.isPraise) {
                                mDatas.get(i).praiseNum++;
                            } else {
                                mDatas.get(i).praiseNum--;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Reacts only to tab index 0. If the first visible child sits flush at the top, the list is
     * already at the start, so the tap scrolls and also starts a refresh; otherwise it just
     * scrolls back to the top. An empty list does nothing. Child 0 may be the header.
     */
    private void homeClick(HomeBtnSecondEvent event) {
        if (event.index == 0) {//第一个
            if (mDiaryRecyclerView.getChildCount() > 0) {
                if (mDiaryRecyclerView.getChildAt(0).getTop() == 0) {
                    mDiaryRecyclerView.smoothScrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                } else {
                    mDiaryRecyclerView.smoothScrollToPosition(0);
                }
            }

        }
    }

    /**
     * 登陆成功
     *
     * @param event
     */
    private void login(LoginEvent event) {
        // Reloads from page 1 after login. The current items are cleared first, so the reloaded
        // page replaces them instead of going ahead of them.
        page = 1;
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        loadSquareData();
    }

    /**
     * Any saved diary hides the promotion box for the rest of this view's life.
     */
    private void hideAct(SaveDiaryEvent saveDiaryEvent) {
        mActLayout.setVisibility(View.GONE);
    }

    /**
     * The banner is requested again only when none has loaded yet, so a reconnect after a failed
     * first request fills the header without reloading a banner that is already shown.
     */
    private void onNetworkConnection(NetworkConnectionSuccessEvent networkConnectionSuccessEvent) {
        if (mBannerList.size() == 0) {
            bannerRequest();
        }
    }

    /**
     * The promotion request is guarded by a static flag on the application: it is set before the
     * request, so the request runs only while that flag is false, here or in onResume. The feed is
     * loaded with the current refresh count and the "up" direction.
     */
    private void loadSquareData() {
        bannerRequest();
        if (!DiaryApplication.mIsLoadActAndSignData) {
            DiaryApplication.mIsLoadActAndSignData = true;
            getActData();
        }
        loadData(refreshCount, "up");
    }

    /**
     * Repeats the promotion check from loadSquareData, so the box is fetched on resume if the flag
     * has been cleared in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        //是否请求登录和签到
        if (!DiaryApplication.mIsLoadActAndSignData) {
            DiaryApplication.mIsLoadActAndSignData = true;
            getActData();
        }
        MobclickAgent.onPageStart("SquareFragmentNew"); //统计页面("SquareFragmentNew"为页面名称)
    }

    private void initUI(View rootView) {
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mDiaryRecyclerView = (RecyclerView) rootView.findViewById(R.id.diary_recyclerview);
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        mLikeAnimView = (LikeAnimView) rootView.findViewById(R.id.like_view);
        mActText = (TextView) rootView.findViewById(R.id.act_tx);
        mActLayout = (RelativeLayout) rootView.findViewById(R.id.act_layout);
        mActImg = (ImageView) rootView.findViewById(R.id.act);
        mDelImg = (ImageView) rootView.findViewById(R.id.del_act);
        mSign = (ImageView) rootView.findViewById(R.id.sign);
        mTopNewContent = (TextView) rootView.findViewById(R.id.top_new_content);
        // Header for the feed adapter, inflated without a parent because addHeaderView in
        // setRecommondAdapter attaches it.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.recommend_top, null, false);
        mGridViewOnScrollView = (GridViewOnScrollView) headerView.findViewById(R.id.gridViewOnScrollView);
        mSquareBannerView = (SquareBannerView) headerView.findViewById((R.id.squareBannerView));
        mRecommendHorizontalAdapter = new RecommendHorizontalAdapter(mContext, mHorizontalList);
        mGridViewOnScrollView.setAdapter(mRecommendHorizontalAdapter);
        // Pull-down resets paging and raises refreshCount before calling loadData, which then
        // receives the new count and the "dw" direction; the banner is fetched again as well.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mHasMore = false;
                refreshCount++;
                // Drops any pending show message and any pending hide message. The
                // notice is then hidden at once so that it does not overlap the new request.
                if (mHandler.hasMessages(MSG_SHOW_ANIM)) {
                    mHandler.removeMessages(MSG_SHOW_ANIM);
                }
                if (mHandler.hasMessages(MSG_HIDE_ANIM)) {
                    mHandler.removeMessages(MSG_HIDE_ANIM);
                }
                mTopNewContent.setVisibility(View.GONE);
                loadData(refreshCount, "dw");
                bannerRequest();
            }
        });
        // Runs only while mHasMore is true; otherwise the footer is left as it is until some other
        // path calls finish on the layout.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mHasMore) {
                mHasMore = false;
                page = page + 1;
                loadData(refreshCount, "up");
            }
        });
        // Lifts the load-more footer 60dp above the bottom edge of the layout, if the layout has a
        // footer at all.
        RefreshFooter refreshFooter = mRefreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) refreshFooter.getView().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(60));
            refreshFooter.getView().setLayoutParams(layoutParams);
        }
        setRecommondAdapter(headerView);
        mActImg.setOnClickListener(this);
        mDelImg.setOnClickListener(this);
        mSign.setOnClickListener(this);
        // With no network, a toast is shown and nothing is requested. With a network, the loading
        // state is shown and a full load starts from page 1; the current feed items are kept.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
                loadSquareData();
            }
        });
        mInAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
        mOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_out);

        // The listener is added only when the saved "show_home_tip" value is true, which is also
        // the default. It fires on the first scroll made while page equals 3, that is after two
        // load-mores.
        if ((boolean) SPUtils.get("show_home_tip", true)) {
            mDiaryRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (page == 3 && isNeedShowHomeHint) {
                        isNeedShowHomeHint = false;
                        RxBus.getInstance().post(new ShowHomeHintEvent());
                    }
                }
            });
        }

    }

    /**
     * Two vertical columns with staggered heights, 10dp item spacing and the banner header as the
     * adapter's first row. The click listener uses its position argument as an index into mDatas,
     * which is where the clicked item comes from.
     */
    private void setRecommondAdapter(View headerView) {
        FastScrollStaggeredLayoutManager layoutManager = new FastScrollStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mDiaryRecyclerView.setLayoutManager(layoutManager);
        mDiaryRecyclerView.addItemDecoration(new HomeItemsDecoration(DensityUtil.dip2px(10)));
        mAdapter = new RecommendDiaryAdapter(R.layout.recommend_home_item, mDatas);
        mAdapter.addHeaderView(headerView);
        mDiaryRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.square_item_avatar:
                        Intent intent = new Intent(mContext, UserCenterActivity.class);
                        intent.putExtra("userid", mDatas.get(position).userId);
                        mContext.startActivity(intent);
                        break;
                    case R.id.zan_layout:
                        zan(position, adapter, view);
                        break;
                    case R.id.root_layout:
                        RecommendListEntity.DataBean.RecomListBean bean = mDatas.get(position);
                        switchIntent(bean);
                        break;
                }
            }
        });
    }

    /**
     * A user who is not logged in gets a toast and the login screen, and nothing is requested.
     * Items with an empty jumpId are ignored. The second request argument is chosen from the
     * item's current like state.
     */
    private void zan(int position, BaseQuickAdapter adapter, View view) {

        RecommendListEntity.DataBean.RecomListBean item = (RecommendListEntity.DataBean.RecomListBean) adapter.getItem(position);
        if (com.melratec.mate.utils.Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }

        if (!TextUtils.isEmpty(item.jumpId)) {
            // A null view means no icon or count can be updated, so no request is sent.
            if (view == null) {
                return;
            }

            // Posted before the request is sent, so it goes out even if the like then fails.
            RxBus.getInstance().post(new UpdateUserCenterEvent());
            RetrofitHelper.getHomeApi()
                    .zan(item.jumpId,
                            item.isPraise ? "4" : "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Only a "0" reCode flips the state. The icon and count are written
                        // straight into the clicked item's views, not through a notify call; the
                        // heart animation plays only when liking and only if it is not already
                        // running.
                        if ("0".equals(data.reCode)) {
                            item.isPraise = !item.isPraise;
                            if (item.isPraise) {
                                if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                                    mLikeAnimView.setVisibility(View.VISIBLE);
                                }
                                if (!mLikeAnimView.isAnimating()) {
                                    mLikeAnimView.startAnimation();
                                }
                                item.praiseNum++;
                            } else {
                                item.praiseNum--;
                            }
                            ((ImageView) view.findViewById(R.id.square_aixin)).setImageResource(item.isPraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
                            ((TextView) view.findViewById(R.id.square_item_zan)).setText("" + item.praiseNum);
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.net_useless));
                        }
                    }, e -> {
                        e.printStackTrace();
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    });
        }
    }

    /**
     * Both branches build a JumpItem with the same id, category, title and h5Type. An item with no
     * showType gets the fixed type "DS" and an empty sixth argument, while others pass their own
     * showType and "1".
     */
    private void switchIntent(RecommendListEntity.DataBean.RecomListBean bean) {
        if (TextUtils.isEmpty(bean.showType)) {
            JumpItem item = new JumpItem(bean.jumpId, bean.showCate, "DS", bean.title, "", "", "0", "", bean.jumpId, 0, true, "");
            item.h5Type = bean.h5Type;
            // An empty or null shareUrl is skipped; any other is written to the shared Constants field.
            if (!TextUtils.isEmpty(bean.shareUrl)) {
                Constants.DIARY_SHARE_CLASS = bean.shareUrl;
            }
            com.melratec.mate.utils.Utils.jumpActivity(mContext, item, true);
        } else {
            JumpItem item = new JumpItem(bean.jumpId, bean.showCate, bean.showType, bean.title, "", "1", "0", "", bean.jumpId, 0, true, "");
            item.h5Type = bean.h5Type;
            if (!TextUtils.isEmpty(bean.shareUrl)) {
                Constants.DIARY_SHARE_CLASS = bean.shareUrl;
            }
            com.melratec.mate.utils.Utils.jumpActivity(mContext, item, true);
        }
    }

    /**
     * The flag and the direction are passed through to the server. On page 1 the returned items go
     * in front of what is already in the list, for example 40 shown plus 20 new gives 60 with the
     * new 20 first. Later pages are appended. A pull-down ("dw") also queues the notice with the
     * number of new items.
     */
    private void loadData(int flag, String type) {
        RetrofitHelper.getHomeApi()
                .getRecommendList(page, COUNT, flag, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A non-"0" reCode or a null data object counts as a failure, and the error
                    // layout is shown only if the list is empty.
                    if ("0".equals(data.reCode) && data.data != null) {
                        if (data.data.recomList != null && data.data.recomList.size() > 0) {
                            if (page == 1) {
                                // The old items are copied aside, then added back after the new
                                // ones. So a refresh never drops what was shown, and an item sent
                                // again shows up twice.
                                List<RecommendListEntity.DataBean.RecomListBean> tmp = new ArrayList<>();
                                tmp.addAll(mDatas);
                                mDatas.clear();
                                mDatas.addAll(data.data.recomList);
                                mDatas.addAll(tmp);
                                if ("dw".equals(type)) {//有刷新
                                    mTopNewContent.setText(String.format(getString(R.string.new_content_nums), data.data.recomList.size()));
                                    showNewContentAnim();
                                }
                            } else {
                                mDatas.addAll(data.data.recomList);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (null != mRefreshLayout.getLayout()) {
                                mRefreshLayout.getLayout().finishRefresh();
                                mRefreshLayout.getLayout().finishLoadMore();
                            }
                            // Any non-empty page opens load-more again, so the end of the list is
                            // only found when the server returns an empty page.
                            mHasMore = true;
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            // The empty-data layout is used only on the very first load, before
                            // any pull-down; an empty refresh keeps the existing items visible.
                            if (page == 1 && refreshCount == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }


                            // An empty "up" response closes load-more. An empty pull-down shows a
                            // count of 0 and leaves load-more open. Both then end the footer with
                            // the no-more-data state.
                            if ("up".equals(type)) {//上拉提示已经加载完
                                mHasMore = false;
                            } else {
                                //没有更新数据
                                mTopNewContent.setText(String.format(getString(R.string.new_content_nums), 0));
                                showNewContentAnim();
                                mHasMore = true;
                            }
                            if (null != mRefreshLayout.getLayout()) {
                                mRefreshLayout.getLayout().finishRefresh();
                                mRefreshLayout.getLayout().finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        onLoadFailed();
                        if (mDatas.isEmpty()) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                }, e -> {
                    // The response can come after the fragment is detached; isAdded stops
                    // getString from running then. Unlike a bad reCode, a thrown error always
                    // shows the error layout, even when items are already listed.
                    if (isAdded()) {
                        onLoadFailed();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                });
    }

    /**
     * Ends both refresh and load-more indicators and undoes the page step of a failed load-more,
     * so the next pull asks for the same page again; for example a failed page 3 returns page to
     * 2. Page 1 is never lowered. Load-more stays open whenever items exist.
     */
    private void onLoadFailed() {
        if (null != mRefreshLayout.getLayout()) {
            mRefreshLayout.getLayout().finishRefresh();
            mRefreshLayout.getLayout().finishLoadMore();
        }
        if (page > 1) {
            page--;
        }
        mHasMore = !mDatas.isEmpty();
    }

    /**
     * Shows the notice after 200 ms and hides it after 2200 ms, so it stays about two seconds plus
     * the in animation. Pending messages from an earlier call are removed only by the pull-down
     * listener.
     */
    private void showNewContentAnim() {
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM, 200);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_ANIM, 200 + 2000);
    }

    /**
     * The shortcut row is built from the application-wide ban list when that list has items, or
     * else from five built-in entries. A "0" reCode replaces both the shortcut list and the banner
     * list; any other code or a thrown error shows the error layout without touching the feed.
     */
    private void bannerRequest() {
        RetrofitHelper.getHomeApi().getSquareBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mHorizontalList.clear();
                        if (null != DiaryApplication.mBans && DiaryApplication.mBans.size() > 0) {
                            for (int index = 0; index < DiaryApplication.mBans.size(); index++) {
                                // Keeps only entries whose code is one of the five known codes, in
                                // the order of the source list. If the source has items but none
                                // match, the shortcut row ends up empty.
                                if (!TextUtils.isEmpty(DiaryApplication.mBans.get(index).code) && ("eshop".equals(DiaryApplication.mBans.get(index).code) || "doyen".equals(DiaryApplication.mBans.get(index).code) || "topic".equals(DiaryApplication.mBans.get(index).code) || "time".equals(DiaryApplication.mBans.get(index).code) || "res".equals(DiaryApplication.mBans.get(index).code))) {
                                    mHorizontalList.add(DiaryApplication.mBans.get(index));
                                }
                            }
                        } else {
                            mHorizontalList.add(new KeyValueSwitchEntity.Ban("res", mContext.getString(R.string.material_market)));
                            mHorizontalList.add(new KeyValueSwitchEntity.Ban("eshop", mContext.getString(R.string.shop)));
                            mHorizontalList.add(new KeyValueSwitchEntity.Ban("doyen", mContext.getString(R.string.home_horizontal2)));
                            mHorizontalList.add(new KeyValueSwitchEntity.Ban("topic", mContext.getString(R.string.home_horizontal3)));
                            mHorizontalList.add(new KeyValueSwitchEntity.Ban("time", mContext.getString(R.string.time_title)));
                        }

                        mBannerList.clear();
                        for (SquareBannerEntity.DataBean bs : entity.data) {
                            mBannerList.add(bs);
                        }
                        // The grid is made as wide as the screen less 11dp on each side and is
                        // split evenly: for example, with a 1080 px screen and dip2px(11) giving
                        // 33, the width is 1080 - 66 = 1014, and five entries get 202 px each,
                        // because integer division drops the rest. With no entries the whole width
                        // is one column width.
                        int verticalSpacing = DensityUtil.dip2px(48);
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int contentWidth = DensityUtil.dip2px(11) * 2;
                        int gridViewWidth = screenWidth - contentWidth;
                        int numColums = mHorizontalList.size();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, verticalSpacing);
                        mGridViewOnScrollView.setLayoutParams(params);
                        mGridViewOnScrollView.setColumnWidth(numColums > 0 ? gridViewWidth / numColums : gridViewWidth);
                        mGridViewOnScrollView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                        mGridViewOnScrollView.setNumColumns(numColums);
                        mRecommendHorizontalAdapter.notifyDataSetChanged();
                        // The cast needs the host context to be an Activity. The feed adapter is
                        // notified too, so the header row is laid out again after the banner and
                        // grid change size.
                        mSquareBannerView.setData((Activity) mContext, mBannerList);
                        mAdapter.notifyDataSetChanged();

                        if (mBannerList.size() == 0) {
                            return;
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                }, e -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                });
    }

    /*
    广告跳转页面
     */
    private void getActData() {
        RetrofitHelper.getDiaryApi().getLoginData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if ("0".equals(data.reCode) && data.data != null) {
                        // Stored before the promotion list is checked, so it is saved even when no
                        // promotion comes back.
                        SPUtils.put("print_reduce_ten", data.data.markShow);
                        if (null != data.data.act && data.data.act.size() > 0) {
                            mUserType = data.data.usertype;
                            SPUtils.put("is_vip", data.data.vip);
                            LoginStartEntity.DataBean.ActBean mActEntity = data.data.act.get(0);
                            // The promotion is copied into a banner bean with isfinish 0, the
                            // current user type and two empty strings, so that onClick can build
                            // the jump from it.
                            mActBean = new SquareBannerEntity.DataBean(mActEntity.diaryid, mActEntity.cate, mActEntity.id, mActEntity.pic, mActEntity.showtype, mActEntity.title,
                                    mActEntity.tips, mActEntity.html, mActEntity.comtype, mActEntity.webtype, 0, mUserType, "", "");
                            mActLayout.setVisibility(View.VISIBLE);
                            ImageUtils.showSquare(mContext, mActEntity.pic, mActImg);
                            mActText.setText(mActEntity.tips);
                            DiaryApplication.showRewardVideo = data.data.showRewardVideo;
                        } else {
                            mActLayout.setVisibility(View.GONE);
                        }
                        mSign.setVisibility(data.data.sign ? View.GONE : View.VISIBLE);
                    } else {
                        mActLayout.setVisibility(View.GONE);
                    }
                }, error -> {
                    mActLayout.setVisibility(View.GONE);
                    error.printStackTrace();
                });
    }

    /**
     * The promotion image logs a click statistic and opens the target built from mActBean. The
     * close icon only hides the box. The sign button opens the daily sign-in screen marked as
     * coming from here and hides itself straight away, without waiting for the sign-in result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act:
                StatisticsUtils.StatisticsFour("susclick", mActBean.id, 0);
                com.melratec.mate.utils.Utils.jumpActivity(mContext, new JumpItem(mActBean.id, mActBean.cate, mActBean.showtype, mActBean.title, mActBean.html, mActBean.comtype, mActBean.webtype, mActBean.usertype, mActBean.diaryid, mActBean.isfinish, false, mActBean.path));
                break;
            case R.id.del_act:
                mActLayout.setVisibility(View.GONE);
                break;
            case R.id.sign:
                Intent intent = new Intent(mContext, DaySignActivity.class);
                intent.putExtra("from_act", true);
                startActivity(intent);
                mSign.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ends the page timing started under the same name in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SquareFragmentNew");
    }
}

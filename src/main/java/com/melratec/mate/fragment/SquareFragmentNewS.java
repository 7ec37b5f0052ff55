/*
 * Shows a two-column staggered feed of recommended items, fetched page by page from the home API,
 * with pull-to-refresh, load-more, a retry screen and in-place like toggling. initViews builds the
 * views and subscribes to praise events, and initData starts the first fetch. Every fetch goes
 * through loadData, which reads the shared page and refreshCount values and sets mHasMore, and
 * mHasMore in turn gates the next load-more. A pull-down puts fresh items in front of the list and
 * shows a short banner with their count, timed by delayed Handler messages. Praise changes posted
 * elsewhere arrive over RxBus and are applied to matching items by jumpId.
 */
package com.melratec.mate.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.UserCenterActivity;
import com.melratec.mate.adapter.RecommendDiaryAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.JumpItem;
import com.melratec.mate.network.entity.RecommendListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.PraiseEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.ShowHomeHintEvent;
import com.melratec.mate.utils.rx.UpdateUserCenterEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.FastScrollStaggeredLayoutManager;
import com.melratec.mate.widget.HomeItemsDecoration;
import com.melratec.mate.widget.LikeAnimView;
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

public class SquareFragmentNewS extends LazyFragment implements View.OnClickListener {

    private RecommendDiaryAdapter mAdapter;
    private RecyclerView mDiaryRecyclerView;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so the
     * adapter keeps seeing the same list after each notify.
     */
    private List<RecommendListEntity.DataBean.RecomListBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Gate for load-more. It is set true after a page arrives or a request fails, and cleared
     * before each load-more request, so a second scroll to the bottom cannot start another request
     * while one is pending.
     */
    private boolean mHasMore = false;
    private EmptyLayout mEmptyLayout;
    /**
     * Page number requested from the server, starting at 1. Pull-to-refresh and retry reset it to
     * 1, load-more advances it, and onLoadFailed moves it back.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int COUNT = 20;
    /**
     * Praise-event subscription, kept so onDestroyView can cancel it.
     */
    private Subscription mPraiseSub;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Counts pull-to-refresh gestures and is sent with each request. It stays 0 until the first
     * pull, which lets an empty first load show the no-data layout.
     */
    private int refreshCount = 0;
    private LikeAnimView mLikeAnimView;
    private Animation mInAnim, mOutAnim;
    private TextView mTopNewContent;
    /**
     * Handler message codes for showing and hiding the new-content banner.
     */
    private final int MSG_SHOW_ANIM = 0;
    private final int MSG_HIDE_ANIM = 1;
    /**
     * Cleared after the first post, so the home hint event fires at most once per fragment
     * instance.
     */
    private boolean isNeedShowHomeHint = true;

    public static SquareFragmentNewS newInstance() {
        Bundle args = new Bundle();
        SquareFragmentNewS fragment = new SquareFragmentNewS();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String s) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the praise subscription, so events posted after the view is gone no longer reach
        // mDatas and mAdapter.
        if (mPraiseSub != null && !mPraiseSub.isUnsubscribed()) {
            mPraiseSub.unsubscribe();
        }
    }

    @Override
    protected View initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square_fragment_new, viewGroup, false);
        mContext = getContext();
        // initUI creates mAdapter, which the praise handler notifies.
        initUI(view);
        initRxBus();
        return view;
    }

    @Override
    protected void initData() {
        // The first fetch asks for direction up with refreshCount still 0, so an empty reply shows
        // the no-data layout.
        loadSquareData();
    }

    private void initRxBus() {
        // Each PraiseEvent is delivered on the main thread, so the list and adapter are only
        // touched from the UI thread.
        mPraiseSub = RxBus.getInstance().toObserverable(PraiseEvent.class).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Every item whose jumpId equals the event id takes the new praise state. Its
                    // count goes up by one when the event marks it praised and down by one
                    // otherwise, and the adapter is redrawn once per match.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (TextUtils.equals(mDatas.get(i).jumpId, event.id)) {
                            mDatas.get(i).isPraise = event.isPraise;
                            if (event.isPraise){
                                mDatas.get(i).praiseNum++;
                            }else{
                                mDatas.get(i).praiseNum--;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void loadSquareData() {
        // The app-wide flag only ever moves from false to true here.
        if (!DiaryApplication.mIsLoadActAndSignData) {
            DiaryApplication.mIsLoadActAndSignData = true;
        }
        // Always fetches in the up direction with the current page and refreshCount; the
        // empty-layout retry sets page to 1 before calling this.
        loadData(refreshCount, "up");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!DiaryApplication.mIsLoadActAndSignData) {
            DiaryApplication.mIsLoadActAndSignData = true;
        }
        // Paired with onPageEnd in onPause for page analytics under this page name.
        MobclickAgent.onPageStart("SquareFragmentNew");
    }

    private void initUI(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mDiaryRecyclerView = (RecyclerView) view.findViewById(R.id.diary_recyclerview);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mLikeAnimView = (LikeAnimView) view.findViewById(R.id.like_view);
        mTopNewContent = (TextView) view.findViewById(R.id.top_new_content);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down restarts at page 1, blocks load-more until the reply arrives and
                // bumps refreshCount, which goes to the server together with the dw direction.
                page = 1;
                mHasMore = false;
                refreshCount++;
                // This cancels any pending banner timers from an earlier refresh.
                if (mHandler.hasMessages(MSG_SHOW_ANIM)){
                    mHandler.removeMessages(MSG_SHOW_ANIM);
                }
                if (mHandler.hasMessages(MSG_HIDE_ANIM)){
                    mHandler.removeMessages(MSG_HIDE_ANIM);
                }
                // Hides any banner still on screen before the new request.
                mTopNewContent.setVisibility(View.GONE);
                loadData(refreshCount, "dw");
            }
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Only one load-more runs at a time: mHasMore is cleared here and set again by the
            // reply or by onLoadFailed.
            if (mHasMore) {
                mHasMore = false;
                page++;
                loadData(refreshCount, "up");
            }
        });
        // Lifts the footer 60dp above the bottom of the refresh layout. This is skipped when no
        // footer is installed.
        RefreshFooter refreshFooter = mRefreshLayout.getRefreshFooter();
        if (refreshFooter != null) {
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) refreshFooter.getView().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(60));
            refreshFooter.getView().setLayoutParams(layoutParams);
        }

        setRecommondAdapter();
        // Retry from the error or empty screen. Without a network only a toast is shown; otherwise
        // the loading state appears and page 1 is fetched again.
        mEmptyLayout.setOnLayoutClickListener(clickedView -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            page = 1;
            loadSquareData();
        });
        mInAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
        mOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_out);

        // The hint listener is attached only if the stored show_home_tip flag, which defaults to
        // true, is true when the views are built.
        boolean show_home_tip = (boolean) SPUtils.get("show_home_tip", true);
        if (show_home_tip) {
            mDiaryRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fires on the first scroll after page 3 has been requested, and only once,
                    // because the flag is cleared.
                    if (page == 3 && isNeedShowHomeHint) {
                        isNeedShowHomeHint = false;
                        RxBus.getInstance().post(new ShowHomeHintEvent());
                    }
                }
            });
        }
    }

    private void setRecommondAdapter() {
        // Two vertical staggered columns, with a 10dp decoration between items.
        FastScrollStaggeredLayoutManager staggeredGridLayoutManager = new FastScrollStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mDiaryRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mDiaryRecyclerView.addItemDecoration(new HomeItemsDecoration(DensityUtil.dip2px(10)));
        mAdapter = new RecommendDiaryAdapter(R.layout.recommend_home_item, mDatas);
        // The header is inflated with no parent and added before the adapter is attached to the
        // list.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.square_header,null,false);
        mAdapter.addHeaderView(headView);
        mDiaryRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar opens the user's center, the like area toggles praise, and the item
                // root opens the item's detail screen.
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
                        RecommendListEntity.DataBean.RecomListBean recomListBean = mDatas.get(position);
                        switchIntent(recomListBean);
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Both branches build the same JumpItem from the item's jumpId, showCate and title. Only the
     * type argument differs: DS is used when showType is empty.
     */
    private void switchIntent(RecommendListEntity.DataBean.RecomListBean recomListBean){
        if (TextUtils.isEmpty(recomListBean.showType)) {//showType 为空 就是日记，level==1 是集合，只有1和DS才是日记，
            com.melratec.mate.utils.Utils.jumpActivity(mContext, new JumpItem(recomListBean.jumpId, recomListBean.showCate, "DS", recomListBean.title,
                    "", "", "0", "", recomListBean.jumpId, 0, true, ""));
        }else{
            com.melratec.mate.utils.Utils.jumpActivity(mContext, new JumpItem(recomListBean.jumpId, recomListBean.showCate, recomListBean.showType, recomListBean.title,
                    "", "", "0", "", recomListBean.jumpId, 0, true, ""));
        }
    }

    /**
     * Toggles the like on one item through the home API. It updates the clicked item's views
     * directly instead of redrawing the whole list.
     */
    private void zan(final int position, BaseQuickAdapter adapter, View view) {
        final RecommendListEntity.DataBean.RecomListBean recomListBean = (RecommendListEntity.DataBean.RecomListBean) adapter.getItem(position);
        // A logged-out user gets a toast and the login screen, and no request is sent.
        if (com.melratec.mate.utils.Utils.isNotLogin()) {
            CustomToask.showToast(mContext.getString(R.string.please_login));
            mContext.startActivity(new Intent(mContext, LekuLoginActivity.class));
            return;
        }
        // Items without a jumpId, or with no view to update, are ignored.
        if (TextUtils.isEmpty(recomListBean.jumpId) || view == null) {
            return;
        }
        // The user-center update event is posted before the request, whatever its outcome.
        RxBus.getInstance().post(new UpdateUserCenterEvent());
        // The flag sent depends on the current like state: 4 when the item is already liked, 0
        // when it is not.
        String isPraiseNum = recomListBean.isPraise ?  "4" : "0";
        RetrofitHelper.getHomeApi().zan(recomListBean.jumpId,isPraiseNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(testInfoBean -> {
                    // Only a reCode of 0 flips the local state. For example, a liked item with 12
                    // likes becomes unliked with 11. A new like also plays the like animation,
                    // unless it is already running.
                    if ("0".equals(testInfoBean.reCode)) {
                        recomListBean.isPraise = !recomListBean.isPraise;
                        if (recomListBean.isPraise){
                            if (mLikeAnimView.getVisibility() == View.INVISIBLE){
                                mLikeAnimView.setVisibility(View.VISIBLE);
                            }
                            if (!mLikeAnimView.isAnimating()){
                                mLikeAnimView.startAnimation();
                            }
                            recomListBean.praiseNum++;
                        }else{
                            recomListBean.praiseNum--;
                        }
                        ((ImageView)view.findViewById(R.id.square_aixin)).setImageResource(recomListBean.isPraise ?R.mipmap.icon_aixin_selected  :R.mipmap.icon_aixin);
                        ((TextView)view.findViewById(R.id.square_item_zan)).setText(""+recomListBean.praiseNum);
                    } else {
                        // Any other reCode leaves the item unchanged and shows the network toast.
                        CustomToask.showToast(mContext.getString(R.string.net_useless));
                    }
                }, e -> {
                    // A failed request also leaves the item unchanged.
                    e.printStackTrace();
                    CustomToask.showToast(mContext.getString(R.string.net_useless));
                });
    }
    /**
     * Fetches the current page for the given refresh count and direction, and merges it into
     * mDatas on the main thread. The direction is up for the first load and for load-more, and dw
     * for a pull-down.
     */
    private void loadData(int refreshCount, String refresh_type) {
        RetrofitHelper.getHomeApi().getRecommendList(page,COUNT,refreshCount,refresh_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendListEntity -> {
                    // Replies that arrive after the fragment is detached are dropped, since
                    // getString needs an attached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    if ("0".equals(recommendListEntity.reCode) && (recommendListEntity.data != null)) {
                        if ((recommendListEntity.data.recomList != null) && recommendListEntity.data.recomList.size() > 0) {
                            // On the first page, new items go in front of the existing ones
                            if (page == 1){
                                // The old items are copied aside first. With 20 items shown and 5
                                // new ones, the list becomes the 5 new items followed by the 20
                                // old ones.
                                List<RecommendListEntity.DataBean.RecomListBean> tempData = new ArrayList<>();
                                tempData.addAll(mDatas);
                                mDatas.clear();
                                mDatas.addAll(recommendListEntity.data.recomList);
                                mDatas.addAll(tempData);
                                // Only a pull-down shows the banner, with the number of new items,
                                // for example 5.
                                if ("dw".equals(refresh_type)){
                                    mTopNewContent.setText(String.format(getString(R.string.new_content_nums),recommendListEntity.data.recomList.size()));
                                    showNewContentAnim();
                                }
                            }else{
                                mDatas.addAll(recommendListEntity.data.recomList);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Ends whichever of refresh or load-more is running, and reopens
                            // load-more.
                            if (mRefreshLayout.getLayout() != null) {
                                mRefreshLayout.getLayout().finishRefresh();
                                mRefreshLayout.getLayout().finishLoadMore();
                            }
                            mHasMore = true;
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            // The no-data layout appears only when the very first load returns
                            // nothing; later empty replies keep the current list.
                            if (page == 1 && refreshCount == 0){
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // An empty up reply means the end of the list. An empty dw reply shows
                            // a banner with 0 and keeps load-more open.
                            if ("up".equals(refresh_type)){
                                mHasMore = false;
                            }else{
                                mTopNewContent.setText(String.format(getString(R.string.new_content_nums),0));
                                showNewContentAnim();
                                mHasMore = true;
                            }
                            if (mRefreshLayout.getLayout() != null) {
                                mRefreshLayout.getLayout().finishRefresh();
                                mRefreshLayout.getLayout().finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A non-zero reCode or missing data counts as a failure, the same as a
                        // transport error.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        onLoadFailed();
                    }
                }, e -> {
                    // Errors are handled only while the fragment is attached.
                    if (isAdded()) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        onLoadFailed();
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                });
    }

    /**
     * Undoes the page advance of a failed load-more. For example, page 3 goes back to 2, so the
     * next load-more asks for 3 again; page 1 stays as it is. mHasMore is set so load-more can be
     * retried.
     */
    private void onLoadFailed() {
        if (page > 1) {
            page--;
        }
        mHasMore = true;
        if (mRefreshLayout.getLayout() != null) {
            mRefreshLayout.getLayout().finishRefresh();
            mRefreshLayout.getLayout().finishLoadMore();
        }
    }

    private void showNewContentAnim(){
        // The banner appears after 200ms and starts hiding at 2200ms, so it stays up for about 2
        // seconds.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM,200);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_ANIM,2200);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SquareFragmentNew");
    }
    /**
     * Drives the new-content banner: the show message slides it in, and the hide message slides it
     * out and sets it GONE when the out animation ends.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SHOW_ANIM:
                    mTopNewContent.setVisibility(View.VISIBLE);
                    mTopNewContent.startAnimation(mInAnim);
                    break;
                case MSG_HIDE_ANIM:
                    mTopNewContent.startAnimation(mOutAnim);
                    // The listener is set after startAnimation, and each hide replaces the
                    // previous listener.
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
}

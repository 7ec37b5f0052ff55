/*
 * Shows a two-column staggered grid of hot-list diary entries for one tag type, fetched ten at a
 * time. Pull-to-refresh resets the page counter to 1 and load-more increments it; loadData fetches
 * that page and onLoadSuccess updates the adapter and the empty-state layout. Event-bus
 * subscriptions made in init patch like and download counts in the shared mDatas list, and reload
 * the first page after the network returns while the list is empty. onDestroyView cancels those
 * subscriptions.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.activity.WebViewCommentActivity;
import com.melratec.mate.adapter.SquareAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.HotListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.DownloadNumEvent;
import com.melratec.mate.utils.rx.NetworkConnectionSuccessEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.LikeAnimView;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquareFragment extends BaseFragment {
    private String mTagType;
    /**
     * Backing list shared with SquareAdapter. Adapter positions run one ahead of it, as the
     * position - 1 lookup and the size + 1 arithmetic below show.
     */
    private List<HotListEntity.DataBean> mDatas = new ArrayList<>();

    private SquareAdapter mAdapter;
    private LikeAnimView mLikeAnimView;
    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerview;

    /**
     * Holds the event-bus subscriptions so that onDestroyView can cancel each of them.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();

    public static SquareFragment newInstance() {

        // No "tagType" is put into this bundle, so init reads null for mTagType unless a caller
        // adds it.
        Bundle bundle = new Bundle();
        SquareFragment fragment = new SquareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void init() {
        // The view must be set up before loadData runs, because the load callbacks use
        // mRecyclerview, mAdapter and mEmptyLayout.
        mTagType = getArguments().getString("tagType");
        initView();
        loadData();

        mSubscriptionList.add(RxBus.getInstance().toObserverable(CommonEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::reload));
        mSubscriptionList.add(RxBus.getInstance().toObserverable(DownloadNumEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refresh));
        mSubscriptionList.add(RxBus.getInstance().toObserverable(NetworkConnectionSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only refetches when nothing is shown yet. A list that already has data keeps
                    // its content when connectivity returns.
                    if (mDatas.size() == 0) {
                        page = 1;
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        loadData();
                    }
                }));
    }

    /**
     * 刷新
     */
    public void reload(CommonEvent event) {
        // Only UPDATE_ZAN_STATUS is handled; other event codes are ignored without a redraw.
        switch (event.eventCode) {
            case CommonEvent.UPDATE_ZAN_STATUS:
                for (HotListEntity.DataBean result : mDatas) {
                    if (event.para1.equals(result.diaryId)) {
                        // para3 gives the new like state. True adds one to the count and false
                        // subtracts one, so a like on a count of 5 shows 6.
                        if (event.para3) {
                            result.iszan = true;
                            result.zan += 1;
                        } else {
                            result.iszan = false;
                            result.zan -= 1;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 刷新
     */
    public void refresh(DownloadNumEvent event) {
        // Every entry whose diaryId matches gets the new download number, then the whole grid is
        // redrawn.
        for (HotListEntity.DataBean entity : mDatas) {
            if (entity.diaryId.equals(event.diaryid)) {
                entity.download = event.downloadNum;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        ButterKnife.bind(this, mContentView);
        mLikeAnimView = (LikeAnimView) findViewById(R.id.like_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mRecyclerview = (XRecyclerView) findViewById(R.id.square_recyclerview);
        mRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(10)));
        mAdapter = new SquareAdapter(mContext, mDatas);
        mAdapter.setMyItemClickListener(new SquareAdapter.MyItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Position 1 maps to mDatas.get(0), because the adapter position is one ahead of
                // the list index.
                HotListEntity.DataBean bean = mDatas.get(position - 1);
                switchIntent(bean);
            }

            @Override
            public void onLikeClickListener() {
                // The overlay is only made visible here, never hidden. A tap during a running
                // animation is ignored, so it plays once.
                if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
                    mLikeAnimView.setVisibility(View.VISIBLE);
                }
                if (mLikeAnimView.isAnimating()) {
                    return;
                }
                mLikeAnimView.startAnimation();
            }
        });
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // If this page fails, the error handler in loadData steps page back, so the next
                // load-more asks for the same page again.
                page++;
                loadData();
                StatisticsUtils.StatisticsFour("diarylistshow", mTagType, page);
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the tap only shows a toast and keeps the current empty-state
                // view.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
    }

    /**
     * 广场日记选择跳转方式 活动或日记
     */
    private void switchIntent(HotListEntity.DataBean bean) {
        // Only showcate "act" can open a web page. An empty value or any other value opens the
        // diary screen.
        if (TextUtils.isEmpty(bean.showcate)) {
            intentSquareDiary(bean);
            return;
        }
        switch (bean.showcate) {
            case "act":
                intentAction(bean);
                break;

            default:
                intentSquareDiary(bean);
                break;
        }
    }

    /**
     * 广场日记选择跳转方式 H5或日记
     */
    private void intentAction(HotListEntity.DataBean bean) {
        // Inside "act", only showtype "H5" goes to the web view. Anything else falls back to the
        // diary screen.
        if (TextUtils.isEmpty(bean.showtype)) {
            intentSquareDiary(bean);
            return;
        }
        switch (bean.showtype) {
            case "H5":
                intentH5Action(bean);
                break;

            default:
                intentSquareDiary(bean);
                break;
        }
    }

    private void intentH5Action(HotListEntity.DataBean bean) {
        Intent intent = new Intent(getActivity(), WebViewCommentActivity.class);
        intent.putExtra("id", bean.jumpid);
        intent.putExtra("cate", bean.showcate);
        intent.putExtra("startFromMsg", true);
        startActivity(intent);
    }

    private void intentSquareDiary(HotListEntity.DataBean bean) {
        Intent intent = new Intent(mContext, SquareDiaryActivity.class);
        intent.putExtra("tag", bean.tag);
        intent.putExtra("diaryid", bean.diaryId);
        startActivity(intent);
    }

    private void loadData() {
        // Always asks for 10 items per page. That page size is also the limit checked below to
        // tell whether more pages exist.
        RetrofitHelper.getHomeApi().getHotList(page, 10, mTagType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // For an append, the first new adapter position is the old list size plus one.
                    // With 10 items loaded it is 11.
                    int lastPosition = mDatas.size() + 1;
                    if (page == 1) {
                        lastPosition = 0;
                        mDatas.clear();
                    }
                    mDatas.addAll(result.data);
                    // A short page means the server has no more data. Load-more is turned off and
                    // the footer is shown until a full page of 10 arrives again.
                    if (result.data.size() < 10) {
                        mRecyclerview.setLoadingMoreEnabled(false);
                        mAdapter.setFootViewVisiable(true);
                    } else {
                        mRecyclerview.setLoadingMoreEnabled(true);
                        mAdapter.setFootViewVisiable(false);
                    }
                    onLoadSuccess(lastPosition);
                }, throwable -> {
                    // Rolls back the increment made by onLoadMore. A failed page 3 returns the
                    // counter to 2, and a failed page 1 leaves it at 1.
                    if (page > 1) {
                        page--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    // Both loading states are ended, because the request may have come from either
                    // refresh or load-more.
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                });
    }

    private void onLoadSuccess(int lastPosition) {
        if (lastPosition > 0) {
            // Appending 10 items to 10: lastPosition is 11 and mDatas.size() is 20, so the count
            // is 20 + 1 - 11 = 10 inserted rows. Page 1 passes 0 and redraws everything instead.
            mAdapter.notifyItemRangeInserted(lastPosition, mDatas.size() + 1 - lastPosition);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            // A successful page-1 fetch with no items shows the no-data view instead of the list.
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cancels the bus subscriptions so events can no longer touch views after they are gone.
        // Clearing the list keeps a later init from collecting duplicates.
        for (Subscription s : mSubscriptionList) {
            if (null != s && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }
}

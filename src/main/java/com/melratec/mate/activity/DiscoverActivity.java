/*
 * Shows a paged list of taste cards fetched from the taste API and loads further pages when the
 * user scrolls to the end. onCreate binds the views, initView wires the adapter, load-more and
 * retry handlers, and initData fetches page 1. requestData is the only fetch path: it reads the
 * shared page counter, and its callbacks append to mTasteData, drive the empty layout and settle
 * the load-more footer. Tapping a card opens its detail screen, and tapping the header opens
 * topics.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiscoverCardAdapter;
import com.melratec.mate.adapter.TasteEntity;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.ScrollSpeedLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverActivity extends SwipeBackActivity {

    ImageView mIvBack;
    TextView mTvTitle;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    /**
     * Page size sent to the API; a reply shorter than this is taken as the last page.
     */
    private final int count = 10;
    /**
     * 1-based; load-more increments it before each request, and only page 1 clears the list and
     * drives the empty layout.
     */
    private int page = 1;
    /**
     * This same list instance is handed to the adapter; requestData mutates it and then calls
     * notifyDataSetChanged.
     */
    private List<TasteEntity.DataBean.TasteListBean> mTasteData = new ArrayList<>();
    private DiscoverCardAdapter mAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        // Binding must follow setContentView so the views can be found, and initView dereferences
        // the bound fields right after.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        mTvTitle.setText(getString(R.string.discover_interest));
        mRecyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManager(this));
        mAdapter = new DiscoverCardAdapter(R.layout.discover_card_item, mTasteData);
        mRecyclerView.setAdapter(mAdapter);
        // Only taps on a card's root_layout are handled, and a null item is ignored; the tap logs
        // findtaste with the card's tid and opens TasteDetailActivity with that tid as the "tid"
        // extra.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TasteEntity.DataBean.TasteListBean tasteListBean = (TasteEntity.DataBean.TasteListBean) adapter.getItem(position);
            if (tasteListBean != null) {
                switch (view.getId()) {
                    case R.id.root_layout:
                        StatisticsUtils.StatisticsFour("findtaste", tasteListBean.tid, 0);
                        Intent intent = new Intent(mContext, TasteDetailActivity.class);
                        intent.putExtra("tid", tasteListBean.tid);
                        startActivity(intent);
                        break;
                }
            }
        });
        // Pull-to-refresh is off, so paging only moves forward: each load-more bumps page, e.g.
        // from 1 to 2, then requests it.
        mRefreshLayout.setEnableRefresh(false)
                .setOnLoadMoreListener(refreshLayout -> {
                    page += 1;
                    requestData();
                });

        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // When offline, retry only shows a toast and leaves the layout as it is; otherwise it
        // shows loading again and repeats the request for the current page.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });
    }

    private void initData() {
        requestData();
    }

    private void requestData() {
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // views and mTasteData are changed.
        RetrofitHelper.getTasteApi()
                .getDataBeanList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            if (entity.data.tasteList != null && entity.data.tasteList.size() > 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                if (page == 1) mTasteData.clear();
                                mTasteData.addAll(entity.data.tasteList);
                                // Example with count 10: page 2 returning 7 items appends them and
                                // marks no more data, while 10 items ends load-more normally so
                                // another page can be requested.
                                if (entity.data.tasteList.size() < count) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty reply shows the no-data state on page 1; on a later
                                // page it only closes paging.
                                if (page == 1) mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                else mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A non-zero reCode, like a thrown error below, shows the error layout
                        // only on page 1; later pages keep the loaded cards and just stop the
                        // footer spinner.
                        if (page == 1) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        mRefreshLayout.finishLoadMore();
                    }
                }, ex -> {
                    if (page == 1) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showToast(getString(R.string.load_fail));
                    mRefreshLayout.finishLoadMore();
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fl_discover_head:
                startActivity(new Intent(this, TopicActivity.class));
                MobclickAgent.onEvent(this, "topic_click");
                break;
        }
    }
}

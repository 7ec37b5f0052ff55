/*
 * Shows the user's point-exchange records as a paged list. onCreate binds the views, sets up the
 * list, subscribes to CompleteOrderEvent on RxBus and fetches the first page. Pull-to-refresh
 * resets mPageNum to 1 and load-more increments it; requestData sends page and count, and fillData
 * either replaces or extends mListData, the list the adapter displays. onDestroy cancels both
 * subscriptions.
 */
package com.melratec.mate.activity.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ExchangeRecordAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.IntegralExchangeRecordEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends SwipeBackActivity {

    TextView mTitleTV;
    XRecyclerView mRecyclerView;
    RelativeLayout mNoDataLayoutRL;
    EmptyLayout mEmptyLayout;
    /**
     * Order-event subscription, kept from onCreate until onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Overwritten by each requestData, so onDestroy can cancel only the most recent list request.
     */
    private Subscription mRequestSubscription;

    private ExchangeRecordAdapter mAdapter;

    /**
     * Page index starting at 1; fillData also uses it to decide whether new rows replace the list
     * or extend it.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * The same instance is passed to the adapter in initUI, so it is changed in place and never
     * reassigned.
     */
    private List<IntegralExchangeRecordEntity.DataBean> mListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        ButterKnife.bind(this);
        initUI();
        initRxBus();
        requestData();
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)//完成订单或者取消订单，刷新列表
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> completeOrder(event));
    }


    private void completeOrder(CompleteOrderEvent event) {
        mRecyclerView.refresh();
    }

    /**
     * 请求记录列表
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPageNum);
        params.put("count", "" + mPageSize);

        mRequestSubscription = RetrofitHelper.getIntegralApi()
                .integralExchangeRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both loading indicators stop whichever gesture started the request.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if ("0".equals(entity.reCode)) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // An empty result clears the list only on page 1 or when no rows are
                        // shown; for example, an empty page 3 keeps the earlier rows and leaves
                        // the no-data view hidden.
                        if (entity.data != null && entity.data.size() > 0) {
                            mNoDataLayoutRL.setVisibility(View.GONE);
                            fillData(entity);
                        } else if (mPageNum == 1 || mListData.size() == 0) {
                            mListData.clear();
                            mAdapter.notifyDataSetChanged();
                            mNoDataLayoutRL.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed page steps mPageNum back so that the next load-more asks for it
                        // again; for example, a failure after moving from 2 to 3 returns to 2,
                        // while page 1 stays 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        // The error overlay appears only when there are no rows to show; otherwise
                        // a toast is enough.
                        if (mListData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mListData.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * 填充数据
     */
    private void fillData(IntegralExchangeRecordEntity entity) {
        // Page 1 replaces the existing rows, so a refresh does not duplicate them.
        if (mPageNum == 1) {
            mListData.clear();
        }
        // A page shorter than mPageSize is treated as the last one: with a size of 10, 7 rows turn
        // load-more off and show the no-more footer, while exactly 10 rows keep it on.
        if (entity.data.size() < mPageSize) {
            mRecyclerView.setLoadingMoreEnabled(false);
            mAdapter.setNoMoreVisibility(true);
        } else {
            mRecyclerView.setLoadingMoreEnabled(true);
            mAdapter.setNoMoreVisibility(false);
        }
        mListData.addAll(entity.data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mTitleTV.setText(getString(R.string.record_of_conversion));

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new ExchangeRecordAdapter(this, mListData));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before requesting, so requestData sends the next
                // page. A failed page steps it back, so the next load-more asks for it again.
                mPageNum++;
                requestData();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current mPageNum and shows the loading state until the response
                // sets the overlay again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    public void onViewClicked() {
        finish();
    }

    /* ********************************** Overridden methods ************************************ */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除RxBus事件的监听
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mRequestSubscription != null && !mRequestSubscription.isUnsubscribed()) {
            mRequestSubscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

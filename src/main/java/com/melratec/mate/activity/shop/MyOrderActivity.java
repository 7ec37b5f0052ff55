/*
 * Shows the user's shop orders in an XRecyclerView with pull-to-refresh and load-more, backed by
 * mListData, which ShopOrderAdapter shares. requestData sends mPageNum and mPageSize. A successful
 * response goes to onLoadSuccess, which replaces the list on page 1 and appends on later pages.
 * Failures step mPageNum back. Refresh, a retry click on the empty layout and any
 * CompleteOrderEvent from RxBus all reset to page 1 before calling requestData. onActivityResult
 * removes the row at mOnClickItem when result code 33 comes back, and onDestroy ends the RxBus
 * subscription.
 */
package com.melratec.mate.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShopOrderAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.OrderListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.rx.CompleteOrderEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.melratec.mate.widget.webview.CommonWebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyOrderActivity extends SwipeBackActivity {

    TextView mTitleTV;
    ImageView mTitleRightIV;
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    private ShopOrderAdapter mShopOrderAdapter;
    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * request fails, so the next attempt asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * A page that returns fewer rows than this is treated as the last one.
     */
    private int mPageSize = 10;
    private List<OrderListEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Kept so that onDestroy can end the RxBus subscription.
     */
    private Subscription mSubscription;
    /**
     * Index into mListData that onActivityResult removes on result code 33. It is checked against
     * the list bounds before use.
     */
    public int mOnClickItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        ButterKnife.bind(this);

        initView();
        initRecyclerView();
        // Shows the loading state for the first request. This call comes after initView, so it
        // replaces the hidden state set there.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
        initRxBus();
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(CompleteOrderEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> completeOrder(event));
    }

    /**
     * The event's contents are not read. Setting mPageNum to 1 makes onLoadSuccess clear the list
     * before adding the fresh rows.
     */
    private void completeOrder(CompleteOrderEvent event) {
        mPageNum = 1;
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    private void initRecyclerView() {
        mShopOrderAdapter = new ShopOrderAdapter(MyOrderActivity.this, mListData);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(MyOrderActivity.this));
        mRecyclerView.setAdapter(mShopOrderAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onLoadSuccess replace the rows instead of appending to them.
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request. The error paths in requestData step it back.
                mPageNum++;
                requestData();
            }
        });
    }

    private void initView() {
        mTitleTV.setText(getString(R.string.my_order));

        mTitleRightIV.setVisibility(View.VISIBLE);
        mTitleRightIV.setImageResource(R.drawable.selector_shop_kefu);

        // initView runs before the setErrorType(EmptyLayout.NETWORK_LOADING) call in onCreate,
        // which overrides this value.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This Utils is com.melratec.mate.lib.Utils from the imports, not the fully
                // qualified one used in requestData.
                if (!Utils.isNetworkAvailable()) {
                    CustomToask.showToast(getString(R.string.net_useless));
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mPageNum = 1;
                requestData();
            }
        });
    }

    private void requestData() {
        Map<String, String> paramMap = new HashMap<>();
        // Paging values go into the query map as strings.
        paramMap.put("page", "" + mPageNum);
        paramMap.put("count", "" + mPageSize);
        RetrofitHelper.getShopApi().getOrderList(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        orderListEntity -> {
                            // Both end calls run on every response, because the request may have
                            // come from either a refresh or a load-more.
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                            // Hides the empty layout on every answered request. onLoadSuccess may
                            // show the no-data state again.
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if ("0".equals(orderListEntity.reCode)) {
                                onLoadSuccess(orderListEntity);
                            } else {
                                // Rolls back only pages after the first; for example, a failed
                                // load-more of page 3 sets mPageNum back to 2, so the next
                                // load-more asks for 3 again.
                                if (mPageNum > 1) {
                                    mPageNum--;
                                }
                            }
                        },
                        e -> {
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            CustomToask.showNotNetworkToast();
                            // Fully qualified because lib.Utils is imported under the same simple
                            // name.
                            com.melratec.mate.utils.Utils.sendUmengError(e);
                        });
    }

    private void onLoadSuccess(OrderListEntity orderListEntity) {
        // Null data shows the no-data state without touching the list, whatever the page.
        if (orderListEntity.data == null) {
            showNoDataUI();
            return;
        }
        if (mPageNum == 1) {
            mListData.clear();
        }
        mListData.addAll(orderListEntity.data);
        mShopOrderAdapter.notifyDataSetChanged();
        // With a page size of 10, a page of 7 rows turns off load-more and shows the no-more
        // footer. A full page of 10 keeps load-more on, even if the next page turns out to be
        // empty.
        if (orderListEntity.data.size() < mPageSize) {
            mRecyclerView.setLoadingMoreEnabled(false);
            mShopOrderAdapter.setNoMoreVisibility(true);
        } else {
            mRecyclerView.setLoadingMoreEnabled(true);
            mShopOrderAdapter.setNoMoreVisibility(false);
        }
        // Covers a non-null but empty first page, which would otherwise leave a blank list.
        checkIsEmptyData();
    }

    public void checkIsEmptyData() {
        if (mListData.size() == 0) {
            showNoDataUI();
        }
    }

    private void showNoDataUI() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        mEmptyLayout.setErorText(getString(R.string.no_order_msg));
        // Hides the empty layout's refresh text in the no-data state.
        mEmptyLayout.setRefreshTextVisibility(false);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_title_right:
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                // Opens the fixed help page in the shared web view activity, passing its URL and
                // title as extras.
                intent.putExtra("h5_url", "https://h5.diary.example/app/printcustom.html");
                intent.putExtra("title", getString(R.string.kefu));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so events are no longer delivered to this activity after it
        // is destroyed.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 33 removes a row. The bounds check stops an index that is out of range
        // for the current list from throwing.
        if (resultCode == 33) {
            if (mOnClickItem >= 0 && mOnClickItem < mListData.size()) {
                mListData.remove(mOnClickItem);
                mShopOrderAdapter.notifyDataSetChanged();
                checkIsEmptyData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

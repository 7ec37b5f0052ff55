/*
 * Shows the paged comment list for one goods item, whose id must arrive as the "goods_id" intent
 * extra. onCreate binds the views, checks the extra, sets up the list and fires the first request.
 * Pull-to-refresh, load-more and a tap on the empty layout all adjust the shared mPageNum and call
 * requestData again. Each response is merged into mListData, the list the adapter was given, so
 * the adapter is only notified and never replaced.
 */
package com.melratec.mate.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.ShopAllCommentAdapter;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.CommentListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopAllCommentActivity extends SwipeBackActivity {

    /**
     * Filled in by the view binder during ButterKnife.bind, so these fields are null before that
     * call in onCreate.
     */
    TextView mTitleTV;
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;


    /**
     * One-based page index sent as "page". It moves ahead on load-more and is stepped back when a
     * request fails.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    private ShopAllCommentAdapter mAdapter;
    /**
     * Shared with the adapter. requestData clears it on page 1 and appends to it on later pages.
     */
    private List<CommentListEntity.DataBean> mListData = new ArrayList<>();
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_all_comment);
        ButterKnife.bind(this);
        // getExtras returns true when the id is missing, so the activity closes before any view
        // setup or request runs.
        if (getExtras()) {
            finish();
            return;
        }
        initUI();
        // Shows the loading state until the first response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.shop_all_comment));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ShopAllCommentAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so that requestData sends the next page; the
                // error handler undoes it.
                mPageNum++;
                requestData();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 1;
                requestData();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
    }

    /**
     * Requests one page for mGoodsId and, on the main thread, ends the refresh and load-more
     * spinners before applying the result. Only a reCode of "0" changes the list.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("goodsid", mGoodsId);
        params.put("page", mPageNum + "");
        params.put("count", mPageSize + "");
        RetrofitHelper.getShopApi().getCommentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataBeanList -> {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(dataBeanList.reCode)) {
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        if (dataBeanList.data != null) {
                            mListData.addAll(dataBeanList.data);
                            mAdapter.notifyDataSetChanged();
                            // A short page marks the end: with mPageSize 10, a page of 7 comments
                            // shows the no-more footer and turns load-more off, while a full page
                            // of 10 keeps load-more on.
                            if (dataBeanList.data.size() < mPageSize) {
                                mAdapter.setNoMoreVisibility(true);
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mAdapter.setNoMoreVisibility(false);
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                        // Checked after merging, so an empty first page shows the no-data view,
                        // while an empty later page leaves the earlier comments on screen.
                        if (mListData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                        }
                    }
                }, e -> {
                    // Rolls back the increment from onLoadMore. If page 3 fails, mPageNum returns
                    // to 2 and the next load-more asks for page 3 again; page 1 never goes below
                    // 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * Reads the goods id into mGoodsId and returns true, after showing a toast, when the id is
     * null or empty.
     */
    private boolean getExtras() {
        mGoodsId = getIntent().getStringExtra("goods_id");
        if (TextUtils.isEmpty(mGoodsId)) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired by the same class name for analytics
        // page tracking.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

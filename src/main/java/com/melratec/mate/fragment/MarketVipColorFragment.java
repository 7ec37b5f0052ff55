/*
 * Lists VIP exclusive colours in a vertical XRecyclerView with pull-to-refresh and paged
 * load-more. initViews binds the views and wires up the adapter and loading listener, and initData
 * makes the first request. requestContent sends page and pageSize as an encrypted JSON body. On
 * the main thread it either replaces the list (page 1) or extends it, then refreshes the adapter
 * and the empty state. When a page beyond the first fails or comes back unsuccessful, mPageNum is
 * rolled back so the next load-more asks for the same page again.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.VipExclusiveColorAdapter;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.VipResDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketVipColorFragment extends LazyFragment {

    private static final String TAG = MarketVipColorFragment.class.getSimpleName();
    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    /**
     * Page to request. onRefresh sets it to 1 and onLoadMore increments it, each before calling
     * requestContent.
     */
    private int mPageNum = 1;
    /**
     * Page size; a reply shorter than this turns load-more off.
     */
    private int mCount = 32;

    private VipExclusiveColorAdapter mVipExclusiveColorAdapter;
    /**
     * Items accumulated across pages, passed whole to refreshItems after each successful reply.
     */
    private List<VipResDetailEntity> dataBeanList = new ArrayList<>();

    public static MarketVipColorFragment newInstance() {

        Bundle args = new Bundle();

        MarketVipColorFragment fragment = new MarketVipColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the sticker child layout, which must contain the recyclerView and empty_layout
        // ids that the binder requires.
        View view = inflater.inflate(R.layout.fragment_market_sticker_child, container, false);
        ButterKnife.bind(this, view);
        mVipExclusiveColorAdapter = new VipExclusiveColorAdapter();
        mVipExclusiveColorAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mVipExclusiveColorAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                requestContent();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        requestContent();
    }

    private void requestContent() {
        // For example, the second load-more after a refresh sends page 3 with pageSize 32.
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mCount);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipExclusiveColorList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The null check covers a reply that arrives after unbind cleared the views.
                    // Both loadMoreComplete and refreshComplete are called because either gesture
                    // may have started this request.
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        if (TextUtils.equals("0", entity.getBusCode())) {
                            // Page 1 replaces the list, and later pages append to it.
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            dataBeanList.addAll(entity.getResList());
                            mVipExclusiveColorAdapter.refreshItems(dataBeanList);
                            if (dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // For example, a reply of 32 items keeps load-more on, while 20 items
                            // marks the last page and turns it off.
                            if (entity.getResList().size() < mCount) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        } else if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                    mVipExclusiveColorAdapter.notifyDataSetChanged();
                }, e -> {
                    // Undoes the increment from onLoadMore so the failed page is requested again
                    // next time; page 1 is never decremented below 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }
}

/*
 * Shows the signed-in user's income records as a paged, pull-to-refresh list loaded from the
 * center service. The page number is the state the list listeners and the request share. A refresh
 * resets it to 1 and a load-more adds one before each request. requestData asks for that page and
 * handles the result on the main thread. A success goes to onLoadSuccess, which merges rows into
 * the kept list. A failure steps the page back and shows an empty-state layout only when no rows
 * are on screen yet.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.IntegralIncomeAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.IntegralIncomeEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 乐币收入
 */
public class IntegralIncomeFragment extends Fragment {
    private IntegralIncomeAdapter mAdapter;
    private List<IntegralIncomeEntity.DataBean> mListData;
    private LRecyclerView mRecyclerView;
    /**
     * One-based page sent as "page". A failed request lowers it again, so after a failed load of
     * page 2 it is back at 1 and the next load-more asks for page 2 again.
     */
    private int mPageNum = 1;
    /**
     * Sent as "count" and also used as the last-page test: a response with fewer rows than this
     * turns load-more off.
     */
    private int mPageSize = 10;
    private EmptyLayout mEmptyLayout;
    private Subscription mSubscription;


    public static IntegralIncomeFragment newInstance() {
        Bundle args = new Bundle();
        IntegralIncomeFragment fragment = new IntegralIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is created once per fragment instance and reused on every load, so it outlives a
     * destroyed and recreated view.
     */
    public IntegralIncomeFragment() {
        mListData = new ArrayList<IntegralIncomeEntity.DataBean>();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the layout gets the right params
        // while the fragment machinery adds the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_integral_income, container, false);
        initUI(view);
        // Must come after initUI: refresh() runs the refresh listener set there, which resets the
        // page and sends the first request.
        mRecyclerView.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only the most recent request's subscription is held. Dropping it here keeps a late
        // response from touching views that no longer exist.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void initUI(View view) {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mAdapter = new IntegralIncomeAdapter(getActivity());
        // The LRecyclerView gets the wrapper, while rows are always handed to mAdapter through
        // setDataList.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        // 设置下拉刷新样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setFooterViewColor(R.color.item_des_font_color, R.color.item_des_font_color, R.color.white);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onLoadSuccess clear the old rows before adding the
                // new ones.
                mPageNum = 1;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page moves forward before the request is sent, and requestData moves it back
                // on any failure.
                mPageNum++;
                requestData();
            }
        });
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty-state layout hides it and reloads from page 1 through the
                // refresh listener.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRecyclerView.refresh();
            }
        });
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // Both values go as decimal strings, for example page "2" and count "10".
        params.put("page",mPageNum+"");
        params.put("count",mPageSize+"");
        mSubscription = RetrofitHelper.getCenterServiceApi().integralIncome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both pull-to-refresh and load-more end here, before the result is checked,
                    // so neither indicator keeps spinning on an error code.
                    mRecyclerView.refreshComplete(mPageSize);
                    if ("0".equals(entity.reCode)) {
                        onLoadSuccess(entity);
                    } else {
                        // The page never drops below 1. A failed first page stays at 1, and a
                        // failed page 3 falls back to 2.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        CustomToask.showToast(entity.reMsg);
                        //列表为空时显示无数据
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }

                }, throwable -> {
                    // Same rollback as for an error code. The network-error layout replaces the
                    // list only when it is empty, so a failed load-more keeps the rows already
                    // loaded.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete(mPageSize);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(throwable);
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                });
    }

    /**
     * Merges one successful page. Page 1 replaces the kept list and later pages append to it, and
     * the whole list is passed to the adapter each time. A null data field leaves the rows
     * untouched and shows no-data only when nothing is displayed.
     */
    private void onLoadSuccess(IntegralIncomeEntity entity) {
        if (entity.data != null) {
            //兼容首页、翻页、
            if (mPageNum == 1) {
                mListData.clear();
            }
            mListData.addAll(entity.data);
            mAdapter.setDataList(mListData);
            // With 10 per page, a page of 7 rows marks the end. A full page of 10 keeps load-more
            // on, even if the next page turns out empty.
            if (entity.data.size() < mPageSize) {
                mRecyclerView.setNoMore(true);
            }
        } else {
            if (mAdapter.getItemCount() == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }
    }


}

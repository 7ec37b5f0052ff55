/*
 * Shows the user's points-spending records in a pull-to-refresh, load-more list fetched page by
 * page from the center service API. onCreateView builds the list in initUI and triggers a refresh.
 * The refresh listener resets mPageNum to 1 before calling requestData, while load-more increments
 * it first. requestData keeps its Subscription so onDestroyView can cancel it, and onLoadSuccess
 * accumulates pages in mListData for the adapter. On failure the page number is rolled back, and
 * an empty list shows the empty layout, whose tap hides it and refreshes again.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.IntegralConsumeAdapter;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.IntegralConsumeEntity;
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
 * @Description: 积分支出
 */
public class IntegralExpenditureFragment extends Fragment {
    // 要显示的列表信息
    private LRecyclerView mRecyclerView = null;
    // 显示内容加载中
    private EmptyLayout mEmptyLayout;
    // RecyclerView的适配器
    private IntegralConsumeAdapter mAdapter;

    // 当前下载到第几页
    private int mPageNum = 1;
    // 每页下载的内容数
    private int mPageSize = 10;
    /**
     * Accumulates every loaded page and is cleared only when page 1 succeeds.
     */
    private List<IntegralConsumeEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Each requestData call overwrites this with its own request.
     */
    private Subscription mSubscription;


    public static IntegralExpenditureFragment newInstance() {
        Bundle args = new Bundle();
        IntegralExpenditureFragment fragment = new IntegralExpenditureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_integral_income, container, false);
        initUI(view);
        // Starts the first load through the refresh listener set in initUI, so page 1 is
        // requested.
        mRecyclerView.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stays null until the first request is made.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void initUI(View view) {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mAdapter = new IntegralConsumeAdapter(getActivity());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // Sets the footer colours used by the load-more state.
        mRecyclerView.setFooterViewColor(R.color.item_des_font_color, R.color.item_des_font_color, R.color.white);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting; requestData rolls it back on failure. For
                // example, if a load of page 3 fails, mPageNum returns to 2, and the next
                // load-more asks for page 3 again.
                mPageNum++;
                requestData();
            }
        });
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRecyclerView.refresh();
            }
        });
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // Sent as strings because the API takes a string map.
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        mSubscription = RetrofitHelper.getCenterServiceApi()
                .integralConsume(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Ends the refresh or load-more state before the result is checked, so the
                    // spinner stops in every outcome.
                    mRecyclerView.refreshComplete(mPageSize);
                    if ("0".equals(entity.reCode)) {
                        onLoadSuccess(entity);
                    } else {
                        // Undoes the load-more increment but never drops below page 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        CustomToask.showToast(entity.reMsg);
                        // Shows the empty state only when nothing is displayed; rows that are
                        // already loaded stay visible.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }
                }, e -> {
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.refreshComplete(mPageSize);
                    CustomToask.showNotNetworkToast();
                    Utils.sendUmengError(e);
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    /**
     * Clears on page 1, appends the page and hands the whole list to the adapter. With a page size
     * of 10, a page of 7 records marks the list as having no more, while a page of 10 leaves
     * load-more enabled. A non-null empty page 1 clears the rows and marks no more without showing
     * NODATA. Null data leaves the rows untouched and shows NODATA only if the adapter is empty.
     */
    private void onLoadSuccess(IntegralConsumeEntity entity) {
        if (entity.data != null) {
            if (mPageNum == 1) {
                mListData.clear();
            }
            mListData.addAll(entity.data);
            mAdapter.setDataList(mListData);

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

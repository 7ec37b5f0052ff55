/*
 * Shows a paged list of special topics in an XRecyclerView, ten per request. Pull-to-refresh
 * resets to page 1, and load-more moves to the next page. requestData sends the page number and
 * count, and handles the reply on the main thread: page 1 clears the list, the new items are
 * appended, and load-more stays on only if the page was full. A failure rolls the page number back
 * and shows the error layout, and tapping that layout refreshes the list.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.SpecialTopicAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专题Fragment
 */

public class SpecialTopicFragment extends Fragment {
    private XRecyclerView mRecyclerView;
    private SpecialTopicAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    /**
     * The adapter receives this same list, so changes made here appear after notifyDataSetChanged.
     */
    private List<SquareBannerEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Page numbers start at 1, and page 1 means the list is replaced rather than extended.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    public static SpecialTopicFragment newInstance() {
        Bundle args = new Bundle();
        SpecialTopicFragment fragment = new SpecialTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_special_topic, container, false);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        initListener();
        // The first load starts as soon as the views are built.
        requestData();
        return view;
    }

    /**
     * 初始化Listener
     */
    private void initListener() {
        //初始化RecyclerView
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mAdapter = new SpecialTopicAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request is sent and stepped back if the
                // request fails.
                mPageNum++;
                requestData();
            }
        });
        //EmptyLayout点击事件
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(getActivity())) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mRecyclerView.refresh();
            }
        });
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // Hiding the layout at the start of every request clears any error left by the previous
        // attempt.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        Map<String, String> map = new HashMap<>();
        map.put("page", mPageNum + "");
        map.put("count", mPageSize + "");
        RetrofitHelper.getHomeApi()
                .getSpecialTopicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(specialTopicEntity -> {
                    // Both completion calls are made whichever mode started the request.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if ("0".equals(specialTopicEntity.reCode)) {
                        // The list is cleared only after a successful page-one reply, so a failed
                        // refresh keeps the old items.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        mListData.addAll(specialTopicEntity.data);
                        // For example, if 7 of 10 come back, this is the last page: load-more
                        // turns off and one null element is appended after the items, if there are
                        // any. A full page of 10 keeps load-more on.
                        if (specialTopicEntity.data.size() < mPageSize) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                            if (mListData.size() > 0) {
                                mListData.add(null);
                            }
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // For example, a failure on page 3 drops mPageNum to 2, so the next
                        // load-more asks for page 3 again. Page 1 never goes lower.
                        if (mPageNum > 1) {
                            mPageNum -= 1;
                        }
                    }
                }, throwable -> {
                    if (mPageNum > 1) {
                        mPageNum -= 1;
                    }
                    // The error layout is shown even when earlier pages are already on screen.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    CustomToask.showNotNetworkToast();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                });
    }
}

/*
 * Shows a paged list of activity entries, fetched 10 at a time with page numbers starting at 1, in
 * an XRecyclerView that refreshes and loads more. Pull-to-refresh resets page to 1 and load-more
 * advances it. Both then call loadData, whose callbacks on the main thread fill the list that
 * HuodongAdapter shares and update the EmptyLayout overlay. The refresh listener has to be
 * installed before the first refresh() call, because that call is what starts the first request.
 * The pending request is cancelled when the view is destroyed.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.HuodongAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.SquareBannerEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ActionFragment extends Fragment {
    private HuodongAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and then
     * notifyDataSetChanged is called. It is never replaced.
     */
    private List<SquareBannerEntity.DataBean> mDatas = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    /**
     * Holds only the latest request, because each loadData call overwrites it. onDestroyView can
     * cancel only that one.
     */
    private Subscription mSubscription;
    /**
     * 每页加载的条数
     */
    protected final int count = 10;
    /**
     * 页码，默认为1
     */
    protected int page = 1;


    public static ActionFragment newInstance() {
        Bundle args = new Bundle();
        ActionFragment fragment = new ActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's inflater, not the one passed in. The parent is
        // container, without attaching.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_action, container, false);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        initListener();
        // Starts the first page load by firing the listener's onRefresh, so initListener must run
        // first.
        mRecyclerView.refresh();
        return view;
    }

    private void initListener() {
        // The adapter gets the shared mDatas list, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        mAdapter = new HuodongAdapter(getActivity(), mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. The failure paths lower it again so the
                // next load-more asks for the same page.
                page++;
                loadData();
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay retries only when a network is present. Otherwise it shows a
                // toast and keeps the current overlay state.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    if (isAdded()) {
                        // getString needs the fragment attached to an activity, hence the isAdded
                        // check.
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
            }
        });
    }

    private void loadData() {
        mSubscription = RetrofitHelper.getHomeApi().getHuodongList(page, count)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(entity -> {
                    // Both completions are reset whatever the response, so neither the refresh
                    // header nor the load-more footer stays spinning.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    if ("0".equals(entity.reCode)) {
                        // Page 1 replaces the list. Later pages append to it.
                        if (page == 1) {
                            mDatas.clear();
                        }
                        mDatas.addAll(entity.data);
                        // A page shorter than count marks the end. For example, 7 items with count
                        // 10 turns load-more off and appends a null entry to the list. A full page
                        // of 10 keeps load-more on.
                        if (entity.data.size() < count) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mDatas.add(null);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        onLoadSuccess();
                    } else {
                        // A failed response code on a later page lowers page. For example, a
                        // failure on page 3 leaves page at 2, so the next load-more asks for page
                        // 3 again. On page 1 the error overlay is shown.
                        if (page > 1) {
                            page--;
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                }, e -> {
                    // A transport error rolls the page back in the same way, but it always shows
                    // the error overlay, even on later pages.
                    if (page > 1) {
                        page--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (isAdded())
                        CustomToask.showToast(getString(R.string.load_fail));
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                });
    }

    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (mDatas.size() > 0) {

            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending request so its callbacks do not touch views that have been torn
        // down.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}

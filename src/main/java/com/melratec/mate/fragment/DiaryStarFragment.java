/*
 * Shows a paged list of star entries for the tag type read from the fragment arguments, ten rows
 * per request, in an XRecyclerView with an EmptyLayout over it for the loading, empty and error
 * states. init sets up the views, sends the first request and then subscribes to CareEvent on the
 * RxBus. Pull-to-refresh, load-more and retry taps all go through loadData. loadData shares the
 * inherited page counter and the mDatas list that StarAdapter renders. CareEvents change the care
 * flag of matching rows in place, and onDestroy drops that subscription.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.StarAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryStarEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SpaceItemDecoration;
import com.melratec.mate.utils.rx.CareEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStarFragment extends BaseFragment{
    XRecyclerView mRecyclerview;
    /**
     * The same list object is given to StarAdapter, and loadData and careMessage change it in
     * place and then notify the adapter, so it is never reassigned.
     */
    private List<DiaryStarEntity.DataBean> mDatas = new ArrayList<>();
    private String mTagType;
    private StarAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    private int mPosition;
    private Subscription mCareSub;

    public static DiaryStarFragment newInstance() {
        Bundle bundle = new Bundle();
        DiaryStarFragment fragment = new DiaryStarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star;
    }

    @Override
    protected void init() {
        // Read before initView and loadData because both use it: the adapter is built with it and
        // every getStarList request sends it.
        mTagType = getArguments().getString("type");
        mPosition = getArguments().getInt("position");
        initView();
        loadData();
        initRxBus();
    }

    private void initView() {
        ButterKnife.bind(this, mContentView);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(getActivity(), 16));
        mAdapter = new StarAdapter(mContext, mDatas, mTagType);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Restarting at page 1 makes loadData clear the list before adding the new rows.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and loadData rolls it back on failure
                // so the next attempt asks for the same page.
                page++;
                loadData();
            }
        });
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry tap when offline only shows a toast. getString needs an attached
                // fragment, hence the isAdded check. Online, the list loads again from page 1.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    page = 1;
                    loadData();
                }
            }
        });
    }

    private void initRxBus() {
        // Events are handled on the main thread because careMessage notifies the adapter.
        mCareSub = RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(careEvent -> {
                    careMessage(careEvent);
                });
    }

    private void careMessage(CareEvent careEvent) {
        // Every row with a matching userid gets the new flag, so several rows from one user all
        // change. The adapter is notified once per matching row.
        for (DiaryStarEntity.DataBean bean : mDatas) {
            if(!TextUtils.isEmpty(careEvent.userid) && (careEvent.userid).equals(bean.userid)){
                bean.iscare = careEvent.isCared;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadData() {
        // Asks for the current page with a page size of 10 on an io thread and handles the result
        // on the main thread, where reCode "0" means success. A page of fewer than 10 rows is
        // taken as the last one. For example, 7 rows turn load-more off and show the footer, while
        // 10 rows keep load-more on and hide it.
        RetrofitHelper.getCenterServiceApi()
                .getStarList(mTagType, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryStarEntity -> {
                            // Both spinners are stopped whichever gesture started the load, and
                            // the overlay is hidden before the result decides whether to show it
                            // again.
                            mRecyclerview.refreshComplete();
                            mRecyclerview.loadMoreComplete();
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if ("0".equals(diaryStarEntity.reCode)) {
                                if (diaryStarEntity.data != null && diaryStarEntity.data.size() > 0) {
                                    if (page == 1) {
                                        mDatas.clear();
                                    }
                                    mDatas.addAll(diaryStarEntity.data);
                                    if (diaryStarEntity.data.size() < 10) {
                                        mRecyclerview.setLoadingMoreEnabled(false);
                                        mAdapter.setFootViewVisiable(true);
                                    } else {
                                        mRecyclerview.setLoadingMoreEnabled(true);
                                        mAdapter.setFootViewVisiable(false);
                                    }
                                    onLoadSuccess();
                                } else {
                                    // An empty first page means there is nothing to show. An empty
                                    // later page means the previous page was the last, so
                                    // load-more is turned off and the footer is shown.
                                    if (page == 1) {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    } else {
                                        mRecyclerview.setLoadingMoreEnabled(false);
                                        mAdapter.setFootViewVisiable(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // When the server refuses a load-more, the counter is rolled back
                                // so the next load-more asks for the same page. Page 1 stays at 1.
                                if (page > 1) {
                                    page--;
                                }
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                        }
                        , throwable -> {
                            {
                                // A failed request gets the same rollback, shows the error state
                                // and a toast, and stops both spinners so the list can be pulled
                                // again.
                                if (page > 1) {
                                    page--;
                                }
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                if (isAdded()) {
                                    CustomToask.showToast(getString(R.string.load_fail));
                                }
                                mRecyclerview.refreshComplete();
                                mRecyclerview.loadMoreComplete();
                            }
                        });
    }

    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops CareEvent deliveries once the fragment is destroyed. The null check covers
        // destruction before init has run.
        if(mCareSub != null && !mCareSub.isUnsubscribed()){
            mCareSub.unsubscribe();
        }
    }
}

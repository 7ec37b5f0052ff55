/*
 * Holds a list of taste entries in an XRecyclerView with an EmptyLayout over it, which starts in
 * its loading state. When LazyFragment calls initViews, the layout is inflated, the views are set
 * up and a HomeBtnSecondEvent subscription is stored in mSubscriptionList, which onDestroy
 * empties. A home event with index 2 scrolls the list back to its start. Page visits are reported
 * to MobclickAgent from onResume and onPause.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiscoverCardAdapter;
import com.melratec.mate.adapter.TasteEntity;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.rx.HomeBtnSecondEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.ScrollSpeedLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverFragment extends LazyFragment {

    private View mView;
    private Activity mContext;
    private LayoutInflater mInflater;

    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerView;
    private DiscoverCardAdapter mAdapter;
    protected final int count = 10;
    protected int page = 1;
    private List<TasteEntity.DataBean.TasteListBean> mTasteData = new ArrayList<>();
    /**
     * Every RxBus subscription this fragment makes is kept here so that onDestroy can release them
     * together.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    
    public static DiscoverFragment newInstance() {
        Bundle bundle = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.fragment_discover, container, false);
        initView();
        mSubscriptionList.add(
                RxBus.getInstance().toObserverable(HomeBtnSecondEvent.class)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(homeBtnSecondEvent -> homeClick(homeBtnSecondEvent))
        );
        return mView;
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each live subscription is cancelled, and then the list is cleared so that no spent
        // subscription is kept.
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }


    private void homeClick(HomeBtnSecondEvent homeBtnSecondEvent) {
        if (2 == homeBtnSecondEvent.index) {
            // Scrolls only when the list is not resting at its top, that is, when no child is laid
            // out or the first visible child's top edge is not 0. For example, a first child at
            // top -120 after a fling triggers the smooth scroll.
            if(mRecyclerView != null && (mRecyclerView.getChildAt(0) == null || mRecyclerView.getChildAt(0).getTop() != 0)){
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private void initView() {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.rv_card);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.empty_layout);

        // RecyclerView passes smooth scrolls to its layout manager, so the smoothScrollToPosition
        // call in homeClick runs through this one.
        mRecyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManager(mContext));
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a retry tap only shows a toast, and isAdded guards getString because
                // getString needs an attached fragment. Online, the overlay returns to loading and
                // loadData is called.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
    }
    
    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // The final state depends only on whether mTasteData holds entries: HIDE_LAYOUT when it
        // does, NODATA when it is empty.
        if (mTasteData.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, so together they mark the time this
        // fragment is shown.
        MobclickAgent.onPageStart("DiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverFragment");
    }
}

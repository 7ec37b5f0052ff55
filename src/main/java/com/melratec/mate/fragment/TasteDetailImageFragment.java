/*
 * Shows the diaries for one taste tag in a two-column staggered XRecyclerView, ten per page; the
 * tag's tid and type come from the arguments. Pull-to-refresh and load-more set mPage and then
 * call getViewLoadData. getViewLoadData replaces or extends mDiaryList, decides whether load-more
 * stays on and drives the empty layout. The empty layout retries the current page on click, and
 * scrolling posts a TasteScrollEvent on RxBus when the scroll direction flips.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.activity.SquareDiaryActivity;
import com.melratec.mate.adapter.TasteDetailDiaryEntity;
import com.melratec.mate.adapter.TasteDetailImageAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TasteScrollEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TasteDetailImageFragment extends LazyFragment {

    private XRecyclerView mRecyclerView;
    private Context mContext;
    private List<TasteDetailDiaryEntity.DataBean.DiaryBean> mDiaryList = new ArrayList<>();
    /**
     * Last direction reported over RxBus. It starts false, becomes true once a positive dy is
     * reported, and goes back to false after a zero or negative one.
     */
    private boolean mIsUp = false;
    TasteDetailImageAdapter imageAdapter;
    private int mPage = 1; // 默认分页参数
    private int mCount = 10; // 默认分页参数
    private String tid;
    private EmptyLayout mEmptyLayout;
    private static final String TAG = "TasteDetailImage";
    private String mTagType;

    public static TasteDetailImageFragment newInstance() {
        Bundle args = new Bundle();
        TasteDetailImageFragment fragment = new TasteDetailImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_taste_detail_image, container, false);
        // The tag type and id are read once here and sent with every request.
        mTagType = getArguments().getString("type");
        tid = getArguments().getString("tid");
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.rv_taste_detail);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        initView();
        return view;
    }

    @Override
    protected void initData() {
        getViewLoadData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initView() {
        imageAdapter = new TasteDetailImageAdapter(mContext, mDiaryList);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(imageAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);
        imageAdapter.setDetailImageItemClickListener(new TasteDetailImageAdapter.TasteDetailImagerClickListener(){

            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent(mContext, SquareDiaryActivity.class);
                // The click position is one above the list index, so position 1 opens the first
                // diary in mDiaryList.
                intent.putExtra("diaryid",mDiaryList.get(position - 1).diaryid);
                mContext.startActivity(intent);
            }

            @Override
            public void onLikeClickListener() {

            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and load-more advances the page before requesting
                // it. mPage is moved back when a load-more request fails.
                mPage = 1;
                getViewLoadData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getViewLoadData();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network only a toast is shown, and it is skipped when detached because
                // getString needs an attached fragment. Otherwise the current mPage is requested
                // again.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getViewLoadData();
            }
        });

        // Post an event whenever the scroll direction changes
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a flip is posted. dy values of 5, 7 and 3 send one event, and a following
                // -4 sends a second; a dy of 0 counts as the non-positive side.
                if (dy > 0) {
                    if (!mIsUp) {
                        mIsUp = true;
                        RxBus.getInstance().post(new TasteScrollEvent(dy));
                    }
                } else {
                    if (mIsUp) {
                        mIsUp = false;
                        RxBus.getInstance().post(new TasteScrollEvent(dy));
                    }
                }
            }
        });
    }

    private void getViewLoadData() {
        // Requests page mPage of size mCount for this tag, and handles the reply on the main
        // thread.
        RetrofitHelper.getTasteApi().getTasteDetailDiaryList(tid, mTagType, mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tasteDetailBean -> {
                    if ("0".equals(tasteDetailBean.reCode)) {
                        if (tasteDetailBean.data != null) {
                            if (tasteDetailBean.data.diaryList != null && tasteDetailBean.data.diaryList.size() > 0) {
                                // Page 1 replaces the list; later pages append to it. An empty
                                // diaryList leaves the list as it is and turns load-more off.
                                if (mPage == 1) {
                                    mDiaryList.clear();
                                }
                                mDiaryList.addAll(tasteDetailBean.data.diaryList);
                                // Load-more stays on only if the page is nearly full. With mCount
                                // 10, a page of 9 items gives 10 < 10, which is false, so
                                // load-more remains on. A page of 8 gives 9 < 10, so load-more
                                // turns off and the adapter footer is shown.
                                if (tasteDetailBean.data.diaryList.size() + 1 < mCount) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                    imageAdapter.setFootViewVisiable(true);
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                    imageAdapter.setFootViewVisiable(false);
                                }
                                onLoadSuccess();
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(false);
                                mRecyclerView.refreshComplete();
                                mRecyclerView.loadMoreComplete();
                            }
                        } else {
                            // A missing data object shows the empty-topic message and turns
                            // load-more off.
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
                            mEmptyLayout.setErorText(mContext.getString(R.string.empty_topic_tip));
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                        }
                    } else {
                        // A non-zero reCode is handled like a transport error: the page advance is
                        // undone, for example page 3 goes back to 2, and page 1 is kept.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (mPage > 1) {
                            mPage--;
                        }
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                    }
                }, e -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    if (mPage > 1) {
                        mPage--;
                    }
                    // getString needs the fragment attached, so the toast is skipped otherwise.
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                });
    }

    /**
     * Ends both refresh and load-more once the adapter is notified, and hides the empty layout
     * when the list has items.
     */
    private void onLoadSuccess() {
        imageAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        if (mDiaryList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_CONTENT);
            mEmptyLayout.setErorText(mContext.getString(R.string.empty_topic_tip));
        }
    }
}

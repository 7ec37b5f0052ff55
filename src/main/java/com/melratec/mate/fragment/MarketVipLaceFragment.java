/*
 * Shows a paged, four-column grid of VIP lace items fetched from the diary API. initViews binds
 * the views, gives the adapter the list dataBeanList, and registers refresh and load-more
 * callbacks that reset or advance mPageNum before calling requestContent. initData makes the first
 * request. requestContent posts page and pageSize as an encrypted body, then on the main thread
 * either replaces the list (page 1) or extends it, switches the empty view and decides whether
 * more pages can load. Failures step a load-more page back so the same page is asked for next
 * time.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MarketLaceAdapter;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.newentity.LaceVipDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketVipLaceFragment extends LazyFragment {

    private static final String TAG = MarketVipLaceFragment.class.getSimpleName();

    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    /**
     * The 1-based page sent as "page". onRefresh sets it to 1, onLoadMore raises it before the
     * request, and a failed or refused load-more lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Page size sent as "pageSize". A reply with fewer items than this is taken as the last page.
     */
    private int mCount = 32;
    private MarketLaceAdapter mStickerContentAdapter;
    /**
     * Given to the adapter when it is created. requestContent clears and fills this same list in
     * place, then notifies the adapter.
     */
    private ArrayList<LaceVipDetailEntity> dataBeanList = new ArrayList<>();

    public static MarketVipLaceFragment newInstance() {
        MarketVipLaceFragment fragment = new MarketVipLaceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_sticker_child, container, false);
        // Binding must come before the adapter setup below, because it is what fills mRecyclerView
        // and mEmptyLayout.
        ButterKnife.bind(this, view);

        mStickerContentAdapter = new MarketLaceAdapter(getActivity(), dataBeanList);
        mStickerContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mStickerContentAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. If page 3 fails, the error path lowers it
                // back to 2, so the next load-more asks for page 3 again.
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

    /**
     * Builds the body from the current mPageNum, so callers must set the page first. The call runs
     * on the io scheduler and the reply is handled on the main thread, where the views are
     * touched.
     */
    private void requestContent() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", mPageNum);
        paramsMap.put("pageSize", mCount);
        RequestBody stickersBody = JSONUtils.getEncryptRequestBody(paramsMap);
        RetrofitHelperNew.getDiaryApi().getVipLaceList(stickersBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataBean -> {
                            // A null mRecyclerView means the views are not bound. In that case the
                            // list, the indicators and the empty view are all left as they are.
                            if (mRecyclerView != null) {
                                // Both indicators are ended because the reply does not say whether
                                // a refresh or a load-more started the request.
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                                // Only busCode "0" changes the list; any other code ends the
                                // loading indicators and steps a load-more page back.
                                if (TextUtils.equals("0", dataBean.getBusCode())) {
                                    // Page 1 comes from a first load or a refresh, so it replaces
                                    // the list, while later pages append. For example, a refresh
                                    // after three pages of 32 drops the 96 items and shows the new
                                    // 32.
                                    if (mPageNum == 1) {
                                        dataBeanList.clear();
                                    }
                                    dataBeanList.addAll(dataBean.getData());
                                    // The empty view depends on the whole list, not on this page.
                                    // A short last page therefore still hides it.
                                    if (dataBeanList.size() != 0) {
                                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    } else {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    }

                                    // A reply of 20 with mCount 32 turns load-more off. A full
                                    // reply of 32 keeps it on.
                                    if (dataBean.getData().size() < mCount) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(true);
                                    }
                                } else if (mPageNum > 1) {
                                    mPageNum--;
                                }
                            }
                            // This sits outside the view check, so it runs for every reply,
                            // including refused codes and replies that arrive once the views are
                            // gone.
                            mStickerContentAdapter.notifyDataSetChanged();
                        },
                        throwable -> {
                            // The page is lowered before the view check, so the retry asks for the
                            // same page even when the views are not bound.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            if (mRecyclerView != null) {
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.refreshComplete();
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                            // The toast is shown for any failure of the request, not only a lost
                            // connection.
                            CustomToask.showNotNetworkToast();
                            throwable.printStackTrace();
                        });
    }
}

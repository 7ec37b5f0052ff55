/*
 * Shows VIP sticker groups in a four-column grid, where each group's title row spans the full
 * width and its stickers fill single cells. initViews reads the "key" argument into mIntentType,
 * registers a view binder for Category items and for DiaryStickerCache items, and wires refresh
 * and load-more to requestContent through mPageNum. Each accepted page is flattened into mItems as
 * a Category followed by that group's stickers. Before that, checkData marks the stickers already
 * held locally, and transformData turns them into cache items, which are also written to the
 * database on a pool thread. The empty layout also serves as a retry button.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.vip.Category;
import com.melratec.mate.adapter.vip.CategoryViewBinder;
import com.melratec.mate.adapter.vip.VipStickerViewBinder;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.newentity.VipExclusivePasterEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketVipStickerFragment extends LazyFragment {

    private static final String TAG = MarketVipStickerFragment.class.getSimpleName();
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    SmartRefreshLayout mRefreshLayout;

    /**
     * The 1-based page sent as "page". Load-more raises it first, and a refused or failed
     * load-more lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Page size sent as "pageSize". A group list shorter than this ends load-more with no more
     * data.
     */
    private int mCount = 32;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Holds the groups received since the last page-1 reply. Only its size is read, to choose
     * between the list and the no-data view.
     */
    private ArrayList<VipExclusivePasterEntity.VipExclusivePasterDetailEntity> dataBeanList = new ArrayList<>();
    /**
     * The flat rows given to the adapter: a Category for each group, then that group's stickers.
     * The span lookup indexes into this list, so positions must match what the adapter holds.
     */
    private Items mItems = new Items();
    /**
     * Taken from the "key" argument. It is passed to VipStickerViewBinder and stored in every
     * cache item built by transformData.
     */
    private String mIntentType;

    public static MarketVipStickerFragment newInstance(String key, String value) {
        MarketVipStickerFragment fragment = new MarketVipStickerFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("value", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_vip_sticker, container, false);
        ButterKnife.bind(this, view);
        // This is read before the adapter registration below, which hands it to
        // VipStickerViewBinder.
        mIntentType = getArguments().getString("key");

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Category rows take all 4 spans and stickers take 1. A group of 6
                        // stickers therefore lays out as a title row, then a row of 4 and a row of
                        // 2.
                        Object item = mItems.get(position);
                        return item instanceof Category ? 4 : 1;
                    }
                });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mMultiTypeAdapter = new MultiTypeAdapter();
        mMultiTypeAdapter.register(Category.class, new CategoryViewBinder());
        // Every class placed in mItems needs a registered binder here. Stickers reach mItems as
        // DiaryStickerCache objects from transformData.
        mMultiTypeAdapter.register(DiaryStickerCache.class, new VipStickerViewBinder(getContext(), mIntentType));
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // Refresh restarts at page 1, while load-more asks for the next page. Both go through
        // requestContent, which reads mPageNum.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPageNum = 1;
            requestContent();
        }).setOnLoadMoreListener(refreshlayout -> {
            mPageNum++;
            requestContent();
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // A tap retries the current page and shows the loading state. The reply is delivered later
        // on the main thread, so setting the loading state after the request starts cannot
        // overwrite the result.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            requestContent();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        });
        // The loading state stays on screen until the first reply sets the list, no-data or error
        // state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        return view;
    }

    @Override
    protected void initData() {
        // This runs again when the view is made again, which starts again at page 1.
        mPageNum = 1;
        requestContent();
    }

    private void requestContent() {
        mRecyclerView.setNestedScrollingEnabled(false);
        // The body is built from the current mPageNum, and the reply is handled on the main
        // thread.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", mPageNum);
        paramsMap.put("pageSize", mCount);
        RequestBody stickersBody = JSONUtils.getEncryptRequestBody(paramsMap);
        RetrofitHelperNew.getVipApi().getVipExclusivePasterList(stickersBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataBean -> {
                            if (mRecyclerView != null) {
                                if (TextUtils.equals("0", dataBean.getBusCode())) {
                                    if (dataBean.getResList() != null) {
                                        // A page-1 reply replaces both the group list and the flat
                                        // rows. Later pages append to both.
                                        if (mPageNum == 1) {
                                            dataBeanList.clear();
                                            mItems.clear();
                                        }
                                        dataBeanList.addAll(dataBean.getResList());
                                        // A page of 10 groups with mCount 32 ends load-more with
                                        // no more data. A full 32 just ends the current load.
                                        if (dataBean.getResList().size() < mCount) {
                                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                                        } else {
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        mRefreshLayout.finishRefresh();

                                        for (VipExclusivePasterEntity.VipExclusivePasterDetailEntity entity : dataBean.getResList()) {
                                            mItems.add(new Category(entity.getBrief()));
                                            // Stickers matched against local stickers before
                                            // they become cache items carry the downloaded flag.
                                            checkData(entity.getResList());
                                            // The same cache objects go both to the database write
                                            // and into mItems.
                                            final List<DiaryStickerCache> list = transformData(entity.getResList());
                                            // 更新数据表
                                            ThreadPoolUtils.execute(() -> DatabaseBusiness.insertDiaryStickerCacheList(list, false));
                                            mItems.addAll(list);
                                        }

                                        // The same mItems object is handed over each time,
                                        // followed by a full notify.
                                        mMultiTypeAdapter.setItems(mItems);
                                        mMultiTypeAdapter.notifyDataSetChanged();

                                        // This counts groups, not stickers, so a page whose groups
                                        // hold no stickers still hides the empty view.
                                        if (dataBeanList.size() != 0) {
                                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                        } else {
                                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                        }
                                    }
                                } else {
                                    // A refused page ends the refresh or load-more and is asked
                                    // for again.
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    if (mPageNum > 1) {
                                        mPageNum--;
                                    }
                                }
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            }
                        },
                        throwable -> {
                            // The page is stepped back before the view check, so the next
                            // load-more asks again for the page that failed.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            if (mRecyclerView != null) {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            }
                            CustomToask.showNotNetworkToast();
                            throwable.printStackTrace();
                        });
    }


    /**
     * Builds one DiaryStickerCache per sticker, in the same order. The fixed arguments are 0f
     * twice, "vip" twice, mIntentType and an empty string. The sticker's isDownload flag, as set
     * by checkData, is carried over, and bgColor is copied with a setter after construction.
     */
    private ArrayList<DiaryStickerCache> transformData(List<StickerDataBean> source) {
        final ArrayList<DiaryStickerCache> destination = new ArrayList<>();
        for (StickerDataBean pasterList : source) {
            DiaryStickerCache stickerCache = new DiaryStickerCache(
                    pasterList.resid,
                    pasterList.resimg,
                    pasterList.resname,
                    pasterList.isnew,
                    pasterList.tips,
                    0f, 0f,
                    "vip",
                    "vip",
                    mIntentType, "",
                    pasterList.discolor,
                    pasterList.isDownload,
                    pasterList.keep);
            stickerCache.setBgColor(pasterList.bgColor);
            destination.add(stickerCache);
        }
        return destination;
    }

    /**
     * 判断网络贴纸是否下载
     */
    private void checkData(List<StickerDataBean> jsonOnline) {
        // The local sticker tables are reloaded on every call, and requestContent calls this once
        // for each group in a page.
        List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < myStickerList.size(); i++) {
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = myStickerList.get(i).diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                for (int k = 0; k < jsonOnline.size(); k++) {
                    StickerDataBean jsonOnlineData = jsonOnline.get(k);

                    // An empty resid is skipped, so it can never match a local item.
                    if (!TextUtils.isEmpty(jsonOnlineData.resid)) {
                        if (jsonOnlineData.resid.equals(diaryStickerItemArrayList.get(j).id)) {
                            // The flag is only ever set to true here. Stickers with no local match
                            // keep the value they arrived with.
                            jsonOnlineData.isDownload = true;
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows a four-column grid of fonts fetched page by page from the diary API. The request is
 * filtered by a category id and, optionally, by the artist type, both read from the fragment
 * arguments. init wires the views, issues the first request and then subscribes to bus events.
 * Pull-to-refresh, load-more, the empty-layout retry tap and a font purchase event all set the
 * shared page counter and call loadData. Each response either replaces (page 1) or extends mDatas,
 * which the adapter renders, and onLoadSuccess then updates the adapter, the spinners and the
 * empty layout.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.FontAdapter;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.rx.FontDetailPaySuccessEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEvent;
import com.melratec.mate.utils.rx.FontDetailUseFontEventForEditDiary;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字体列表
 */

public class FontFragment extends BaseFragment {

    /**
     * Category id sent as the cid parameter; read from the "type" argument in init.
     */
    private String mTagType;
    /**
     * When true, each request also carries type=art; read from the "isArtist" argument.
     */
    private boolean mIsArtist;
    private EmptyLayout mEmptyLayout;
    XRecyclerView mRecyclerview;

    private FontAdapter mAdapter;
    /**
     * Backing list shared with FontAdapter and changed in place by loadData, so the adapter must
     * be notified after each change.
     */
    private List<FontListEntity.DataBean> mDatas = new ArrayList<>();

    /**
     * Page size sent with every request and also used to decide whether more pages remain.
     */
    private int count = 100;

    /**
     * Bus subscriptions made in initRxBus, released in onDestroy.
     */
    protected List<Subscription> mListSub = new ArrayList<>();

    public static FontFragment newInstance() {
        Bundle args = new Bundle();
        FontFragment fragment = new FontFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font;
    }

    @Override
    protected void init() {

        mTagType = getArguments().getString("type");
        mIsArtist = getArguments().getBoolean("isArtist");

        // initView has to run before loadData, because the response callbacks use mRecyclerview,
        // mEmptyLayout and mAdapter.
        initView();
        loadData();
        initRxBus();
    }

    private void initRxBus() {
        //购买字体成功
        mListSub.add(RxBus.getInstance().toObserverable(FontDetailPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontPayEvent -> {
                    // A purchase changes what the list shows, so it reloads from page 1, which
                    // clears and replaces mDatas.
                    page = 1;
                    loadData();
                }));

        //使用字体直接返回
        mListSub.add(RxBus.getInstance().toObserverable(FontDetailUseFontEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    ((Activity) mContext).finish();
                }));

        //已编辑日记中使用字体直接返回
        mListSub.add(RxBus.getInstance().toObserverable(FontDetailUseFontEventForEditDiary.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    ((Activity) mContext).finish();
                }));
    }

    private void initView() {

        ButterKnife.bind(this, mContentView);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        // Four fonts per row.
        mRecyclerview.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));

        // Item spacing given as 3 and 5 dp, converted to pixels for the current screen density.
        MyDiaryGridDecoration1 decoration = new MyDiaryGridDecoration1(
                DensityUtil.dip2px(3), DensityUtil.dip2px(5),
                DensityUtil.dip2px(3), DensityUtil.dip2px(5));

        mRecyclerview.addItemDecoration(decoration);

        mAdapter = new FontAdapter(mContext, mDatas);
        mRecyclerview.setAdapter(mAdapter);

        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        // Shows the loading state until the first response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline a retry tap only warns; isAdded guards getString, which needs the
                // fragment attached.
                if (!Utils.isNetworkAvailable(mContext)) {
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.net_useless));
                    }
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", mTagType);
        // Numbers go in as strings because the API takes a string map.
        map.put("page", page + "");
        map.put("count", count + "");
        if (mIsArtist) {
            map.put("type", "art");
        }
        RetrofitHelper.getDiaryApi()
                .getFontList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontListEntity -> {
                    if ("0".equals(fontListEntity.reCode)) {
                        if (fontListEntity.data != null
                                && fontListEntity.data.size() > 0) {
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(fontListEntity.data);
                            // Turns load-more off once the pages fetched cover the total; e.g.
                            // total 230, count 100: page 2 gives 200 < 230 so it stays on, page 3
                            // gives 300 >= 230 so it turns off.
                            if(fontListEntity.total <= count*page){
                                mRecyclerview.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerview.setLoadingMoreEnabled(true);
                            }
                            onLoadSuccess();
                        } else {
                            // An empty page clears and redraws the list only on page 1; the error
                            // layout shows and the spinners stop in both cases, and page is not
                            // rolled back.
                            if (page == 1) {
                                mDatas.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            mRecyclerview.refreshComplete();
                            mRecyclerview.loadMoreComplete();
                        }
                    } else {
                        // Steps a failed load-more page back so the next attempt asks for the same
                        // page again; e.g. page 3 fails, page becomes 2, and the next load-more
                        // requests 3.
                        if (page > 1) {
                            page--;
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mRecyclerview.refreshComplete();
                        mRecyclerview.loadMoreComplete();
                    }
                }, throwable -> {
                    if (page > 1) {
                        page--;
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // The toast is shown only while attached, because getString needs a context.
                    if (isAdded()) {
                        CustomToask.showToast(getString(R.string.load_fail));
                    }
                    mRecyclerview.refreshComplete();
                    mRecyclerview.loadMoreComplete();
                });
    }

    private void onLoadSuccess() {
        mAdapter.notifyDataSetChanged();
        mRecyclerview.refreshComplete();
        mRecyclerview.loadMoreComplete();
        // Hides the empty layout when there are items, otherwise shows the no-data state.
        if (mDatas.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes each bus subscription that is still active, then empties the list so none
        // is released twice.
        for (Subscription subscription : mListSub) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mListSub.clear();
        super.onDestroy();
    }
}

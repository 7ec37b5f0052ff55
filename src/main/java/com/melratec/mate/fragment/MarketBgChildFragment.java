/*
 * Shows one tag's backgrounds in a three-column grid with pull-to-refresh and load-more. initViews
 * builds the adapter and paging listener from the key, value and from_edit arguments. initData
 * sends the first request and subscribes to download events. Each successful response replaces or
 * extends dataBeanList, marks items found in the local database as downloaded, and updates the
 * load-more and all-free flags. Tapping an item opens MaterialPayActivity with that item.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MaterialPayActivity;
import com.melratec.mate.adapter.MarketBackContentAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.BgDownLoadEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MarketBgChildFragment extends LazyFragment {


    XRecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;

    /**
     * It is raised before a load-more request, lowered back when that request fails or reCode is
     * not "0", and reset to 1 on refresh.
     */
    private int mPageNum = 1;
    /**
     * A response with fewer items than this turns load-more off.
     */
    private int mCount = 24;
    //来源
    private String source = "1";
    //分类
    private String mType;
    private String mTypeName;
    //返回的数据
    private ArrayList<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private MarketBackContentAdapter mContentAdapter;
    /**
     * Kept so that onDestroy can end the bus subscription.
     */
    private Subscription mBgSub;
    private boolean mIsFromEdit;

    public static MarketBgChildFragment newInstance(String key, String value, boolean fromEdit) {
        MarketBgChildFragment fragment = new MarketBgChildFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("value", value);
        args.putBoolean("from_edit", fromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_bg_child, container, false);
        ButterKnife.bind(this, view);

        // Assumes arguments exist, as they do for instances made by newInstance.
        mType = getArguments().getString("key");
        mTypeName = getArguments().getString("value");
        mIsFromEdit = getArguments().getBoolean("from_edit");
        mContentAdapter = new MarketBackContentAdapter(getActivity(), dataBeanList, mType, mTypeName,
                position -> {
                    Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
                    intent.putExtra("type", "background");
                    intent.putExtra("background", dataBeanList.get(position));
                    startActivityForResult(intent, 3);
                }, mIsFromEdit
        );
        // Stable ids depend on the adapter returning a fixed, unique id per item.
        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mContentAdapter);
        // A refresh resets the page to 1 so that the response replaces the list; load-more raises
        // the page before requesting.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                mPageNum += 1;
                requestContent();
            }
        });

        return view;
    }


    @Override
    protected void initData() {
        requestContent();

        initRxBus();

    }

    /**
     * 网络请求获取内容信息
     */
    private void requestContent() {

        // The key is read from the arguments again on each request.
        String key = getArguments().getString("key");
        mIsFromEdit = getArguments().getBoolean("from_edit");
        RetrofitHelper.getMarketApi().getBackgroundList(SPUtils.getUserId(), key,  "yes", source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MarketBackgroundEntity>() {
                    @Override
                    public void call(MarketBackgroundEntity entity) {
                        // Drops the response once views are unbound. Completing both refresh and
                        // load-more ends whichever indicator started the request.
                        if (mRecyclerView == null) return;
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();

                        // On page 1 the list is cleared, so a refresh replaces it; later pages
                        // append.
                        if (TextUtils.equals("0", entity.getReCode())) {
                            if (mPageNum == 1)
                                dataBeanList.clear();

                            dataBeanList.addAll(entity.getData());
                            // The empty layout is hidden only when items exist; an empty first
                            // page leaves it unchanged.
                            if (dataBeanList.size() != 0)
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Runs over the whole list, not just the new page.
                            checkData(dataBeanList);

                            // For example, 24 items keep load-more on, while 10 items turn it off.
                            if (entity.getData().size() < mCount)
                                mRecyclerView.setLoadingMoreEnabled(false);
                            else
                                mRecyclerView.setLoadingMoreEnabled(true);

                            //先设置成全免费
                            mContentAdapter.setALL_FREE(0);
                            // Ends as 1 if any item in the whole list costs more than 0, otherwise
                            // 0.
                            for (MarketBackgroundEntity.DataBean bean : dataBeanList) {
                                //如果出现付费，则不全免费
                                if (bean.price > 0) {
                                    mContentAdapter.setALL_FREE(1);
                                }

                            }

                            mContentAdapter.notifyDataSetChanged();
                        } else {
                            // A failure while loading page 3 returns the counter to 2, so the next
                            // load-more asks for page 3 again.
                            if (mPageNum > 1)
                                mPageNum -= 1;
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load-more leaves the page counter on the last loaded page.
                        if (mPageNum > 1)
                            mPageNum -= 1;
                        // The error may arrive after the views were unbound.
                        if (mRecyclerView == null) return;
                        // Ends both indicators before showing the network toast.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * 下载数据更新后刷新数据
     */
    private void initRxBus() {
        mBgSub = RxBus.getInstance().toObserverable(BgDownLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BgDownLoadEvent>() {
                    @Override
                    public void call(BgDownLoadEvent event) {
                        // Only type 1 events mark an item. The position counts the free and bought
                        // items the detail was given; one past their end is ignored.
                        if (event.type == 1) {
                            // The flag is set on the shared bean and the adapter is notified so
                            // the list redraws.
                            List<MarketBackgroundEntity.DataBean> owned = mContentAdapter.owned();
                            if (event.position < owned.size()) {
                                owned.get(event.position).isDownload = true;
                                mContentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * es 数据, db 本地数据
     */
    private void checkData(ArrayList<MarketBackgroundEntity.DataBean> esData) {
        // Compares every local row with every item and marks a match when the row id equals the
        // item's resid. Rows with a null id are skipped, and a flag already true is never cleared
        // here.
        List<DiaryBgTable> dbData = DatabaseBusiness.getMyBgList();

        for (int i = 0; i < dbData.size(); i++) {
            DiaryBgTable dbBean = dbData.get(i);
            for (int j = 0; j < esData.size(); j++) {
                MarketBackgroundEntity.DataBean esBean = esData.get(j);
                if (dbBean.id != null && dbBean.id.equals(esBean.getResid())) {
                    esBean.isDownload = true;
                }
            }
        }
    }

    /**
     * Ends the bus subscription so events stop reaching the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBgSub != null && !mBgSub.isUnsubscribed()) {
            mBgSub.unsubscribe();
        }
    }
}

/*
 * Shows a paged three-column grid of backgrounds fetched from the market API and lets the user
 * exchange one for points. initViews wires the adapter, pull-to-refresh, load-more and a retry tap
 * on the empty layout. All of these funnel into requestData, which replaces or appends to
 * dataBeanList according to mPage. After each load, local database records mark which items are
 * already downloaded. Two RxBus subscriptions update items when a download or exchange finishes
 * elsewhere, and onDestroy releases them.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.IntegralBackAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.ButtonUtil;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.BgDownLoadEvent;
import com.melratec.mate.utils.rx.BgExchangeEvent;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntergralBackFragment extends LazyFragment {

    private static final String TAG = IntergralBackFragment.class.getSimpleName();

    XRecyclerView mRecyclerView;

    EmptyLayout mEmptyLayout;
    private IntegralBackAdapter mBackAdapter;
    /**
     * Backing list given to the adapter. It is changed in place rather than replaced, so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<MarketBackgroundEntity.DataBean> dataBeanList = new ArrayList<>();
    private final String needTag = "yes";
    private final String noTag = "no";
    private String resType = "";
    /**
     * Page to request next, starting at 1. mCount is the page size, so a reply with fewer than 24
     * items ends load-more.
     */
    private int mPage = 1;
    private int mCount = 24;
    private String source = "2";
    private final String exchangeType = "bg";

    /**
     * 背景下载完成事件
     */
    private Subscription mDownLoadSub;

    /**
     * 背景兑换事件
     */
    private Subscription mBgSub;
    private String mType = "score";

    /**
     * Stores the from_edit flag in the arguments; initViews reads it back and hands it to the
     * adapter.
     */
    public static IntergralBackFragment newInstance(boolean isFromEdit) {
        Bundle args = new Bundle();
        args.putBoolean("from_edit", isFromEdit);
        IntergralBackFragment fragment = new IntergralBackFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_intergral_back, container, false);
        ButterKnife.bind(this, rootView);
        boolean isFromEdit = getArguments().getBoolean("from_edit");
        mType = getArguments().getString("type");
        mBackAdapter = new IntegralBackAdapter(getContext(), dataBeanList, new IntegralBackAdapter.ExchangeListener() {
            @Override
            public void ItemClick(View view, int position, String bgid) {
                // Debounces taps so a quick double tap on the same view does not send two exchange
                // requests.
                if (!ButtonUtil.isFastDoubleClick(view.getId())) {
                    exchange(position, bgid);
                }
            }
        }, isFromEdit);
        mBackAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mBackAdapter);
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(wrapContentGridLayoutManager);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                requestData();
            }
        });
        // initRxBus first disposes any earlier subscriptions, so calling it each time the view is
        // built does not register duplicate handlers.
        initRxBus();
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // Retries from page 1 only when a network is available; otherwise it just shows a
            // toast.
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                mPage = 1;
                requestData();
            }
        });
        return rootView;
    }

    @Override
    protected void initData() {
        requestData();
    }

    /**
     * Fetches page mPage of mCount items and merges it into dataBeanList on the main thread: page
     * 1 replaces the list and later pages append. A rejected reply or an error steps mPage back,
     * so the next load-more asks for the same page again. For example, a failed request for page 3
     * leaves mPage at 2.
     */
    private void requestData() {
        RetrofitHelper.getMarketApi().getBackgroundList(SPUtils.getUserId(), resType, noTag, source, mPage, mCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // A successful reply that arrives after the fragment is detached or its views are
            // unbound is dropped entirely.
            if (isAdded() && mRecyclerView != null) {
                // Both loading indicators are stopped because the same method serves refresh and
                // load-more.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                if ("0".equals(entity.getReCode())) {

                    if (entity != null) {
                        if (mPage == 1) {
                            dataBeanList.clear();
                        }
                        dataBeanList.addAll(entity.getData());
                        if (dataBeanList.size() != 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                        checkData(dataBeanList);
                        // A short page means the server has no more items. For example, 10 items
                        // with mCount 24 disables load-more, while a full 24 keeps it on.
                        if (entity.getData().size() < mCount) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                    }
                } else {
                    if (mPage > 1) {
                        mPage--;
                    }
                    CustomToask.showToast(entity.getReMsg());
                }

            }
        }, e -> {
            if (mPage > 1) {
                mPage--;
            }
            if (isAdded() && mRecyclerView != null) {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                e.printStackTrace();
            }

        });
    }

    /**
     * Marks items whose resid already has a row in the local database as downloaded, then redraws
     * the whole grid. Flags are only ever set here, never cleared.
     */
    private void checkData(ArrayList<MarketBackgroundEntity.DataBean> dataBeanList) {
        for (MarketBackgroundEntity.DataBean bean : dataBeanList) {
            if (DatabaseBusiness.getBg(bean.getResid()).size() > 0) {
                bean.isDownload = true;
            }
        }
        mBackAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initRxBus() {
        if (mDownLoadSub != null && !mDownLoadSub.isUnsubscribed()) {
            mDownLoadSub.unsubscribe();
        }
        if (mBgSub != null && !mBgSub.isUnsubscribed()) {
            mBgSub.unsubscribe();
        }
        mDownLoadSub = RxBus.getInstance().toObserverable(BgDownLoadEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Only events with type 0 count, and the bounds check skips positions that no longer
            // exist after the list was reloaded or shrunk.
            if (event.type == 0 && event.position < dataBeanList.size()) {
                dataBeanList.get(event.position).isDownload = true;
                mBackAdapter.notifyDataSetChanged();
            }
        });
        mBgSub = RxBus.getInstance().toObserverable(BgExchangeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event.position < dataBeanList.size()) {
                dataBeanList.get(event.position).status = "1";
                mBackAdapter.notifyDataSetChanged();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Logged-out users, detected by an empty stored user id, are sent to the login screen instead
     * of calling the API.
     */
    private void exchange(int position, String bgid) {
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(getActivity(), LekuLoginActivity.class));
        } else {
            // The clicked item is captured before the request, so the reply marks that object even
            // if the list is reloaded in the meantime.
            final MarketBackgroundEntity.DataBean bean = dataBeanList.get(position);
            RetrofitHelper.getMarketApi().exchangeScore(bgid, exchangeType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                if ("0".equals(entity.getData().getBusCode())) {
                    bean.status = "1";
                    mBackAdapter.notifyDataSetChanged();
                    // Posts an IntegralChangeEvent so other RxBus subscribers can react to the
                    // successful exchange.
                    RxBus.getInstance().post(new IntegralChangeEvent());
                } else {
                    CustomToask.showToast(entity.getData().getBusMsg());
                }
            }, e -> {
                CustomToask.showNotNetworkToast();
                e.printStackTrace();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both bus subscriptions so events posted after destruction no longer reach this
        // fragment's list and adapter.
        if (mBgSub != null && !mBgSub.isUnsubscribed()) {
            mBgSub.unsubscribe();
        }
        if (mDownLoadSub != null && !mDownLoadSub.isUnsubscribed()) {
            mDownLoadSub.unsubscribe();
        }
    }
}

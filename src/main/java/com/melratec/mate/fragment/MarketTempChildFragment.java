/*
 * Shows one category of market templates, chosen by the "key" argument, in a three-column grid
 * with pull-to-refresh and load-more paging of 15 items. Each reply either replaces the shared
 * dataBeanList (page 1) or appends to it; the adapter holds that same list. A background pass then
 * flags templates already in the local database, and a bus subscription marks bought templates
 * with status "1". Failed pages roll mPageNum back so the next load-more asks for the same page
 * again.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.MarketTemplateContentAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.TemplateBuyEvent;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MarketTempChildFragment extends LazyFragment {

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private MarketTemplateContentAdapter mContentAdapter;
    private int mPageNum = 1;
    /**
     * A page shorter than this is taken as the last one and turns load-more off.
     */
    private final int mCount = 15;
    private int restype = 0;

    public MarketTempChildFragment() {
        dataBeanList = new ArrayList<>();
    }

    public static MarketTempChildFragment newInstance(String key, String value) {
        MarketTempChildFragment fragment = new MarketTempChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private final String needTag = "yes";
    private final String source = "1";
    private final String noNeedTag = "no";


    private void requestContent() {
        // Requires arguments set by newInstance; "key" selects the category that is requested.
        String key = getArguments().getString("key");
        RetrofitHelper.getMarketApi().getTemplateList(key, noNeedTag, source, mPageNum, mCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(templateEntity -> {
            // Both indicators are stopped because either a refresh or a load-more may have started
            // this request.
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
            // Success needs reCode "0" on the reply and busCode "0" on its data; the two else
            // branches report the matching message.
            if (TextUtils.equals("0", templateEntity.getReCode())) {
                if (TextUtils.equals("0", templateEntity.getData().getBusCode())) {
                    // Page 1 replaces the list, and later pages are added to its end.
                    if (mPageNum == 1) {
                        dataBeanList.clear();
                    }
                    dataBeanList.addAll(templateEntity.getData().getTempList());

                    // An empty result leaves the empty layout as it was.
                    if(dataBeanList.size() != 0){
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    // A copy of the list is handed over, but it holds the same bean objects, so
                    // the flags set in the background land on the beans the adapter shows.
                    checkData(new ArrayList<>(dataBeanList));
                    // Example: a page of 15 keeps load-more on, while a page of 9 turns it off.
                    if (templateEntity.getData().getTempList().size() < mCount) {
                        mRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    mContentAdapter.notifyDataSetChanged();
                } else {
                    // onLoadMore already raised mPageNum, so a failed page 3 drops back to 2 and
                    // the next load-more asks for 3 again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    CustomToask.showToast(templateEntity.getData().getBusMsg());
                }
            } else {
                if (mPageNum > 1) {
                    mPageNum--;
                }
                CustomToask.showToast(templateEntity.getReMsg());
            }
        }, throwable -> {
            // Same rollback as a failed reply, plus stopping both indicators and showing the
            // network error.
            if (mPageNum > 1) {
                mPageNum--;
            }
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            CustomToask.showNotNetworkToast();
            throwable.printStackTrace();
        });
    }

    private Subscription templateBuySub;
    private void initRxBus() {
        // The subscription is stored so onDestroy can end it.
        templateBuySub = RxBus.getInstance().toObserverable(TemplateBuyEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(templateBuyEvent -> {
            // Every tab hears the event, so each marks only its own entries for the bought template.
            for (MarketTemplateEntity.DataBean.TempListBean bean : dataBeanList) {
                if (TextUtils.equals(templateBuyEvent.id, bean.getId())) bean.setStatus("1");
            }
            // Redraws after the status change so bought entries show their new state.
            mContentAdapter.notifyDataSetChanged();
        });
    }
    // marks templates that are already stored in the local database as downloaded
    private void checkData(List<MarketTemplateEntity.DataBean.TempListBean> dataBeanList) {
        // The database lookups run on a pool thread, and no redraw is requested from here, so the
        // flags appear when rows are next bound.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    // Any stored entry for the id counts as downloaded; the flag is only ever set
                    // here, never cleared.
                    if (DatabaseBusiness.getTemplate(dataBeanList.get(i).getId()).size() > 0)
                        dataBeanList.get(i).isDownload = true;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The adapter gets this same list instance, so every change to the grid goes through clear and
     * addAll on it.
     */
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_temp_child, container, false);
        ButterKnife.bind(this, view);
        mContentAdapter = new MarketTemplateContentAdapter(getActivity(), dataBeanList);
        mContentAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mContentAdapter);
        // Three items per row.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts from page 1 so that the reply replaces the list.
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request and lowered again if it fails.
                mPageNum++;
                requestContent();
            }
        });

        mContentAdapter.setVerifyListenner(new MarketTemplateContentAdapter.AdSuccess() {

            @Override
            public void verify() {
                // The null check covers a verify callback that arrives after the view's fields
                // were cleared.
                if (mRecyclerView != null) {
                    mRecyclerView.refresh();
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // The bus subscription made here stays until onDestroy. This runs again when the view is made
        // again, which starts again at page 1.
        mPageNum = 1;
        requestContent();
        initRxBus();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes only a live subscription, which ends the bus updates for this fragment.
        if (templateBuySub != null && !templateBuySub.isUnsubscribed())
            templateBuySub.unsubscribe();
    }
}

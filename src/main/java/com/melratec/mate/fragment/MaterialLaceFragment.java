/*
 * Builds a two-column grid of lace and tape materials. Locally stored entries whose download_type
 * is 1 come first, built as downloaded items. When the network is reachable, the current page of
 * online lace is fetched, entries whose id matches a stored lace or tape are dropped, and the rest
 * are appended as not downloaded. initData runs on view creation and on pull-to-refresh and resets
 * both lists before rebuilding. getOnlineData delivers its result on the main thread, and
 * setNoData then either shows the empty state or refreshes the adapter over the shared mListData.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.MaterialLaceAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryLaceTable;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MaterialLaceEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaterialLaceFragment extends Fragment {

    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerView;
    private MaterialLaceAdapter mAdapter;
    /**
     * Passed to the adapter in initUI and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private List<DiaryLaceItem> mListData;
    /**
     * 1-based page number sent with the online request; reset to 1 on refresh and raised by one on
     * load-more.
     */
    private int mPage;
    private int mCount;
    /**
     * Staging list for one online page: getOnlineData fills it, checkData filters it and copies it
     * into mListData, then empties it.
     */
    private ArrayList<MaterialLaceEntity.DataBean> mOnlineList;
    /**
     * Holds only the latest online request, which onDestroy unsubscribes so its callbacks stop
     * after the fragment is destroyed.
     */
    private Subscription mSubscription;

    public MaterialLaceFragment() {
        mListData = new ArrayList<>();
        mPage = 1;
        mCount = 30;
        mOnlineList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
        View v = layoutinflater.inflate(R.layout.fragment_material_lace, container, false);
        // initUI must run before initData, because initData uses mRecyclerView and the adapter is
        // created in initUI.
        initUI(v);
        initData();
        return v;
    }

    public void initData() {
        // Both lists are emptied first so a refresh rebuilds from scratch instead of duplicating
        // entries.
        mOnlineList.clear();
        mListData.clear();
        List<DiaryLaceTable> laceList = DatabaseBusiness.getMyLaceList();
        // Stored entries get true as the first of the two flags and this false as the second.
        Boolean download = false;
        for (int i = 0; i < laceList.size(); i++) {
            DiaryLaceTable laceTable = laceList.get(i);
            // Only entries with download_type 1 are listed, but checkData still uses every stored
            // id to filter the online page.
            if (laceTable.download_type == 1) {
                mListData.add(new DiaryLaceItem(laceTable.id, laceTable.sort, laceTable.onlyId, laceTable.name,
                        laceTable.imageSign, laceTable.imageSign2, laceTable.intro, laceTable.unlockType, laceTable.price,
                        laceTable.iconSign, laceTable.download, laceTable.author, laceTable.size, laceTable.isNew,
                        laceTable.type, true, download, laceTable.category_type));
            }
        }
        // Tape entries follow lace entries, so the grid order is lace, then tape, then online
        // items.
        List<DiaryLaceTable> tapeList = DatabaseBusiness.getMyTapeList();
        for (int i = 0; i < tapeList.size(); i++) {
            DiaryLaceTable tapeTable = tapeList.get(i);
            if (tapeTable.download_type == 1) {
                mListData.add(new DiaryLaceItem(tapeTable.id, tapeTable.sort, tapeTable.onlyId, tapeTable.name,
                        tapeTable.imageSign, tapeTable.imageSign2, tapeTable.intro, tapeTable.unlockType, tapeTable.price,
                        tapeTable.iconSign, tapeTable.download, tapeTable.author, tapeTable.size, tapeTable.isNew,
                        tapeTable.type, true, download, tapeTable.category_type));
            }
        }
        // Load-more is switched off on every rebuild.
        mRecyclerView.setLoadingMoreEnabled(false);
        if (Utils.isNetworkAvailable(getContext())) {
            getOnlineData();
        } else {
            // Offline, only stored entries are shown, and the refresh spinner is stopped here
            // because no request will stop it.
            setNoData();
            mRecyclerView.refreshComplete();
        }
    }

    private void initUI(View v) {
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and reloads stored entries before fetching.
                mPage = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested, and its items are appended after the current ones.
                mPage++;
                getOnlineData();
            }
        });
        // 10 dp of grid spacing, converted to pixels.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(10)));
        mAdapter = new MaterialLaceAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until a first online request is made, for example when the view was created
        // offline.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void getOnlineData() {
        mSubscription = RetrofitHelper.getMarketApi().getOnlineLace(mPage, mCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(entity -> {
                // Both spinners are stopped, whichever gesture started the request.
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // On page 1, a staging list that still holds items causes the response to be
                // ignored; checkData and initData both leave that list empty.
                if (mPage == 1 && mOnlineList.size() > 0) {
                    return;
                }
                // A null data field adds nothing, but checkData still runs so the view state is
                // updated.
                if (null != entity.getData()) {
                    mOnlineList.addAll(entity.getData());
                }
                checkData();
            }, e -> {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.refreshComplete();
                // On failure a toast is shown, and the stored entries already in mListData stay
                // visible, or the empty state appears if there are none.
                CustomToask.showNotNetworkToast();
                e.printStackTrace();
                setNoData();
            });
    }

    private void checkData() {
        // 对比已经下载
        List<DiaryLaceTable> laceList = DatabaseBusiness.getMyLaceList();
        // Online items whose id equals a stored lace id are removed, so a stored material is
        // listed only in its downloaded form.
        if (laceList.size() > 0) {
            for (int i = 0; i < laceList.size(); i++) {
                DiaryLaceTable laceTable = laceList.get(i);
                for (int j = 0; j < mOnlineList.size(); j++) {
                    MaterialLaceEntity.DataBean temp = mOnlineList.get(j);
                    if (laceTable.id != null && laceTable.id.equals(temp.getId())) {
                        mOnlineList.remove(temp);
                    }
                }
            }
        }
        // The same filtering, this time against stored tape ids.
        List<DiaryLaceTable> tapeList = DatabaseBusiness.getMyTapeList();
        if (tapeList.size() > 0) {
            for (int i = 0; i < tapeList.size(); i++) {
                DiaryLaceTable tapeTable = tapeList.get(i);
                for (int j = 0; j < mOnlineList.size(); j++) {
                    MaterialLaceEntity.DataBean temp = mOnlineList.get(j);
                    if (tapeTable.id != null && tapeTable.id.equals(temp.getId())) {
                        mOnlineList.remove(temp);
                    }
                }
            }
        }
        Boolean download = false;
        // Remaining online items are appended as not downloaded; sort, intro, unlock type, price
        // and author get empty strings, the icon gets null and the category gets 0.
        for (MaterialLaceEntity.DataBean temp : mOnlineList) {
            mListData.add(new DiaryLaceItem(temp.getId(), "", temp.getId(), temp.getName(),
                    temp.getImageSign(), temp.getImageSign2(), "", "", "", null, temp.getDownload(),
                    "", temp.getSize(), temp.getIsNew(), temp.getType(), download, download, 0));
        }
        // Emptied so the next page starts from a clean staging list.
        mOnlineList.clear();
        setNoData();
    }

    private void setNoData() {
        // An empty list shows the no-data layout with its refresh text hidden; otherwise the
        // layout is hidden and the adapter redraws.
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.notifyDataSetChanged();
        }
    }
}

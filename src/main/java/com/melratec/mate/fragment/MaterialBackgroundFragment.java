/*
 * Lists diary backgrounds in a three-column grid. The stored ones with download_type 1 come first,
 * followed by online ones fetched page by page from the market API, leaving out any whose resid
 * matches a stored background. initData rebuilds the stored part and starts the online fetch when
 * the network is up. Refresh reruns initData from page 1, and load-more fetches the next page.
 * getOnlineData hands each page to checkData, which filters it, appends items to mListData and
 * updates the view through setNoData.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.MaterialBackgroundAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MaterialBgEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaterialBackgroundFragment extends Fragment {

    private XRecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private MaterialBackgroundAdapter mAdapter;
    private List<DiaryBgItem> mListData = new ArrayList<>();
    /**
     * Holds every online bean received since the last initData. While it is empty, a page-1 reply
     * is accepted in getOnlineData.
     */
    private ArrayList<MaterialBgEntity.DataBean> mOnlineList = new ArrayList<>();
    /**
     * The 1-based page sent to getOnlineBg. Refresh sets it to 1 and load-more raises it.
     */
    private int mPage = 1;
    /**
     * Page size sent with each request. A shorter reply turns load-more off.
     */
    private int mCount = 24;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_material_background, container, false);
        // initUI must run first, because initData uses mRecyclerView, mEmptyLayout and mAdapter.
        initUI(view);
        initData();
        return view;
    }

    public void initData() {
        // Clearing both lists makes a refresh rebuild from the database, and lets the next page-1
        // reply through the guard in getOnlineData.
        mListData.clear();
        mOnlineList.clear();
        List<DiaryBgTable> myBgList = DatabaseBusiness.getMyBgList();
        for (int i = 0; i < myBgList.size(); i++) {
            DiaryBgTable diaryBgTable = myBgList.get(i);
            // Only rows with download_type 1 are shown from the database. They are built with true
            // then false as the last two arguments, while online items get false twice.
            if (diaryBgTable.download_type == 1) {
                DiaryBgItem diaryBgItem = new DiaryBgItem(diaryBgTable.author, diaryBgTable.backgroundColor, diaryBgTable.bodyImageSign, diaryBgTable.category, diaryBgTable.download, diaryBgTable.footImageSign, diaryBgTable.footRate, diaryBgTable.headImageSign,
                        diaryBgTable.headRate, diaryBgTable.id, diaryBgTable.imageSign, diaryBgTable.imageSign2, diaryBgTable.intro, diaryBgTable.isNew, diaryBgTable.name, diaryBgTable.onlyId, diaryBgTable.price, diaryBgTable.size,
                        diaryBgTable.sort, diaryBgTable.type, diaryBgTable.unlockType, true, false);
                mListData.add(diaryBgItem);
            }
        }

        // Load-more stays off until an online page of a full 24 items arrives.
        mRecyclerView.setLoadingMoreEnabled(false);

        // Offline, setNoData shows either the stored items or the no-data view, with no online
        // fetch.
        if (Utils.isNetworkAvailable(getContext())) {
            getOnlineData();
        } else {
            setNoData();
        }
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void initUI(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 3));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                initData();
                // Online, the refresh indicator is ended by the reply to getOnlineData. Offline
                // nothing would end it, so it is ended here.
                if (!Utils.isNetworkAvailable(getContext())) {
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                mPage++;
                // Only the next online page is fetched. The stored items already in mListData stay
                // as they are.
                getOnlineData();
            }
        });
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(10)));

        mAdapter = new MaterialBackgroundAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getOnlineData() {
        // mPage and mCount are passed as the request parameters, and the reply is handled on the
        // main thread.
        RetrofitHelper.getMarketApi().getOnlineBg(mPage, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonOnline -> {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.refreshComplete();
                            // A page-1 reply passes only while no online beans are held, and later
                            // pages always pass. For example, page 1 with 0 held is used, page 1
                            // with 24 held is dropped, and page 2 is used.
                            if (mPage != 1 || mOnlineList.size() <= 0) {
                                // A separate page list lets checkData remove entries without
                                // touching mOnlineList.
                                ArrayList<MaterialBgEntity.DataBean> pageList = new ArrayList<>();
                                if (jsonOnline.getData() != null) {
                                    pageList.addAll(jsonOnline.getData());
                                    mOnlineList.addAll(jsonOnline.getData());
                                    // A reply of 10 with mCount 24 turns load-more off. A full 24
                                    // keeps it on.
                                    if (jsonOnline.getData().size() < mCount) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(true);
                                    }
                                } else {
                                    // A reply with no data list also ends paging, and checkData
                                    // then runs on an empty page.
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                }
                                checkData(pageList);
                            }
                        },
                        throwable -> {
                            // On failure the indicators end, but the list and the empty view are
                            // left unchanged.
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.refreshComplete();
                            throwable.printStackTrace();
                        });
    }

    /**
     * 判断网络背景是否下载
     */
    private void checkData(ArrayList<MaterialBgEntity.DataBean> jsonOnline) {
        // Removes from the page each bean whose resid equals the id of any stored background. The
        // beans left are appended after the items already in mListData.
        List<DiaryBgTable> myBgList = DatabaseBusiness.getMyBgList();
        for (int i = 0; i < myBgList.size(); i++) {
            DiaryBgTable diaryBgTable = myBgList.get(i);
            for (int j = 0; j < jsonOnline.size(); j++) {
                MaterialBgEntity.DataBean jsonOnlineData = jsonOnline.get(j);
                // The null check skips stored rows without an id.
                if (diaryBgTable.id != null && diaryBgTable.id.equals(jsonOnlineData.getResid())) {
                    jsonOnline.remove(jsonOnlineData);
                }
            }
        }
        for (MaterialBgEntity.DataBean dataBean : jsonOnline) {
            // Fields the bean lacks are passed as empty strings, resid is passed twice, and the
            // price becomes a string, so a price of 3 is passed as "3".
            DiaryBgItem diaryBgItem = new DiaryBgItem("", "", dataBean.getBodyimg(),
                    "", dataBean.getDownload(), dataBean.getFootimg(), "", dataBean.getHeadimg(), "",
                    dataBean.getResid(), dataBean.getResimg(), "", "", dataBean.getIsnew(), dataBean.getResname(),
                    dataBean.getResid(), "" + dataBean.getPrice(), dataBean.getFilesize(), "",
                    "", "", false, false);
            mListData.add(diaryBgItem);
        }
        setNoData();
    }

    private void setNoData() {
        // This is the only place the adapter is notified. It happens only when there is at least
        // one item.
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.notifyDataSetChanged();
        }
    }
}

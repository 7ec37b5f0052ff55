/*
 * Shows stickers from the market API as a four-column grid, 32 to a page, and lets the user
 * exchange one for points. initViews binds the views and builds the adapter, whose click callback
 * leads to exchange, and wires refresh and load-more to requestData. initData sends the first
 * request, and onResume reloads from page 1 once rows exist. Each good page is merged into
 * dataBeanList, and checkData then flags the stickers already stored in the local database. A
 * successful exchange marks the clicked item in place and posts an IntegralChangeEvent on RxBus.
 */
package com.melratec.mate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.IntegralStickerAdapter;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.login.LekuLoginActivity;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.ButtonUtil;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.IntegralChangeEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralStickerFragment extends LazyFragment {
    private static final String TAG = "IntegralStickerFragment";
    /**
     * Filled by the generated view binder during ButterKnife.bind and set to null on unbind. They
     * are package-private so that binder can assign them.
     */
    XRecyclerView recyclerView;
    EmptyLayout mEmptyLayout;


    private IntegralStickerAdapter mStickerAdapter;
    private final String needTag = "yes";
    private final String noTag = "no";
    /**
     * Sent with exchangeScore to say what kind of item is exchanged; the template detail screen
     * sends "template" instead.
     */
    private final String exchangeType = "paster";
    /**
     * The adapter is built with this same list object, and exchange reads items from it by adapter
     * position.
     */
    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<>();
    private String resType = "";
    /**
     * One-based page for the sticker list, lowered again when a request fails.
     */
    private int mPage=1;
    /**
     * Page size, also used as the last-page test: fewer rows than this turns load-more off.
     */
    private int mCount=32;
    private String source="2";
    private String mType;


    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    public static IntegralStickerFragment newInstance(String type,boolean fromEdit) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("from_edit",fromEdit);
        IntegralStickerFragment fragment = new IntegralStickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public IntegralStickerFragment() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_sticker, container, false);
        ButterKnife.bind(this, view);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        boolean fromEdit=getArguments().getBoolean("from_edit");
        mType = getArguments().getString("type");
        // ButtonUtil filters fast repeated taps on the same view id before exchange runs with the
        // tapped position and sticker id.
        mStickerAdapter  =new IntegralStickerAdapter(getContext(), dataBeanList, (view1, position, id) -> {
            if(!ButtonUtil.isFastDoubleClick(view1.getId())){
                exchange(position, id);
            }
        },fromEdit,mType);
        // Set before setAdapter, because RecyclerView rejects a change to stable ids once the
        // adapter has observers.
        mStickerAdapter.setHasStableIds(true);
        final GridLayoutManager girdManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setAdapter(mStickerAdapter);
        recyclerView.setLayoutManager(girdManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        if(isAdded()&&mEmptyLayout!=null){
            mEmptyLayout.setOnLayoutClickListener(v -> {
                // With no network the empty-state layout stays up and only a toast appears.
                // Otherwise the list reloads from page 1.
                if(!Utils.isNetworkAvailable()){
                    CustomToask.showToast(getString(R.string.net_useless));
                }else{
                    mPage = 1;
                    requestData();
                }
            });
        }
        return view;
    }

    @Override
    protected void initData() {
        // Sends the first request; later requests come from the loading listener, the empty-state
        // tap and onResume.
        requestData();
    }

    private void requestData() {
        RetrofitHelper.getMarketApi().getStickerList(SPUtils.getUserId(), resType, noTag, source,mPage,mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerListEntity -> {
                    // A response that arrives after the fragment is detached or unbound is dropped
                    // whole, including the page rollback for an error code.
                    if(isAdded()&&mEmptyLayout!=null){
                        // Both stop calls are made because the response may answer either a
                        // refresh or a load-more.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        if (TextUtils.equals("0", stickerListEntity.getReCode())) {
                            if (stickerListEntity.getData() != null && !stickerListEntity.getData().isEmpty()) {
                                if (mPage == 1) {
                                    dataBeanList.clear();
                                }
                                dataBeanList.addAll(stickerListEntity.getData());
                                if(dataBeanList.size()!=0){
                                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                                // checkData also calls notifyDataSetChanged, so the new rows reach
                                // the grid through it.
                                checkData(dataBeanList);
                                // With 32 per page, 20 rows turn load-more off and a full 32 turn
                                // it on. An empty page after that lands in the last branch below.
                                if(stickerListEntity.data.size()<mCount){
                                    recyclerView.setLoadingMoreEnabled(false);
                                }else{
                                    recyclerView.setLoadingMoreEnabled(true);
                                }

                            } else if (mPage == 1) {
                                dataBeanList.clear();
                                mStickerAdapter.notifyDataSetChanged();
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else {
                                recyclerView.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // On an error code only the page is rolled back and the server message
                            // is shown; the empty-state layout is left as it is.
                            if (mPage > 1) {
                                mPage--;
                            }
                            CustomToask.showToast(stickerListEntity.getReMsg());
                        }
                    }

                }, throwable -> {
                    // The rollback happens even when the fragment is no longer added, unlike the
                    // UI steps below.
                    if (mPage > 1) {
                        mPage--;
                    }
                    if(isAdded()&&mEmptyLayout !=null){
                        // The network-error layout is shown even when rows are already on screen.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Compares every item of every sticker table in the local database with every fetched bean, so
     * the work grows as tables times items times beans. A bean whose resid equals an item id gets
     * isDownload set to true. Nothing here sets the flag back to false.
     */
    private void checkData(ArrayList<StickerDataBean> dataBeanList) {
        List<DiaryStickerTable> list = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < list.size(); i++) {
            DiaryStickerTable stickerTable = list.get(i);
            ArrayList<DiaryStickerItem> diaryStickerItems = stickerTable.diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItems.size(); j++) {
                for (int k = 0; k < dataBeanList.size(); k++) {
                    StickerDataBean diaryItem = dataBeanList.get(k);
                    // Beans with an empty resid are never flagged.
                    if (!TextUtils.isEmpty(diaryItem.resid) && diaryItem.resid.equals(diaryStickerItems.get(j).id)) {
                        diaryItem.isDownload = true;
                        Log.d(TAG, "checkData: " + diaryItem.isDownload);
                    }
                }

            }
        }
        mStickerAdapter.notifyDataSetChanged();
    }


    private void exchange(int position, String id) {
        // When the stored user id is the empty string, the login screen opens and no request is
        // sent.
        if ("".equals(SPUtils.getUserId())) {
            startActivity(new Intent(getActivity(), LekuLoginActivity.class));
        } else {
            final StickerDataBean item = dataBeanList.get(position);
            RetrofitHelper.getMarketApi().exchangeScore(id, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mExchangeScoreEntity -> {
                        // A failing reCode shows reMsg. A passing reCode with a busCode other than
                        // "0" shows busMsg, and only "0" for both changes the item.
                        if (TextUtils.equals("0", mExchangeScoreEntity.getReCode())) {
                            if ("0".equals(mExchangeScoreEntity.getData().getBusCode())){
                                // item is the one captured at click time. Status "1" marks the
                                // item as exchanged, and the event lets other subscribers react to
                                // the integral change.
                                item.status = "1";
                                mStickerAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            }else {
                                CustomToask.showToast(mExchangeScoreEntity.getData().getBusMsg());
                            }

                        } else {
                            CustomToask.showToast(mExchangeScoreEntity.getReMsg());
                        }
                    }, throwable -> {
                        // Every error, whatever its cause, shows the no-network toast.
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }




    @Override
    public void onResume() {
        // Reloads only once a first load has filled the list, and it starts again from page 1. The
        // initial load comes from initData.
        if (dataBeanList.size() > 0) {
             mPage = 1;
             requestData();
        }
        super.onResume();
    }


}

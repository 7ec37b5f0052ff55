/*
 * Lists the sticker materials of one category in a four-column grid, one page at a time. The
 * category key and name come from the arguments. requestContent fetches page mPageNum of mCount
 * items into the shared dataBeanList: page 1 replaces the list and later pages append to it. Pull
 * to refresh resets to page 1, and load more moves to the next page. A tap on an item's buy icon
 * opens the purchase screen for that sticker.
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
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.MarketStickerContentAdapter;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 贴纸素材列表 Fragment
 */

public class MarketStickerChildFragment extends LazyFragment {
    private static final String TAG = MarketStickerChildFragment.class.getSimpleName();
    /**
     * Package-visible so the generated ViewBinder can assign it; it stays null until bound and
     * after unbind.
     */
    XRecyclerView mRecyclerView;

    EmptyLayout mEmptyLayout;
    private MarketStickerContentAdapter mStickerContentAdapter;

    /**
     * Page number starting at 1; it is stepped back after a failed later page, so a retry asks for
     * the same page.
     */
    private int mPageNum = 1;
    /**
     * Page size. A reply with fewer items than this counts as the last page.
     */
    private int mCount = 32;
    private String mType;
    private String mTypeName;

    private final String needTag = "yes";
    private final String noNeedTag = "no";
    private String source = "0";

    //创建对象
    public static MarketStickerChildFragment newInstance(String key, String value) {
        MarketStickerChildFragment fragment = new MarketStickerChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Held by the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<StickerDataBean> dataBeanList = new ArrayList<>();

    /**
     * 请求素材列表
     */
    private void requestContent() {
        String key = getArguments().getString("key");
        RetrofitHelper.getMarketApi().getStickerList(SPUtils.getUserId(), key, noNeedTag, source, mPageNum, mCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The views may be unbound when the reply arrives; then the list is left
                    // unchanged, but the adapter is still notified.
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        if (TextUtils.equals("0", entity.getReCode())) {
                            // Page 1 replaces the list, which is how a refresh drops old items.
                            if (mPageNum == 1) {
                                dataBeanList.clear();
                            }
                            dataBeanList.addAll(entity.getData());
                            if (dataBeanList.size() != 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            // For example, 20 items with mCount 32 turn load more off, while a
                            // full 32 keep it on.
                            if (entity.data.size() < mCount) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                        } else if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }

                    mStickerContentAdapter.notifyDataSetChanged();
                }, throwable -> {
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * 判断网络数据中是否有素材包
     *
     * @param list
     */
    private void checkData(ArrayList<StickerDataBean> list) {
        List<DiaryStickerTable> myStickerList = DatabaseBusiness.getMyStickerList();
        for (int i = 0; i < myStickerList.size(); i++) {
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = myStickerList.get(i).diaryStickerItemArrayList;
            for (int j = 0; j < diaryStickerItemArrayList.size(); j++) {
                for (int k = 0; k < list.size(); k++) {
                    StickerDataBean bean = list.get(k);
                    if (!TextUtils.isEmpty(bean.resid) && bean.resid.equals(diaryStickerItemArrayList.get(j).id)) {
                        bean.isDownload = true;
                    }
                }
            }
        }
        mStickerContentAdapter.notifyDataSetChanged();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_sticker_child, container, false);
        // Binding must come first, since mRecyclerView is used just below.
        ButterKnife.bind(this, view);
        //获取类型
        mType = getArguments().getString("key");
        mTypeName = getArguments().getString("value");

        // The buy icon passes the item's position. The matching bean goes to the purchase screen
        // under "sticker", with request code 2.
        mStickerContentAdapter = new MarketStickerContentAdapter(getActivity(), dataBeanList, mType, mTypeName, position -> { //子项购买图标
            Intent intent = new Intent(getActivity(), MaterialPayActivity.class);
            intent.putExtra("type", "sticker");
            intent.putExtra("sticker", (Serializable) dataBeanList.get(position));
            startActivityForResult(intent, 2);
        });
        mStickerContentAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mStickerContentAdapter);
        // The grid has four columns.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                requestContent();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; requestContent lowers it again if that
                // page fails.
                mPageNum++;
                requestContent();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // The first load is page 1, since mPageNum starts at 1.
        requestContent();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

}

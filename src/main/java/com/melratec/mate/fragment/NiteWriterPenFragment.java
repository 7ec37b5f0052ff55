/*
 * Loads the brush list for this screen from the diary resource API and shows it in a four-column
 * grid. newInstance stores the artist flag in the arguments, and initViews builds the grid and
 * reads that flag back into isArt. initData then calls getBrushData, which sends isArt as the
 * "art" field. On a success code, each returned entity is turned into a DiaryLaceCache and put
 * into mDiaryLaceList, which the adapter shares.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.NiteWriterPenAdapter;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.newentity.LaceDetailEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.melratec.mate.widget.decoration.MyDiaryGridDecoration1;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相孔笔界面
 */

public class NiteWriterPenFragment extends LazyFragment {
    /**
     * Same list instance the adapter receives in initUI, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<DiaryLaceCache> mDiaryLaceList = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private NiteWriterPenAdapter mAdapter;

    private boolean isArt;
    /**
     * Nothing in this class changes mPageNum, so it stays 1 and every successful response clears
     * the list before refilling it.
     */
    private int mPageNum = 1;
    private int mPageSize = 100;

    /**
     * The flag is saved under "isArtist", the same key initViews reads, so the two must change
     * together.
     */
    public static Fragment newInstance(boolean isArt) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isArtist", isArt);
        Fragment fragment = new NiteWriterPenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nite_writer_pen, container, false);
        initUI(view);
        // getBrushData reads isArt, so this must happen before initData's request is built.
        isArt = getArguments().getBoolean("isArtist");
        return view;
    }

    @Override
    protected void initData() {
        getBrushData();
    }

    private void initUI(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        // Four items per row; pull-to-refresh and load-more are both turned off below, so one
        // request fills the whole grid.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // The spacing values are given in dp and turned into pixels with DensityUtil, so the gaps
        // look the same across screen densities.
        mRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(3.0F), DensityUtil.dip2px(5.0F),
                DensityUtil.dip2px(3.0F), DensityUtil.dip2px(5.0F)));
        mAdapter = new NiteWriterPenAdapter(getActivity(), mDiaryLaceList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setDefaultFragmentTitle(String s) {

    }

    private void getBrushData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("count", mPageSize);
        map.put("type", "brush");
        // The boolean is sent as an int, for example true as 1 and false as 0.
        map.put("art", isArt ? 1 : 0);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryResApi().getBrushList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lacelist -> {
                    // A null response or any busCode other than "0" leaves the list and the grid
                    // unchanged, and no message is shown.
                    if (null != lacelist && TextUtils.equals("0", lacelist.getBusCode())) {
                        if (mPageNum == 1) {
                            mDiaryLaceList.clear();
                        }

                        ArrayList<DiaryLaceCache> caches = new ArrayList<>();
                        for (LaceDetailEntity entity : lacelist.getData()) {
                            String id = entity.getId();
                            String name = entity.getName();
                            String image = entity.getImageSign();
                            String image2 = entity.getImageSign2();
                            String iconType = entity.getUnlockType();
                            String[] tags = entity.getIconSign();
                            String download = entity.getDownload();
                            String fileSize = entity.getSize();
                            // The flag is stored as text, such as "true", because that is the type
                            // the cache constructor takes here.
                            String isNew = String.valueOf(entity.isNew());
                            String newsTip = entity.getTipType();
                            boolean isSelected = false;
                            String isPay = entity.getVipFlag();
                            String category = entity.getCate();
                            String detail = entity.getSquareImg();
                            String detail_2 = entity.getRainbowColors();

                            // Fields not read from the entity get empty strings, 0 or false, so
                            // every item starts out unselected.
                            DiaryLaceCache cache = new DiaryLaceCache(id, "", "", name, image, image2, "", iconType,
                                    "", tags, download, "", fileSize, isNew, newsTip, 0, isSelected, false,
                                    false, isPay, category, detail, detail_2);
                            caches.add(cache);
                        }

                        // A short page ends the list's loading state. For example, 30 items is
                        // fewer than 100, so both complete calls run. A full page of 100 skips
                        // them.
                        if (caches.size() < mPageSize) {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.loadMoreComplete();
                        }
                        mDiaryLaceList.addAll(caches);
                        mAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    // 请求异常
                    mRecyclerView.refreshComplete();
                    // Errors only end the loading state; the list keeps whatever it held before.
                    mRecyclerView.loadMoreComplete();
                });
    }
}

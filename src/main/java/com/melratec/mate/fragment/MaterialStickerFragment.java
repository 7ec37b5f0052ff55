/*
 * Shows, in a four-column grid and without any network access, the stickers of every locally
 * stored sticker pack whose download_type is 1, all marked as downloaded. initData, declared by
 * LazyFragment, rebuilds mListData in place from the database. The adapter created in initUI holds
 * that same list and is notified after each rebuild. The empty layout is shown when no sticker is
 * found.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.MaterialStickerAdapter;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MaterialStickerFragment extends LazyFragment {

    private EmptyLayout mEmptyLayout;
    private XRecyclerView mRecyclerView;
    private MaterialStickerAdapter mAdapter;
    /**
     * Passed to the adapter and afterwards only cleared and refilled, never reassigned.
     */
    private volatile ArrayList<DiaryStickerItem> mListData;

    public MaterialStickerFragment() {
        mListData = new ArrayList<>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_material_sticker, container, false);
        initUI(v);
        return v;
    }

    /**
     * Left empty, so this fragment sets no title.
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initData() {
        // Cleared first so that repeated calls do not duplicate stickers.
        mListData.clear();
        List<DiaryStickerTable> list = DatabaseBusiness.getMyStickerList();
        for (DiaryStickerTable item : list) {
            if (item.download_type == 1) {
                // Packs without a sticker list add nothing.
                if (item.diaryStickerItemArrayList != null) {
                    mListData.addAll(item.diaryStickerItemArrayList);
                    // Marks every sticker collected so far, not only this pack's, so in the end
                    // all items are set to downloaded.
                    for (DiaryStickerItem stickerItem : mListData) {
                        stickerItem.isDownload = true;
                    }
                }
            }
        }
        if (mListData != null && mListData.size() > 0) {
            // Covers calls made before initUI has created the adapter.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setNoData();
        }
    }

    private void initUI(View v) {
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerView);
        // Four columns, against two for lace and three for templates.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mAdapter = new MaterialStickerAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setNoData() {
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }
}

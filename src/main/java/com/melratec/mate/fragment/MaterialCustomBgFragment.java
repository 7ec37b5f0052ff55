/*
 * Shows the user's custom backgrounds, read from the database, in a three-column grid with both
 * refresh and load-more turned off. onCreateView runs initUI, which finds the views and attaches
 * the adapter over mListData, then initData, which rebuilds mListData from the custom background
 * table and shows either the no-data view or the updated grid.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CustomBgItem;
import com.melratec.mate.adapter.MaterialCustomBgAdapter;
import com.melratec.mate.db.CustomBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MaterialCustomBgFragment extends Fragment {

    private XRecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private MaterialCustomBgAdapter mAdapter;
    /**
     * initData clears and refills this same list object, then notifies the adapter. It never
     * assigns a new list.
     */
    private List<CustomBgItem> mListData = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_material_background, container, false);
        // initUI must come first, because initData uses mEmptyLayout and mAdapter.
        initUI(view);
        initData();
        return view;
    }

    public void initData() {
        // The list is cleared first, so calling initData again rebuilds it from the table instead
        // of adding duplicates.
        mListData.clear();
        List<CustomBgTable> customBgList = DatabaseBusiness.getCustomBgList();
        for (int i = 0; i < customBgList.size(); i++) {
            CustomBgTable customBgTable = customBgList.get(i);
            // Each item gets the row's stored image, with false as the second argument.
            CustomBgItem customBgItem = new CustomBgItem(customBgTable.img, false);
            mListData.add(customBgItem);
        }

        // With no rows the adapter is not notified, and the no-data view is shown instead.
        if (mListData.size() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mAdapter.notifyDataSetChanged();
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
        // With both refresh and load-more off, the grid changes only when initData runs.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(10)));

        mAdapter = new MaterialCustomBgAdapter(getActivity(), mListData);
        mRecyclerView.setAdapter(mAdapter);
    }
}

/*
 * Shows a read-only preview of one diary passed in as a Serializable argument. The list has
 * pull-refresh and load-more turned off, and its adapter gets the diary's page width, page height
 * and rendered image address.
 */
package com.melratec.mate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBurstAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.widget.WrapContentLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SelectDiaryPreviewFragment extends Fragment {

    private static final String KEY = "key";
    private DiaryListEntity.DataBean mDiary;

    public static Fragment newInstance(DiaryListEntity.DataBean dataBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY,dataBean);
        SelectDiaryPreviewFragment selectDiaryPreviewFragment = new SelectDiaryPreviewFragment();
        selectDiaryPreviewFragment.setArguments(bundle);
        return selectDiaryPreviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The argument is read before inflating; if it is null, the bare layout is returned with
        // no list setup.
        mDiary = (DiaryListEntity.DataBean) getArguments().getSerializable(KEY);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_diary_preview,container,false);
        if(mDiary == null){
            return view;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        XRecyclerView recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Without a rendered image no adapter is set, and the list stays empty.
        if (!TextUtils.isEmpty(mDiary.renderimg)) {
            String renderimg = mDiary.renderimg;
            // Any address containing "http" is used as it is. Otherwise it is joined to
            // DiaryApplication.referer with "/", so "img/a.png" becomes referer + "/img/a.png".
            if (!renderimg.contains("http")) {
                renderimg = DiaryApplication.referer + "/" + renderimg;
            }
            recyclerView.setAdapter(new DiaryBurstAdapter(getActivity(),mDiary.page_width,mDiary.page_height,renderimg));
        }
    }
}

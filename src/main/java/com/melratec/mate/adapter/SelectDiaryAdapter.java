/*
 * Shows diaries as one row per date, each row holding a date label above a three-column grid of
 * that date's diaries. The caller's flat list is split into groups by splitData, both at
 * construction and in setNotifyDataSetChanged. Each row position maps to one group, and the inner
 * grid gets a new SelectDiaryChildAdapter on every bind.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryListEntity;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.SpacesItemDecoration;
import com.melratec.mate.widget.WrapContentGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectDiaryAdapter extends RecyclerView.Adapter<SelectDiaryAdapter.DiaryViewHolder> {

    private List<List<DiaryListEntity.DataBean>> mDataList;
    private List<DiaryListEntity.DataBean> mDiaryList;
    private Activity mActivity;
    private SpacesItemDecoration mItemSpaces;

    public SelectDiaryAdapter(Activity activity, List<DiaryListEntity.DataBean> list) {
        mDataList = new ArrayList<>();
        mDiaryList = new ArrayList<>();
        mItemSpaces = new SpacesItemDecoration(DensityUtil.dip2px(0));
        mActivity = activity;
        // The caller's list is kept by reference, replacing the empty one created above; after the
        // caller changes it, setNotifyDataSetChanged regroups and redraws.
        mDiaryList = list;
        splitData();
    }

    /**
     * Plain notifyDataSetChanged would not be enough, because mDataList is rebuilt only by
     * splitData.
     */
    public void setNotifyDataSetChanged() {
        splitData();
        notifyDataSetChanged();
    }

    // Groups consecutive diaries that share the same date
    private void splitData() {
        // Only neighbours are compared, so the input must be sorted by date to get one group per
        // day: dates D1, D1, D2, D1 give the groups [a, b], [c], [d]. A new group is opened only
        // when another item follows, so no group is empty. A null or empty input leaves no groups.
        mDataList.clear();
        if (mDiaryList != null && mDiaryList.size() > 0) {
            mDataList.add(new ArrayList<DiaryListEntity.DataBean>());
            for (int i = 0; i < mDiaryList.size(); i++) {

                DiaryListEntity.DataBean dataBean1 = mDiaryList.get(i);
                mDataList.get(mDataList.size() - 1).add(dataBean1);

                if (i + 1 < mDiaryList.size()) {
                    DiaryListEntity.DataBean dataBean2 = mDiaryList.get(i+1);
                    if (!DateUtils.isSameDate(DateUtils.date2MS(dataBean1.addtime), DateUtils.date2MS(dataBean2.addtime))) {
                        mDataList.add(new ArrayList<DiaryListEntity.DataBean>());
                    }
                }
            }
        }
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {

        List<DiaryListEntity.DataBean> list = mDataList.get(position);
        if (list != null && list.size() > 0) {
            // Groups are never empty, so the label always comes from the first diary's addtime,
            // formatted by DateUtils.ms2YMD.
            long ms = DateUtils.date2MS(list.get(0).addtime);
            holder.tvDate.setText(DateUtils.ms2YMD(ms));
        }

        initRecyclerView(holder, list);

    }

    private void initRecyclerView(DiaryViewHolder holder, List<DiaryListEntity.DataBean> dataList) {

        // The inner grid has pull refresh and load-more turned off and cannot take focus.
        holder.recyclerView.setPullRefreshEnabled(false);
        holder.recyclerView.setLoadingMoreEnabled(false);
        holder.recyclerView.setFocusable(false);
        holder.recyclerView.setFocusableInTouchMode(false);
        holder.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mActivity, 3));
        // All rows share one decoration instance; removing it before adding it keeps a recycled
        // holder from getting it twice.
        holder.recyclerView.removeItemDecoration(mItemSpaces);
        holder.recyclerView.addItemDecoration(mItemSpaces);

        // Each bind builds a new child adapter over this group's list.
        SelectDiaryChildAdapter adapter = new SelectDiaryChildAdapter(mActivity, dataList);
        holder.recyclerView.setAdapter(adapter);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class DiaryViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        XRecyclerView recyclerView;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}

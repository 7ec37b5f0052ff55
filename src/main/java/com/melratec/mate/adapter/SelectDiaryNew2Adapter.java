/*
 * Shows a flat list of diary entries as date groups, each group a row with a date heading and a
 * three-column grid of its entries. splitData turns the flat list into the grouped list when the
 * adapter is built and again in setNotifyDataSetChanged. onBindViewHolder takes one group by
 * position and hands it to a new child adapter in the row's inner list.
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

public class SelectDiaryNew2Adapter extends RecyclerView.Adapter<SelectDiaryNew2Adapter.DiaryViewHolder> {
    private Activity mActivity;
    /**
     * Groups built from mDiaryList, one inner list per row, in the same order as the source
     * entries.
     */
    private List<List<DiaryListEntity.DataBean>> mDataList = new ArrayList<>();
    private List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    private SpacesItemDecoration mItemSpaces = new SpacesItemDecoration(DensityUtil.dip2px(10.0F));

    public SelectDiaryNew2Adapter(Activity activity, List<DiaryListEntity.DataBean> list) {
        super();
        this.mActivity = activity;
        // Keeps the caller's list itself, so later changes to it only show up after
        // setNotifyDataSetChanged regroups.
        this.mDiaryList = list;
        splitData();
    }

    /**
     * Call this after changing the source list. Calling plain notifyDataSetChanged would keep the
     * old groups.
     */
    public void setNotifyDataSetChanged() {
        splitData();
        notifyDataSetChanged();
    }

    // Groups consecutive diaries that share the same date
    private void splitData() {
        // Cleared first because every call rebuilds the groups from scratch. A null or empty
        // source leaves zero rows.
        mDataList.clear();
        if (mDiaryList != null && mDiaryList.size() > 0) {
            mDataList.add(new ArrayList<DiaryListEntity.DataBean>());
            for (int i = 0; i < mDiaryList.size(); i++) {
                DiaryListEntity.DataBean model = mDiaryList.get(i);
                // Each entry goes into the current last group, and a new group opens only between
                // two neighbours whose dates differ. For example, dates A, A, B, A give three
                // groups: [A, A], [B], [A]. Equal dates that are not next to each other are not
                // merged, so the source is expected to be in date order.
                mDataList.get(mDataList.size() - 1).add(model);
                if (i + 1 < mDiaryList.size()) {
                    DiaryListEntity.DataBean nextModel = mDiaryList.get(i + 1);
                    long ms = DateUtils.date2MS(model.addtime);
                    long secondMs = DateUtils.date2MS(nextModel.addtime);
                    // Only the date part of the two add times is compared, so two entries on the
                    // same day at different times stay in one group.
                    if (!DateUtils.isSameDate(ms, secondMs)) {
                        mDataList.add(new ArrayList<DiaryListEntity.DataBean>());
                    }
                }
            }
        }
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary, viewGroup, false);
        DiaryViewHolder viewHolder = new DiaryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        // Every group built by splitData holds at least one entry, so the check below only matters
        // for a list set some other way.
        List<DiaryListEntity.DataBean> datas = mDataList.get(position);
        if (datas != null && datas.size() > 0) {
            long ms = DateUtils.date2MS(datas.get(0).addtime);
            // The heading takes its date from the group's first entry. All entries in the group
            // share that date.
            holder.tvDate.setText(DateUtils.ms2YMD(ms));
        }
        initRecyclerView(holder, datas);
    }

    /**
     * Runs on every bind and sets up the inner list again, because a recycled holder may still
     * carry the previous group's adapter.
     */
    private void initRecyclerView(DiaryViewHolder holder, List<DiaryListEntity.DataBean> data) {
        holder.recyclerView.setPullRefreshEnabled(false);
        holder.recyclerView.setLoadingMoreEnabled(false);
        holder.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mActivity, 3));

        // The single decoration instance is shared by all rows. Removing it before adding it again
        // stops a recycled row from stacking the spacing twice.
        holder.recyclerView.removeItemDecoration(mItemSpaces);
        holder.recyclerView.addItemDecoration(mItemSpaces);

        // A new child adapter is created on each bind, so the inner grid always shows exactly this
        // group's entries.
        SelectDiaryChildNew2Adapter adapter = new SelectDiaryChildNew2Adapter(mActivity, data);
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

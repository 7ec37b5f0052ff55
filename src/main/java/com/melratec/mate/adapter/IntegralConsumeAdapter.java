/*
 * Fills each row of the points-spent list from an IntegralConsumeEntity.DataBean held by
 * ListBaseAdapter, with the description, a formatted date and the score shown as a deduction.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.network.entity.IntegralConsumeEntity;
import com.melratec.mate.utils.DateUtils;

public class IntegralConsumeAdapter extends ListBaseAdapter<IntegralConsumeEntity.DataBean> {

    public IntegralConsumeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tvDes = holder.getView(R.id.tv_des);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvScore = holder.getView(R.id.tv_score);
        IntegralConsumeEntity.DataBean bean = mDataList.get(position);
        tvDes.setText(bean.desc);
        // day is parsed with the pattern yyyyMMdd into milliseconds, which ms2YMD_DOT then formats
        // for display.
        tvDate.setText(DateUtils.ms2YMD_DOT(DateUtils.date2MS(bean.day, "yyyyMMdd")));
        // The "- " prefix shows the score as points spent; the number itself is printed as stored.
        tvScore.setText("- " + bean.score);
    }

    /**
     * This adapter uses the item_integral_income layout for its rows.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_integral_income;
    }
}

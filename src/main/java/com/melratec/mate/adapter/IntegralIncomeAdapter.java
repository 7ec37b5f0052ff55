/*
 * Binds each integral-income record from the inherited mDataList into an item_integral_income row,
 * showing its description, its day as a formatted date and its score as a gain.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.network.entity.IntegralIncomeEntity;
import com.melratec.mate.utils.DateUtils;

public class IntegralIncomeAdapter extends ListBaseAdapter<IntegralIncomeEntity.DataBean> {
    private Context mContext;

    public IntegralIncomeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_income;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = holder.getView(R.id.tv_des);
        TextView textView1 = holder.getView(R.id.tv_date);
        TextView textView2 = holder.getView(R.id.tv_score);

        IntegralIncomeEntity.DataBean dataBean = mDataList.get(position);
        textView.setText(dataBean.desc);
        // day must be a yyyyMMdd string, because it is parsed with that pattern into milliseconds
        // before ms2YMD_DOT formats it for display.
        textView1.setText(DateUtils.ms2YMD_DOT(DateUtils.date2MS(dataBean.day, "yyyyMMdd")));
        // The score is shown with a plus prefix, so a score of 20 displays as "+ 20".
        textView2.setText("+ " + dataBean.score);

    }
}

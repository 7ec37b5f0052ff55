/*
 * Shows one RecyclerView row per IncomeListBean, with its date, profit and count. onBindViewHolder
 * reformats the info string as a spaced date. It passes the income through NumberUtils.getPrice
 * and puts the count straight into the sales view. A null list yields no rows.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ProfitDetailEntity;
import com.melratec.mate.utils.NumberUtils;

import java.util.List;

public class ByDataAdapter extends RecyclerView.Adapter<ByDataAdapter.DateHolder> {

    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList;
    private Context mContext;

    public ByDataAdapter(Context context, List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeans) {
        this.mContext = context;
        this.dataBeanList = dataBeans;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.by_date_item, parent, false);
        return new DateHolder(view);
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        ProfitDetailEntity.DataBean.IncomeListBean incomeListBean = dataBeanList.get(position);

        // Splits on hyphens, so "a-b-c" is shown as "a - b - c". Info with fewer than three parts
        // is shown as given, and any parts after the third are dropped.
        String[] strings = incomeListBean.getInfo().split("\\-");
        if (strings.length >= 3) {
            holder.mDate.setText(strings[0] + " - " + strings[1] + " - " + strings[2]);
        } else {
            holder.mDate.setText(incomeListBean.getInfo());
        }
        // An income that is not an int, or that overflows, is logged, and this row's profit
        // text is cleared.
        try {
            holder.mProfit.setText(NumberUtils.getPrice(Integer.parseInt(incomeListBean.getIncome())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.mProfit.setText("");
        }

        holder.mSales.setText(incomeListBean.getCount());
    }

    @Override
    public int getItemCount() {
        if (dataBeanList == null) {
            return 0;
        } else {
            return dataBeanList.size();
        }
    }

    /**
     * The fields stay package-private so DateHolder's ViewBinder can assign them during
     * ButterKnife.bind.
     */
    class DateHolder extends RecyclerView.ViewHolder {
        TextView mDate;
        TextView mProfit;
        TextView mSales;

        public DateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists income rows per template in a RecyclerView, one by_template_item row per IncomeListBean.
 * Each row shows the bean's info as the template name, its income as a price through
 * NumberUtils.getPrice, and its count as sales. Unlike ByDataAdapter, the info text is shown
 * unchanged rather than split into a date.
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

public class ByTemplateAdapter extends RecyclerView.Adapter<ByTemplateAdapter.TemplateHolder>{

    /**
     * Held as given and may be null; getItemCount reports null as zero rows.
     */
    private List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeanList;
    private Context mContext;

    public ByTemplateAdapter(Context context, List<ProfitDetailEntity.DataBean.IncomeListBean> dataBeans) {
        this.mContext = context;
        this.dataBeanList = dataBeans;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.by_template_item, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        ProfitDetailEntity.DataBean.IncomeListBean incomeListBean = dataBeanList.get(position);
        // Info is used verbatim as the template name, with no splitting.
        holder.mTemplateName.setText(incomeListBean.getInfo());
        // An income that does not parse as an int is logged, and this row's profit text is
        // cleared.
        try {
            // The income must be a whole int before formatting; for example "12.5" fails to parse
            // and leaves the profit blank.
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
     * The fields stay package-private so TemplateHolder's ViewBinder can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class TemplateHolder extends RecyclerView.ViewHolder {
        TextView mTemplateName;
        TextView mProfit;
        TextView mSales;

        public TemplateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Displays a caller-supplied list of cash records, one row each with a negative-signed amount, a
 * re-spaced date, a status and a description. The status text is compared with the
 * putforward_state string resource to choose its color. A null list counts as zero rows.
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
import com.melratec.mate.network.entity.PutforwardRecordEntity;
import com.melratec.mate.utils.NumberUtils;

import java.util.List;

public class PutforwardRecordAdapter extends RecyclerView.Adapter<PutforwardRecordAdapter.RecordHolder> {

    private static final String TAG = "PutforwardRecordAdapter";

    private List<PutforwardRecordEntity.DataBean.CashListBean> cashListBeanList;
    private Context mContext;

    public PutforwardRecordAdapter(Context context,List<PutforwardRecordEntity.DataBean.CashListBean> cashListBeans) {
        this.cashListBeanList = cashListBeans;
        this.mContext = context;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.putforward_record_item, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        PutforwardRecordEntity.DataBean.CashListBean cashListBean = cashListBeanList.get(position);
        // The amount must be an integer string; it is parsed, formatted by NumberUtils.getPrice
        // and prefixed with "- ", and non-numeric text throws NumberFormatException.
        holder.mAmount.setText("- " + NumberUtils.getPrice(Integer.parseInt(cashListBean.getAmount())));
        // Splits on hyphens and rejoins the first three parts with "- ", so "a-b-c" shows as "a-
        // b- c"; parts beyond the third are dropped and text with fewer than three parts is shown
        // unchanged.
        String s[] = cashListBean.getDate().split("\\-");
        if (s.length >= 3) {
            holder.mDate.setText(s[0] + "- " + s[1] + "- " + s[2]);
        } else {
            holder.mDate.setText(cashListBean.getDate());
        }
        holder.mState.setText(cashListBean.getStatus());
        holder.mPutforward.setText(cashListBean.getDesc());
        // Only an exact match with the putforward_state string gets the highlight color; any other
        // status, including null, gets diary_text59.
        if (mContext.getResources().getString(R.string.putforward_state).equals(cashListBean.getStatus())) {
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.putforward_state));
        } else {
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.diary_text59));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return cashListBeanList == null ? 0 : cashListBeanList.size();
    }

    class RecordHolder extends RecyclerView.ViewHolder {

        TextView mDate;
        TextView mAmount;
        TextView mState;
        TextView mPutforward;

        public RecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

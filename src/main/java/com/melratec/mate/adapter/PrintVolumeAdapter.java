/*
 * Shows exchange-list entries with their price, description, name and score, and opens
 * ExchangePrintVolumeH5Activity with the tapped entry. The list comes from the caller and is kept
 * as given; nothing here changes it, so the caller must notify the adapter after editing it.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.integral.ExchangePrintVolumeH5Activity;
import com.melratec.mate.network.entity.IntegralExchangeListEntity;
import com.melratec.mate.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrintVolumeAdapter extends RecyclerView.Adapter<PrintVolumeAdapter.ViewHolder> {

    private List<IntegralExchangeListEntity.DataBean> mListData = new ArrayList<>();
    private Activity mActivity;

    public PrintVolumeAdapter(Activity activity, List<IntegralExchangeListEntity.DataBean> listData) {
        this.mActivity = activity;
        this.mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_print_volume, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the bean of this position.
        final IntegralExchangeListEntity.DataBean bean = mListData.get(position);
        // The price is divided by 100 as a float before formatting, so a price of 1250 is passed
        // on as 12.5.
        holder.tvPrice.setText("" + Utils.keepOneRadixPoint(bean.price / 100f));
        // The description is wrapped in corner brackets, matching the file's own text style.
        holder.tvName.setText("【" + bean.desc + "】");
        holder.tvPrintVolume.setText(bean.name);
        // The score is joined directly to the integral string resource with no separator in
        // between.
        holder.tvIntegral.setText(bean.score + mActivity.getString(R.string.integral));
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ExchangePrintVolumeH5Activity.class);
                // The bean travels under the key "print_volume", which the receiving activity must
                // read back with the same key; putExtra accepts it only as a Serializable or
                // Parcelable.
                intent.putExtra("print_volume", bean);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;
        TextView tvName;
        TextView tvPrintVolume;
        TextView tvIntegral;
        LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

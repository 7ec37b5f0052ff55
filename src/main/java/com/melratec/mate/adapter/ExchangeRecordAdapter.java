/*
 * Shows exchange records in a RecyclerView with one footer row after them. Positions below the
 * list size use view type 0 and are filled from the record bean; the single position past the end
 * is type 1, whose no_more text is shown or hidden by the flag set through setNoMoreVisibility.
 * Each record row shows price, name, validity and a status-dependent use button or stamp, and
 * tapping an enabled row opens the shop home screen.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.network.entity.IntegralExchangeRecordEntity;
import com.melratec.mate.utils.DateUtils;
import com.melratec.mate.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/*
* 兑换记录适配器类
*
* */
public class ExchangeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * Holds the list passed to the constructor, not a copy, so the caller's later changes show
     * after a notify call; the empty ArrayList is replaced at construction.
     */
    private List<IntegralExchangeRecordEntity.DataBean> mListData = new ArrayList<>();
    /**
     * Read only when the footer is bound, so after changing it the caller must refresh the footer
     * for the change to show.
     */
    private boolean mIsShowNoMore = false;//是否显示【没有更多兑换记录了】

    public ExchangeRecordAdapter(Activity activity, List<IntegralExchangeRecordEntity.DataBean> list) {
        mActivity = activity;
        mListData = list;
    }

    /**
     * 设置【没有更多兑换记录了】能否显示
     */
    public void setNoMoreVisibility(boolean isVisibility) {
        mIsShowNoMore = isVisibility;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 records, positions 0 to 4 are records (type 0) and position 5 is the footer (type
        // 1).
        return position < mListData.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_exchange_record, parent, false);
                holder = new RecordViewHolder(view);
                break;
            case 1:
                View noMoreView = LayoutInflater.from(mActivity).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(noMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                RecordViewHolder recordHolder = (RecordViewHolder) holder;
                IntegralExchangeRecordEntity.DataBean bean = mListData.get(position);
                fillData(recordHolder, bean);
                break;
            case 1:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                if (mIsShowNoMore) {
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }

    }

    private void fillData(RecordViewHolder holder, IntegralExchangeRecordEntity.DataBean bean) {
        // price is divided by 100 before formatting, so 1250 becomes 12.5f.
        holder.tvPrice.setText("" + Utils.keepOneRadixPoint(bean.price / 100f));
        holder.tvName.setText("【" + bean.desc + "】");
        holder.tvPriceCoupon.setText("" + bean.name);
        // An empty or null validday is shown as having no end date; otherwise it is parsed as
        // yyyyMMdd and shown as the validity text followed by the dotted date.
        if (TextUtils.isEmpty(bean.validday)) {
            holder.tvTime.setText(mActivity.getString(R.string.always_open));
        } else {
            String validityDate = mActivity.getString(R.string.validity_date);
            String until = mActivity.getString(R.string.until);
            String ms = DateUtils.ms2YMD_DOT(DateUtils.date2MS(bean.validday, "yyyyMMdd"));
            holder.tvTime.setText(validityDate + until + ms);
        }
        // The listener is set on every bind, replacing the one left from the row this holder
        // showed before.
        setItemClickListener(holder, bean);
        // Status 0 is usable: the use text and arrow show and the row stays clickable. Statuses 1
        // and 2 hide both, show the used or expired stamp and disable the row, so its click
        // listener does not fire.
        switch (bean.status) {
            case 0:
                holder.tvUse.setText(mActivity.getString(R.string.use));
                holder.tvUse.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.ivUse.setVisibility(View.GONE);
                holder.llItem.setEnabled(true);
                break;

            case 1:
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.GONE);
                holder.ivUse.setVisibility(View.VISIBLE);
                holder.ivUse.setImageResource(R.mipmap.used);
                holder.llItem.setEnabled(false);
                break;

            case 2:
                holder.ivArrow.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.GONE);
                holder.ivUse.setVisibility(View.VISIBLE);
                holder.ivUse.setImageResource(R.mipmap.expire);
                holder.llItem.setEnabled(false);
                break;

        }
    }

    private void setItemClickListener(final RecordViewHolder holder, IntegralExchangeRecordEntity.DataBean bean) {
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, ShopHomeActivity.class));
            }
        });
    }


    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, so the footer appears only when there is at least one
        // record.
        return mListData.size() > 0 ? mListData.size() + 1 : 0;
    }

    /**
     * Fields are filled by ButterKnife from the row layout in the constructor; the binder class
     * assigns them directly, so they must not be private.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_price_coupon)
        TextView tvPriceCoupon;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_use)
        TextView tvUse;
        @Bind(R.id.iv_use)
        ImageView ivUse;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.ll_item)
        LinearLayout llItem;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

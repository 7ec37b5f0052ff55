/*
 * Lists VIP options through BaseListAdapter and highlights a single checked option. The holder's
 * onBind always paints the plain background, and only the holder at currentChecked is switched to
 * the highlight. A click stores the position and redraws all rows; setCurrentChecked only stores
 * the index, so the caller must refresh the adapter itself.
 */
package com.melratec.mate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.base.adapter.BaseListAdapter;
import com.melratec.mate.base.adapter.BaseViewHolder;
import com.melratec.mate.base.adapter.IViewHolder;
import com.melratec.mate.base.adapter.ViewHolderImpl;
import com.melratec.mate.network.entity.VipOptionsEntity;

public class RechargeAdapter extends BaseListAdapter<VipOptionsEntity> {

    /**
     * Starts at 0, so the first option is highlighted until a click or setCurrentChecked changes
     * it.
     */
    private int currentChecked = 0;

    @Override
    protected IViewHolder<VipOptionsEntity> createViewHolder(int i) {
        return new ViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast relies on the base holder wrapping the ViewHolder that createViewHolder
        // returns.
        ViewHolder vHolder = (ViewHolder) ((BaseViewHolder) holder).holder;
        if (currentChecked == position) {
            vHolder.setChecked();
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Stored after the base click handling, then a full redraw moves the highlight off the old
        // row.
        currentChecked = position;
        notifyDataSetChanged();
    }

    public void setCurrentChecked(int index) {
        // Does not notify the adapter, so the highlight moves only on the next bind.
        currentChecked = index;
    }

    public class ViewHolder extends ViewHolderImpl<VipOptionsEntity> {

        ImageView mLabelImg;
        TextView mRechargeNameTv;
        TextView mRechargeMoneyTv;
        TextView mRechargeDiscountTv;
        RelativeLayout mItemView;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        public void onBind(VipOptionsEntity item, int position) {
            if (!TextUtils.isEmpty(item.getTips())) {
                mLabelImg.setVisibility(View.VISIBLE);
            } else {
                mLabelImg.setVisibility(View.GONE);
            }
            // With an integer price the division truncates, so 1990 shows as "¥ 19".
            mRechargeMoneyTv.setText(String.format("¥ %d", item.getPrice() / 100));
            // The month price text is itself used as the format pattern, so any '%' in it is read
            // as a format specifier.
            mRechargeDiscountTv.setText(String.format(item.getPriceMonth()));
            mRechargeNameTv.setText(item.getTitle());
            // Reset on every bind because recycled holders may still carry the checked background.
            mItemView.setBackgroundResource(R.drawable.bg_dcdcdc);
        }

        public void setChecked() {
            mItemView.setBackgroundResource(R.drawable.bg_f6b55a);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_vip_options;
        }
    }
}

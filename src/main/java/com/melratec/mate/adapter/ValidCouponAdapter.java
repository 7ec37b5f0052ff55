/*
 * Shows a list of coupons and lets the user choose at most one of them for a given price.
 * onBindViewHolder fills each row from a DataBean and ticks the row whose bean is mSelectBean. It
 * also installs a click handler that checks the coupon's minimum against price before toggling the
 * selection. The selection is one field shared by all rows, and every change redraws the whole
 * list so the old tick clears.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ValidCouponEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DateUtils;

import java.util.List;

public class ValidCouponAdapter extends RecyclerView.Adapter<ValidCouponAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ValidCouponEntity.DataBean> mListData;
    /**
     * The amount each coupon's useprice is checked against. The click handler reads this field
     * when tapped, so setPrice takes effect on the next tap without rebinding.
     */
    private int price;
    /**
     * Public so callers can read the chosen coupon. Null means none is chosen, and list items are
     * matched against it by reference.
     */
    public ValidCouponEntity.DataBean mSelectBean;

    public ValidCouponAdapter(Activity activity, List<ValidCouponEntity.DataBean> listData, int price) {
        this.mActivity = activity;
        this.mListData = listData;
        this.price = price;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_valid_coupon, parent, false);
        return new ValidCouponAdapter.ViewHolder(view);
    }

    public void setPrice(int price) {

        this.price = price;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ValidCouponEntity.DataBean bean = mListData.get(position);

        // A zero useprice means no minimum and shows the any_useprice text. Otherwise the value is
        // divided by 100 for display, so 1500 becomes "15.0".
        if (bean.useprice != 0) {

            holder.useprice.setText(String.format(mActivity.getString(R.string.useprice),
                    bean.useprice / 100. + ""));
        } else {
            holder.useprice.setText(mActivity.getString(R.string.any_useprice));
        }

        holder.tvName.setText("【" + bean.desc + "】 ");
        holder.price.setText(bean.price / 100. + "");

        // A null or empty validday shows always_open. Otherwise it is parsed in yyyyMMdd form and
        // reformatted after the validity and until labels.
        if (TextUtils.isEmpty(bean.validday)) {
            holder.tvTime.setText(mActivity.getString(R.string.always_open));
        } else {
            String validity_date = mActivity.getString(R.string.validity_date);
            String until = mActivity.getString(R.string.until);
            long endDay = DateUtils.date2MS(bean.validday, "yyyyMMdd");
            holder.tvTime.setText(validity_date + until + DateUtils.ms2YMD_DOT(endDay));
        }

        // Reference equality, so a bean equal to mSelectBean but held as a different object is not
        // ticked.
        if (mSelectBean == bean) {
            holder.ivSelect.setImageResource(R.mipmap.pink_oval_tick_selected);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.gray_oval_hollow);
        }

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //价格不符合
                if (bean.useprice > price) {

                    CustomToask.showToast(String.format(mActivity.getString(R.string.useprice),
                            bean.useprice / 100. + ""));
                } else {

                    // Tapping the selected coupon again clears the choice. notifyDataSetChanged
                    // redraws every row so the previous tick disappears.
                    if (mSelectBean != bean) {
                        mSelectBean = bean;
                        notifyDataSetChanged();
                    } else {
                        mSelectBean = null;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView price;
        TextView useprice;
        TextView tvName;
        TextView tvTime;
        ImageView ivSelect;
        RelativeLayout rlItem;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}

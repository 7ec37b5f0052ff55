/*
 * Lists coupons in a RecyclerView, followed by a footer row when there is at least one coupon.
 * getItemViewType gives coupons type 1 and the footer type 2, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills each coupon row from its status, amounts and expiry
 * date. The footer text is shown or hidden by a flag set through setFootViewVisiable. Tapping a
 * coupon's use button opens ShopHomeActivity with type "coupon".
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.network.entity.CouponsEntity;
import com.melratec.mate.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CouponsEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Read only when the footer row is bound, so a change appears the next time that row is
     * rebound.
     */
    private boolean isFooterVisible = false;

    public CouponsAdapter(Context context,List<CouponsEntity.DataBean> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh for the new value to
     * appear.
     */
    public void setFootViewVisiable(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (type) {
            case 1://优惠券
                view = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, parent, false);
                holder = new CouponHolder(view);
                break;
            case 2://footer
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 coupons, positions 0 to 3 are type 1 and position 4 is the footer, type
        // 2.
        return position < mDatas.size() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewtype = getItemViewType(position);
        switch (viewtype) {
            case 1:
                CouponHolder mHolder = (CouponHolder) holder;
                // The tip label appears only above the first coupon.
                if (position == 0) {
                    mHolder.tip.setVisibility(View.VISIBLE);
                } else {
                    mHolder.tip.setVisibility(View.GONE);
                }
                mHolder.desc.setText(mContext.getString(R.string.pi_pi_exclusive) + mContext.getString(R.string.print_coupon));

                // Status "0" is shown as usable, with the use button. Statuses "1" and "2" get the
                // unusable background, no button and different stamp images. The expiry check
                // below can still give a "0" coupon the expired look.
                if ("0".equals(mDatas.get(position).status)) {
                    mHolder.item.setBackgroundResource(R.mipmap.coupon_can_use);
                    mHolder.image.setBackground(null);
                    mHolder.tvUse.setVisibility(View.VISIBLE);
                } else if ("1".equals(mDatas.get(position).status)) {
                    mHolder.item.setBackgroundResource(R.mipmap.coupon_no_use);
                    mHolder.image.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.used1));
                    mHolder.tvUse.setVisibility(View.GONE);
                } else if ("2".equals(mDatas.get(position).status)) {
                    mHolder.item.setBackgroundResource(R.mipmap.coupon_no_use);
                    mHolder.image.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.expire1));
                    mHolder.tvUse.setVisibility(View.GONE);
                }
                //设置金额
                mHolder.tv_price.setText(mDatas.get(position).price / 100.0 + "");
                // A zero minimum spend selects the any-amount text. Otherwise the minimum, divided
                // by 100 the same way, fills the useprice format string.
                if (mDatas.get(position).useprice != 0) {
                    mHolder.useprice.setText(String.format(
                            mContext.getString(R.string.useprice)
                            , (mDatas.get(position).useprice / 100.0 + "")));
                } else {
                    mHolder.useprice.setText(mContext.getString(R.string.any_useprice));
                }
                // An empty validday and the value "0" both show the always-open text.
                if (!TextUtils.isEmpty(mDatas.get(position).validday)) {
                    if ("0".equals(mDatas.get(position).validday)) {
                        mHolder.time.setText(mContext.getString(R.string.always_open));
                        mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                    } else {
                        // validday is parsed as yyyyMMdd, and the number of days from today picks
                        // the label. The deadline labels apply only to status "0".
                        long MSDate = DateUtils.date2MS(mDatas.get(position).validday, "yyyyMMdd");
                        double day = DateUtils.getDateFromToday(MSDate);
                        if ("0".equals(mDatas.get(position).status)) {
                            // Example: a day count of 1.5 falls in (1, 2] and shows the tomorrow
                            // label in red. A count of 0 or below draws the coupon as expired with
                            // its end date, overriding the usable look set above.
                            if (day <= 0) {
                                mHolder.item.setBackgroundResource(R.mipmap.coupon_no_use);
                                mHolder.image.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.expire1));
                                mHolder.tvUse.setVisibility(View.GONE);
                                mHolder.time.setText(mContext.getString(R.string.validity_date) + mContext.getString(R.string.until) + "：" + DateUtils.ms2YMD_DOT(MSDate));
                                mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                            } else if (day > 0 && day <= 1) {
                                mHolder.time.setText(mContext.getString(R.string.today_deadline));
                                mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.price_red));
                            } else if (day > 1 && day <= 2) {
                                mHolder.time.setText(mContext.getString(R.string.tomorrow_deadline));
                                mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.price_red));
                            } else if (day > 2 && day <= 3) {
                                mHolder.time.setText(mContext.getString(R.string.two_days_deadline));
                                mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.price_red));
                            } else {
                                mHolder.time.setText(mContext.getString(R.string.validity_date) + mContext.getString(R.string.until) + "：" + DateUtils.ms2YMD_DOT(MSDate));
                                mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                            }
                        } else {
                            mHolder.time.setText(mContext.getString(R.string.validity_date) + mContext.getString(R.string.until) + "：" + DateUtils.ms2YMD_DOT(MSDate));
                            mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                        }
                    }
                } else {
                    mHolder.time.setText(mContext.getString(R.string.always_open));
                    mHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.diary_text59));
                }
                // The listener is set again on every bind, so a recycled row also opens the shop
                // screen.
                mHolder.tvUse.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ShopHomeActivity.class);
                    intent.putExtra("type", "coupon");
                    mContext.startActivity(intent);
                });
                break;
            case 2:
                FootViewHolder footHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there is data, so an empty list shows no rows at all,
        // not even the footer.
        int footCount = 0;
        if (mDatas.size() > 0) {
            footCount = 1;
        }
        return mDatas.size() + footCount;
    }

    /**
     * ButterKnife.bind fills these fields through CouponsAdapter$CouponHolder$$ViewBinder. They
     * must stay non-private and keep the ids used there.
     */
    public class CouponHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_item)
        RelativeLayout item;
        @Bind(R.id.tip)
        TextView tip;
        @Bind(R.id.bg_layout)
        RelativeLayout bg_layout;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.useprice)
        TextView useprice;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.tv_use)
        TextView tvUse;

        public CouponHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Footer holder whose no_more text view is bound by ButterKnife when the holder is created.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

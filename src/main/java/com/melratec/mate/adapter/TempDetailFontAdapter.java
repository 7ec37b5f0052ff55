/*
 * Shows a list of font entries in a RecyclerView, each row with a rounded preview image, a
 * description, a price and a buy button. The adapter keeps the caller's list and reads it by
 * position. onCreateViewHolder inflates a row and its holder binds the child views through
 * ButterKnife, then onBindViewHolder fills them. Taps on the image and on the buy button pass the
 * bound position to the listener given to setOnItemClickListener, if one has been set.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TempDetailFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MarketTempDetailEntity.DataBeanX.FontListBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public TempDetailFontAdapter(Context context, List<MarketTempDetailEntity.DataBeanX.FontListBean> fontListBeans){
        mContext = context;
        // The caller's list is kept, not copied, so the caller's later changes show once the
        // adapter is notified.
        mDatas = fontListBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.temp_detail_font_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageUtils.showSquareRadius(mContext
                    ,mDatas.get(position).img
                    ,viewHolder.font_img,10);

        viewHolder.font_name.setText(mDatas.get(position).desc);
        // A price of 0 shows the free label. Other values are divided by 100, so 990 shows as ￥9.9
        // and 1000 as ￥10.0.
        if (mDatas.get(position).price == 0) {
            viewHolder.font_price.setText(mContext.getString(R.string.free));
        } else {
            viewHolder.font_price.setText("￥" + mDatas.get(position).price / 100f);
        }
        // Both branches set text, color and background, so a recycled row keeps nothing from its
        // previous item.
        if (mDatas.get(position).isbuy) {
            viewHolder.buy.setText(mContext.getString(R.string.buy_out));
            viewHolder.buy.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            viewHolder.buy.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_gray5_bg));
        } else {
            viewHolder.buy.setText(mContext.getString(R.string.buy));
            viewHolder.buy.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.buy.setBackground(mContext.getResources().getDrawable(R.drawable.round_5_pink_bg));
        }

        // The lambda keeps the position given at bind time and checks the listener on each tap, so
        // a listener set after binding still receives clicks.
        viewHolder.font_img.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        viewHolder.buy.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onBuyClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView font_img;
        TextView font_name;
        TextView font_price;
        TextView buy;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface OnItemClickListener{
        /**
         *
         * 对应的位置
         */
        void onItemClick(int position);

        void onBuyClick(int position);

    }
}

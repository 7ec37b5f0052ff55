/*
 * Lists fonts in a RecyclerView, each with a cover image, a name, a bought-or-price label and a
 * NEW badge. Tapping a cover opens FontDetailActivity with the whole list and the tapped position.
 * Each position maps to one bean of the caller's list, with no header or footer rows.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.FontDetailActivity;
import com.melratec.mate.activity.FontsLibActivity;
import com.melratec.mate.network.entity.FontListEntity;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FontListEntity.DataBean> mDatas = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so changes to it show up after a notify call.
     */
    public FontAdapter(Context context, List<FontListEntity.DataBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_font_list, parent, false);

        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FontHolder fontHolder = (FontHolder) holder;
        final FontListEntity.DataBean bean = mDatas.get(position);
        ImageUtils.showHorizontalRadius(mContext, bean.img, fontHolder.iv, 10);
        // A bought font shows the buy_out text whatever its price. Otherwise the price is divided
        // by 100 before formatting, so 1250 becomes 12.5, and a price of 0 or less shows the free
        // text.
        if (bean.isbuy) {
            fontHolder.tv_font_desc.setText(mContext.getString(R.string.buy_out));
            fontHolder.tv_font_desc.setTextColor(Color.parseColor("#Fe8372"));
        } else {
            fontHolder.tv_font_desc.setTextColor(Color.parseColor("#999999"));
            if (bean.price > 0) {
                fontHolder.tv_font_desc.setText("￥" + Utils.keepTwoRadixPoint(bean.price / 100f));
            } else {
                fontHolder.tv_font_desc.setText(mContext.getString(R.string.free));
            }
        }
        fontHolder.font_name.setText(bean.desc);
        fontHolder.iv.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, FontDetailActivity.class);
            intent.putExtra("font_list", (Serializable) mDatas);
            intent.putExtra("position", position);
            // The context must be a FontsLibActivity and the list must be Serializable, or these
            // casts throw when a cover is tapped.
            intent.putExtra("intent_type", ((FontsLibActivity) mContext).getIntentType());
            mContext.startActivity(intent);
        });
        // Both branches are set because a recycled holder keeps the badge state of the bean it
        // last showed.
        if ("NEW".equals(bean.tips)) {
            fontHolder.iv_new.setVisibility(View.VISIBLE);
        } else {
            fontHolder.iv_new.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class FontHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView iv_new;
        TextView font_name;
        TextView tv_font_desc;

        public FontHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

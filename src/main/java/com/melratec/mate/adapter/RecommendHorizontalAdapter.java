/*
 * Supplies entry tiles to an AdapterView, one per KeyValueSwitchEntity.Ban, matching each code
 * string to an icon and, on tap, to the screen it opens plus an analytics event. Rows are recycled
 * through a ViewHolder stored as the convertView tag. The "eshop" tile also shows a badge while
 * the stored print_reduce_ten preference is true. Tapping that tile hides the badge and writes
 * false, so it stays hidden on later binds. Unknown codes show no icon and do nothing when tapped.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryStarActivity;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.TimeGuidesActivity;
import com.melratec.mate.activity.TopicActivity;
import com.melratec.mate.activity.shop.ShopHomeActivity;
import com.melratec.mate.network.entity.KeyValueSwitchEntity;
import com.melratec.mate.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendHorizontalAdapter extends BaseAdapter {

    Context mContext;
    List<KeyValueSwitchEntity.Ban> mListData;

    public RecommendHorizontalAdapter(Context context, List<KeyValueSwitchEntity.Ban> list) {
        this.mContext = context;
        this.mListData = list;
    }


    @Override
    public int getCount() {
        // The list must not be null, since size is called on it directly.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so layout_ attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_horizontal, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final KeyValueSwitchEntity.Ban dataBean = mListData.get(position);
        holder.name.setText(dataBean.name);
        if ("eshop".equals(dataBean.code)) {//印刷
            holder.image.setBackground(mContext.getResources().getDrawable(R.mipmap.print_shop));

            // The preference is read on every bind, so a false written by a tap takes effect the
            // next time any row is bound.
            Boolean print_reduce_ten = (Boolean) SPUtils.get("print_reduce_ten", false);

            if (print_reduce_ten) {
                holder.reduce.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(R.drawable.reduce_ten_icon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.reduce);

            } else {
                holder.reduce.setVisibility(View.GONE);
            }

        } else if ("doyen".equals(dataBean.code)) {//达人
            holder.image.setBackground(mContext.getResources().getDrawable(R.mipmap.diary_star));
            // Each non-eshop branch hides the badge, because a recycled row may still show it from
            // an eshop tile.
            holder.reduce.setVisibility(View.GONE);
        } else if ("topic".equals(dataBean.code)) {//话题
            holder.image.setBackground(mContext.getResources().getDrawable(R.mipmap.chat_topic));
            holder.reduce.setVisibility(View.GONE);
        } else if ("time".equals(dataBean.code)) {//攻略
            holder.image.setBackground(mContext.getResources().getDrawable(R.mipmap.strategy));
            holder.reduce.setVisibility(View.GONE);
        } else if ("res".equals(dataBean.code)) {//交易市场
            holder.image.setBackground(mContext.getResources().getDrawable(R.mipmap.market));
            holder.reduce.setVisibility(View.GONE);
        } else {
            // Unknown codes clear any icon left over from the row's previous use.
            holder.image.setBackground(null);
            holder.reduce.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so it captures this row's dataBean and holder,
        // replacing the previous listener.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("eshop".equals(dataBean.code)) {//印刷
                    mContext.startActivity(new Intent(mContext, ShopHomeActivity.class));
                    MobclickAgent.onEvent(mContext, "eshop_click");
                    // This hides the badge on this row at once, and storing false keeps it hidden
                    // on later binds.
                    holder.reduce.setVisibility(View.GONE);
                    SPUtils.put("print_reduce_ten", false);
                } else if ("doyen".equals(dataBean.code)) {//达人
                    mContext.startActivity(new Intent(mContext, DiaryStarActivity.class));
                    MobclickAgent.onEvent(mContext, "daren_click");
                } else if ("topic".equals(dataBean.code)) {//话题
                    mContext.startActivity(new Intent(mContext, TopicActivity.class));
                    MobclickAgent.onEvent(mContext, "topic_click");
                } else if ("time".equals(dataBean.code)) {//攻略
                    mContext.startActivity(new Intent(mContext, TimeGuidesActivity.class));
                    MobclickAgent.onEvent(mContext, "timeintro_click");
                } else if ("res".equals(dataBean.code)) {//交易市场
                    mContext.startActivity(new Intent(mContext, MarketActivity.class));
                    MobclickAgent.onEvent(mContext, "market_click");
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        ImageView reduce;

        public ViewHolder(View view) {
            // Fills the three view fields through the matching ViewBinder.
            ButterKnife.bind(this, view);
        }
    }
}

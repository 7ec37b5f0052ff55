/*
 * Renders a row of selectable market tags from a list of TagBean values. selectPosition marks the
 * highlighted tag: binding paints that position with the selected background and white text, and
 * every other position with the normal background and grey text. A tap stores the tapped position,
 * highlights the tapped view at once and reports the position through ItemClick. Rows highlighted
 * earlier keep their look until they are bound again.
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
import com.melratec.mate.network.entity.MarketStickerEntity;

import java.util.List;

public class MarketStickerAdapter extends RecyclerView.Adapter<MarketStickerAdapter.StickerTabHolder> {
    private Context mContext;
    private List<MarketStickerEntity.TagBean> tagBeanList;
    /**
     * Public so the owner can set or read the highlighted index; a change takes effect on the next
     * bind.
     */
    public int selectPosition = 0;
    public ItemClick itemClick;

    public MarketStickerAdapter(Context mContext, List<MarketStickerEntity.TagBean> tagBeanList) {
        this.mContext = mContext;
        this.tagBeanList = tagBeanList;
    }

    public void setTagBeanList(List<MarketStickerEntity.TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public StickerTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_template_tag, null, false);
        return new StickerTabHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerTabHolder holder, final int position) {
        // Requires a non-null tagBeanList; only getItemCount tolerates null.
        if (tagBeanList.size() > 0) {
            holder.sticker_tag.setText(tagBeanList.get(position).value);
            if (selectPosition == position) {
                holder.sticker_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                holder.sticker_tag.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.sticker_tag.setBackgroundResource(R.drawable.market_tab_bg);
                holder.sticker_tag.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }
            // The tap handler is attached only when a listener was set before this bind, so
            // setItemClick has to come first.
            if (itemClick != null) {
                holder.sticker_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time, not a fresh adapter
                        // position.
                        selectPosition = position;
                        holder.sticker_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                        itemClick.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return tagBeanList == null ? 0 : tagBeanList.size();
    }

    public class StickerTabHolder extends RecyclerView.ViewHolder {
        TextView sticker_tag;

        public StickerTabHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClick {
        void onItemClick(int position);
    }
}

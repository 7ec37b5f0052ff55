/*
 * Shows the tag list of a MarketBackgroundEntity as a row of tabs and highlights the one at
 * selectPosition. Tapping a tab stores its position in selectPosition, gives that tab the selected
 * background, and reports the position through ItemClick. Other tabs change their look only when
 * they are bound again. Because listeners are attached only while itemClick is set, setItemClick
 * must be called before the rows are bound.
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
import com.melratec.mate.network.entity.MarketBackgroundEntity;

public class MarketBackgroundAdapter extends RecyclerView.Adapter<MarketBackgroundAdapter.BackgroundHolder> {
    private MarketBackgroundEntity backgroundEntity;
    /**
     * Starts at 0, so the first tab is highlighted until something changes this. Callers can also
     * set it directly and then rebind.
     */
    public int selectPosition;
    private Context mContext;
    private ItemClick itemClick;

    public MarketBackgroundAdapter(Context mContext, MarketBackgroundEntity backgroundEntity) {
        this.mContext = mContext;
        this.backgroundEntity = backgroundEntity;
    }

    public void setItemClick(ItemClick itemClick){
        this.itemClick=itemClick;
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_template_tag, null, false);
        return new BackgroundHolder(view);
    }

    @Override
    public void onBindViewHolder(final BackgroundHolder holder, final int position) {

        // The check is repeated here, but getItemCount already returns 0 for an empty tag list, so
        // no row is bound in that case.
        if (backgroundEntity.getTag().size() > 0) {
            MarketBackgroundEntity.TagBean background = backgroundEntity.getTag().get(position);
            holder.background_tag.setText(background.getValue());
            // The selected tab gets the select background and white text; every other tab gets the
            // plain background and diary_text64 text.
            if (selectPosition == position) {
                holder.background_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                holder.background_tag.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.background_tag.setBackgroundResource(R.drawable.market_tab_bg);
                holder.background_tag.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }

            if(itemClick!=null){
                holder.background_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPosition = position;
                        // Only the background changes here; the text color and the previously
                        // selected tab follow on their next bind.
                        holder.background_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                        itemClick.onItemClicked(position);
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        // A null entity counts as zero tabs; otherwise the count is the size of getTag().
        return backgroundEntity == null ? 0 : backgroundEntity.getTag().size();
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        TextView background_tag;

        public BackgroundHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Receives the position of the tapped tag, after selectPosition has already been updated.
     */
    public interface ItemClick{
        void onItemClicked(int position);
    }
}

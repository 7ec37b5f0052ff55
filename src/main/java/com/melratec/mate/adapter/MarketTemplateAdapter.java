/*
 * Shows the tag list of a template market response as a row of selectable labels. The row count
 * and each label's text come from the entity's tag list. The label whose index equals the stored
 * selected position gets the highlighted background and white text, and the others get the plain
 * style. A tap records the new selected position, highlights the tapped label and reports the
 * index through the ItemClick callback.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.MarketTemplateEntity;

/**
 * 模板发现的tag
 */
public class MarketTemplateAdapter extends RecyclerView.Adapter<MarketTemplateAdapter.TemplateHolder> {
    private Context mContext;
    private MarketTemplateEntity templateEntity;
    private ItemClick itemClick;
    /**
     * Index of the highlighted tag. As an int field it starts at 0, so the first tag shows as
     * selected before any tap.
     */
    private int selectPosition;
    public interface ItemClick {
        void onItemClicked(int position);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public MarketTemplateAdapter(Context context, MarketTemplateEntity templateEntity) {
        this.mContext = context;
        this.templateEntity = templateEntity;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_template_tag, null, false);
        TemplateHolder holder = new TemplateHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        // Guard for an empty tag list. getItemCount returns the same size, so with zero tags no
        // row is bound anyway.
        if (templateEntity.getData().getTagList().size() > 0) {
            final int m = position;
            MarketTemplateEntity.DataBean.TagListBean bean = templateEntity.getData().getTagList().get(position);

            holder.template_tag.setText(bean.getValue());
            if (selectPosition == position) {
                holder.template_tag.setBackgroundResource(R.drawable.market_tab_select_bg);
                holder.template_tag.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.template_tag.setBackgroundResource(R.drawable.market_tab_bg);
                holder.template_tag.setTextColor(mContext.getResources().getColor(R.color.diary_text64));
            }


            // The listener is attached only when a callback is already set at bind time, so
            // setItemClick must be called before rows are bound for taps to be handled.
            if (itemClick != null) {
                holder.template_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the tapped label is restyled here. Other rows pick up the new
                        // selection when they are next bound and compare their position with
                        // selectPosition.
                        selectPosition=position;
                        holder.template_tag.setBackgroundResource(R.drawable.market_tab_select_bg);

                        itemClick.onItemClicked(m);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null entity gives zero rows. A present entity is expected to carry data with a tag
        // list, since both are read without checks.
        return templateEntity == null ? 0 : templateEntity.getData().getTagList().size();
    }

    public class TemplateHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.template_tag)
        TextView template_tag;

        public TemplateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

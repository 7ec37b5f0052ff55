/*
 * Lists sticker categories from DiaryResEntity.DataBean items as tabs, showing each item's tagName
 * and highlighting the one at selectedPosition. getView inflates diary_sticker_category_item only
 * when no recycled row is offered and keeps the ButterKnife-bound holder in the view's tag, then
 * restyles the name on every call: white text on the selected background for the chosen index,
 * theme text on the plain background for the rest. setSelectedPosition only stores the index, so
 * the highlight moves when rows are next rebound, for example after notifyDataSetChanged.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryResEntity;

import java.util.ArrayList;

public class DiaryMoreStickerCategoryAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Defaults to 0, highlighting the first category; an index past the end highlights none.
     */
    int selectedPosition;
    ArrayList<DiaryResEntity.DataBean> diaryStickerCategoryList;

    public DiaryMoreStickerCategoryAdapter(Context context, ArrayList<DiaryResEntity.DataBean> list) {
        mContext = context;
        diaryStickerCategoryList = list;
        selectedPosition = 0;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return diaryStickerCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DataBean itself, so a caller casts it back to read its fields.
        return diaryStickerCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_sticker_category_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(diaryStickerCategoryList.get(position).tagName);
        // Both styles are set on every bind because a recycled row may carry the other one.
        if(position == selectedPosition){
            viewHolder.name.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            viewHolder.name.setBackgroundResource(R.drawable.round_selected_tab_bg);
        }else {
            viewHolder.name.setTextColor(ContextCompat.getColor(mContext,R.color.app_theme));
            viewHolder.name.setBackgroundResource(R.drawable.round_noselected_tab_bg);
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}

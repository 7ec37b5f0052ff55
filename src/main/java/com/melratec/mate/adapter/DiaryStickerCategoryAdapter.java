/*
 * Feeds a list of sticker pack categories to an AdapterView as text tabs and highlights the tab at
 * selectedPosition. The selection is only stored here: a caller changes it with
 * setSelectedPosition and must then make the view redraw, because the setter does not notify. Rows
 * are reused through a holder kept in each view's tag.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

import java.util.ArrayList;

public class DiaryStickerCategoryAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DiaryStickerTabItem> diaryStickerCategoryList;

    int selectedPosition; //默认第一个tab

    public DiaryStickerCategoryAdapter(Context mContext, ArrayList<DiaryStickerTabItem> diaryStickerCategoryList) {
        this.mContext = mContext;
        this.diaryStickerCategoryList = diaryStickerCategoryList;
        selectedPosition = 0;
    }

    /**
     * There is no range check; a value outside the list simply highlights no tab.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return diaryStickerCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return diaryStickerCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row has its holder bound once and stored in the tag, and a recycled row reuses
        // that holder without looking its views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_sticker_category_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(diaryStickerCategoryList.get(position).name);
        // Both branches set the color and the background, because a recycled row may carry the
        // other state.
        if (position == selectedPosition) {
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_selected_tab_bg));
        } else {
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.app_theme));
            viewHolder.name.setBackground(mContext.getResources().getDrawable(R.drawable.round_noselected_tab_bg));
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

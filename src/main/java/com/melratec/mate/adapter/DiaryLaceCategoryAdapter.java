/*
 * Lists lace category names from a String array as tabs and highlights one selected index. getView
 * reuses recycled rows through the holder stored in the view's tag, sets the name, and uses white
 * text on the selected background when the position equals selectedPosition, theme-colored text on
 * the plain background otherwise. setSelectedPosition only stores the index; rows show the new
 * highlight when the list next rebinds them, for example after notifyDataSetChanged.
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

public class DiaryLaceCategoryAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Starts at 0, so the first category is highlighted until setSelectedPosition is called; an
     * index outside the array highlights nothing.
     */
    int selectedPosition;
    String[] diaryLaceCategoryList;

    public DiaryLaceCategoryAdapter(Context context, String[] list) {
        mContext = context;
        diaryLaceCategoryList = list;
        selectedPosition = 0;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return diaryLaceCategoryList.length;
    }

    @Override
    public Object getItem(int position) {
        return diaryLaceCategoryList[position];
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
            // The holder travels with the row in its tag, so a recycled convertView skips the
            // ButterKnife lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(diaryLaceCategoryList[position]);
        // Both styles are set on every call because a recycled row may still carry the other one.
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

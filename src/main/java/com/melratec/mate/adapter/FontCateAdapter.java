/*
 * Feeds a list-style widget with font categories, one text row per category, whose background
 * shows whether that category is selected.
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
import com.melratec.mate.network.entity.FontCateEntity;

import java.util.ArrayList;

public class FontCateAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<FontCateEntity.DataBean> mFontCateList;

	/**
	 * The caller's list is kept, not copied, so setting a bean's isSelected and then notifying the
	 * adapter redraws the highlight.
	 */
	public FontCateAdapter(Context context,ArrayList<FontCateEntity.DataBean> fontCateList) {
        super();
        this.mContext = context;
        this.mFontCateList = fontCateList;
    }

    @Override
    public int getCount() {
        return mFontCateList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFontCateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move in the list.
        return position;
    }

    /**
     * 1. 如果缓存不存在，则创建缓存。
     * 2. 如果缓存存在，则直接使用
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
        ViewHolder viewHolder;
        if(null == convertView){
            // Inflated with no parent, so layout parameters from the item's root element are not
            // applied.
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.font_cate_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
			viewHolder = (ViewHolder) convertView.getTag();
        }

		viewHolder.cate.setText(mFontCateList.get(position).name);
		// Both colours are set on every call because a reused convertView still has the previous
		// row's background.
		if(mFontCateList.get(position).isSelected){
            viewHolder.cate.setBackgroundColor(mContext.getResources().getColor(R.color.font_bg_color));
        }else{
            viewHolder.cate.setBackgroundColor(mContext.getResources().getColor(R.color.diary_text_bg));
		}

        return convertView;
    }

	class ViewHolder {
		TextView cate;

		public ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}
}

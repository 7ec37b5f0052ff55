/*
 * Backs a BaseAdapter list of book names and marks the one whose albumId equals the preselected
 * DataBean. getView reuses each row's DiaryHolder through the view tag. It then sets the color,
 * fake-bold flag and text on every call, so a recycled row does not keep an earlier highlight.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryBookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择书籍
 */
public class BookNameAdapter extends BaseAdapter {
    private List<DiaryBookEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * The preselected book. getView calls equals on its albumId for every row, so both the book
     * and its albumId must be non-null.
     */
    private DiaryBookEntity.DataBean mDataBean;

    public BookNameAdapter(Context context, List<DiaryBookEntity.DataBean> dataBeen,DiaryBookEntity.DataBean dataBean) {
        this.mContext = context;
        this.mDatas = dataBeen;
        this.mDataBean = dataBean;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_name_item, null);
            holder = new DiaryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiaryHolder) convertView.getTag();
        }
        // This is the TextView's own paint, so setFakeBoldText below changes how this row draws
        // its text.
        TextPaint tp = holder.name.getPaint();

        // Highlight the currently selected book
        if (mDataBean.albumId.equals(mDatas.get(position).albumId)){
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor7));
            tp.setFakeBoldText(true);
        }else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            tp.setFakeBoldText(false);
        }
        holder.name.setText(mDatas.get(position).albumName);
        return convertView;
    }

    class DiaryHolder {
        TextView name;

        public DiaryHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}

/*
 * Lists shared diary albums by name and highlights the album whose albumId matches the bean given
 * at construction, using a separate color and fake bold text. Rows reuse a DiaryHolder stored in
 * the view's tag.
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
import com.melratec.mate.network.entity.SharingDiaryBookEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareBookNameAdapter extends BaseAdapter {
    private Context mContext;
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mDatas = new ArrayList<>();
    /**
     * The currently chosen album. Every row's albumId is compared with this one, so the bean and
     * its albumId must not be null.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDataBean;

    public ShareBookNameAdapter(Context context, List<SharingDiaryBookEntity.DataBean.ComAlbumBean> list, SharingDiaryBookEntity.DataBean.ComAlbumBean bean) {
        mContext = context;
        this.mDatas = list;
        this.mDataBean = bean;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the item's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_name_item, null);
            holder = new DiaryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiaryHolder) convertView.getTag();
        }
        // Both color and boldness are set in each branch, because a recycled row may still carry
        // the other state.
        TextPaint textPaint = holder.name.getPaint();
        if (mDataBean.albumId.equals(mDatas.get(position).albumId)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor7));
            textPaint.setFakeBoldText(true);
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor));
            textPaint.setFakeBoldText(false);
        }
        holder.name.setText(mDatas.get(position).albumName);

        return convertView;
    }

    class DiaryHolder {
        TextView name;

        public DiaryHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

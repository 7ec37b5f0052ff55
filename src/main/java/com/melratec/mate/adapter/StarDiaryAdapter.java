/*
 * Shows each diary entry's rendered picture as a vertical image in a reused grid cell. A render
 * path that does not start with "http" is joined to Constants.LEKU_REFERER with a slash before it
 * is loaded.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.DiaryStarEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Grid of an artist's diary pictures in the star list. Taps are handled by the grid's listener.
 */
public class StarDiaryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null. getCount then reports zero cells, so the grid stays empty.
     */
    private List<DiaryStarEntity.DataBean.DiarylistBean> mDiaryList;

    public StarDiaryAdapter(Context context, List<DiaryStarEntity.DataBean.DiarylistBean> diaryList) {
        mContext = context;
        mDiaryList = diaryList;
    }

    @Override
    public int getCount() {
        return mDiaryList == null ? 0 : mDiaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDiaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_star_diary_image, parent, false);
        }
        String url = mDiaryList.get(position).renderimg;
        // Example: a renderimg of "diary/a.png" becomes LEKU_REFERER + "/diary/a.png". An http or
        // https URL is kept as it is, and a null value is passed on to showVertical unchanged.
        if (url != null && !url.startsWith("http")) {
            url = Constants.LEKU_REFERER + "/" + url;
        }
        ImageUtils.showVertical(mContext, url, (ImageView) convertView.findViewById(R.id.star_diary_image));
        return convertView;
    }
}

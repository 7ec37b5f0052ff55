/*
 * Feeds a grid of lace or tape pictures from a list of DiaryLaceItem, one cell per item, reusing
 * recycled cells. Each picture is loaded from a local file path rather than a URL, and click
 * handling is left to the grid.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

/**
 * Grid of the user's downloaded laces or tapes, drawn from the local download folder. Taps are
 * handled by the grid's listener.
 */
public class DiaryMyLaceAdapter extends BaseAdapter {
    private Context mContext;
    private List<DiaryLaceItem> mLaceList;

    public DiaryMyLaceAdapter(Context context, List<DiaryLaceItem> laceList) {
        mContext = context;
        mLaceList = laceList;
    }

    @Override
    public int getCount() {
        return mLaceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DiaryLaceItem itself, so a grid click listener can cast it back.
        return mLaceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_diary_my_lace, parent, false);
        }
        // The path is the download folder constant followed by the name Utils.getImage derives
        // from the item's imageSign. The file must already be there for the picture to appear.
        ImageUtils.showHorizontal(mContext, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(mLaceList.get(position).imageSign),
                (ImageView) convertView.findViewById(R.id.my_lace_image));
        return convertView;
    }
}

/*
 * Supplies sticker thumbnails with their names to an AdapterView from a list of DiaryStickerItem.
 * The type fixed at construction decides where each image comes from. It is either a path in the
 * local download directory or imageSign passed straight to the image loader. Row views are
 * recycled through a holder kept in the view's tag, so lookups run only when a row is first
 * inflated.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.Rectangle1p1Layout;

import java.util.ArrayList;

public class DiaryStickerItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DiaryStickerItem> diaryStickerList;
    private int type;  //0:本地已下载的图片 1:网络图片

    public DiaryStickerItemAdapter(Context context, ArrayList<DiaryStickerItem> diaryStickerList, int type) {
        this.mContext = context;
        this.diaryStickerList = diaryStickerList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return diaryStickerList.size();
    }

    @Override
    public Object getItem(int position) {
        return diaryStickerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryStickerItemAdapter.ViewHolder viewHolder;
        // A new row has its holder bound and stored in the tag, and a recycled row takes it back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_sticker_image_item, null);
            viewHolder = new DiaryStickerItemAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiaryStickerItemAdapter.ViewHolder) convertView.getTag();
        }

        // Any type other than 0 or 1 loads no image; only the title is set for every row.
        if (type == 0) {
            // The same path rule as the pack adapter's local mode: the download directory constant
            // followed by Utils.getImage of imageSign.
            String selectedFile = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerList.get(position).imageSign);
            ImageUtils.showVerticalNoRound(mContext, selectedFile, viewHolder.imageview);
        } else if (type == 1) {
            ImageUtils.showVerticalNoRound(mContext, diaryStickerList.get(position).imageSign, viewHolder.imageview);
        }
        viewHolder.title.setText(diaryStickerList.get(position).name);
        return convertView;
    }

    class ViewHolder {
        LinearLayout sticker_layout;

        Rectangle1p1Layout pic_layout;

        ImageView imageview;

        TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

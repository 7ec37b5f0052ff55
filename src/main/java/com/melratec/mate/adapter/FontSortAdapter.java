/*
 * Shows font entries in a list whose rows can be dragged to reorder, binding each entry's image as
 * a square with rounded corners and its description as the name.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description：字体排序Adapter
 */
public class FontSortAdapter extends BaseItemDraggableAdapter<MyFontListEntity.DataBean, BaseViewHolder> {

    public FontSortAdapter(List<MyFontListEntity.DataBean> data) {
        super(R.layout.item_my_font, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyFontListEntity.DataBean item) {
        ImageUtils.showSquareRadius(mContext, item.img, (ImageView) holder.getView(R.id.iv_font), 10);
        // The shared item_my_font layout has a download icon, and this list hides it on every row.
        holder.setVisible(R.id.iv_download, false);
        holder.setText(R.id.name, item.desc);
    }
}

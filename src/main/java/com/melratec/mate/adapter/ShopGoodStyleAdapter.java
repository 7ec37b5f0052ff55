/*
 * Feeds a list of good styles to an AdapterView, one row per entry with its image and name.
 * getView reuses row views through a ViewHolder kept in each view's tag. It highlights the row
 * whose goodid equals the id given to setSelectedGoodId with a theme background and a larger
 * image. That row's index is recorded during rendering, so getSelectedPosition is only meaningful
 * after the row has been drawn.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.network.entity.ShopGoodStyleEntity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.ArrayList;

public class ShopGoodStyleAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShopGoodStyleEntity.DataBean> mDatas;
    /**
     * When null or empty, no row is highlighted. It is stored without a refresh, so a change shows
     * only when rows are next drawn.
     */
    private String mSelectGoodId;
    /**
     * Starts at 0 and changes only inside getView; it is not reset when the selected id changes or
     * is cleared.
     */
    private int mSelectedPosition;

    public ShopGoodStyleAdapter(Context context, ArrayList<ShopGoodStyleEntity.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setSelectedGoodId(String goodId) {
        this.mSelectGoodId = goodId;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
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
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored as the tag; a reused row gives its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_style_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.showVertical(mContext, mDatas.get(position).img, viewHolder.image);
        viewHolder.name.setText(mDatas.get(position).name);
        int padding = DensityUtil.dip2px(mContext, 8);
        // the selected style gets a highlighted background and a larger image
        if (!TextUtils.isEmpty(mSelectGoodId) && mSelectGoodId.equals(mDatas.get(position).goodid)) {
            mSelectedPosition = position;
            viewHolder.bg_layout.setBackground(mContext.getResources().getDrawable(R.drawable.app_theme_bg));
            LinearLayout.LayoutParams ivlayoutParams = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
            ivlayoutParams.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), 0);
            ivlayoutParams.height = DensityUtil.dip2px(mContext, 140);
            viewHolder.image.setLayoutParams(ivlayoutParams);

            LinearLayout.LayoutParams tvlayoutParams = (LinearLayout.LayoutParams) viewHolder.name.getLayoutParams();
            tvlayoutParams.setMargins(DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 20), 0, padding);

        } else {
            LinearLayout.LayoutParams ivlayoutParams = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
            ivlayoutParams.setMargins(DensityUtil.dip2px(mContext, 23), DensityUtil.dip2px(mContext, 23), DensityUtil.dip2px(mContext, 23), 0);
            ivlayoutParams.height = DensityUtil.dip2px(mContext, 110);
            viewHolder.image.setLayoutParams(ivlayoutParams);
            viewHolder.bg_layout.setBackground(null);
            LinearLayout.LayoutParams tvlayoutParams = (LinearLayout.LayoutParams) viewHolder.name.getLayoutParams();
            tvlayoutParams.setMargins(DensityUtil.dip2px(mContext, 23), DensityUtil.dip2px(mContext, 20), 0, padding);
        }


        return convertView;
    }

    class ViewHolder {

        LinearLayout bg_layout;
        ImageView image;
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Shows the background items of one VIP section as tiles, each with a title and a rounded image.
 * VipExclusiveAdapter creates a new instance on each bind and sets its click listener.
 */
package com.melratec.mate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.base.adapter.BaseListAdapter;
import com.melratec.mate.base.adapter.IViewHolder;
import com.melratec.mate.base.adapter.ViewHolderImpl;
import com.melratec.mate.network.entity.VipResDetailEntity;
import com.melratec.mate.utils.image.ImageUtils;

/**
 * 会员专属背景adapter
 */

public class VipExclusiveBgAdapter extends BaseListAdapter<VipResDetailEntity> {

    @Override
    protected IViewHolder<VipResDetailEntity> createViewHolder(int viewType) {
        return new ExclusiveBgViewHolder();
    }

    /**
     * Fields are filled by ButterKnife in initView from the item_exclusive_bg layout. onBind then
     * writes the title and loads data.getImg() through ImageUtils.showSquareWithRound, redoing
     * both on every rebind of a recycled tile.
     */
    public class ExclusiveBgViewHolder extends ViewHolderImpl<VipResDetailEntity> {

        ImageView mImageView;
        TextView mTitleTv;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_exclusive_bg;
        }

        @Override
        public void onBind(VipResDetailEntity data, int position) {

            mTitleTv.setText(data.getTitle());
            ImageUtils.showSquareWithRound(getContext(), data.getImg(), mImageView, 12);
        }
    }
}

/*
 * Shows one paster or brush section's items as tiles with a title and a rounded image.
 * VipExclusiveAdapter builds a new instance per bind, fills it with refreshItems and opens the
 * detail screen from its item clicks.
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
 * 会员贴纸adapter
 */

public class VipExclusivePasterAdapter extends BaseListAdapter<VipResDetailEntity> {

    @Override
    protected IViewHolder<VipResDetailEntity> createViewHolder(int viewType) {
        return new ExclusivePasterViewHolder();
    }

    /**
     * Views come from item_exclusive_paster and are null until initView binds them. onBind then
     * sets the title and loads data.getImg() through ImageUtils.showSquareWithRound.
     */
    public class ExclusivePasterViewHolder extends ViewHolderImpl<VipResDetailEntity> {

        ImageView mImageView;
        TextView mTitleTv;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_exclusive_paster;
        }

        @Override
        public void onBind(VipResDetailEntity data, int position) {

            mTitleTv.setText(data.getTitle());
            ImageUtils.showSquareWithRound(getContext(), data.getImg(), mImageView, 10);
        }
    }
}

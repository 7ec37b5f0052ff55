/*
 * Shows the color items of one VIP section. Each row gives a title, brief, limit text and image,
 * and nests a horizontal list of the item's color strings. onBind splits the semicolon-separated
 * color field and hands the pieces to a fresh ExclusiveColorAdapter each time.
 */
package com.melratec.mate.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.base.adapter.BaseListAdapter;
import com.melratec.mate.base.adapter.IViewHolder;
import com.melratec.mate.base.adapter.ViewHolderImpl;
import com.melratec.mate.network.entity.VipResDetailEntity;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.widget.GridSpacingItemDecoration;

import java.util.Arrays;
import java.util.List;

/**
 * 会员颜色适配器
 */

public class VipExclusiveColorAdapter extends BaseListAdapter<VipResDetailEntity> {

    @Override
    protected IViewHolder<VipResDetailEntity> createViewHolder(int viewType) {
        return new ExclusiveBgViewHolder();
    }

    public class ExclusiveBgViewHolder extends ViewHolderImpl<VipResDetailEntity> {

        ImageView mImageView;
        TextView mTitleTv;
        TextView mTipsTv;
        TextView mLimitTv;
        RecyclerView mRecyclerView;
        /**
         * Records whether this holder's nested list already has its spacing decoration.
         * Decorations added to a RecyclerView stack, so adding one on every rebind would widen the
         * gaps each time.
         */
        private boolean mSpacingAdded;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_exclusive_color;
        }

        @Override
        public void onBind(VipResDetailEntity data, int position) {

            mTitleTv.setText(data.getTitle());
            mTipsTv.setText(data.getBrief());
            mLimitTv.setText(data.getLimitFactor());
            // split drops trailing empty strings, so "a;b;" gives two entries while "a;;b" gives
            // three with an empty middle one.
            String[] colors = data.getColor().split(";");
            setUpBgAdapter(mRecyclerView, Arrays.asList(colors), 0);
            ImageUtils.showSquareWithRound(getContext(), data.getImg(), mImageView, 0);
        }

        /**
         * Runs on every bind, replacing the layout manager and adapter so a recycled row shows
         * only its new colors.
         */
        private void setUpBgAdapter(RecyclerView recyclerView, final List<String> data,
                                    int type) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));

            ExclusiveColorAdapter adapter = new ExclusiveColorAdapter();
            recyclerView.setAdapter(adapter);

            if (!mSpacingAdded) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(getContext(), 6));
                mSpacingAdded = true;
            }
            adapter.refreshItems(data);
            adapter.setOnItemClickListener((itemView, position) -> {
            });
        }
    }
}

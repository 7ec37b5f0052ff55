/*
 * Lists VIP resource sections, one row per VipResEntity, each with a title, a "more" link and a
 * nested list. getItemViewType maps the entity's cate string to a type, and the holder's onBind
 * uses that type to build the matching child adapter. Paster and brush sections use
 * VipExclusivePasterAdapter, background sections use VipExclusiveBgAdapter, and color sections use
 * VipExclusiveColorAdapter. Taps on child items start detail activities carrying the section's
 * list and the tapped position, while "more" opens MarketActivity for the section's cate.
 */
package com.melratec.mate.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MarketActivity;
import com.melratec.mate.activity.PasterDetailActivity;
import com.melratec.mate.activity.VipExclusiveBgDetailActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.adapter.BaseListAdapter;
import com.melratec.mate.base.adapter.BaseViewHolder;
import com.melratec.mate.base.adapter.IViewHolder;
import com.melratec.mate.base.adapter.ViewHolderImpl;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.network.entity.VipResDetailEntity;
import com.melratec.mate.network.entity.VipResEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员专属资源适配器
 */

public class VipExclusiveAdapter extends BaseListAdapter<VipResEntity> {

    /**
     * View-type codes returned by getItemViewType. TYPE_BRUSH rows still use the paster child
     * adapter but pass 3 as the detail type.
     */
    public static final int TYPE_PASTER = 0;
    public static final int TYPE_BG = 1;
    public static final int TYPE_COLOR = 2;
    public static final int TYPE_BRUSH = 3;

    @Override
    protected IViewHolder<VipResEntity> createViewHolder(int viewType) {
        // One holder class serves every view type; the differences are set up in onBind.
        return new ViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding data is left to the base adapter. The listener set afterwards captures position,
        // so a tap opens the market for the cate of the item at that position.
        super.onBindViewHolder(holder, position);

        ViewHolder viewHolder = (ViewHolder) ((BaseViewHolder) holder).holder;
        viewHolder.mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                // to start an activity from it. id 1 and child_key carry the section's cate to
                // MarketActivity.
                intent.setClass(DiaryApplication.getContext(), MarketActivity.class);
                intent.putExtra("id", 1);
                intent.putExtra("child_key", getItem(position).getCate());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DiaryApplication.getContext().startActivity(intent);
            }
        });
    }

    public class ViewHolder extends ViewHolderImpl<VipResEntity> {

        /**
         * These stay null until initView binds them, so onBind depends on initView having run for
         * this holder.
         */
        RecyclerView mRecyclerView;
        TextView mNameTv;
        TextView mMoreTv;

        @Override
        public void initView() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_vip_exclusive;
        }

        @Override
        public void onBind(VipResEntity data, final int position) {

            mNameTv.setText(data.getBrief());
            // Each bind replaces the nested list's layout manager and adapter, so a recycled
            // holder does not keep a previous section's items.
            if (VipExclusiveAdapter.this.getItemViewType(position) == TYPE_PASTER) {
                setUpPasterAdapter(mRecyclerView, (ArrayList<VipResDetailEntity>) data.getResList(), 0);
            } else if (VipExclusiveAdapter.this.getItemViewType(position) == TYPE_BG) {
                setUpBgAdapter(mRecyclerView, data.getResList(), 0);
            } else if (VipExclusiveAdapter.this.getItemViewType(position) == TYPE_COLOR) {
                setUpColorAdapter(mRecyclerView, data.getResList(), 0);
            } else if (VipExclusiveAdapter.this.getItemViewType(position) == TYPE_BRUSH) {
                // Brush sections reuse the paster list and detail screen. The last argument, 3,
                // reaches PasterDetailActivity as the type extra.
                setUpPasterAdapter(mRecyclerView, (ArrayList<VipResDetailEntity>) data.getResList(), 3);
            }
        }

        /**
         * The nested list scrolls horizontally. type is passed through unchanged as the "type"
         * extra of the detail intent.
         */
        private void setUpPasterAdapter(RecyclerView recyclerView, final ArrayList<VipResDetailEntity> data, final int type) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL
                    , false));
            VipExclusivePasterAdapter adapter = new VipExclusivePasterAdapter();
            recyclerView.setAdapter(adapter);
            adapter.refreshItems(data);
            adapter.setOnItemClickListener((itemView, position) -> {
                if (data != null) {
                    // The detail screen opens only when the section's first item has a non-empty
                    // preview image. The whole list goes into a Bundle under "data", with the
                    // tapped index as "position".
                    if (!TextUtils.isEmpty(data.get(0).getPreviewImg())) {
                        Intent intent = new Intent(getContext(), PasterDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", type);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        intent.putExtra("data", bundle);
                        getContext().startActivity(intent);
                    }
                }
            });
        }

        private void setUpBgAdapter(RecyclerView recyclerView, final List<VipResDetailEntity> data,
                                    int type) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            VipExclusiveBgAdapter adapter = new VipExclusiveBgAdapter();

            recyclerView.setAdapter(adapter);
            adapter.refreshItems(data);
            // The conversion runs on every tap, copying each VipResDetailEntity field by field
            // into a MarketBackgroundEntity.DataBean so that VipExclusiveBgDetailActivity receives
            // DataBean items.
            adapter.setOnItemClickListener((itemView, position) -> {

                //转换
                List<MarketBackgroundEntity.DataBean> listBean = new ArrayList<>();
                for (VipResDetailEntity entity : data) {
                    MarketBackgroundEntity.DataBean bean = new MarketBackgroundEntity.DataBean();
                    bean.setBodyimg(entity.getBodyImg());
                    bean.setDownload(entity.getDownload());
                    bean.setFootimg(entity.getFootImg());
                    bean.setHeadimg(entity.getHeadImg());
                    bean.setResid(entity.getResCode());
                    bean.setResimg(entity.getImg());
                    bean.setResname(entity.getTitle());
                    listBean.add(bean);
                }
                // Download flags are set just before launch, so they reflect the database at tap
                // time.
                checkData(listBean);
                Intent intent = new Intent(getContext(), VipExclusiveBgDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("data_bean_list", (Serializable) listBean);
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
            });
        }

        private void setUpColorAdapter(RecyclerView recyclerView, final List<VipResDetailEntity> data,
                                       int type) {
            // A vertical manager that refuses vertical scrolling keeps the color list from
            // scrolling by itself, leaving vertical scrolling to the outer list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            VipExclusiveColorAdapter adapter = new VipExclusiveColorAdapter();
            recyclerView.setAdapter(adapter);
            adapter.refreshItems(data);
            adapter.setOnItemClickListener((itemView, position) -> {
            });
        }

        /**
         * Marks a bean downloaded when DatabaseBusiness.getBg returns at least one entry for its
         * resid. Beans with no entry keep their existing isDownload value.
         */
        private void checkData(List<MarketBackgroundEntity.DataBean> beans) {
            for (MarketBackgroundEntity.DataBean bean : beans) {

                if (DatabaseBusiness.getBg(bean.getResid()).size() > 0) {
                    bean.isDownload = true;
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Unknown cate values fall through to TYPE_PASTER. equals is called on the literal, so a
        // null cate also lands there instead of throwing.
        if ("paster".equals(getItem(position).getCate())) {
            return TYPE_PASTER;
        } else if ("bg".equals(getItem(position).getCate())) {
            return TYPE_BG;
        } else if ("color".equals(getItem(position).getCate())) {
            return TYPE_COLOR;
        } else if ("brush".equals(getItem(position).getCate())) {
            return TYPE_BRUSH;
        }
        return TYPE_PASTER;
    }
}

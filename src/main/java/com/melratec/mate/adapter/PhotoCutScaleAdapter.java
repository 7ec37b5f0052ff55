/*
 * Shows a fixed row of nine crop-ratio choices and tracks which one is selected. The constructor
 * builds the list with the second entry already flagged as selected, and each bind picks the icon
 * and text color from the bean's isSelect flag. A click clears every flag, sets the clicked bean's
 * flag, hands that bean to the listener if one is set, and redraws the whole list. The flags and
 * mSelectPosition must therefore always agree.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.bean.CutScaleBean;
import com.melratec.mate.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoCutScaleAdapter extends RecyclerView.Adapter<PhotoCutScaleAdapter.ViewHolder> {
    private List<CutScaleBean> mListData = new ArrayList<>();
    /**
     * Index of the selected entry; it is only used to ignore a second click on the entry that is
     * already selected.
     */
    private int mSelectPosition;//默认是选择了自由
    private Context mContext;

    public PhotoCutScaleAdapter(Context context) {
        this.mContext = context;
        mListData.add(new CutScaleBean("原始",R.drawable.selector_cut_original,R.drawable.ic_cut_original_select));
        mListData.add(new CutScaleBean("自由",R.drawable.selector_cut_free,R.drawable.ic_cut_free_select,true));
        // Set to 1 because the bean added just before it, at index 1, is built with its selected
        // flag true; change both together or the first click check and the highlight will
        // disagree.
        mSelectPosition=1;
        mListData.add(new CutScaleBean("1:1",R.drawable.selector_cut_1_1,R.drawable.ic_cut_1_1_select));
        mListData.add(new CutScaleBean("3:4",R.drawable.selector_cut_3_4,R.drawable.ic_cut_3_4_select));
        mListData.add(new CutScaleBean("2:3",R.drawable.selector_cut_2_3,R.drawable.ic_cut_2_3_select));
        mListData.add(new CutScaleBean("9:16",R.drawable.selector_cut_9_16,R.drawable.ic_cut_9_16_select));
        mListData.add(new CutScaleBean("16:9",R.drawable.selector_cut_16_9,R.drawable.ic_cut_16_9_select));
        mListData.add(new CutScaleBean("3:2",R.drawable.selector_cut_3_2,R.drawable.ic_cut_3_2_select));
        mListData.add(new CutScaleBean("4:3",R.drawable.selector_cut_4_3,R.drawable.ic_cut_4_3_select));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item's root are not turned into
        // layout params at this point.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cut_scale, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CutScaleBean bean=mListData.get(position);
        setSelectUI(holder,bean);
        holder.tvName.setText(bean.name);
        ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
      // Only the last entry, index 8 of the nine, gets a 23dp right margin; the other branch
      // resets it to 0 because a recycled holder would otherwise keep a margin from an earlier
      // bind.
      if (position==mListData.size()-1){
          params.rightMargin= DensityUtil.dip2px(23);
      }else {
          params.rightMargin=0;
      }
        // The listener captures this bind's position and bean; that stays correct because every
        // click redraws all rows and so rebinds new listeners.
        holder.llItem.setOnClickListener(view -> {
            // A click on the current selection neither changes flags nor calls the listener.
            if (mSelectPosition==position){
                return;
            }
            mSelectPosition=position;
            // Clearing must come before the clicked bean is flagged, otherwise the flag just set
            // would be wiped.
            resetSelectPosition();
            bean.isSelect=true;
            if (mOnItemClickListener!=null)
            {
                mOnItemClickListener.onItemClick(bean);
            }
            // A full redraw is needed so the previously selected row loses its highlight as well.
            notifyDataSetChanged();
        });
    }

    /**
     * 重置选中的item
     */
    private void resetSelectPosition() {
        for (CutScaleBean bean:mListData) {
            bean.isSelect=false;
        }

    }

    /**
     * 设置选中背景
     * @param holder
     * @param bean
     */
    private void setSelectUI(ViewHolder holder, CutScaleBean bean) {
        // Selected entries show selectResId and the darker text color; the others show resId, so
        // recycled holders are always repainted.
        if (bean.isSelect){
            holder.ivImg.setImageResource(bean.selectResId);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.diary_text68));
        }else {
            holder.ivImg.setImageResource(bean.resId);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.diary_text58));
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llItem;
        ImageView ivImg;
        TextView tvName;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    public interface OnItemClickListener{
        public void onItemClick(CutScaleBean bean);
    }
    /**
     * Stays null until setOnItemClickListener is called; clicks still change the selection without
     * it.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}

/*
 * Shows collected diary backgrounds, and each tap toggles an item in or out of the selection list
 * held by the hosting BgCollectManagerActivity. The adapter then reports the new selection count
 * back to that activity. The activity passed in must be a BgCollectManagerActivity, since every
 * selection check casts to it. Items not yet downloaded load from imageSign with rounded corners;
 * downloaded ones load from the local download folder.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.BgCollectManagerActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

public class ManagerCollectBgAdapter extends RecyclerView.Adapter<ManagerCollectBgAdapter.MyViewHolder>{
    private Activity mActivity;
    private List<DiaryBgItem> mListData;
    private static final String TAG = ManagerCollectBgAdapter.class.getSimpleName();
    private boolean isSelectState;

    public ManagerCollectBgAdapter(Activity activity, List<DiaryBgItem> listData) {
        this.mActivity = activity;
        this.mListData = listData;
    }
    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }
    @Override
    public ManagerCollectBgAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_material_background, parent, false);
        ManagerCollectBgAdapter.MyViewHolder holder = new ManagerCollectBgAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ManagerCollectBgAdapter.MyViewHolder holder, int position) {

        DiaryBgItem bean = mListData.get(position);

        // A downloaded item loads from Constants.DIARY_SD_DOWNLOAD joined with the name that
        // Utils.getImage derives from imageSign.
        if (!bean.isDownload) {
            ImageUtils.showVerticalRound(mActivity, bean.imageSign, holder.ivBackground,5);
        } else {
            ImageUtils.showVertical(mActivity, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.imageSign), holder.ivBackground);
        }

        // The mark comes from the activity's selection list, not bean.isSelect, so a recycled row
        // shows the state of its new item.
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contains and remove depend on how DiaryBgItem defines equality. The list,
                // bean.isSelect and the icon are changed together, without a notify call.
                if(((BgCollectManagerActivity)mActivity).mBgSelectData.contains(bean)) {
                    ((BgCollectManagerActivity)mActivity).mBgSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    bean.isSelect=false;
                }else {
                    ((BgCollectManagerActivity)mActivity).mBgSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.isSelect=true;
                }
                // If two items are selected and a third is tapped, setDelNumTv receives 3.
                if(((BgCollectManagerActivity)mActivity).mBgSelectData!=null) {
                    ((BgCollectManagerActivity) mActivity).setDelNumTv(((BgCollectManagerActivity) mActivity).mBgSelectData.size());
                }
            }
        });
    }
    private void setSelectUI(ImageView ivSelect, DiaryBgItem bean) {
        // The orange mark means selected and the gray circle means not selected, the same icons
        // the click handler sets.
        if(((BgCollectManagerActivity)mActivity).mBgSelectData.contains(bean)){
            ivSelect.setImageResource(R.mipmap.orange_plus);
        }else {
            ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
        }

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        ImageView ivBackground;
        ImageView ivSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

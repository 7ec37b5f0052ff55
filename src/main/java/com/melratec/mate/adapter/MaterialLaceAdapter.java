/*
 * Lists lace items in a RecyclerView and lets the user toggle each one in and out of the
 * mLaceSelectData list owned by the hosting MaterialManagementActivity. Binding picks the image
 * source from the item's download flag and draws the selection marker from membership in that
 * shared list. A tap flips membership, the marker and the item's isSelect flag, then posts the new
 * selection size on RxBus as a LaceNumEvent. The activity passed in must be a
 * MaterialManagementActivity, because both binding and clicks cast it to that type.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.LaceNumEvent;
import com.melratec.mate.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MaterialLaceAdapter extends RecyclerView.Adapter<MaterialLaceAdapter.MyViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, held by reference, so
     * getItemCount and binding read whatever the caller's list holds.
     */
    private List<DiaryLaceItem> mListData = new ArrayList<>();
    private boolean isSelectedState;
    private Activity mActivity;

    /**
     * Any activity other than MaterialManagementActivity makes the first bind fail with a
     * ClassCastException.
     */
    public MaterialLaceAdapter(Activity activity, List<DiaryLaceItem> list) {
        mActivity = activity;
        mListData = list;
    }

    public void setSelectedState(boolean selectedState) {
        isSelectedState = selectedState;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_material_lace, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DiaryLaceItem bean = mListData.get(position);
        // Items not yet downloaded are loaded straight from imageSign with the rounded loader (5
        // is its last argument). Downloaded items use a local path: DIARY_SD_DOWNLOAD followed by
        // Utils.getImage(imageSign).
        if (!bean.isDownload) {
            ImageUtils.showVerticalRound(mActivity, bean.imageSign, holder.ivPic, 5);
        } else {
            String imageSD = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.imageSign);
            ImageUtils.showHorizontal(mActivity, imageSD, holder.ivPic);
        }
        // The marker follows membership in the activity's list, not bean.isSelect, so a recycled
        // holder shows the current state of the item it now holds.
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);
        // A new listener is set on each bind and captures this bean and holder, so a recycled row
        // toggles the item it currently shows.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contains and remove rely on DiaryLaceItem equality, and add runs only when the
                // item is absent, so a tap never puts duplicates in the list. After either branch,
                // the posted count is the list size, for example 3 after a third item is added.
                if (((MaterialManagementActivity) mActivity).mLaceSelectData.contains(bean)) {
                    ((MaterialManagementActivity) mActivity).mLaceSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    bean.isSelect = false;
                } else {
                    ((MaterialManagementActivity) mActivity).mLaceSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.isSelect = true;
                }
                //选择信息发生变化
                RxBus.getInstance().post(new LaceNumEvent(((MaterialManagementActivity) mActivity).mLaceSelectData.size()));
            }
        });
    }

    /**
     * Sets orange_plus for selected items and no_selected_gray_circle for the rest, the same
     * images the click handler switches between.
     */
    private void setSelectUI(ImageView imageView, DiaryLaceItem bean) {
        if (((MaterialManagementActivity) mActivity).mLaceSelectData.contains(bean)) {
            imageView.setImageResource(R.mipmap.orange_plus);
        } else {
            imageView.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivSelect;
        RelativeLayout rlItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

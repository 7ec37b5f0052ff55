/*
 * Lists diary background items on the material management screen and lets the user toggle each one
 * in or out of a selection. The selection lives in the host activity's mBgSelectData, so the
 * adapter must be created with a MaterialManagementActivity. Both the marker drawn at bind time
 * and each tap consult that collection, and the item's own isSelect flag only mirrors it. After
 * every toggle the new selection size is posted on RxBus as a BackNumEvent.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.MaterialManagementActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.BackNumEvent;
import com.melratec.mate.utils.rx.RxBus;

import java.util.List;

public class MaterialBackgroundAdapter extends RecyclerView.Adapter<MaterialBackgroundAdapter.MyViewHolder> {

    private static final String TAG = "MaterialBackgroundAdapt";
    private List<DiaryBgItem> mListData;
    private Activity mActivity;
    private boolean isSelectState;

    public MaterialBackgroundAdapter(Activity activity, List<DiaryBgItem> listData) {
        mActivity = activity;
        mListData = listData;
    }

    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }

    @Override
    public MaterialBackgroundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        View view = layoutInflater.inflate(R.layout.item_material_background, parent, false);

        return new MaterialBackgroundAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialBackgroundAdapter.MyViewHolder holder, int position) {
        DiaryBgItem bean = mListData.get(position);
        // Items not yet downloaded load their remote imageSign with rounded corners. Downloaded
        // ones load from the DIARY_SD_DOWNLOAD path plus the name returned by
        // Utils.getImage(imageSign).
        if (!bean.isDownload) {
            ImageUtils.showVerticalRound(mActivity, bean.imageSign, holder.ivBackground, 5);
        } else {
            ImageUtils.showVertical(mActivity, Constants.DIARY_SD_DOWNLOAD+ Utils.getImage(bean.imageSign), holder.ivBackground);
        }

        setSelectUI(holder.ivSelect, bean);
        // The marker is always visible. Only its image shows the selection state.
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contains and remove work on the activity's collection, so toggling depends on
                // how DiaryBgItem instances compare as equal.
                if (((MaterialManagementActivity)mActivity).mBgSelectData.contains(bean)) {
                    ((MaterialManagementActivity)mActivity).mBgSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    bean.isSelect = false;
                } else {
                    ((MaterialManagementActivity)mActivity).mBgSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.isSelect = true;
                }
                // Posted after either branch with the current size. For example, selecting a third
                // item posts 3, and deselecting one then posts 2.
                RxBus.getInstance().post(new BackNumEvent((((MaterialManagementActivity) mActivity).mBgSelectData.size())));
            }
        });
    }

    /**
     * Picks the marker from membership in the activity's selection: orange plus when selected,
     * grey circle otherwise.
     */
    private void setSelectUI(ImageView ivSelect, DiaryBgItem item) {
        if (((MaterialManagementActivity)mActivity).mBgSelectData.contains(item)) {
            ivSelect.setImageResource(R.mipmap.orange_plus);
        } else {
            ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }


    @Override
    public int getItemCount() {
        // mListData is used without a null check, so the list passed in must not be null.
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_item)
        LinearLayout llItem;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.iv_background)
        ImageView ivBackground;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

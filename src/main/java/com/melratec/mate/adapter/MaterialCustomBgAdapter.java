/*
 * Lists the user's custom background pictures on the material management screen and toggles each
 * one in or out of a selection. The selection is kept in the host activity's mCustomBgSelectData,
 * so the adapter must be created with a MaterialManagementActivity. The marker set at bind time
 * and every tap both consult that collection, and the item's isSelect flag only mirrors it. Each
 * toggle posts the new selection size on RxBus as a CustomBgNumEvent.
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
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.CustomBgNumEvent;
import com.melratec.mate.utils.rx.RxBus;

import java.util.List;

public class MaterialCustomBgAdapter extends RecyclerView.Adapter<MaterialCustomBgAdapter.MyViewHolder> {

    private List<CustomBgItem> mListData;
    private Activity mActivity;
    private boolean isSelectedState;

    public MaterialCustomBgAdapter(Activity activity, List<CustomBgItem> listData) {
        mActivity = activity;
        mListData = listData;
    }

    public void setSelectedState(boolean selectedState) {
        isSelectedState = selectedState;
    }

    @Override
    public MaterialCustomBgAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        // Reuses the background material item layout, so the holder binds the same three ids.
        View view = layoutInflater.inflate(R.layout.item_material_background, parent, false);

        return new MaterialCustomBgAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialCustomBgAdapter.MyViewHolder holder, int position) {
        CustomBgItem customBgItem = mListData.get(position);
        // Every custom item loads its pic directly, without the rounded-corner or download-path
        // variants.
        ImageUtils.showVertical(mActivity, customBgItem.pic, holder.ivBackground);

        setSelectUI(holder.ivSelect, customBgItem);
        // The marker is always visible. Only its image shows the selection state.
        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership uses the activity collection's contains and remove, so toggling
                // depends on how CustomBgItem instances compare as equal.
                if (((MaterialManagementActivity)mActivity).mCustomBgSelectData.contains(customBgItem)) {
                    ((MaterialManagementActivity)mActivity).mCustomBgSelectData.remove(customBgItem);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    customBgItem.isSelect = false;
                } else {
                    ((MaterialManagementActivity)mActivity).mCustomBgSelectData.add(customBgItem);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    customBgItem.isSelect = true;
                }
                // Posted after either branch. For example, deselecting one of two selected items
                // posts 1.
                RxBus.getInstance().post(new CustomBgNumEvent((((MaterialManagementActivity) mActivity).mCustomBgSelectData.size())));
            }
        });
    }

    /**
     * Orange plus for items in the activity's selection, grey circle for the rest.
     */
    private void setSelectUI(ImageView ivSelect, CustomBgItem item) {
        if (((MaterialManagementActivity)mActivity).mCustomBgSelectData.contains(item)) {
            ivSelect.setImageResource(R.mipmap.orange_plus);
        } else {
            ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }


    @Override
    public int getItemCount() {
        // mListData is read without a null check, so the list passed in must not be null.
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

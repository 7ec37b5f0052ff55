/*
 * Shows VIP lace materials from a list of LaceVipDetailEntity items. Each bind loads the item's
 * image into a square view, hides the download button and attaches click handlers. Tapping the
 * image shows a hint toast. Tapping the download button reads the cached VIP flag and either shows
 * the same hint or opens a VIP dialog whose confirm button starts VipActivity. The adapter keeps
 * the caller's list by reference, so later changes to that list show up on the next bind.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.network.newentity.LaceVipDetailEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.util.List;

public class MarketLaceAdapter extends RecyclerView.Adapter<MarketLaceAdapter.StickerContentHolder> {
    private static final String TAG = MarketLaceAdapter.class.getSimpleName();
    private Context mContext;
    private List<LaceVipDetailEntity> dataBeanList;

    public MarketLaceAdapter(Context mContext, List<LaceVipDetailEntity> dataBeanList) {
        this.mContext = mContext;
        this.dataBeanList = dataBeanList;
    }

    /**
     * Only swaps the reference; the caller has to call a notify method for the RecyclerView to
     * redraw.
     */
    public void setDataBeanList(List<LaceVipDetailEntity> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @Override
    public StickerContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the row's XML root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_lace_item, null, false);
        return new StickerContentHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerContentHolder holder, final int position) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            final LaceVipDetailEntity dataBean = dataBeanList.get(position);
            ImageUtils.showSquare(mContext, dataBean.getResimg(), holder.ivSticker);
            // Hidden on every bind, while the click listener below is still attached to it.
            holder.tvDownload.setVisibility(View.GONE);
            downloadClickListener(holder, dataBean);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    private void downloadClickListener(final StickerContentHolder holder, final LaceVipDetailEntity dataBean) {
        holder.tvDownload.setOnClickListener(v -> itemClickEvent());
        holder.ivSticker.setOnClickListener(v -> CustomToask.showGrayCenterToast("去编辑中使用"));
    }

    private void itemClickEvent() {
        // Reads the VIP flag stored under the key is_vip, and falls back to false when it was
        // never written.
        boolean is_vip = SPUtils.getBoolean("is_vip", false);
        if (is_vip) {
            CustomToask.showGrayCenterToast("去编辑中使用");
        } else {
            final VipDialog dialog = new VipDialog(mContext);
            dialog.setContentText("开通VIP即刻享有精选素材");
            dialog.setOnCancelClickListener(() -> {
            });
            // Confirm opens the VIP screen with the adapter's Context; the cancel handler is
            // empty.
            dialog.setOnConfirmClickListener(() -> {
                Intent intent = new Intent(mContext, VipActivity.class);
                mContext.startActivity(intent);
            });
            dialog.show();
        }
    }

    public class StickerContentHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        ImageView tvDownload;
        ProgressBar progressbar;

        public StickerContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

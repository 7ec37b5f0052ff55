/*
 * Binds cached VIP sticker entries into grid cells for a MultiType list. When the host is
 * DiaryStickerNewActivity in multiple mode, each cell shows whether its item is in the host's
 * mSelectData. A tap first checks the stored VIP flag. Non-VIP users see a dialog. A downloaded
 * sticker is either toggled in the host's selection (at most six) or returned to the host as the
 * activity result. A sticker that is not yet downloaded is fetched by downloadTask. When the
 * download completes, the sticker is marked as downloaded, saveDataBase files it under the "vip"
 * group of my stickers, and then the same select-or-return step runs.
 */
package com.melratec.mate.adapter.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryStickerNewActivity;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.DiaryStickerTabItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.StickerRecentUseTable;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.MyStickerItemSelectEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMyStickerEvent;
import com.melratec.mate.utils.rx.UpdateMyStickerItemDataEvent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class VipStickerViewBinder extends ItemViewBinder<DiaryStickerCache, VipStickerViewBinder.ViewHolder> {
    /**
     * The click paths cast this to Activity and to DiaryStickerNewActivity, so the binder must be
     * hosted by that activity.
     */
    private Context mContext;
    /**
     * When the value is "market_vip", taps on a sticker do nothing for VIP users. Otherwise it is
     * sent back as the "type" extra and is also stored by saveDataBase.
     */
    private String mIntentType;

    public VipStickerViewBinder(Context context, String type) {
        this.mContext = context;
        this.mIntentType = type;
    }

    @NonNull
    @Override
    protected VipStickerViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_more_sticker, parent, false);
        return new VipStickerViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull VipStickerViewBinder.ViewHolder holder, @NonNull DiaryStickerCache item) {
        // Other hosts leave the select and overlay views as they were inflated.
        if (mContext instanceof DiaryStickerNewActivity) {
            if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                holder.mSelectImg.setVisibility(View.VISIBLE);
                // The contains check relies on DiaryStickerCache equality to match items across
                // rebinds.
                if (((DiaryStickerNewActivity) mContext).mSelectData.contains(item)) {
                    setSelectUI(holder.mSelectImg, holder.mTransparentBgImg, true);
                } else {
                    setSelectUI(holder.mSelectImg, holder.mTransparentBgImg, false);
                }
            } else {
                holder.mTransparentBgImg.setVisibility(View.GONE);
                holder.mSelectImg.setVisibility(View.GONE);
            }
        }
        // The cell shows the sticker image from its resimg URL, whether or not it has been
        // downloaded.
        ImageUtils.showSquare(mContext, item.resimg, holder.mStickerImg);
        holder.mStickerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP status is read when the user taps, not at bind time, so becoming VIP takes
                // effect without a rebind.
                if (SPUtils.getBoolean("is_vip", false)) {
                    if (item.isDownload) {
                        if ("market_vip".equals(mIntentType)) {
                            return;
                        }
                        // Removing an item is checked first, so deselecting always works even when
                        // six are already selected.
                        if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mContext).mSelectData.contains(item)) {
                                ((DiaryStickerNewActivity) mContext).mSelectData.remove(item);
                            } else {
                                // The limit is six. With six selected, tapping a seventh shows a
                                // toast and leaves the selection unchanged.
                                if (((DiaryStickerNewActivity) mContext).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mContext).mSelectData.add(item);
                            }
                            // Rebinding every cell refreshes all check marks. The event tells
                            // other subscribers that the selection changed.
                            getAdapter().notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        } else {
                            // Single mode: the sticker is wrapped as a "vip" DiaryStickerItem and
                            // recorded as recently used, keyed by imageSign. It is then passed
                            // back in the result intent extras before the host finishes.
                            DiaryStickerItem diaryStickerItem = new DiaryStickerItem(item.resid, "vip", item.originType, item.resname, "vip", item.resimg, item.resimg, item.discolor, 0, 0);
                            StatisticsUtils.StatisticsFour("pasteruse", item.resid, 0);
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(diaryStickerItem), "imageSign", diaryStickerItem.imageSign);
                            Intent intent = new Intent();
                            intent.putExtra("name", diaryStickerItem.name);
                            intent.putExtra("sticker", diaryStickerItem);
                            intent.putExtra("type", mIntentType);
                            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                            ((Activity) mContext).finish();
                        }
                    } else {
                        if ("market_vip".equals(mIntentType)) {
                            return;
                        }
                        // The download statistic is logged before the fetch starts, whether or not
                        // the fetch succeeds.
                        StatisticsUtils.StatisticsFour("pasterdown", item.resid, 0);
                        downloadTask(holder.mStickerImg, item);
                    }
                } else {
                    // Non-VIP users get an upsell dialog. Cancel does nothing, and confirm opens
                    // VipActivity only when a user id is stored.
                    VipDialog vipDialog = new VipDialog(mContext);
                    vipDialog.setContentText("开通VIP即刻享有精选素材");
                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick() {

                        }
                    });
                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                                Intent intent = new Intent(mContext, VipActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    vipDialog.show();
                }
            }
        });
        // A bgColor such as "#ff0000" is parsed. A null, empty or one-character value falls back
        // to white, so that recycled cells do not keep a previous item's colour.
        if (!TextUtils.isEmpty(item.bgColor) && item.bgColor.length() > 1) {
            holder.mStickerBgView.setBackgroundColor(Color.parseColor(item.bgColor));
        } else {
            holder.mStickerBgView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    //设置选中UI
    private void setSelectUI(ImageView selectImg, ImageView transparentBgImg, boolean isSelect) {
        // Selected cells show the white check and the dimming overlay. Unselected cells clear the
        // check and hide the overlay.
        if (isSelect) {
            selectImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_select));
            transparentBgImg.setVisibility(View.VISIBLE);
        } else {
            selectImg.setImageDrawable(null);
            transparentBgImg.setVisibility(View.GONE);
        }
    }

    /**
     * An empty resimg shows a toast and starts nothing. Otherwise the image is downloaded, and
     * each callback hands its view work to DiaryApplication.mApplication.post as a Runnable.
     */
    private void downloadTask(ImageView ivSticker, DiaryStickerCache bean) {
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }
        DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(bean.resimg, mContext, Utils.getImage(bean.resimg));
        downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        // The sticker view is disabled during the download, so repeated taps
                        // cannot start a second fetch of the same item.
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setMaxProgress(int progress) {

            }

            @Override
            public void setProgress(int progress) {

            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        ivSticker.setEnabled(true);
                        // isDownload is set before saving, so the cache row records the sticker as
                        // downloaded. Later taps then take the downloaded branch.
                        bean.isDownload = true;
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        saveDataBase(bean);
                        DatabaseBusiness.updateDiaryStickerCache(bean);
                        //编辑日记选贴纸添加到日记中
                        if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                            if (((DiaryStickerNewActivity) mContext).mSelectData.contains(bean)) {
                                ((DiaryStickerNewActivity) mContext).mSelectData.remove(bean);
                            } else {
                                if (((DiaryStickerNewActivity) mContext).mSelectData.size() >= 6) {
                                    CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                    return;
                                }
                                ((DiaryStickerNewActivity) mContext).mSelectData.add(bean);
                            }
                            getAdapter().notifyDataSetChanged();
                            RxBus.getInstance().post(new MyStickerItemSelectEvent());
                        } else {
                            DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, "vip", bean.originType, bean.resname, "vip", bean.resimg, bean.resimg, bean.discolor, 0, 0);
                            StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(diaryStickerItem), "imageSign", diaryStickerItem.imageSign);
                            Intent intent = new Intent();
                            intent.putExtra("name", diaryStickerItem.name);
                            intent.putExtra("sticker", diaryStickerItem);
                            intent.putExtra("type", mIntentType);
                            ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    public void run() {
                        // Only the view is re-enabled. isDownload stays false, so the next tap
                        // retries the download.
                        ivSticker.setEnabled(true);
                    }
                });
            }
        });
        // The thread pool executor lets several sticker downloads run side by side, instead of
        // queueing on AsyncTask's default serial executor.
        downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds the sticker to the first stored table whose type is "vip", saves that table, posts an
     * item update and stops. If there is no such table, it creates one that holds just this
     * sticker and posts UpdateMyStickerEvent. Any exception is printed and swallowed, so a failed
     * save leaves the download flag set.
     */
    private void saveDataBase(DiaryStickerCache bean) {
        try {
            List<DiaryStickerTable> diaryStickerTableList = DatabaseBusiness.getMyStickerList();
            DiaryStickerItem diaryStickerItem = new DiaryStickerItem(bean.resid, "vip", "vip", bean.resname, mIntentType, bean.resimg, bean.resimg, bean.discolor, 0, 0, true, false);
            for (int i = 0; i < diaryStickerTableList.size(); i++) {
                DiaryStickerTable diaryStickerTable = diaryStickerTableList.get(i);
                if ("vip".equals(diaryStickerTable.type)) {
                    diaryStickerTable.diaryStickerItemArrayList.add(diaryStickerItem);
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                    RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, "vip"));
                    return;
                }
            }
            ArrayList<DiaryStickerItem> diaryStickerItemArrayList = new ArrayList<>();
            diaryStickerItemArrayList.add(diaryStickerItem);
            DiaryStickerTable diaryStickerTable = new DiaryStickerTable(new DiaryStickerTabItem(bean.resid, "", "", mIntentType, "", "", "", "", "", "", "", "",
                    "vip", diaryStickerItemArrayList, mIntentType, bean.discolor, true, false, ""), 1);
            DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
            RxBus.getInstance().post(new UpdateMyStickerEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four views are looked up once per holder and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mSelectImg;

        private ImageView mTransparentBgImg;

        private ImageView mStickerImg;

        private View mStickerBgView;

        ViewHolder(View itemView) {
            super(itemView);
            mSelectImg = itemView.findViewById(R.id.iv_select);
            mTransparentBgImg = itemView.findViewById(R.id.transparent_bg);
            mStickerImg = itemView.findViewById(R.id.iv_sticker);
            mStickerBgView = itemView.findViewById(R.id.rl_sticker_bg);
        }
    }
}

/*
 * Lists market stickers from StickerDataBean items, showing each item's image, title, price and
 * New or tips badge, plus a buy bar that appears only when some item in the list costs more than
 * zero. Tapping the bar on a paid item passes its position to the BuyListener. For VIP users the
 * download button runs DownLoaderFileTask on the thread pool, and each progress callback is posted
 * through DiaryApplication.mApplication to update the row. On completion the sticker is added to
 * the stored sticker table named mTypeName, or to a new table, and an RxBus event announces the
 * change.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.dialog.VipDialog;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateMyStickerEvent;
import com.melratec.mate.utils.rx.UpdateMyStickerItemDataEvent;
import com.melratec.mate.widget.SlantedTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketStickerContentAdapter extends RecyclerView.Adapter<MarketStickerContentAdapter.StickerContentHolder> {
    private static final String TAG = MarketStickerContentAdapter.class.getSimpleName();
    private Context mContext;
    private List<StickerDataBean> dataBeanList;
    /**
     * mType and mTypeName tag every sticker saved by saveDataBase; mTypeName also picks the table
     * it joins.
     */
    private String mType;
    private String mTypeName;
    /**
     * Called with the adapter position when a paid item's bottom bar is tapped, so it must be
     * non-null whenever paid items are listed.
     */
    private BuyListener buyListener;
    private static final String RESOURCE_STICKER = "paster";
    /**
     * Compared with isnew, not with any purchase field, to decide whether the New badge shows.
     */
    private static final String ALREADY_BUY = "1";   //表示已经购买了
    /**
     * Set to 1 when at least one item in the list has price > 0, otherwise 0. It is worked out
     * again on each bind, as the list fills after the constructor.
     */
    private int ALL_FREE = 0;

    public MarketStickerContentAdapter(Context mContext, List<StickerDataBean> dataBeanList, String mType, String mTypeName, BuyListener buyListener) {
        this.mContext = mContext;
        this.dataBeanList = dataBeanList;
        this.mType = mType;
        this.mTypeName = mTypeName;
        this.buyListener = buyListener;
    }


    /**
     * Does not notify.
     */
    public void setDataBeanList(List<StickerDataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    @Override
    public StickerContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_sticker_item, null, false);
        return new StickerContentHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerContentHolder holder, final int position) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            final StickerDataBean dataBean = dataBeanList.get(position);
            // Prices 0, 0, 300 give ALL_FREE = 1, so every row, free ones included, shows its
            // bottom bar; when all prices are 0 it stays 0 and the bar is hidden everywhere.
            ALL_FREE = 0;
            for (StickerDataBean stickerDataBean : dataBeanList) {
                if (stickerDataBean.price > 0) {
                    ALL_FREE = 1;
                }
            }
            ImageUtils.showSquare(mContext, dataBean.resimg, holder.ivSticker);
            downloadTextUI(holder.tvDownload, dataBean);
            downloadClickListener(holder, dataBean);
            //热门（New），促销
            if (ALREADY_BUY.equals(dataBean.isnew)) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            // An empty or null tips value hides the slanted label.
            if (TextUtils.isEmpty(dataBean.tips)) {
                holder.slantedTextView.setVisibility(View.GONE);
            } else {
                holder.slantedTextView.setText(dataBean.tips);
                holder.slantedTextView.setVisibility(View.VISIBLE);
                //若新品和热卖都存在则优先显示热卖
                holder.ivNew.setVisibility(View.GONE);
            }
            holder.title.setText(dataBean.getResname());
            // Only paid items get a buy listener; the position is the one captured at this bind.
            if (dataBean.price > 0) {
                holder.price.setText(getPrice(dataBean.price));
                holder.bottom_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyListener.buy(position);
                    }
                });
            } else {
                // Zero or negative prices display the free string.
                holder.price.setText(mContext.getResources().getString(R.string.free));
            }
            if (1 == ALL_FREE) {
                holder.bottom_layout.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_layout.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * Treats the int as hundredths: 199 becomes 1.99 and prints ￥1.99, 5 prints ￥0.05, and 1000
     * prints ￥10.00.
     */
    private String getPrice(int a) {
        float price = a / 100f;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足
        return "￥" + decimalFormat.format(price);
    }

    /**
     * Hides the download button on every bind, whatever the bean holds; a retry icon set by
     * onError stays visible only until the row is bound again.
     */
    private void downloadTextUI(ImageView tvDownload, final StickerDataBean dataBean) {
        tvDownload.setVisibility(View.GONE);
    }

    /**
     * The download button runs the VIP check and download for this bean, while the image only
     * shows a hint toast.
     */
    private void downloadClickListener(final StickerContentHolder holder, final StickerDataBean dataBean) {
        holder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickEvent(holder.tvDownload, holder.ivSticker, holder.progressbar, dataBean);
            }
        });
        holder.ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToask.showGrayCenterToast("去编辑中使用");
            }
        });

    }

    private void itemClickEvent(ImageView tvDownload, ImageView ivSticker, ProgressBar progressbar, StickerDataBean dataBean) {
        boolean is_vip = SPUtils.getBoolean("is_vip", false);
        if (is_vip) {
            // Skips beans already downloaded; isDownload is set to true in onComplete, so tapping
            // again after a success does nothing.
            if (!dataBean.isDownload) {
                StatisticsUtils.StatisticsFour("pasterdown", dataBean.resid, 0);
                downloadTask(tvDownload, ivSticker, progressbar, dataBean);
            }
        } else {
            final VipDialog dialog = new VipDialog(mContext);
            dialog.setContentText("开通VIP即刻享有精选素材");
            dialog.setOnCancelClickListener(() -> {
            });
            dialog.setOnConfirmClickListener(() -> {
                // Confirm opens VipActivity only when a user id is stored; without one, the tap
                // has no effect here.
                if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                    Intent intent = new Intent(mContext, VipActivity.class);
                    mContext.startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    private void downloadTask(final ImageView tvDownload, final ImageView ivSticker, final ProgressBar progressbar, final StickerDataBean dataBean) {
        // An empty or null image url shows a toast and returns before any task is created.
        if (TextUtils.isEmpty(dataBean.resimg)) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }

        DownLoaderFileTask downLoaderFileTask = new DownLoaderFileTask(dataBean.resimg, DiaryApplication.getContext(), Utils.getImage(dataBean.resimg));
        downLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                // Each callback hands its view changes to DiaryApplication.mApplication.post
                // instead of touching the views directly, since the download runs on the thread
                // pool.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        tvDownload.setVisibility(View.GONE);
                        // The image is disabled while the download runs and enabled again on
                        // completion or error.
                        ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(final int progress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        // Set before saving, so the bean counts as downloaded even if saveDataBase
                        // fails and swallows its exception.
                        dataBean.isDownload = true;
                        progressbar.setVisibility(View.GONE);
                        tvDownload.setVisibility(View.GONE);
                        saveDataBase(dataBean);
                    }
                });
            }

            @Override
            public void setMaxProgress(final int maxProgress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setMax(maxProgress);
                    }
                });
            }

            @Override
            public void onError() {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        ivSticker.setEnabled(true);
                        tvDownload.setVisibility(View.VISIBLE);
                        // Leaves the progress bar hidden and switches the button to the retry
                        // icon; tapping it runs itemClickEvent again.
                        tvDownload.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                        progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queuing on the serial
        // default executor.
        downLoaderFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void saveDataBase(StickerDataBean dataBean) {
        try {
            // Loads every stored sticker table and looks for one whose name equals mTypeName; a
            // null mTypeName makes equals throw, and the catch below absorbs that.
            List<DiaryStickerTable> listSticker = DatabaseBusiness.getMyStickerList();
            // Built once, whether it joins an existing table or a new one; resimg fills both image
            // arguments and zero fills the two float values.
            DiaryStickerItem diaryStickerItem = new DiaryStickerItem(dataBean.resid, mType, mType, dataBean.resname, mTypeName, dataBean.resimg, dataBean.resimg, dataBean.discolor, 0.0f, 0.0f, true, dataBean.keep);
            boolean stickerIsExist = false;
            for (int i = 0; i < listSticker.size(); i++) {
                DiaryStickerTable diaryStickerTable = listSticker.get(i);
                if (mTypeName.equals(diaryStickerTable.name)) {
                    stickerIsExist = true;
                    // Appends to the first matching table only, then writes that table back, keyed
                    // on its id.
                    diaryStickerTable.diaryStickerItemArrayList.add(diaryStickerItem);
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);
                    //通知我的贴纸更新页面
                    RxBus.getInstance().post(new UpdateMyStickerItemDataEvent(diaryStickerItem, mTypeName));
                    break;
                }
            }

            // No table with this name exists yet, so this builds a tab entry holding just the new
            // item, wraps it in a new DiaryStickerTable, saves it, and then posts
            // UpdateMyStickerEvent instead of the per-item event.
            if (!stickerIsExist) {
                ArrayList<DiaryStickerItem> diaryStickerItemArrayList = new ArrayList<>();
                diaryStickerItemArrayList.add(diaryStickerItem);
                DiaryStickerTabItem diaryStickerTabItem = new DiaryStickerTabItem(dataBean.resid, "", "", mTypeName, "", "", "", "", "", "", "", "", mType, diaryStickerItemArrayList, mTypeName, dataBean.discolor, true, false, "");
                DiaryStickerTable diaryStickerTable = new DiaryStickerTable(diaryStickerTabItem, 1);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(diaryStickerTable, "id", diaryStickerTable.id);

                RxBus.getInstance().post(new UpdateMyStickerEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The fields are package-private so the binder in the same package can assign them.
     */
    public class StickerContentHolder extends RecyclerView.ViewHolder {
        ImageView ivSticker;
        ImageView tvDownload;
        ProgressBar progressbar;
        ImageView ivNew;
        SlantedTextView slantedTextView;
        TextView title;
        TextView price;
        LinearLayout bottom_layout;

        public StickerContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 立即购买的点击回调
     */
    public interface BuyListener {
        void buy(int position);
    }
}

/*
 * Fills a RecyclerView with stickers from a StickerDataBean list and handles taps on each row.
 * Rows whose status equals ALREADY_BUY can be downloaded, picked and returned to the calling
 * Activity, multi-selected inside DiaryStickerNewActivity, or long-pressed to toggle a server-side
 * collect flag. Other rows show their score and pass taps to the ExchangeListener. A parallel
 * DiaryStickerCache list built by transData is indexed by the same position and backs selection
 * and collect state. Downloads run on a thread pool, post UI changes through
 * DiaryApplication.mApplication, and end by storing the sticker under the "my" tab.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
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
import com.melratec.mate.activity.DiaryStickerNewActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.StickerDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.StickerRecentUseTable;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.MyStickerItemSelectEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.SlantedTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralStickerAdapter extends RecyclerView.Adapter<IntegralStickerAdapter.StickerHolder> {


    private static final String TAG = IntegralStickerAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * The constructor assigns the caller's list itself, so items the owner appends show up here.
     * cacheList must then be rebuilt to catch up.
     */
    private List<StickerDataBean> dataBeanList;
    private ExchangeListener exchangeListener;
    /**
     * When true, taps on a downloaded sticker pick or select it and long-press collect is
     * attached. When false, tapping the image only shows a toast.
     */
    private boolean mIsFromEdit;
    /**
     * Returned to the caller as the "type" extra of the result Intent.
     */
    private String mIntentType;
    /**
     * mTypeName and mType start empty and are copied into every DiaryStickerItem built on pick or
     * download, so set them before the user can tap.
     */
    private String mTypeName = "";
    private String mType = "";
    /**
     * Entry i is built from dataBeanList item i by transData. Reading both lists by adapter
     * position relies on them keeping the same length and order.
     */
    private List<DiaryStickerCache> cacheList;

    /**
     * dataBeanList must not be null here, because transData iterates it at once; only getItemCount
     * tolerates a null list.
     */
    public IntegralStickerAdapter(Context mContext, List<StickerDataBean> dataBeanList,
                                  ExchangeListener exchangeListener, boolean isFromEdit, String type) {
        this.mContext = mContext;
        this.dataBeanList = dataBeanList;
        this.exchangeListener = exchangeListener;
        this.mIsFromEdit = isFromEdit;
        this.mIntentType = type;
        cacheList = transData(dataBeanList);
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.integral_sticker_item, parent, false);
        StickerHolder holder = new StickerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StickerHolder holder, final int position) {
        // An empty list binds nothing. Otherwise position is taken to be within dataBeanList.
        if (dataBeanList.size() > 0) {
            final StickerDataBean bean = dataBeanList.get(position);

            ImageUtils.showSquare(mContext, bean.getResimg(), holder.ivSticker);


            // Every visibility is set in both branches because holders are recycled; a branch that
            // left one unset would show a previous row's state. isnew equal to "1" shows the
            // badge, and any other value, including null, hides it.
            if ("1".equals(bean.getIsnew())) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            if (bean.keep) { //先判读有没有收藏
                holder.mCollectImg.setVisibility(View.VISIBLE);
            } else {
                holder.mCollectImg.setVisibility(View.GONE);
            }

            // The selection overlay applies only when the host is DiaryStickerNewActivity, which
            // owns mIsMultiple and the shared mSelectData list.
            if (mContext instanceof DiaryStickerNewActivity) {
                // Items appended after construction leave cacheList shorter than dataBeanList.
                // Rebuilding here keeps cacheList.get(position) in range.
                if (cacheList.size() < dataBeanList.size()) {
                    cacheList = transData(dataBeanList);
                }

                if ((((DiaryStickerNewActivity) mContext).mIsMultiple)) { // 判断是否是可以多选的状态
                    setSelectUI(holder.ivSelect, holder.transparent_bg, ((DiaryStickerNewActivity) mContext).mSelectData.contains(cacheList.get(position)));
                } else {
                    holder.transparent_bg.setVisibility(View.GONE);
                    holder.ivSelect.setVisibility(View.GONE);
                }
            }

            // Bought rows show the exchanged panel and get download, pick and collect handlers.
            // Other rows hide the download button, show the score and forward taps on the
            // not-exchanged panel.
            if (ALREADY_BUY.equals(bean.status)) {
                holder.already_exchange.setVisibility(View.VISIBLE);
                holder.not_exchange.setVisibility(View.GONE);
                // A bought sticker not yet downloaded offers its download button.
                downloadTextUI(holder.tvDownload, bean);
                downloadClickListener(holder, bean, position);
            } else {
                holder.already_exchange.setVisibility(View.GONE);
                holder.not_exchange.setVisibility(View.VISIBLE);
                holder.tvDownload.setVisibility(View.GONE);
                // Concatenating with "" turns the score into a String, so a score of 30 displays
                // as "30".
                holder.integral_num.setText(bean.score + "");
                holder.not_exchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each rebind replaces the listener, so a recycled holder reports its
                        // current position and resid.
                        exchangeListener.ItemClick(v, position, bean.getResid());
                    }
                });

            }

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }


    /**
     * The status value that marks a sticker as already exchanged.
     */
    private static final String ALREADY_BUY = "1";

    private static final String RESOURCE_STICKER = "paster"; // 贴纸资源类型

    /**
     * Sets the check image and the transparent_bg overlay together, showing both when selected and
     * clearing both otherwise, so the two always agree.
     */
    private void setSelectUI(ImageView imageView, ImageView ivBg, boolean isSelect) {
        if (isSelect) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.white_select));
            ivBg.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            ivBg.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows only while bean.isDownload is false. onComplete sets that flag to true, so
     * a rebind after a finished download hides the button.
     */
    private void downloadTextUI(ImageView download, StickerDataBean bean) {
        if (bean.isDownload) {
            download.setVisibility(View.GONE);
        } else {
            download.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both the download button and the sticker image lead to itemClickEvent, which downloads or
     * uses the sticker depending on bean.isDownload.
     */
    private void downloadClickListener(final StickerHolder holder, final StickerDataBean bean, final int position) {


        holder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickEvent(holder, bean, position);
            }
        });

        // Outside edit mode, tapping the image only shows a toast and the sticker is not used.
        holder.ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFromEdit) {
                    itemClickEvent(holder, bean, position);
                } else {
                    CustomToask.showGrayCenterToast("去编辑中使用");
                }
            }
        });

        // Long-press collect is attached only in edit mode.
        if (mIsFromEdit) {
            holder.ivSticker.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Toggles collect for the cached entry at this position. The badge flips at
                    // once, and the stored keep flag changes only when the server reports success.
                    if (cacheList != null && position < cacheList.size()) {
                        List<String> code = new ArrayList<>();
                        code.add(cacheList.get(position).resid);
                        if (cacheList.get(position).keep) { // 取消收藏
                            holder.mCollectImg.setVisibility(View.GONE);
                            collectSticker(code, "4", position);


                        } else { // 添到收藏
                            holder.mCollectImg.setVisibility(View.VISIBLE);
                            collectSticker(code, "0", position);
                        }
                    } else {
                        // cacheList is shorter than position here, so it is rebuilt from
                        // dataBeanList before toggling the same way.
                        if (cacheList != null) {
                            cacheList.clear();
                            cacheList = transData(dataBeanList);
                            List<String> code = new ArrayList<>();
                            code.add(cacheList.get(position).resid);
                            // Status "4" is sent to remove the collect and "0" to add it, which
                            // matches how collectSticker's success handler sets keep.
                            if (cacheList.get(position).keep) {
                                holder.mCollectImg.setVisibility(View.GONE);
                                collectSticker(code, "4", position);

                            } else {
                                holder.mCollectImg.setVisibility(View.VISIBLE);
                                collectSticker(code, "0", position);
                            }
                        }
                    }
                    // Returning true consumes the long press, so the image's click listener does
                    // not also fire.
                    return true;
                }
            });
        }

    }

    /**
     * Sends the collect change for the given sticker codes in a body encrypted by JSONUtils. The
     * request runs on the io scheduler and the response is observed on the main thread. On a
     * success bus code it writes the new keep flag to cacheList, dataBeanList and the stored cache
     * entry.
     */
    private void collectSticker(List<String> code, String status,
                                final int position) { // 编辑贴纸页面可以收藏贴纸
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("status", status);
        RequestBody body = JSONUtils.getEncryptRequestBody(param);

        RetrofitHelperNew.getDiaryApi().collectPaster(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    // A bus code other than "0" shows the server message and leaves every keep
                    // flag unchanged. Network errors are only printed.
                    if (baseEntity.getBusCode().equals("0")) {
                        DiaryStickerCache cache = cacheList.get(position);
                        // A status of "0" sets keep to true; any other status, such as "4" from
                        // the long press, sets it to false.
                        if (status == "0") {
                            cacheList.get(position).keep = true;
                            dataBeanList.get(position).keep = true;
                            cache.keep = true;
                        } else {
                            cacheList.get(position).keep = false;
                            dataBeanList.get(position).keep = false;
                            cache.keep = false;
                        }
                        // Persists the updated cache entry so the collect flag is stored in the
                        // database.
                        DatabaseBusiness.updateDiaryStickerCache(cache);
                    } else {
                        CustomToask.showToast(baseEntity.getReMsg());
                    }
                }, throwable ->
                        throwable.printStackTrace());


    }

    /**
     * A downloaded sticker is used or selected only in edit mode. A sticker not yet downloaded
     * starts a download in either mode.
     */
    private void itemClickEvent(final StickerHolder holder, final StickerDataBean bean, final int position) { // 点击条目事件
        if (bean.isDownload) { // 如果已经下载

            if (mIsFromEdit) {
                if (mContext instanceof DiaryStickerNewActivity) {
                    // In multi-select mode a tap toggles membership in the activity's mSelectData,
                    // capped at six. With six already selected, a seventh tap shows a toast and
                    // returns before any UI change. After a change the row is redrawn and
                    // MyStickerItemSelectEvent is posted on RxBus.
                    if (((DiaryStickerNewActivity) mContext).mIsMultiple) {
                        if (cacheList.size() < dataBeanList.size()) {
                            cacheList = transData(dataBeanList);
                        }
                        if (((DiaryStickerNewActivity) mContext).mSelectData.contains(cacheList.get(position))) {
                            ((DiaryStickerNewActivity) mContext).mSelectData.remove(cacheList.get(position));
                        } else {
                            if (((DiaryStickerNewActivity) mContext).mSelectData.size() >= 6) {
                                CustomToask.showToast(mContext.getString(R.string.most_select_six_sticker));
                                return;
                            }
                            ((DiaryStickerNewActivity) mContext).mSelectData.add(cacheList.get(position));
                        }

                        setSelectUI(holder.ivSelect, holder.transparent_bg, ((DiaryStickerNewActivity) mContext).mSelectData.contains(cacheList.get(position)));
                        RxBus.getInstance().post(new MyStickerItemSelectEvent());

                    } else {
                        // For a single pick, the code logs pasteruse and stores the item in recent
                        // use keyed by imageSign. It then returns the item through name, sticker
                        // and type extras with RESULT_CANCELED and finishes the activity.
                        DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, "",
                                bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                        StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                        DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(item),
                                "imageSign", item.imageSign);
                        Intent intent = new Intent();
                        intent.putExtra("name", item.name);
                        intent.putExtra("sticker", item);
                        intent.putExtra("type", mIntentType);
                        ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                        ((Activity) mContext).finish();
                    }
                } else {
                    // This is the same pick flow for any other host. mContext must be an Activity
                    // here, or the cast throws.
                    DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, "",
                            bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                    StatisticsUtils.StatisticsFour("pasteruse", bean.resid, 0);
                    DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(item),
                            "imageSign", item.imageSign);
                    Intent intent = new Intent();
                    intent.putExtra("name", item.name);
                    intent.putExtra("sticker", item);
                    intent.putExtra("type", mIntentType);
                    ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                    ((Activity) mContext).finish();
                }

            }

        } else { // 如果没未下载，开始去下载
            // Logs pasterdown with the resid, then starts the download.
            StatisticsUtils.StatisticsFour("pasterdown", bean.resid, 0);
            downloadTask(holder, bean);
        }
    }

    /**
     * Downloads resimg to the path given by Utils.getImage, and an empty URL shows a toast and
     * stops. Each callback posts its view changes through DiaryApplication.mApplication instead of
     * touching the views directly.
     */
    private void downloadTask(final StickerHolder holder, final StickerDataBean bean) {
        if (TextUtils.isEmpty(bean.resimg)) {
            CustomToask.showToast(mContext.getResources().getString(R.string.download_url_null));
            return;
        }
        DownLoaderFileTask task = new DownLoaderFileTask(bean.resimg, DiaryApplication.getContext(),
                Utils.getImage(bean.resimg));
        task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {


            @Override
            public void onStart() {
                // Hiding the button and disabling the image stops the same row from starting a
                // second download while this one runs.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.tvDownload.setVisibility(View.GONE);
                        holder.ivSticker.setEnabled(false);
                    }
                });
            }

            @Override
            public void setProgress(final int num) {
                // setMaxProgress and setProgress drive the progressbar of the holder that was
                // tapped.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressbar.setProgress(num);
                    }
                });
            }

            @Override
            public void onComplete() {
                // Marks the bean downloaded so later binds hide the button and taps use the
                // sticker, then saves a DiaryStickerItem to the "my" tab.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.ivSticker.setEnabled(true);
                        bean.isDownload = true;
                        holder.progressbar.setVisibility(View.GONE);
                        holder.tvDownload.setVisibility(View.GONE);
                        DiaryStickerItem item = new DiaryStickerItem(bean.resid, mType, mType,
                                bean.resname, mTypeName, bean.resimg, bean.resimg, bean.discolor, 0, 0);
                        saveDataBase(item);
                    }
                });
            }

            @Override
            public void setMaxProgress(final int maxProgress) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressbar.setMax(maxProgress);
                    }
                });
            }

            @Override
            public void onError() {
                // On failure the image is enabled again and the button returns with the retry
                // image so the user can tap again. bean.isDownload stays false.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.ivSticker.setEnabled(true);
                        holder.tvDownload.setVisibility(View.VISIBLE);
                        holder.tvDownload.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                        holder.progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });
        // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of queuing on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 插入数据到数据库中
     */
    private void saveDataBase(DiaryStickerItem item) {
        // Appends the item to the first stored tab named "my" and returns. If no such tab exists,
        // it creates one holding only this item, with the tab id taken from the item id. Any
        // exception is printed and swallowed, so the adapter still treats the sticker as
        // downloaded.
        try {
            List<DiaryStickerTable> tabList = DatabaseBusiness.getMyStickerList();
            for (int i = 0; i < tabList.size(); i++) {
                DiaryStickerTable tab = tabList.get(i);
                if ("my".equals(tab.name)) {
                    tab.diaryStickerItemArrayList.add(item);
                    DatabaseBusiness.updateOrCreateDiaryStickerItem(tab, "id", tab.id);
                    return;
                }
            }

            ArrayList<DiaryStickerItem> itemList = new ArrayList<DiaryStickerItem>();
            itemList.add(item);

            DiaryStickerTabItem myItem = new DiaryStickerTabItem(item.id, "", "", "my", "", "", "", "", "", "", "", "",
                    "my", itemList, "", item.discolor, true, false, "");
            DiaryStickerTable table = new DiaryStickerTable(myItem, 1);
            DatabaseBusiness.updateOrCreateDiaryStickerItem(table, "id", table.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one DiaryStickerCache per bean in the same order. It copies resid, resimg, resname,
     * isnew, tips, discolor, isDownload and keep, and fills the other fields with zeros and empty
     * strings. An empty input gives an empty list.
     */
    private List<DiaryStickerCache> transData(List<StickerDataBean> dataBeanList) {
        List<DiaryStickerCache> cacheList = new ArrayList<>();
        for (int i = 0; i < dataBeanList.size(); i++) {
            StickerDataBean bean = dataBeanList.get(i);
            cacheList.add(new DiaryStickerCache(bean.resid, bean.resimg, bean.resname, bean.isnew,
                    bean.tips, 0, 0, "", "", "", "", bean.discolor, bean.isDownload, bean.keep));
        }
        return cacheList;
    }

    /**
     * Receives taps on not-exchanged rows, with the row position and the sticker's resid.
     */
    public interface ExchangeListener {
        void ItemClick(View view, int position, String resid);
    }

    /**
     * Holds one row's views. ButterKnife.bind fills every field through the generated ViewBinder
     * during construction.
     */
    class StickerHolder extends RecyclerView.ViewHolder {

        ImageView ivSticker;
        ImageView tvDownload;
        ProgressBar progressbar;
        ImageView ivNew;
        SlantedTextView slantedTextView;
        TextView integral_num;
        LinearLayout already_exchange;
        LinearLayout not_exchange;

        ImageView transparent_bg;
        ImageView ivSelect;
        View mCollectImg;

        public StickerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(StickerHolder.this, itemView);

        }
    }
}

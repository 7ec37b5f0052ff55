/*
 * Shows points-purchasable backgrounds in a RecyclerView, one row per
 * MarketBackgroundEntity.DataBean. Each row shows the preview, a new badge, a collected mark, and
 * either an exchanged mark or the point price with an exchange button that reports to
 * ExchangeListener. A click opens the detail screen, or, for a downloaded row when the adapter
 * came from the editor, opens the diary editor with a DiaryBgItem built from the row. From the
 * editor, a long press on an exchanged row toggles its collected state through collectBg, which on
 * success writes keep into dataBeanList, into the parallel cacheList built by transformData, and
 * into the database. Both lists are read at the same position.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.CreateOrModifyDiaryActivity;
import com.melratec.mate.activity.IntegralBackDetailActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.entity.MarketBackgroundEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralBackAdapter extends RecyclerView.Adapter<IntegralBackAdapter.ViewHolder> {
    private final String RESOURCE_BG = "bg";
    /**
     * Held by reference, not copied, so the isDownload and keep flags written here are seen by
     * whoever owns the list.
     */
    private List<MarketBackgroundEntity.DataBean> dataBeanList;
    private Context mContext;
    private ExchangeListener exchangeListener;
    private boolean mIsFromEdit;// 是否是从编辑页进入的
    private static final String ALREADY_BUY = "1"; //表示是否已经兑换,0-未兑换,1-已兑换
    private static final String IS_NEW = "1";
    private static final String TAG = "IntegralBackAdapter";
    private String mType;//收藏类型
    /**
     * One DiaryBgCache per entry of dataBeanList, in the same order; its keep flag decides whether
     * a long press collects or uncollects.
     */
    private List<DiaryBgCache> cacheList;

    /**
     * dataBeans must not be null here, because transformData loops over it at once.
     */
    public IntegralBackAdapter(Context context, List<MarketBackgroundEntity.DataBean> dataBeans, ExchangeListener exchangeListener, boolean isFromEdit) {
        mContext = context;
        dataBeanList = dataBeans;
        this.exchangeListener = exchangeListener;
        mIsFromEdit = isFromEdit;
        cacheList = transformData(dataBeanList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.integral_back_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // item and position are captured by the listeners below, so each listener acts on the
        // position the row had when it was bound.
        final MarketBackgroundEntity.DataBean item = dataBeanList.get(position);
        ImageUtils.showVerticalRound(mContext, item.getResimg(), holder.imageview, 7);
        // Only an isnew value of "1" shows the badge; any other value, including null, hides it.
        if (IS_NEW.equals(item.getIsnew())) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        //图片是否被收藏
        if (item.keep) {
            holder.mCollectView.setVisibility(View.VISIBLE);
        } else {
            holder.mCollectView.setVisibility(View.GONE);
        }
        // Status "1" shows the exchanged mark; any other status shows the price and an exchange
        // button that hands the position and resid to the listener.
        if (ALREADY_BUY.equals(item.status)) {
            holder.already_exchange.setVisibility(View.VISIBLE);
            holder.not_exchnage.setVisibility(View.GONE);
        } else {
            holder.not_exchnage.setVisibility(View.VISIBLE);
            holder.integral_num.setText("" + item.getScore());
            holder.already_exchange.setVisibility(View.GONE);
            // The listener is set only in this branch; in the other branch the button is GONE, so
            // a listener left from an earlier binding of the holder cannot fire.
            holder.not_exchnage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeListener.ItemClick(v, position, item.getResid());
                }
            });
        }

        // Hidden on every bind; onError below is the only shown code that makes it visible again.
        holder.download.setVisibility(View.GONE);

//        添加背景到收藏夹
        if (mIsFromEdit && ALREADY_BUY.equals(item.status)) {
            holder.mBgLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The mark is flipped at once, before the request, and a failed request
                    // rebinds the row to put it back. Status "4" uncollects and "0" collects,
                    // matching how collectBg sets keep on success.
                    if (cacheList != null && position < cacheList.size()) {
                        List<String> codeList = new ArrayList<>();
                        codeList.add(cacheList.get(position).id);
                        if (cacheList.get(position).keep) {
                            holder.mCollectView.setVisibility(View.GONE);
                            collectBg(codeList, "4", position);
                        } else {
                            holder.mCollectView.setVisibility(View.VISIBLE);
                            collectBg(codeList, "0", position);
                        }
                    } else if (cacheList != null) {
                        cacheList.clear();
                        cacheList = transformData(dataBeanList);
                        List<String> codeList = new ArrayList<>();
                        codeList.add(cacheList.get(position).id);
                        if (cacheList.get(position).keep) {
                            holder.mCollectView.setVisibility(View.GONE);
                            collectBg(codeList, "4", position);
                        } else {
                            holder.mCollectView.setVisibility(View.VISIBLE);
                            collectBg(codeList, "0", position);
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same touch.
                    return true;
                }
            });
        } else if (mIsFromEdit) {
            holder.mBgLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CustomToask.showToast("请先兑换");
                    return true;
                }
            });
        }
        // The branch depends on item.isDownload, which is set to true in onComplete, so a finished
        // download changes what a later click does.
        holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isDownload) {
                    //未下载，进入详情页
                    Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                    // The whole list goes along with the position; the cast to Serializable
                    // succeeds only if the runtime list type implements it.
                    intent.putExtra("position", position);
                    intent.putExtra("databeanlist", (Serializable) dataBeanList);
                    intent.putExtra("from_edit", mIsFromEdit);
                    mContext.startActivity(intent);
                } else {
                    //已经下载好，并创建编辑页
                    JSONObject _json = new JSONObject();
                    JSONObject _jsonobject = new JSONObject();
                    // Only values from item are filled in; the other text slots are empty strings,
                    // resid is passed in two slots, and the last two arguments are the download
                    // flag and false.
                    DiaryBgItem diaryBgItem = new DiaryBgItem(
                            "",
                            "",
                            item.getBodyimg(),
                            "",
                            item.getDownload(),
                            item.getFootimg(),
                            "",
                            item.getHeadimg(),
                            "",
                            item.getResid(),
                            item.getResimg(),
                            "",
                            "",
                            item.getIsnew(),
                            item.getResname(),
                            item.getResid(),
                            "",
                            item.getFilesize(),
                            "",
                            "",
                            "",
                            item.isDownload,
                            false
                    );
                    // A JSONException is printed and swallowed, so the activity below is started
                    // even if a put fails.
                    try {
                        _jsonobject.put("backgroundColor", "");
                        _jsonobject.put("bodyImageSign", diaryBgItem.bodyImageSign);
                        _jsonobject.put("footImageSign", diaryBgItem.footImageSign);
                        _jsonobject.put("previewImageSign", diaryBgItem.imageSign);
                        _jsonobject.put("headImageSign", diaryBgItem.headImageSign);
                        _jsonobject.put("headRate", diaryBgItem.headRate);
                        _jsonobject.put("footRate", diaryBgItem.footRate);
                        _jsonobject.put("isNew", diaryBgItem.isNew);
                        _jsonobject.put("name", diaryBgItem.name);
                        _jsonobject.put("unlockType", diaryBgItem.unlockType);
                        _jsonobject.put("price", diaryBgItem.price);
                        _jsonobject.put("id", diaryBgItem.id);
                        _json.put("diaryBg", _jsonobject);
                        JSONArray _jsonarray = new JSONArray();
                        _json.put("data", _jsonarray);
                        JSONArray _jsonarray1 = new JSONArray();
                        _json.put("laces", _jsonarray1);
                        // The cast to double avoids integer division; for example, a height of
                        // 1000 over a width of 500 gives 2.0.
                        _json.put("totalHeight", Constants.DEFAULT_BG_HEIGHT / (double) DiaryApplication.getWidth());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // CLEAR_TOP finishes any activities above an existing editor instance in the
                    // task, so the editor comes to the front with the chosen background.
                    if (mIsFromEdit) {
                        Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // This putExtra compiles only because DiaryBgItem is Serializable or
                        // Parcelable.
                        intent.putExtra("diarybg", diaryBgItem);
                        intent.putExtra("new_intent_type", 2);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, IntegralBackDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("databeanlist", (Serializable) dataBeanList);
                        intent.putExtra("from_edit", mIsFromEdit);
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        holder.title.setText(item.getResname());
        // This sets the price for every row, including exchanged rows, where the price view is
        // hidden.
        holder.integral_num.setText("" + item.getScore());


        // Builds the same DiaryBgItem as the click path, records a "bgdown" statistic, and
        // downloads it with DownLoaderTask, whose callbacks update this holder.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DiaryBgItem diaryBg = new DiaryBgItem(
                        "",
                        "",
                        item.getBodyimg(),
                        "",
                        item.getDownload(),
                        item.getFootimg(),
                        "",
                        item.getHeadimg(),
                        "",
                        item.getResid(),
                        item.getResimg(),
                        "",
                        "",
                        item.getIsnew(),
                        item.getResname(),
                        item.getResid(),
                        "",
                        item.getFilesize(),
                        "",
                        "",
                        "",
                        item.isDownload,
                        false
                );
                StatisticsUtils.StatisticsFour("bgdown", diaryBg.id, 0);
                DownLoaderTask task = new DownLoaderTask(diaryBg, mContext, 1, false);
                task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                    @Override
                    public void onStart() {
                        // The button is swapped for the progress bar while the download runs.
                        holder.download.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void setProgress(int progress) {
                        holder.progressBar.setProgress(progress);
                    }

                    @Override
                    public void onComplete() {
                        // On success the four image signs are registered through
                        // updateOrCreateRes, a DiaryBgTable row keyed by id is written, and the
                        // list entry is marked downloaded. notifyDataSetChanged then rebinds every
                        // row so clicks take the downloaded path.
                        diaryBg.isDownload = true;
                        holder.download.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);

                        Utils.updateOrCreateRes(diaryBg.headImageSign, 1);
                        Utils.updateOrCreateRes(diaryBg.bodyImageSign, 1);
                        Utils.updateOrCreateRes(diaryBg.footImageSign, 1);
                        Utils.updateOrCreateRes(diaryBg.imageSign, 1);

                        DatabaseBusiness.updateOrCreateDiaryBgItem(new DiaryBgTable(diaryBg, 1), "id", diaryBg.id);
                        dataBeanList.get(position).isDownload = true;
                        notifyDataSetChanged();

                    }

                    @Override
                    public void setMaxProgress(int maxProgress) {
                        holder.progressBar.setMax(maxProgress);
                    }

                    @Override
                    public void onError() {
                        // On failure the button comes back with the retry icon, so tapping it
                        // again starts a new download.
                        holder.download.setVisibility(View.VISIBLE);
                        holder.download.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.retry));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
                // A new single-thread executor is made for each click; shutdown still lets the
                // submitted task run, and the thread ends once it finishes.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                task.executeOnExecutor(executor);
                executor.shutdown();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * The fields are package-private and left unset here; ButterKnife.bind in the constructor
     * fills them through the ViewBinder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mBgLayout;
        ImageView imageview;
        ImageView ivNew;
        TextView title;
        ImageView download;//下载
        ProgressBar progressBar;
        LinearLayout already_exchange;//已经兑换
        LinearLayout not_exchnage;//未兑换

        TextView integral_num;//积分数目
        ImageView mCollectView;//收藏标志
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the tapped view, the row position and the item's resid when an unexchanged row's
     * exchange button is pressed.
     */
    public interface ExchangeListener {
        void ItemClick(View view, int position, String resId);
    }

    //创建收藏 or 取消收藏
    private void collectBg(List<String> codeLists, String type, final int position) {
        // The code list and status go into an encrypted request body; the call runs on the io
        // scheduler and its result is handled on the main thread.
        Map<String, Object> map = new HashMap<>();
        map.put("code", codeLists);
        map.put("status", type);
        final RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().collectBg(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity ->
                {
                    // A bus code of "0" means success; only then are the keep flags changed and
                    // the cache saved.
                    if (baseEntity.getBusCode().equals("0")) {
                        // cache is the same object as cacheList.get(position), so the writes to
                        // both reach one entry.
                        DiaryBgCache cache = cacheList.get(position);
                        if (type == "0") {
                            //   收藏成功
                            cacheList.get(position).keep = true;
                            dataBeanList.get(position).keep = true;
                            cache.keep = true;
                        } else {
                            //  取消收藏
                            cacheList.get(position).keep = false;
                            dataBeanList.get(position).keep = false;
                            cache.keep = false;

                        }
                        // Persists the updated keep flag so the collected state outlives this
                        // adapter.
                        DatabaseBusiness.updateDiaryBgCache(cache);
                    } else {
                        CustomToask.showToast(baseEntity.getReMsg());
                        notifyDataSetChanged();
                    }
                }, throwable ->
                {
                    // A network error also rebinds every row, which undoes the mark flipped before
                    // the request.
                    notifyDataSetChanged();
                    throwable.printStackTrace();
                });

    }

    /**
     * 转换数据
     */
    private ArrayList<DiaryBgCache> transformData(List<MarketBackgroundEntity.DataBean> oldDataBean) {
        // Builds one DiaryBgCache per bean in list order, using resid as the id, resimg in two
        // slots, the string "score", mType, and the bean's keep flag; an empty list gives an empty
        // result.
        ArrayList<DiaryBgCache> list = new ArrayList<>();
        for (MarketBackgroundEntity.DataBean dataBean : oldDataBean) {
            DiaryBgCache newDataBean = new DiaryBgCache(dataBean.resid, "", "",
                    dataBean.bodyimg, "score", dataBean.download,
                    dataBean.footimg, "", dataBean.headimg, "", dataBean.resimg, dataBean.resimg, "",
                    dataBean.isnew, dataBean.resname, "", "", dataBean.filesize, "", mType, "", false, false, dataBean.keep);
            list.add(newDataBean);
        }
        return list;
    }
}

/*
 * Shows market templates in a RecyclerView and draws each row by its exchange state. Exchanged
 * rows offer a download button, the others show the score and pass exchange taps to the
 * ExchangeListener, and a tap anywhere on a row opens the detail screen with the whole list. A
 * download runs as a chain of callbacks on the main thread: detailTemp, then downloadRes, then
 * downTemp, then addDownloadFile collects the assets that are not yet on local storage. downFile
 * and download fetch those assets one at a time, sharing a DownloadItem whose index moves forward
 * after each file. When nothing is left to fetch, the template is saved, its row's isDownload flag
 * is set, the list redraws, and events go out on EventBus and RxBus.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.IntegralTemplateDetailActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MarketTempDetailEntity;
import com.melratec.mate.network.entity.MarketTemplateEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.melratec.mate.utils.Utils.downloadRes;
import static com.melratec.mate.utils.Utils.fileIsExist;
import static com.melratec.mate.utils.Utils.getAbsoluteUrl;
import static com.melratec.mate.utils.Utils.getImage;
import static com.melratec.mate.utils.Utils.parseTemplateJson;
import static com.melratec.mate.utils.Utils.updateOrCreateRes;

public class IntergralTemplateAdapter extends RecyclerView.Adapter<IntergralTemplateAdapter.TemplateHolder> {

    /**
     * Compared against getIsNew() to show the new badge; with the constant on the left, a null
     * flag simply hides the badge.
     */
    private final String IS_NEW = "1";
    private final int ALREADY_EXCHANGE = 1;
    private final int NOT_EXCHANGE = 0;
    /**
     * Held by reference, not copied: download completion writes isDownload back into these beans,
     * and row taps pass the whole list to the detail screen.
     */
    private List<MarketTemplateEntity.DataBean.TempListBean> dataBeanList;
    private ExchangeListener exchangeListener;
    private Context mContext;
    private static final String TAG = "IntergralTemplateAdapte";

    public IntergralTemplateAdapter(Context mContext, List<MarketTemplateEntity.DataBean.TempListBean> dataBeanList, ExchangeListener exchangeListener) {
        this.mContext = mContext;
        this.dataBeanList = dataBeanList;
        this.exchangeListener = exchangeListener;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.integral_template_item, parent, false);
        TemplateHolder vh = new TemplateHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final TemplateHolder holder, final int position) {
        // The listeners below capture this bind-time position and use it to index dataBeanList.
        final MarketTemplateEntity.DataBean.TempListBean dataBean = dataBeanList.get(position);
        ImageUtils.showVerticalTopRound(mContext, dataBean.getImageSign(), holder.template, 10);
        holder.title.setText(dataBean.getName());

        // Any status other than "1", null included, falls to the not-exchanged branch.
        if ("1".equals(dataBean.getStatus())) {//已经兑换
            holder.already_exchange.setVisibility(View.VISIBLE);
            holder.not_exchange.setVisibility(View.GONE);
            // The download finish steps set isDownload to true and redraw the list, so a finished
            // row loses its button when it is bound again.
            if (!dataBean.isDownload) {
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own progress bar is handed down the whole chain, so progress
                        // shows in the row that was tapped.
                        downLoadTemplate(position, holder.mProgressBar);
                    }
                });
            } else {
                holder.download.setVisibility(View.GONE);
            }
        } else {//未兑换

            holder.already_exchange.setVisibility(View.GONE);
            holder.not_exchange.setVisibility(View.VISIBLE);
            // Appending an empty string turns the score into text for setText.
            holder.integral_number.setText(dataBean.getScore() + "");

            holder.download.setVisibility(View.GONE);
            holder.not_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exchange itself is left to the listener, which gets the row position and
                    // the template id.
                    exchangeListener.ItemClick(position, dataBean.getId());
                }
            });

        }

        if (IS_NEW.equals(dataBean.getIsNew())) {//new
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
        }

        holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IntegralTemplateDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("size", dataBeanList.size());
                // The cast to Serializable throws ClassCastException at tap time if the list's
                // runtime class is not serializable; the detail screen also gets the start
                // position and the size.
                intent.putExtra("databeanlist", (Serializable) dataBeanList);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * First step of a download: fetch the template detail on an io thread and handle the reply on
     * the main thread. Only reCode "0" continues to downLoad; any other code ends the chain
     * silently, while a network or parse error shows the no-network toast.
     */
    private void downLoadTemplate(int clickPosition, ProgressBar mProgressBar) {

        RetrofitHelper.getDiaryApi()
                .detailTemp(dataBeanList.get(clickPosition).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                    if ("0".equals(entity.reCode)) {
                        downLoad(entity.data, clickPosition, mProgressBar);
                    }

                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Second step: call downloadRes for this template id with "temp" and "template", and go on to
     * getData only when reCode is "0"; errors show the same toast.
     */
    private void downLoad(MarketTempDetailEntity.DataBeanX dataBeanX, int pos, ProgressBar mProgressBar) {

        RetrofitHelper.getDiaryApi()
                .downloadRes("temp", dataBeanX.tempId, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                    if ("0".equals(entity.reCode)) {

                        getData(dataBeanX, pos, mProgressBar);

                    }

                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Third step: fetch the template content with downTemp. The chain continues only if reCode is
     * "0", data is present and busCode is "0"; the content string tempData.data and the cover name
     * from Utils.getImage are passed on.
     */
    private void getData(MarketTempDetailEntity.DataBeanX mBean, int pos, ProgressBar mProgressBar) {

        RetrofitHelper.getDiaryApi()
                .downTemp(mBean.tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                    if ("0".equals(entity.reCode)) {

                        if (entity.data != null) {
                            if ("0".equals(entity.data.busCode)) {

                                addDownloadFile(Utils.getImage(mBean.imageSign), mBean, entity.data.tempData.data, pos, mProgressBar);
                            }
                        }

                    }

                }, throwable -> {
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    /**
     * Builds a local DiaryTemplateItem from the detail and the content string, then lists every
     * asset file not yet on disk. needDownloadList holds the URLs and nameList holds the file
     * names under Constants.DIARY_SD_DOWNLOAD. Both lists gain entries together, so index i in one
     * matches index i in the other, which downFile relies on.
     */
    private void addDownloadFile(String imageSign, MarketTempDetailEntity.DataBeanX dataBeanX, String
            tempData, int pos, ProgressBar mProgressBar) {

        DiaryTemplateItem diaryTemplateItem = new DiaryTemplateItem(dataBeanX.tempId,
                "", "", dataBeanX.name, dataBeanX.imageSign, "", "",
                dataBeanX.unlockType, dataBeanX.price + "", "", 0, dataBeanX.download,
                "", dataBeanX.size, dataBeanX.isNew, "",
                "", "", tempData, null, "",
                false, false, 0, 0, 0, false, dataBeanX.tempId);
        ArrayList<Integer> lengthList = new ArrayList<>();
        ArrayList<String> needDownloadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        try {
            // The cover is queued only when its sign is non-empty and no file of that name exists
            // yet.
            if (!TextUtils.isEmpty(imageSign)) {
                if (!fileIsExist(Constants.DIARY_SD_DOWNLOAD + getImage(imageSign))) {
                    needDownloadList.add(getAbsoluteUrl(imageSign));
                    nameList.add(getImage(imageSign));
                }
            }
            String json = diaryTemplateItem.contentJson;
            JSONObject object = new JSONObject(json);
            // The background may have body, foot and head images, and each one is handled by the
            // same rule below.
            JSONObject diaryBg = JSONUtils.getJSONObject(object, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String endImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            // A missing file is queued; a file that is present but has size zero is deleted and
            // queued again. A sign containing ".jpeg" goes through getFileNameNoEx before the URL
            // and name are built, so the queued name can differ from the name checked just above.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (!fileIsExist(Constants.DIARY_SD_DOWNLOAD + getImage(bodyImageSign))) {
                    if (bodyImageSign.contains(".jpeg"))
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    needDownloadList.add(getAbsoluteUrl(bodyImageSign));
                    nameList.add(getImage(bodyImageSign));

                } else {

                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + getImage(bodyImageSign), 1) == 0) {
                        String fileName = Constants.DIARY_SD_DOWNLOAD + getImage(bodyImageSign);
                        File file = new File(fileName);
                        file.delete();

                        if (bodyImageSign.contains(".jpeg"))
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        needDownloadList.add(getAbsoluteUrl(bodyImageSign));
                        nameList.add(getImage(bodyImageSign));
                    }
                }
            }
            // Foot image, same rule as the body image.
            if (!TextUtils.isEmpty(endImageSign)) {
                if (!fileIsExist(Constants.DIARY_SD_DOWNLOAD + getImage(endImageSign))) {
                    if (endImageSign.contains(".jpeg"))
                        endImageSign = StringUtils.getFileNameNoEx(endImageSign);
                    needDownloadList.add(getAbsoluteUrl(endImageSign));
                    nameList.add(getImage(endImageSign));
                } else {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + getImage(endImageSign), 1) == 0) {

                        String fileName = Constants.DIARY_SD_DOWNLOAD + getImage(endImageSign);
                        File file = new File(fileName);
                        file.delete();

                        if (endImageSign.contains(".jpeg"))
                            endImageSign = StringUtils.getFileNameNoEx(endImageSign);
                        needDownloadList.add(getAbsoluteUrl(endImageSign));
                        nameList.add(getImage(endImageSign));

                    }
                }
            }
            // Head image, same rule as the body image.
            if (!TextUtils.isEmpty(headImageSign)) {
                if (!fileIsExist(Constants.DIARY_SD_DOWNLOAD + getImage(headImageSign))) {
                    if (headImageSign.contains(".jpeg"))
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    needDownloadList.add(getAbsoluteUrl(headImageSign));
                    nameList.add(getImage(headImageSign));
                } else {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + getImage(headImageSign), 1) == 0) {

                        String fileName = Constants.DIARY_SD_DOWNLOAD + getImage(headImageSign);
                        File file = new File(fileName);
                        file.delete();

                        if (headImageSign.contains(".jpeg"))
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        needDownloadList.add(getAbsoluteUrl(headImageSign));
                        nameList.add(getImage(headImageSign));

                    }
                }
            }
            // Photo entries queue the image value itself as the URL, with getImage of it as the
            // name. Sticker entries build the URL with getAbsoluteUrl and keep the raw value as
            // the name.
            JSONArray array = JSONUtils.getJSONArray(object, "data", null);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                String type = JSONUtils.getString(itemObject, "type", "");
                String image = JSONUtils.getString(itemObject, "image", "");
                if ("photo".equals(type)) {
                    // isInDownloadDir keeps a name from resolving outside the download folder, so
                    // an entry such as "../x.png" is never queued.
                    if (isInDownloadDir(getImage(image)) && !fileIsExist(Constants.DIARY_SD_DOWNLOAD + getImage(image))) {
                        needDownloadList.add(image);
                        nameList.add(getImage(image));
                    }
                } else if ("sticker".equals(type)) {
                    if (isInDownloadDir(image) && !fileIsExist(Constants.DIARY_SD_DOWNLOAD + image)) {
                        needDownloadList.add(getAbsoluteUrl(image));
                        nameList.add(image);
                    }
                }
            }
            // Each lace carries a signs array; every sign serves both as the file name and,
            // through getAbsoluteUrl, as the source.
            JSONArray lacesArray = JSONUtils.getJSONArray(object, "laces", null);
            for (int i = 0; i < lacesArray.length(); i++) {
                JSONObject itemObject = lacesArray.getJSONObject(i);

                JSONArray signArray = JSONUtils.getJSONArray(itemObject, "signs", null);
                for (int j = 0; j < signArray.length(); j++) {
                    if (isInDownloadDir(signArray.getString(j)) && !fileIsExist(Constants.DIARY_SD_DOWNLOAD + signArray.getString(j))) {
                        needDownloadList.add(getAbsoluteUrl(signArray.getString(j)));
                        nameList.add(signArray.getString(j));
                    }
                }
            }
            // With three queued files, the DownloadItem starts at index 0 with length 3; downFile
            // fetches index 0, and download advances through 1 and 2.
            if (needDownloadList.size() > 0) {
                DownloadItem downloadItem = new DownloadItem(diaryTemplateItem.id, lengthList, needDownloadList, nameList, 0, needDownloadList.size());
                downFile(downloadItem, diaryTemplateItem, pos, mProgressBar);
            } else {
                // Nothing needs fetching, so the template is finished at once. The list bean's
                // flag is set before notifyDataSetChanged so the rebound row hides its button;
                // then resources are registered, the row is stored with value 1, and other screens
                // are told through both buses.
                diaryTemplateItem.isDownload = true;
                dataBeanList.get(pos).isDownload = true;
                notifyDataSetChanged();
                updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                parseTemplateJson(diaryTemplateItem.contentJson, 1);
                downloadRes("temp", diaryTemplateItem.id, "template");
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the file at currentDownloadIndex, and completion moves on through download, which
     * advances the index. An empty URL is skipped by advancing the index here and recursing while
     * the index is still in range.
     */
    private void downFile(final DownloadItem downloadItem, final DiaryTemplateItem diaryTemplateItem, final int pos, final ProgressBar mProgressBar) {
        final int currentIndex = downloadItem.currentDownloadIndex;
        if (!TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            DownLoaderFileTask task = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex), mContext,
                    downloadItem.nameList.get(currentIndex));
            task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void setProgress(int progress) {
                    mProgressBar.setProgress(progress);
                }

                @Override
                public void onComplete() {
                    // The next file starts only after this one completes, so downloads run
                    // strictly in sequence.
                    download(downloadItem, diaryTemplateItem, pos, mProgressBar);
                }

                @Override
                public void setMaxProgress(int max) {
                    mProgressBar.setMax(max);
                }

                @Override
                public void onError() {
                    // On error the bar is hidden and the chain stops: later files are not fetched,
                    // and the template is not marked downloaded.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // Each file gets its own single-thread executor; calling shutdown right after
            // submitting lets the queued task finish and then frees the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            task.executeOnExecutor(executor);
            executor.shutdown();
        } else {
            downloadItem.currentDownloadIndex++;
            if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size())
                downFile(downloadItem, diaryTemplateItem, pos, mProgressBar);
        }
    }

    /**
     * Advances to the next file, skipping any whose name now exists in the download folder, such
     * as one fetched earlier in the same queue. Once the index equals the list size, every file
     * has been handled, and the template is finalized as in the no-download path of
     * addDownloadFile.
     */
    private void download(DownloadItem downloadItem, DiaryTemplateItem diaryTemplateItem, int pos, ProgressBar mProgressBar) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            if (new File(Constants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex)).exists()) {
                download(downloadItem, diaryTemplateItem, pos, mProgressBar);
            } else {
                downFile(downloadItem, diaryTemplateItem, pos, mProgressBar);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            diaryTemplateItem.isDownload = true;
            dataBeanList.get(pos).isDownload = true;
            notifyDataSetChanged();
            downloadRes("temp", diaryTemplateItem.id, "template");
            updateOrCreateRes(diaryTemplateItem.imageSign, 1);
            parseTemplateJson(diaryTemplateItem.contentJson, 1);
            // The row is written with 0 and then with 1, which leaves the same final value 1 as
            // the no-download path.
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 0), "id", diaryTemplateItem.id);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
            EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
        }
    }

    /**
     * Resolves both the folder and the folder plus name to canonical paths, which removes ".." and
     * symbolic links, and accepts the name only if the result lies strictly inside the folder.
     * With a folder of /sd/dl, "a/b.png" becomes /sd/dl/a/b.png and passes, while "../b.png"
     * becomes /sd/b.png and fails. The appended separator stops a sibling such as /sd/dl2 from
     * passing, and an IOException counts as outside.
     */
    private static boolean isInDownloadDir(String name) {
        try {
            File base = new File(Constants.DIARY_SD_DOWNLOAD).getCanonicalFile();
            File target = new File(Constants.DIARY_SD_DOWNLOAD + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }


    /**
     * Receives taps on the exchange control of rows not yet exchanged, with the row position and
     * the template id.
     */
    public interface ExchangeListener {
        public void ItemClick(int position, String id);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the row layout through the
     * matching ViewBinder; they stay package-private so the binder can assign them.
     */
    class TemplateHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.template)
        ImageView template;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.not_exchange)
        LinearLayout not_exchange;
        @Bind(R.id.already_exchange)
        LinearLayout already_exchange;
        @Bind(R.id.integral_num)
        TextView integral_number;
        @Bind(R.id.iv_new)
        ImageView iv_new;
        @Bind(R.id.download)
        ImageView download;
        @Bind(R.id.bg_layout)
        LinearLayout mBgLayout;
        @Bind(R.id.progressbar)
        ProgressBar mProgressBar;

        public TemplateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Progress state for one template's queue: needDownloadList and nameList run in parallel,
     * currentDownloadIndex is the cursor that downFile and download advance, and length records
     * the queue size at creation.
     */
    class DownloadItem {
        String id;
        ArrayList<Integer> lengthList;
        ArrayList<String> needDownloadList;
        ArrayList<String> nameList;
        int currentDownloadIndex;
        int length;

        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> needDownloadList, ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }
}

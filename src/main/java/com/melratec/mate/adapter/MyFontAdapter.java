/*
 * Lists fonts that the user can download or apply, built on ListBaseAdapter, which supplies
 * mDataList and the row holder. Tapping a font that is already downloaded reports it to the item
 * click listener; tapping one that is not first asks the server for its URL and then runs a
 * DownLoaderTask. Download state lives on each DataBean, so it survives row recycling, and the
 * progress bar's tag ties a row to the bean it shows now, so late callbacks leave reused rows
 * alone.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.adapter.LRecyclerView.ListBaseAdapter;
import com.melratec.mate.adapter.LRecyclerView.SuperViewHolder;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MyFontListEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.MD5Utils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFontAdapter extends ListBaseAdapter<MyFontListEntity.DataBean> {

    private Context mContext;
    private SharedPreferences mFontPrefs;

    public MyFontAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Read once here; setDownloadUI compares each downloaded font's name with the entry saved
        // under "font".
        mFontPrefs = PrefUtils.getFontPrefs(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_font;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView ivFont = holder.getView(R.id.iv_font);
        ImageView select = holder.getView(R.id.select);
        ImageView ivDownload = holder.getView(R.id.iv_download);
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        TextView name = holder.getView(R.id.name);
        MyFontListEntity.DataBean dataBean = mDataList.get(position);
        ImageUtils.showSquareRadius(mContext, dataBean.img, ivFont, 10);
        // Download callbacks compare this tag with their own bean before touching the views, since
        // a recycled row may show another font by then.
        progressBar.setTag(dataBean);
        // A rebound row stays untappable while its bean is downloading, so the same font is not
        // downloaded twice.
        ivFont.setEnabled(!dataBean.isDownloading);
        setDownloadUI(ivDownload, select, dataBean, progressBar);
        setOnClickListener(ivFont, progressBar, dataBean);
        name.setText(dataBean.desc);
    }

    private void setOnClickListener(ImageView ivFont, ProgressBar progressBar, MyFontListEntity.DataBean dataBean) {
        ivFont.setOnClickListener(view -> {
            // A downloaded font is handed to the listener to apply; any other font starts a
            // download. Each branch logs its own statistics event with the font id.
            if (dataBean.isDownload) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(dataBean);
                }
                StatisticsUtils.StatisticsFour("fontuse", dataBean.fid, 0);
            } else {
                StatisticsUtils.StatisticsFour("fontdown", dataBean.fid, 0);
                getFontDownloadUrl(ivFont, progressBar, dataBean);
            }
        });
    }

    private void getFontDownloadUrl(ImageView ivFont, ProgressBar progressBar, MyFontListEntity.DataBean dataBean) {
        Map<String, String> params = new HashMap<>();
        params.put("fid", dataBean.fid);
        RetrofitHelper.getDiaryApi()
                .getFontDownloadUrl(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontDownloadUrlEntity -> {
                    // Success is reCode "0"; any other code shows the server's reMsg, and a
                    // success that has no load URL shows the empty-URL message.
                    if (TextUtils.equals("0", fontDownloadUrlEntity.reCode)) {
                        if (fontDownloadUrlEntity.data != null && !TextUtils.isEmpty(fontDownloadUrlEntity.data.load)) {
                            downloadFont(ivFont, progressBar, dataBean, fontDownloadUrlEntity.data.load);
                        } else {
                            CustomToask.showToast(mContext.getString(R.string.download_url_null));
                        }
                    } else {
                        CustomToask.showToast(fontDownloadUrlEntity.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void downloadFont(ImageView ivFont, ProgressBar progressBar, MyFontListEntity.DataBean dataBean, String load) {
        // Blocks further taps on this icon while the download runs; onComplete and onError
        // re-enable it if the row still shows this bean.
        ivFont.setEnabled(false);
        DownLoaderTask task = new DownLoaderTask(new FontItem(load), mContext);
        task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
            @Override
            public void onStart() {
                if (progressBar.getTag() == dataBean) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Set even when the row now shows another font, so a later bind of this bean shows
                // its progress bar.
                dataBean.isDownloading = true;
            }

            @Override
            public void setProgress(int progress) {
                if (progressBar.getTag() == dataBean) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {
                DiaryApplication.mApplication.post(() -> {
                    dataBean.isDownloading = false;
                    if (progressBar.getTag() == dataBean) {
                        progressBar.setVisibility(View.GONE);
                        ivFont.setEnabled(true);
                    }
                    // A missing or empty file leaves isDownload unchanged and skips the refresh.
                    File file = new File(Constants.DIARY_SD_DOWNLOAD + dataBean.name + ".ttf");
                    if (file.exists() && file.length() > 0) {
                        try {
                            // The font counts as downloaded only when the file matches fmd5; a
                            // mismatch or an exception from the check deletes the file, so the
                            // next tap downloads it again.
                            if (MD5Utils.check(file, dataBean.fmd5)) {
                                dataBean.isDownload = true;
                            } else {
                                dataBean.isDownload = false;
                                //Delete
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataBean.isDownload = false;
                            file.delete();
                        }
                        // Redraws every row so the download icon and the select mark follow the
                        // new isDownload value.
                        notifyDataSetChanged();
                    }

                });
            }

            @Override
            public void setMaxProgress(int max) {
                if (progressBar.getTag() == dataBean) {
                    progressBar.setMax(max);
                }
            }

            @Override
            public void onError() {
                dataBean.isDownloading = false;
                if (progressBar.getTag() == dataBean) {
                    progressBar.setVisibility(View.GONE);
                    ivFont.setEnabled(true);
                }
                // After its row is restored, the caller can react to the failure through the fail
                // listener, if one is set.
                if (mDownloadFailListener != null) {
                    mDownloadFailListener.onDownloadFail();
                }
            }
        });
        // Each download gets its own single-thread executor; shutdown right after submitting lets
        // the task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor);
        executor.shutdown();
    }

    /**
     * The progress bar follows isDownloading. A downloaded font hides the download icon and shows
     * the select mark only if it is the font saved under "font"; a font not yet downloaded shows
     * the gray download icon and no mark.
     */
    private void setDownloadUI(ImageView ivDownload, ImageView select, MyFontListEntity.DataBean dataBean, ProgressBar progressBar) {
        // 正在下载
        if (dataBean.isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // 已经下载
        if (dataBean.isDownload) {
            // 已经使用
            if (mFontPrefs != null && TextUtils.equals(mFontPrefs.getString("font", ""), dataBean.name)) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }

            ivDownload.setVisibility(View.GONE);
        } else {
            select.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.download_gray));
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    /**
     * Receives the downloaded font the user tapped to apply.
     */
    public interface OnItemClickListener {
        void onItemClick(MyFontListEntity.DataBean dataBean);
    }

    private DownloadFailListener mDownloadFailListener;

    public void setDownloadFailListener(DownloadFailListener downloadFailListener) {
        this.mDownloadFailListener = downloadFailListener;
    }

    /**
     * Called when a download reports an error.
     */
    public interface DownloadFailListener {
        void onDownloadFail();
    }
}

/*
 * Feeds a list of font items into a list view, one row per item, each showing a preview image, a
 * state badge and a progress bar. Tapping a row whose font is already downloaded reports the
 * position to the click listener. Otherwise the tap starts a download task and keeps the position
 * in mDownloading until the task completes or fails. Download callbacks touch a row only while its
 * holder still shows the same position. The font counts as downloaded only when a non-empty .ttf
 * file named after the item exists in the download folder.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiaryFontAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<FontItem> mFontList;
    private OnFontClickListener mOnFontClickListener;
    /**
     * Positions with a download in flight. getView reads it so that a recycled row shows the
     * progress bar and ignores taps while its item is downloading.
     */
    private final HashSet<Integer> mDownloading = new HashSet<>();
    /**
     * One cached pool shared by every adapter instance, so several font downloads can run side by
     * side instead of queuing behind each other.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();

    public interface OnFontClickListener{
        void onFontClick(int position);
    }

    public DiaryFontAdapter(Context context,ArrayList<FontItem> fontlist) {
        mContext = context;
        mFontList = fontlist;
    }

    public void setOnFontClickListener(OnFontClickListener listener){
        mOnFontClickListener = listener;
    }

    @Override
    public int getCount() {
        return mFontList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFontList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row's holder when one is passed in, then rebinds everything that depends
     * on position, including the click listener, so nothing from the row's previous item carries
     * over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_font_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored so the download callbacks, which capture the position at tap time, can tell
        // whether this holder has since been rebound to another item.
        holder.position = position;
        boolean loading = mDownloading.contains(position);
        holder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.imageview.setClickable(!loading);
        ImageUtils.showHorizontalRadius(mContext, mFontList.get(position).imageSign,holder.imageview);
        // Downloaded and in use shows the used badge, downloaded but unused shows no badge, and
        // not downloaded shows the download badge.
        if (mFontList.get(position).isDownload) {
            if (mFontList.get(position).isUsed) {
                holder.download.setBackgroundResource(R.mipmap.font_used);
            } else {
                holder.download.setBackground(null);
            }
        } else {
            holder.download.setBackgroundResource(R.mipmap.font_download);
        }

        holder.imageview.setOnClickListener(v -> {
            if (mFontList.get(position).isDownload) {
                StatisticsUtils.StatisticsFour("fontuse",mFontList.get(position).id,0);

                mOnFontClickListener.onFontClick(position);
            } else {
                // Disabled and recorded before the task starts, so a second tap on the same row
                // cannot start a duplicate download.
                holder.imageview.setClickable(false);
                mDownloading.add(position);
                StatisticsUtils.StatisticsFour("fontdown",mFontList.get(position).id,0);

                // 下载
                DownLoaderTask task = new DownLoaderTask(mFontList.get(position), mContext);
                task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                    @Override
                    public void onStart() {
                        // holder.position equals position only while this recycled row still
                        // displays the item being downloaded; otherwise the update is dropped.
                        if (holder.position == position) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void setProgress(int progress) {
                        if (holder.position == position) {
                            holder.progressBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Cleared before the file check, so the row becomes tappable again whether
                        // or not a usable file was written.
                        mDownloading.remove(position);
                        if (holder.position == position) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.imageview.setClickable(true);
                        }
                        // A task that completes without leaving a non-empty file, for example a
                        // 0-byte download, keeps isDownload false, so the row keeps its download
                        // badge.
                        if(new File(Constants.DIARY_SD_DOWNLOAD+mFontList.get(position).name+".ttf").exists() && new File(Constants.DIARY_SD_DOWNLOAD+mFontList.get(position).name+".ttf").length()>0) {
                            if (holder.position == position) {
                                holder.download.setBackground(null);
                            }
                            mFontList.get(position).isDownload = true;
                            // Full refresh, so every bound row redraws its badge from the new
                            // isDownload flag.
                            DiaryFontAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void setMaxProgress(int maxProgress) {
                        if (holder.position == position) {
                            holder.progressBar.setMax(maxProgress);
                        }
                    }

                    @Override
                    public void onError() {
                        mDownloading.remove(position);
                        if (holder.position == position) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.imageview.setClickable(true);
                        }
                    }
                });
                task.executeOnExecutor(DOWNLOAD_EXECUTOR);
            }
        });

        return convertView;
    }


    /**
     * Holds the row views filled in by the binder plus the position last bound, which the download
     * callbacks use to check whether the row has been rebound.
     */
    class ViewHolder {
        ImageView imageview;
        ImageView download;
        ProgressBar progressBar;
        int position;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

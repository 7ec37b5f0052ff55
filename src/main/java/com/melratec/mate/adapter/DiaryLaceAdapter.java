/*
 * Shows DiaryLaceCache laces in a RecyclerView in one of three modes fixed at construction: mode 0
 * picks a local lace and returns it to the calling activity, mode 1 is a store view with download
 * buttons and a detail screen, and mode 2 toggles a checked mark per item. onBindViewHolder styles
 * each row from its item and the mode, then installs click listeners that read and change the same
 * shared list. A download runs a DownLoaderTask whose callbacks swap the row's button for a
 * progress bar and, when it completes, record the resources through Utils.updateOrCreateRes. The
 * click paths that return a result or open a screen cast the context to Activity, so it must be
 * one.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiaryLaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //0 正常 1商店 2选择
    private int mType;

    /**
     * Used to inflate rows and load images and, cast to Activity, to finish the screen or start
     * another one.
     */
    private Context mContext;
    private ArrayList<DiaryLaceCache> mDiaryLaceList;

    /**
     * The list reference is kept, not copied, so isChecked toggles made by clicks are visible to
     * the caller through its own list.
     */
    public DiaryLaceAdapter(Context context, ArrayList<DiaryLaceCache> list, int type) {
        mContext = context;
        mDiaryLaceList = list;
        mType = type;

    }

    @Override
    public int getItemCount() {
        return mDiaryLaceList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout parameters declared on lace_item's root element are not
        // applied; the RecyclerView's layout manager supplies default ones instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lace_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(mDiaryLaceList.get(position).name);

        // Mode 0 shows the locally stored thumbnail, whose path is Constants.DIARY_SD_DOWNLOAD
        // followed by whatever Utils.getImage derives from imageSign.
        if (mType == 0) {
            viewHolder.download.setVisibility(View.GONE);
            ImageUtils.showHorizontal(mContext, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(mDiaryLaceList.get(position).imageSign), viewHolder.pic);
        } else if (mType == 2) {
            // Both branches set the marker and the overlay because a recycled holder keeps the
            // previous row's state; the overlay is shown exactly when the item is checked.
            viewHolder.choose.setVisibility(View.VISIBLE);
            if (mDiaryLaceList.get(position).isChecked) {
                viewHolder.choose.setBackgroundResource(R.mipmap.pic_selected);
                viewHolder.transparent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.choose.setBackgroundResource(R.mipmap.pic_no_selected);
                viewHolder.transparent.setVisibility(View.GONE);
            }
            viewHolder.download.setVisibility(View.GONE);
            ImageUtils.showHorizontal(mContext, Constants.DIARY_SD_DOWNLOAD + Utils.getImage(mDiaryLaceList.get(position).imageSign), viewHolder.pic);

        } else if (mType == 1) {
            // In store mode imageSign goes to the loader unchanged, unlike the local path used by
            // modes 0 and 2; the button's text, background and color all follow isDownload.
            ImageUtils.showHorizontal(mContext, mDiaryLaceList.get(position).imageSign, viewHolder.pic);
            viewHolder.download.setVisibility(View.VISIBLE);
            if (mDiaryLaceList.get(position).isDownload) {
                viewHolder.download.setText(mContext.getString(R.string.already_have));
                viewHolder.download.setBackground(mContext.getResources().getDrawable(R.drawable.round_downloaded_bg));
                viewHolder.download.setTextColor(mContext.getResources().getColor(R.color.login_tab_bg));
            } else {
                viewHolder.download.setText(mContext.getString(R.string.download));
                viewHolder.download.setBackground(mContext.getResources().getDrawable(R.drawable.round_download_bg));
                viewHolder.download.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // position is captured as final at bind time, so each listener acts on whichever item sat
        // at that index when the row was bound.
        viewHolder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 0) {
                    // Mode 0 hands the tapped lace back by adding it as "lace" to the intent that
                    // started this activity, returns that intent with RESULT_CANCELED and closes
                    // the screen.
                    Intent intent = ((Activity) mContext).getIntent();
                    intent.putExtra("lace", (Serializable) mDiaryLaceList.get(position));
                    ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                    ((Activity) mContext).finish();
                    return;
                }
                if (mType == 1) {
                    // Store mode opens the detail screen with the whole list, the tapped index,
                    // type 3 and the item's category_type, using request code 0.
                    Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("diaryLaceList", mDiaryLaceList);
                    intent.putExtra("type", 3);
                    intent.putExtra("category_type",mDiaryLaceList.get(position).category_type);
                    ((Activity) mContext).startActivityForResult(intent,0);
                    return;
                }

                if (mType == 2) {
                    // Flips the item's flag in the shared list and repaints only this holder,
                    // without notifying the adapter, so no other row is rebound.
                    mDiaryLaceList.get(position).isChecked = !mDiaryLaceList.get(position).isChecked;
                    if (mDiaryLaceList.get(position).isChecked) {
                        viewHolder.choose.setBackgroundResource(R.mipmap.pic_selected);
                        viewHolder.transparent.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.choose.setBackgroundResource(R.mipmap.pic_no_selected);
                        viewHolder.transparent.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        });

        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item already downloaded is returned straight away like a mode 0 pick, with
                // its category_type added under "type"; otherwise the tap starts a download.
                if (mDiaryLaceList.get(position).isDownload) {
                    Intent intent = ((Activity) mContext).getIntent();
                    intent.putExtra("lace", (Serializable) mDiaryLaceList.get(position));
                    intent.putExtra("type", mDiaryLaceList.get(position).category_type);
                    ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
                    ((Activity) mContext).finish();
                } else {
                    DownLoaderTask task = new DownLoaderTask(mDiaryLaceList.get(position), mContext, 1, false);
                    task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                        @Override
                        public void onStart() {
                            // onStart hides the button and shows the bar; setMaxProgress and
                            // setProgress then drive the bar, and onComplete or onError bring the
                            // button back.
                            viewHolder.download.setVisibility(View.GONE);
                            viewHolder.progressbar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void setProgress(int current) {
                            viewHolder.progressbar.setProgress(current);
                        }

                        @Override
                        public void onComplete() {
                            // The row is restyled to the "already have" look directly, then the
                            // main image sign and every icon sign are recorded with
                            // Utils.updateOrCreateRes(sign, 1).
                            viewHolder.download.setVisibility(View.VISIBLE);
                            viewHolder.download.setText(mContext.getString(R.string.already_have));
                            viewHolder.download.setTextColor(mContext.getResources().getColor(R.color.login_tab_bg));
                            viewHolder.download.setBackground(mContext.getResources().getDrawable(R.drawable.round_downloaded_bg));
                            viewHolder.progressbar.setVisibility(View.GONE);
                            Utils.updateOrCreateRes(mDiaryLaceList.get(position).imageSign, 1);
                            for (String iconSign : mDiaryLaceList.get(position).iconSign) {
                                Utils.updateOrCreateRes(iconSign, 1);
                            }
                        }

                        @Override
                        public void setMaxProgress(int max) {
                            viewHolder.progressbar.setMax(max);
                        }

                        @Override
                        public void onError() {
                            // The button reappears with whatever text and style it had before,
                            // since nothing here changes them.
                            viewHolder.download.setVisibility(View.VISIBLE);
                            viewHolder.progressbar.setVisibility(View.GONE);

                        }
                    });
                    // Each tap gets its own single-thread executor; shutdown right after
                    // submitting refuses further tasks but lets this one finish, after which the
                    // thread ends.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    task.executeOnExecutor(executor);
                    executor.shutdown();
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so an item's id changes whenever items move.
        return position;
    }

    /**
     * The fields are package-private and stay null until ButterKnife.bind fills them in the
     * constructor through the generated ViewBinder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        ImageView choose;
        TextView title;
        TextView download;
        ProgressBar progressbar;

        ImageView transparent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Drives a RecyclerView of sticker packs in one of two modes, chosen by the type passed to the
 * constructor. In type 1 it shows remote pack thumbnails, an optional new tag and one action
 * button. The button's label and click depend on the pack's state: it reads share while the pack
 * needs a share unlock not yet recorded in the share preferences, download until the pack is
 * downloaded, and already have after that. Downloads run through DownLoaderTask on a shared thread
 * pool. In type 2 it shows images from the local download directory and lets the user toggle each
 * pack's isChecked flag. A successful share stores the pack id in the preferences and rebinds
 * every row, which turns that pack's button from share into download.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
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
import com.melratec.mate.activity.DiaryResDetailActivity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.image.ImageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiaryStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every adapter instance. A cached pool reuses idle threads and starts new ones when
     * none is free, so downloads started from the list run at the same time rather than one after
     * another.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();
    Context mContext;
    ArrayList<DiaryStickerTabItem> diaryStickerTabList;
    /**
     * Holds one boolean per pack id, true once that pack has been shared. The bind path and the
     * click path read it; only shareApp writes it, through mEditor.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * 1 selects the remote store mode and 2 the local selection mode; any other value binds only
     * the title.
     */
    private int type;

    /**
     * The share panel offers exactly these five targets, in this order.
     */
    private SHARE_MEDIA[] shareList = {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA,
    };

    public DiaryStickerAdapter(Context mContext, ArrayList<DiaryStickerTabItem> diaryStickerTabList, int type) {
        this.mContext = mContext;
        this.diaryStickerTabList = diaryStickerTabList;
        this.type = type;
        mPrefs = PrefUtils.getShareResPrefs(mContext);
        mEditor = mPrefs.edit();
    }

    @Override
    public int getItemCount() {
        return diaryStickerTabList.size();
    }

    /**
     * Ids are just positions, so an item's id changes whenever entries before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view is inflated with a null parent, the root layout params from the XML are
        // not applied, and the layout manager supplies default ones instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_sticker_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        final ViewHolder viewHolder = (ViewHolder) holders;
        viewHolder.title.setText(diaryStickerTabList.get(position).name);
        // Local mode: the check mark is always shown, the download button is hidden, and images
        // are read from the download directory.
        if (type == 2) {
            viewHolder.choose.setVisibility(View.VISIBLE);
            // The check mark and the overlay are set from isChecked on every bind, because a
            // recycled holder may still show another pack's state.
            if (diaryStickerTabList.get(position).isChecked) {
                viewHolder.choose.setBackgroundResource(R.mipmap.pic_selected);
                viewHolder.transparent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.choose.setBackgroundResource(R.mipmap.pic_no_selected);
                viewHolder.transparent.setVisibility(View.GONE);
            }
            viewHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles the model flag as well as the views, so the choice
                    // survives rebinding and can be read back by whoever holds the same list.
                    diaryStickerTabList.get(position).isChecked = !diaryStickerTabList.get(position).isChecked;
                    if (diaryStickerTabList.get(position).isChecked) {
                        viewHolder.choose.setBackgroundResource(R.mipmap.pic_selected);
                        viewHolder.transparent.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.choose.setBackgroundResource(R.mipmap.pic_no_selected);
                        viewHolder.transparent.setVisibility(View.GONE);
                    }

                }
            });
            viewHolder.download.setVisibility(View.GONE);
            // The local file path is the download directory constant followed by Utils.getImage
            // applied to imageSign. In type 1, imageSign is handed to the loader unchanged.
            String selectedFile = Constants.DIARY_SD_DOWNLOAD + Utils.getImage(diaryStickerTabList.get(position).imageSign);
            ImageUtils.showVerticalNoRound(mContext, selectedFile, viewHolder.pic);
        } else if (type == 1) {
            viewHolder.choose.setVisibility(View.GONE);
            ImageUtils.showVerticalNoRound(mContext, diaryStickerTabList.get(position).imageSign, viewHolder.pic);
            // Only a tipType of exactly new shows the tag. Otherwise the drawable is cleared, so a
            // recycled holder does not keep it.
            if ("new".equals(diaryStickerTabList.get(position).tipType)) {
                viewHolder.tag.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.newtag));
            } else {
                viewHolder.tag.setImageDrawable(null);
            }
            if (diaryStickerTabList.get(position).isDownload) {
                viewHolder.download.setText(mContext.getString(R.string.already_have));
                viewHolder.download.setBackgroundResource(R.drawable.round_downloaded_bg);
                viewHolder.download.setTextColor(ContextCompat.getColor(mContext, R.color.login_tab_bg));
            } else {
                // A share-unlock pack reads as share until its id is true in the share
                // preferences. After that, like any other pack that is not downloaded, it offers
                // download.
                if ("share".equals(diaryStickerTabList.get(position).unlockType) && !mPrefs.getBoolean(diaryStickerTabList.get(position).id, false)) {
                    viewHolder.download.setText(mContext.getString(R.string.share));
                } else {
                    viewHolder.download.setText(mContext.getString(R.string.download));
                }
                viewHolder.download.setBackgroundResource(R.drawable.round_download_bg);
                viewHolder.download.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            // Opens the detail screen with the whole list and this position, and the result
            // returns to the host with request code 0. The list travels as a Serializable extra,
            // which works because both item classes implement Serializable. The cast requires
            // mContext to be an Activity.
            viewHolder.sticker_layout.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, DiaryResDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("diaryStickerList", diaryStickerTabList);
                intent.putExtra("type", 2);
                ((Activity) mContext).startActivityForResult(intent, 0);
            });
            viewHolder.download.setOnClickListener(view -> {
                // Repeats the bind-time check so the click matches the label shown: share first,
                // then download. Nothing happens once isDownload is true.
                if ("share".equals(diaryStickerTabList.get(position).unlockType) && !mPrefs.getBoolean(diaryStickerTabList.get(position).id, false)) {
                    shareApp(diaryStickerTabList.get(position).id);

                } else if (!diaryStickerTabList.get(position).isDownload) {
                    DownLoaderTask task = new DownLoaderTask(diaryStickerTabList.get(position), mContext, 1);
                    // The callbacks change viewHolder directly. onStart swaps the button for the
                    // progress bar, setMaxProgress and setProgress size and fill the bar, and
                    // onError or onComplete swap the button back.
                    task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                        @Override
                        public void setMaxProgress(int maxProgress) {
                            viewHolder.progressBar.setMax(maxProgress);
                        }

                        @Override
                        public void setProgress(int progress) {
                            viewHolder.progressBar.setProgress(progress);
                        }

                        @Override
                        public void onError() {
                            viewHolder.download.setVisibility(View.VISIBLE);
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onStart() {
                            viewHolder.download.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onComplete() {
                            // Applies the same styling that bind uses when isDownload is true: the
                            // already-have label, the tab text color and the downloaded
                            // background.
                            viewHolder.download.setVisibility(View.VISIBLE);
                            viewHolder.download.setText(mContext.getString(R.string.already_have));
                            viewHolder.download.setTextColor(mContext.getResources().getColor(R.color.login_tab_bg));
                            viewHolder.download.setBackground(mContext.getResources().getDrawable(R.drawable.round_downloaded_bg));
                            viewHolder.progressBar.setVisibility(View.GONE);
                            // Records every sticker inside the pack, by its imageSign, through
                            // Utils.updateOrCreateRes with the argument 1.
                            for (int i = 0; i < diaryStickerTabList.get(position).diaryStickerItemArrayList.size(); i++) {
                                Utils.updateOrCreateRes(diaryStickerTabList.get(position).diaryStickerItemArrayList.get(i).imageSign, 1);
                            }
                        }
                    });
                    // Runs on DOWNLOAD_EXECUTOR, so downloads of different packs proceed in
                    // parallel.
                    task.executeOnExecutor(DOWNLOAD_EXECUTOR);
                }

            });
        }
    }

    private void shareApp(String id) {
        // Each share uses a randomly chosen description and thumbnail, so repeated shares vary.
        int desIndex = Utils.getRandom(3);
        int imgIndex = Utils.getRandom(4);
        UMImage img = new UMImage(mContext, Utils.getRandomShareImg(imgIndex));
        String title = mContext.getResources().getString(R.string.app_name);
        String des = mContext.getResources().getString(Utils.getRandomShareContent(desIndex));
        // The shared link carries this app's package name as a query parameter.
        String url = "http://www.share.example?pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(img);
        web.setDescription(des);
        // The share panel is built on the Activity, so this path also requires mContext to be an
        // Activity.
        new ShareAction((Activity) mContext).setDisplayList(shareList).withMedia(web).setListenerList(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                CustomToask.showToast(mContext.getString(R.string.share_success));
                mEditor.putBoolean(id, true);
                mEditor.commit();
                notifyDataSetChanged();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                CustomToask.showToast(mContext.getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                CustomToask.showToast(mContext.getString(R.string.share_cancel));
            }
        }).open();
    }

    /**
     * The constructor fills the fields through ButterKnife.bind, using
     * DiaryStickerAdapter$ViewHolder$$ViewBinder. Every field's id must exist in
     * diary_sticker_item, or the bind fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout sticker_layout;

        ImageView pic;

        ImageView tag;

        ImageView choose;

        TextView title;

        TextView download;

        ProgressBar progressBar;

        ImageView transparent;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

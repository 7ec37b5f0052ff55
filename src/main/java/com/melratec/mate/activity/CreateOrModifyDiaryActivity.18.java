package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.StickerRecentUseTable;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.ArtistDiaryCustomBgEntity;
import com.melratec.mate.network.entity.DiaryEffectEntity;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.ImagePiece;
import com.melratec.mate.utils.ImageSplitter;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UploadPicManager;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.DiaryStickerView;
import com.melratec.mate.widget.RectView;
import com.melratec.mate.widget.special_anim.FallObject;
import com.melratec.mate.widget.special_anim.FallingView;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    View mCurrentView;
    RelativeLayout mLoadBg;
    boolean mIsHasArtistId;
    private int mType;
    private String diaryid;
    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    private String mLocalHeadImg;
    private String mLocalBodyImg;
    private String mLocalFootImg;
    private String mOnlineHeadImg;
    private String mOnlineBodyImg;
    private String mOnlineFootImg;
    private int mDownloadCount;
    private int mCustomBgPartIndex;
    CardView mAlphaColorLayout, mBgColorLayout;
    Context mContext;
    FallingView mFallingView;
    int mArtistBgUploadIndex;

    private void compress(String path, int type, ArtistDiaryCustomBgEntity.DataBean bean) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // directory.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Luban.with(this)
                .load(path)
                .ignoreBy(250)
                .setTargetDir(dir != null ? dir.getAbsolutePath() : FileUtils.getDiaryAlbumPath())
                .filter(s -> !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Type 0 is the whole background, which is cropped after compression.
                        // Types 1 to 3 are the head, body and foot pieces produced by that crop.
                        switch (type) {
                            case 0:
                                if (file.exists()) {
                                    cropBg(file.getAbsolutePath());
                                } else {
                                    mLoadBg.setVisibility(View.GONE);
                                    CustomToask.showToast(getString(R.string.pic_compress_failed));
                                }
                                break;
                            case 1:
                                // Counts finished parts for head, body and foot. It is reset in
                                // resetPicCount and must reach exactly 3; error completions count
                                // too.
                                mCustomBgPartIndex++;
                                if (file.exists()) {
                                    mLocalHeadImg = file.getAbsolutePath();
                                } else {
                                    mLocalHeadImg = path;
                                }
                                // The three part compressions finish in any order, so the part
                                // counter, not the case, decides when all are ready. Whichever
                                // finishes third copies all three paths into the bean and
                                // continues exactly once.
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                mCustomBgPartIndex++;
                                if (file.exists()) {
                                    mLocalBodyImg = file.getAbsolutePath();
                                } else {
                                    mLocalBodyImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                mCustomBgPartIndex++;
                                if (file.exists()) {
                                    mLocalFootImg = file.getAbsolutePath();
                                } else {
                                    mLocalFootImg = path;
                                }
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        switch (type) {
                            case 0:
                                mLoadBg.setVisibility(View.GONE);
                                CustomToask.showToast(getString(R.string.pic_compress_failed));
                                break;
                            case 1:
                                // A failed part compression still counts as finished and falls
                                // back to the uncompressed path, so one bad part does not stall
                                // the other two.
                                mCustomBgPartIndex++;
                                mLocalHeadImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 2:
                                mCustomBgPartIndex++;
                                mLocalBodyImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                            case 3:
                                mCustomBgPartIndex++;
                                mLocalFootImg = path;
                                if (mCustomBgPartIndex == 3) {
                                    bean.headimage = mLocalHeadImg;
                                    bean.bodyimage = mLocalBodyImg;
                                    bean.footimage = mLocalFootImg;
                                    transformData(bean);
                                }
                                break;
                        }
                    }
                }).launch();
    }

    private void cropBg(String path) {
        // Clears paths and counters from any earlier run so stale counts cannot reach 3 early.
        resetPicCount();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode at true pixel size without density scaling, so the split works on the real image
        // dimensions.
        options.inScaled = false;
        Bitmap res = BitmapFactory.decodeFile(path, options);
        res = ImageSplitter.s(res);
        List<ImagePiece> pieces = ImageSplitter.splitDiaryBg(res);
        if (pieces != null && pieces.size() != 0) {
            savePic(pieces, new ArtistDiaryCustomBgEntity.DataBean(), path);
        } else {
            CustomToask.showToast(getString(R.string.pic_destroyed));
            mLoadBg.setVisibility(View.GONE);
        }
    }

    private void resetPicCount() {
        mLocalHeadImg = null;
        mLocalBodyImg = null;
        mLocalFootImg = null;
        mOnlineHeadImg = null;
        mOnlineBodyImg = null;
        mOnlineFootImg = null;
        mDownloadCount = 0;
        mCustomBgPartIndex = 0;
    }

    private void savePic(List<ImagePiece> bitmaps, ArtistDiaryCustomBgEntity.DataBean dataBean, String path) {
        File toDir = new File(Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH);
        if (!toDir.exists()) {
            toDir.mkdirs();
        }
        File shortDir = new File(Constants.DIARY_SD_DOWNLOAD);
        if (!shortDir.exists()) {
            shortDir.mkdirs();
        }
        if (bitmaps.size() == 0) {
            mLoadBg.setVisibility(View.GONE);
            return;
        }
        String fileName;
        for (int i = 0; i < bitmaps.size(); i++) {
            // The name is a timestamp to the second plus a six-digit random number. (random*9+1)
            // lies in [1,10), so times 100000 gives 100000 to 999999; for example, 0.5 gives
            // 550000. The suffix keeps pieces saved in the same second apart.
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()))
                    + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName, bitmaps.get(i).bitmap, 100)) {
                // Piece 0 is the head, 1 the body and 2 the foot; any further pieces are ignored.
                // A piece that fails to save leaves its field unset.
                if (i == 0) {
                    dataBean.headimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName;
                } else if (i == 1) {
                    dataBean.bodyimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName;
                } else if (i == 2) {
                    dataBean.footimage = Constants.DIARY_ARTIST_CUSTOM_BG_TEMP_SAVEPATH + fileName;
                }
            }
        }
        try {
            // Keeps a full copy of the source image as the bean's img. If the source is missing,
            // img stays unset and the parts are still processed.
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            fileName = toDir.getPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()))
                    + (int) ((Math.random() * 9 + 1) * 100000) + ".png";
            if (BitmapUtils.saveBitmap(fileName, bitmap, 100)) {
                dataBean.img = fileName;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // These run concurrently; compress joins them through mCustomBgPartIndex.
        compress(dataBean.headimage, 1, dataBean);
        compress(dataBean.bodyimage, 2, dataBean);
        compress(dataBean.footimage, 3, dataBean);
    }

    private void transformData(ArtistDiaryCustomBgEntity.DataBean bean) {
        // Type 7 with a known diary id reuses that id. Otherwise a new id is requested first, and
        // an empty or missing id is treated as a failed upload.
        if (mType == 7 && !TextUtils.isEmpty(diaryid)) {
            uploadArtistBg(bean);
        } else {
            RetrofitHelper.getDiaryApi().getDiaryId(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.data != null) {
                            if (!TextUtils.isEmpty(data.data.diaryId)) {
                                mIsHasArtistId = true;
                                diaryid = data.data.diaryId;
                                uploadArtistBg(bean);
                            } else {
                                onArtistBgUploadFail();
                            }
                        } else {
                            onArtistBgUploadFail();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        onArtistBgUploadFail();
                    });
        }
    }

    private void uploadArtistBg(ArtistDiaryCustomBgEntity.DataBean bean) {
        // Reset before starting the three parallel uploads, which each add one on success.
        mArtistBgUploadIndex = 0;
        realUploadImg(1, bean.headimage);
        realUploadImg(2, bean.bodyimage);
        realUploadImg(3, bean.footimage);
    }

    private void realUploadImg(int type, String path) {
        UploadPicManager.getToken(1, diaryid, path,
                new UploadPicManager.UploadPicListener() {
                    @Override
                    public void onSuccess(String url) {
                        mArtistBgUploadIndex++;
                        switch (type) {
                            case 1:
                                mOnlineHeadImg = url;
                                break;
                            case 2:
                                mOnlineBodyImg = url;
                                break;
                            case 3:
                                mOnlineFootImg = url;
                                break;
                        }
                        // The uploaded image is fetched back from its URL into the local download
                        // directory before the result is used.
                        downloadPic(url);
                    }

                    @Override
                    public void onFail() {
                        mLoadBg.setVisibility(View.GONE);
                    }
                });
    }

    private void onArtistBgUploadFail() {
        mIsHasArtistId = false;
        // Even on failure an empty background bean is returned through convertBean, which also
        // hides the loading view.
        convertBean(new ArtistDiaryCustomBgEntity.DataBean());
        CustomToask.showToast("自定义背景上传失败, 请重试");
    }

    private void setOnlineBean() {
        ArtistDiaryCustomBgEntity.DataBean bean = new ArtistDiaryCustomBgEntity.DataBean();
        bean.userid = SPUtils.getUserId();
        bean.headimage = mOnlineHeadImg;
        bean.bodyimage = mOnlineBodyImg;
        bean.footimage = mOnlineFootImg;
        convertBean(bean);
    }

    private void downloadPic(String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    file = Glide
                            .with(mContext)
                            .load(Utils.getAbsoluteUrl(url))
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    FileUtils.copy(file, new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(url)));
                    // Counts successful copies. Together with mArtistBgUploadIndex it gates
                    // setOnlineBean.
                    mDownloadCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                if (new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(url)).exists()) {
                    // Only the download that finishes when all three uploads and copies are done
                    // delivers the online bean. Each missing file triggers the failure path
                    // separately.
                    if (mArtistBgUploadIndex == 3 && mDownloadCount == 3) {
                        setOnlineBean();
                    }
                } else {
                    onArtistBgUploadFail();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void convertBean(ArtistDiaryCustomBgEntity.DataBean bean) {
        // The constructor takes body, foot, head and img at these positions, so do not reorder the
        // arguments.
        DiaryBgItem item = new DiaryBgItem("", "", bean.bodyimage, "", "",
                bean.footimage, "", bean.headimage, "", "", bean.img,
                "", "", "", "", "",
                "", "", "", "", "",
                true, false);
        // Hide the loading view before handing the result on, so every path through convertBean
        // ends the spinner.
        mLoadBg.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("diarybg", item);
        onResultBg(intent);
    }

    private void showEffect() {
        // The effect image is fetched over the network, so this runs off the main thread. Any
        // failure, including a null bitmap, just leaves the effect hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(mEffectBean.element, 0, 0, false)));
                    // 20x20 is the fallback size when the decoded bitmap reports a non-positive
                    // dimension.
                    int width = 20;
                    int height = 20;
                    if (bitmap.getWidth() > 0) {
                        width = bitmap.getWidth();
                    }
                    if (bitmap.getHeight() > 0) {
                        height = bitmap.getHeight();
                    }
                    FallObject.Builder builder = new FallObject.Builder(bitmap);
                    FallObject fallObject = builder
                            .setFloatType(mEffectBean.floatType)
                            .setSpeed(mEffectBean.speed, true)
                            .setSize(width, height, true)
                            .setRotate(mEffectBean.isSpin)
                            .setWind(0, false, false)
                            .build();
                    // Adds 15 falling instances of the effect image.
                    mFallingView.addFallObject(fallObject, 15);
                    mFallingView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void onResultClickTab(int tabId, boolean inner) {
        // Switching to another tab from outside ends sticker editing and hides the colour panels.
        // An inner switch or tab 0 keeps the current sticker editable.
        if (mCurrentView instanceof DiaryStickerView && !inner && tabId != 0) {
            ((DiaryStickerView) mCurrentView).setEditable(false);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
        }
        switch (tabId) {
            case 15:
                onClickTabSticker();
                break;
            case 13:
                onClickTabText();
                break;
            case 14:
                onClickTabBrush();
                break;
            case 11:
                onClickTabTemplate();
                break;
            case 12:
                onClickTabBackground();
                break;
            case 10:
                onClickTabImage();
                break;
        }
    }

    private void onResultSticker(Intent data) {
        if (data != null) {
            try {
                DiaryStickerItem item = (DiaryStickerItem) data.getSerializableExtra("sticker");
                String type = data.getStringExtra("type");
                if (item != null) {
                    // A single sticker with an empty "type" is new. A non-empty "type" means an
                    // existing sticker is being replaced.
                    if (TextUtils.isEmpty(type)) {
                        addSticker(item);
                    } else {
                        modifySticker(item);
                    }
                } else {
                    // With no single sticker, a list may be sent. Each sticker is added and
                    // recorded as recently used, keyed by imageSign.
                    ArrayList<DiaryStickerItem> stickers = (ArrayList<DiaryStickerItem>) data.getSerializableExtra("sticker_list");
                    if (stickers != null && stickers.size() > 0) {
                        for (DiaryStickerItem sticker : stickers) {
                            addSticker(sticker);
                            DatabaseBusiness.updateOrCreateRecentUse(new StickerRecentUseTable(sticker), "imageSign", sticker.imageSign);
                        }
                    }
                }
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        }
    }

}

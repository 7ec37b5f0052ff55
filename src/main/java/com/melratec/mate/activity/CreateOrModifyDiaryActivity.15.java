package com.melratec.mate.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melratec.mate.R;
import com.melratec.mate.adapter.UploadImageItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.db.ArtistDiaryExceptionTable;
import com.melratec.mate.db.ArtistDiaryTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryExceptionTable;
import com.melratec.mate.db.DiaryTable;
import com.melratec.mate.listener.OnDiaryItemViewEventListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DiaryPicUploadManager;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.NativeUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CreateDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookListAddDiaryEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.RefreshArtistEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.SaveDiaryEvent;
import com.melratec.mate.utils.rx.SaveDraftEvent;
import com.melratec.mate.widget.DiaryBaseTextView;
import com.melratec.mate.widget.DiaryBaseView;
import com.melratec.mate.widget.DiaryImageView;
import com.melratec.mate.widget.LaceLayout;
import com.melratec.mate.widget.MyScrollView;
import com.melratec.mate.widget.RectView;
import com.umeng.analytics.MobclickAgent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {


    private ArrayList<UploadImageItem> mImagePaths = new ArrayList<>();
    /**
     * Keyed by image path plus view id. A non-empty value keeps screenShots from queueing that
     * image for upload.
     */
    private Map<String, String> map = new HashMap<>();
    private String diaryid;
    private int mDiaryWidth;
    private int mDiaryHeight;
    private String mArtistContent;
    private String mCloudDiaryId;
    private String mDiaryCoverUrl;

    FrameLayout mRootView;
    FrameLayout mCustomBgView;
    LinearLayout mFuncLayout;
    CardView mAlphaColorLayout;
    CardView mBgColorLayout;
    FrameLayout mPrintLayout;
    FrameLayout mLineBetweenLayout;
    RelativeLayout mPageLayout;
    LinearLayout mFloorLayout;
    MyScrollView mScrollView;
    View mCurrentView;

    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private boolean mIsArtist;
    private int mType;
    private String userId;
    private String mLocalDiaryId;
    private String mTemplateId;
    private String mCampaignId = "";
    private String title;
    Context mContext;
    private int mPage = 1;
    private boolean mIsShowSaveDraftToast;

    // 截屏
    private boolean screenShots(final boolean isSaveDraft) {
        // Renders the diary into one bitmap and adds it after any images not yet uploaded. With
        // isSaveDraft, a draft is saved once the file is written. Returns false only when drawing
        // the bitmap fails.
        try {
            // Editing chrome is hidden and every item is made non-editable before drawing, so none
            // of it ends up in the bitmap.
            mLineBetweenLayout.setVisibility(View.GONE);
            mPrintLayout.setVisibility(View.GONE);
            mScrollView.setDrawingCacheEnabled(true);
            Constants.LACE_MODE = false;
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                final View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryImageView) {
                    ((DiaryImageView) view).setEditable(false);
                    // The key is the image path followed by the view id. An image is queued for
                    // upload only while map has no non-empty value for it.
                    if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId()))) {
                        mImagePaths.add(new UploadImageItem(((DiaryImageView) view).getImagePath(), view.getId()));
                    }
                }
            }

            for (int i = 0; i < mRootView.getChildCount(); i++) {
                final View view = mRootView.getChildAt(i);
                if (view instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) view).setEditable(false);
                } else if (view instanceof DiaryBaseView) {
                    ((DiaryBaseView) view).setEditable(false);
                    if (view instanceof DiaryImageView) {
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId()))) {
                            mImagePaths.add(new UploadImageItem(((DiaryImageView) view).getImagePath(), view.getId()));
                        }
                    }
                } else if (view instanceof LaceLayout) {
                    ((LaceLayout) view).setEditable(false);
                }
            }
            mCurrentView = null;
            mPageLayout.setVisibility(View.GONE);
            mFloorLayout.setVisibility(View.GONE);
            mFuncLayout.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);

            int count = 0;

            for (int i = 0; i < mScrollView.getChildCount(); i++) {
                count += mScrollView.getChildAt(i).getHeight();
                mScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // getHeight() still returns the size from the last layout pass, so hiding mPageLayout
            // above has not shrunk it yet. Its height is taken off the summed child heights to
            // leave it out of the capture.
            count -= mPageLayout.getHeight();

            // This throws if count or the width is zero or negative. The outer catch then saves a
            // draft only when diaryIsChanged() is true.
            final Bitmap finalBitmap = Bitmap.createBitmap((mScrollView.getWidth()), count, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(finalBitmap);
            mScrollView.draw(canvas);
            mDiaryWidth = finalBitmap.getWidth();
            mDiaryHeight = finalBitmap.getHeight();
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            // The bitmap is already drawn, but compressing and publishing it waits 500 ms on this
            // thread's looper. screenShots therefore returns true before the file exists. The
            // outcome goes out through CreateDiaryEvent: 1 on success, 2 on failure.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The file name is the capture time to the second under the diary album
                        // path, so two captures in the same second share a name.
                        String imageUrl = FileUtils.getDiaryAlbumPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                        int quality;
                        // Quality grows with the page count. Pages 1 and 2 give 2, page 3 gives 3,
                        // page 4 gives 4, page 6 gives 4 and page 7 gives 5; past page 3 this is 2
                        // + mPage / 3 rounded up.
                        if (mPage > 3 && mPage % 3 != 0) {
                            quality = 2 + mPage / 3 + 1;
                        } else {
                            quality = 2 + mPage / 3;
                        }
                        NativeUtil.compressBitmap(finalBitmap, imageUrl, quality, DiaryApplication.getWidth());
                        sanityCheckPath(imageUrl);
                        // The screenshot is appended last with id 0. saveDraft,
                        // saveArtistDraftLocal and saveStepDraft take the last entry of
                        // mImagePaths as the diary image.
                        mImagePaths.add(new UploadImageItem(imageUrl, 0));
                        RxBus.getInstance().post(new CreateDiaryEvent(1, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        if (isSaveDraft) {
                            saveDraft();
                            Utils.hideDialog();
                        }
                    } catch (Throwable throwable) {
                        MobclickAgent.reportError(mContext, throwable);
                        RxBus.getInstance().post(new CreateDiaryEvent(2, mImagePaths, mPage, mDiaryWidth, mDiaryHeight));
                        throwable.printStackTrace();
                        if (diaryIsChanged()) {
                            saveDraft();
                        }
                    }
                    // The drawing cache is turned off only here, after compression, whatever its
                    // result.
                    mScrollView.setDrawingCacheEnabled(false);
                }
            }, 500);
            return true;
        } catch (Throwable throwable) {
            MobclickAgent.reportError(mContext, throwable);
            mLineBetweenLayout.setVisibility(View.VISIBLE);
            throwable.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
            return false;
        }
    }

    // 保存草稿
    private void saveDraft() {
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
        if (mIsArtist) {
            mArtistContent = getContent().toString();
            uploadArtistDraftPic();
        } else {
            DiaryTable diaryTable = new DiaryTable(diaryid, title, time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, SPUtils.getUserId(), getContent().toString(), 0, 0,
                    mCampaignId, mDiaryWidth, mDiaryHeight, 0, mTemplateId);
            // Type 1 edits an existing local diary: diaryid holds its table id and the row keeps
            // mLocalDiaryId. If diaryid is not numeric, the error is reported and nothing is
            // written, but the events below still fire and the activity still finishes.
            if (mType == 1) {
                diaryTable.diaryid = mLocalDiaryId;
                try {
                    DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", Long.parseLong(diaryid));
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                    e.printStackTrace();
                }
            } else {
                DatabaseBusiness.updateOrCreateDiary(diaryTable, "table_id", diaryTable.table_id);
            }
        }
        RxBus.getInstance().post(new SaveDraftEvent());
        RxBus.getInstance().post(new SaveDiaryEvent(true));
        RxBus.getInstance().post(new DiaryBookListAddDiaryEvent());
        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
        // Types 6, 7 and 8 also refresh the artist list.
        if (mType == 6 || mType == 7 || mType == 8) {
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }
        finish();
        if (mIsShowSaveDraftToast) {
            CustomToask.showToastInThread(getResources().getString(R.string.save_to_hang_in_the_air));
        }
    }

    /**
     * 上传作品草稿 图片
     */
    private void uploadArtistDraftPic() {
        // Type 7 uploads to the existing cloud diary. Any other type passes null and takes the id
        // handed back through onResultDiaryId.
        if (mType == 7) {
            mCloudDiaryId = diaryid;
        } else {
            mCloudDiaryId = null;
        }
        DiaryPicUploadManager.uploadPic(mCloudDiaryId, mArtistContent, 1, mImagePaths, new DiaryPicUploadManager.DiaryUploadPicListener() {
            @Override
            public void onSuccess(String result) {
                mArtistContent = result;
                uploadArtistDraft();
            }

            @Override
            public void onFail(String response) {
                // If the picture upload fails, the draft is kept locally and the activity finishes
                // with result code 1.
                dismissDialog();
                saveArtistDraftLocal();
                setResult(1, getIntent());
                finish();
            }

            @Override
            public void onResultCover(String coverUrl) {
                // Kept for getDiaryParams, which sends it as renderimg.
                mDiaryCoverUrl = coverUrl;
            }

            @Override
            public void onResultDiaryId(String result) {
                mCloudDiaryId = result;
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    private void saveArtistDraftLocal() {
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
        ArtistDiaryTable diaryTable = new ArtistDiaryTable(diaryid, title, time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, SPUtils.getUserId(), getContent().toString(), 0, 0,
                mDiaryWidth, mDiaryHeight, 0);
        // Type 8 overwrites the local artist row whose table id is diaryid. If diaryid is not
        // numeric, nothing is written and no refresh event is posted.
        if (mType == 8) {
            diaryTable.diaryid = mLocalDiaryId;
            try {
                DatabaseBusiness.updateOrCreateArtistDiary(diaryTable, "table_id", Long.parseLong(diaryid));
                RxBus.getInstance().post(new RefreshArtistEvent(2));
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            DatabaseBusiness.updateOrCreateArtistDiary(diaryTable, "table_id", diaryTable.table_id);
            RxBus.getInstance().post(new RefreshArtistEvent(2));
        }
    }

    /**
     * 上传作品草稿
     */
    private void uploadArtistDraft() {
        RetrofitHelper.getDiaryApi()
                .saveArtistDiary(getDiaryParams()).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe( baseEntity -> {
                                RxBus.getInstance().post(new SaveDiaryEvent(true));
                                // The draft counts as saved on the server only when both reCode
                                // and busCode are "0"; a type 8 local copy is then deleted.
                                // SaveDiaryEvent above is posted whatever the outcome.
                                if ("0".equals(baseEntity.reCode) && baseEntity.data != null) {
                                    if ("0".equals(baseEntity.data.busCode)) {
                                        dismissDialog();
                                        if (mType == 8) {
                                            DatabaseBusiness.deleteArtistDiary(diaryid);
                                        }
                                        RxBus.getInstance().post(new RefreshArtistEvent(2));
                                        CustomToask.showToast(getString(R.string.save_draft_tip2));
                                        CreateOrModifyDiaryActivity.this.finish();
                                    }
                                } else {
                                    dismissDialog();
                                    // A server error code or a failed request falls back to the
                                    // local artist draft before finishing.
                                    saveArtistDraftLocal();
                                    CreateOrModifyDiaryActivity.this.finish();
                                }
                            }
                            , throwable -> {
                            dismissDialog();
                            saveArtistDraftLocal();
                            CreateOrModifyDiaryActivity.this.finish();
                            throwable.printStackTrace();
                        }
                        );
    }


    private Map<String, String> getDiaryParams() {
        // This local map hides the field of the same name.
        final Map<String, String> map = new HashMap<>();
        try {
            map.put("mid", mCloudDiaryId);
            map.put("title", "");
            map.put("desc", "");
            map.put("pagewidth", mDiaryWidth + "");
            map.put("pageheight", mDiaryHeight + "");
            map.put("renderimg", mDiaryCoverUrl);
            //原始总高度 / 模板宽度，作为规则
            double total_height = (double) mBgHeight / (double) DiaryApplication.getWidth();
            map.put("totalheight", String.valueOf(total_height));
            map.put("content", mArtistContent);
            map.put("price", "0");
            map.put("type", "");
            map.put("style", "");
            map.put("matttype", "0");
            map.put("status", "2");
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return map;
    }

    private void saveStepDraft() {
        if (mIsArtist) {
            List<ArtistDiaryExceptionTable> list = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            // Every existing step draft of the current user is removed first, so at most one is
            // left after the save.
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteArtistStepDiary(list.get(i).table_id);
            }
            String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
            ArtistDiaryExceptionTable diaryTable = new ArtistDiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary), time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, userId, getContent().toString(), 0, 0,
                    mDiaryWidth, mDiaryHeight);
            DatabaseBusiness.updateOrCreateArtistStepDiary(diaryTable, "table_id", diaryTable.table_id);
        } else {
            List<DiaryExceptionTable> list = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteStepDiary(list.get(i).table_id);
            }
            String time = new SimpleDateFormat("yyyyMMddHHmm").format(Long.valueOf(System.currentTimeMillis()));
            DiaryExceptionTable diaryTable = new DiaryExceptionTable(diaryid, mContext.getString(R.string.no_finish_diary), time, mImagePaths.size() == 0 ? "" : mImagePaths.get(mImagePaths.size() - 1).imagepath, userId, getContent().toString(), 0, 0,
                    mCampaignId, mDiaryWidth, mDiaryHeight, mTemplateId);
            DatabaseBusiness.updateOrCreateStepDiary(diaryTable, "table_id", diaryTable.table_id);
        }
    }

    /**
     * Removes all step drafts of the current user, artist or plain depending on mIsArtist.
     */
    private void delStepDraft() {
        if (mIsArtist) {
            List<ArtistDiaryExceptionTable> list = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteArtistStepDiary(list.get(i).table_id);
            }
        } else {
            List<DiaryExceptionTable> list = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < list.size(); i++) {
                DatabaseBusiness.deleteStepDiary(list.get(i).table_id);
            }
        }
    }

}

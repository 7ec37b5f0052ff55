/*
 * Shows a post-save screen with a tip formatted from the diary number, and offers to save a
 * watermarked copy of the page image, recommend the diary, or share it. The intent extras read in
 * onCreate fill the fields that later handlers use: mDiaryPic is a local image file, while
 * mDiaryId, mTitle and mDiaryImg build the network share. onViewClicked maps each share icon to an
 * index into shareList and sends it either to shareImage, which shares the watermarked local
 * bitmap, or to share, which shares a web link. A completed save and every share result, failure
 * or cancel finish the activity, and onDestroy then deletes the local image file.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.lib.Utils;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.BitmapUtils;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.MediaStoreUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryShareNewActivity extends Activity {

    /**
     * These fields must stay non-private so the generated view binder can assign them.
     */
    ImageView ivSavePic;
    TextView tvSavePic;
    ImageView ivRecommend;
    TextView tvRecommend;
    LinearLayout mRecommendLayout;
    TextView mTitleNum;
    private int mDiaryPage;
    private int mDiaryNum;

    /**
     * Set from the intent; a private diary hides the recommend row.
     */
    private boolean mIsPrivate = false;
    /**
     * Path of the local page image. It is decoded for saving and for image shares, and deleted in
     * onDestroy.
     */
    private String mDiaryPic;
    private String mDiaryId;
    private String mTitle;
    private String mDiaryImg;
    /**
     * One-shot guards: once set, later taps on save or recommend are ignored for the life of this
     * screen, and the matching icon stays grey.
     */
    private boolean mIsSavePic;
    private boolean mIsRecommend;

    /**
     * The int passed to share and shareImage is an index into this array: 0 is QZONE, 1
     * WEIXIN_CIRCLE, 2 SINA, 3 WEIXIN and 4 QQ. Reordering the array sends clicks to other
     * platforms.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{
            SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_share_new);
        // Binding must follow setContentView so the ids resolve, and must precede the uses of
        // mTitleNum and mRecommendLayout below.
        ButterKnife.bind(this);

        mDiaryId = getIntent().getStringExtra("diaryid");
        mTitle = getIntent().getStringExtra("diarytitle");
        mDiaryImg = getIntent().getStringExtra("diaryimg");
        mDiaryPic = getIntent().getStringExtra("diaryPic");
        // Missing extras fall back to page 5, number 1 and not private; missing string extras are
        // null.
        mDiaryPage = getIntent().getIntExtra("diaryPage", 5);
        mDiaryNum = getIntent().getIntExtra("diarynum", 1);
        mIsPrivate = getIntent().getBooleanExtra("isprivate", false);

        SpannableString span = new SpannableString(String.format(getString(R.string.save_success_tip), mDiaryNum));
        // The colour and the 20 dip size cover the text from index 3 for as many characters as the
        // number has digits. For mDiaryNum 12 that is indices 3 and 4, with an exclusive end at 5.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.second_page_textcolor)), 3, 3 + String.valueOf(mDiaryNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(20, true), 3, 3 + String.valueOf(mDiaryNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleNum.setText(span);

        if (mIsPrivate) {
            mRecommendLayout.setVisibility(View.GONE);
        } else {
            mRecommendLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        // WEIXIN (3) and QQ (4) get a web-link share. WEIXIN_CIRCLE (1), SINA (2) and QZONE (0)
        // get the watermarked image.
        switch (view.getId()) {
            case R.id.iv_save_pic:
                savePic();
                break;
            case R.id.iv_recommend:
                recommend();
                break;
            case R.id.iv_wei_xin:
                share(3);
                break;
            case R.id.iv_wei_xin_circle:
                shareImage(1);
                break;
            case R.id.iv_wei_bo:
                shareImage(2);
                break;
            case R.id.iv_qq_zone:
                shareImage(0);
                break;
            case R.id.iv_qq:
                share(4);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * The flag is set before the background work starts, so a second tap returns at once; the
     * greyed icon and label show the action is used up.
     */
    private void savePic() {
        if (mIsSavePic) return;

        mIsSavePic = true;
        ivSavePic.setImageResource(R.mipmap.share_save_pic_gray);
        tvSavePic.setTextColor(getResources().getColor(R.color.item_des_font_color));

        // The yyyyMMddHHmmss pattern gives a 14-digit timestamp with one-second resolution,
        // followed by .jpg.
        String file_name = Constants.DIARY_PIC_SAVEPATH + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
        saveWatermarkDiaryToAlbum(mDiaryPic, file_name);
    }

    /**
     * Decoding, watermarking and writing run on the thread pool, off the caller's thread. The
     * finish is posted through the application object only after the image has been read and
     * saved, so onDestroy's delete comes after the read on this path. If anything throws, the
     * error is printed and the screen stays open.
     */
    private void saveWatermarkDiaryToAlbum(String path, String savePath) {
        ThreadPoolUtils.execute(() -> {
            try {
                Bitmap bitmap = BitmapUtils.createWatermarkBitmap(BitmapFactory.decodeFile(path));
                // If the watermark step returns null, the album save is skipped but the screen
                // still finishes.
                if (null != bitmap) {
                    MediaStoreUtils.saveImages(DiaryShareNewActivity.this, bitmap, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                            .currentTimeMillis())) + ".jpg");
                }
                DiaryApplication.mApplication.post(() -> DiaryShareNewActivity.this.finish());

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unlike savePic, the network check runs before the flag is set, so a tap while offline leaves
     * the button active for a retry.
     */
    private void recommend() {
        if (mIsRecommend) return;

        if (!Utils.isNetworkAvailable()) {
            CustomToask.showToast(getResources().getString(R.string.net_useless));
            return;
        }

        mIsRecommend = true;
        ivRecommend.setImageResource(R.mipmap.share_recommend_gray);
        tvRecommend.setTextColor(getResources().getColor(R.color.item_des_font_color));

        Map<String, String> map = new HashMap<>();
        map.put("diaryid", mDiaryId);
        // The request runs on the io scheduler and reports on the main thread. Success does
        // nothing further. A failure shows a no-network toast, but the flag stays set and the
        // button stays grey, so there is no retry.
        RetrofitHelper.getDiaryApi().recommendDiary(map)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(diaryRecommendEntity -> {
                      }, e -> {
                          CustomToask.showNotNetworkToast();
                          e.printStackTrace();
                      });
    }

    /**
     * Decodes and watermarks the local file on the calling thread, shows a pending dialog, then
     * starts the share from a new thread. Each result callback dismisses the dialog, recycles the
     * bitmap and finishes; onStart does nothing. If no bitmap is produced, a failure toast is
     * shown and the screen closes without sharing.
     */
    private void shareImage(final int index) {
        final Bitmap bitmap = BitmapUtils.createWatermarkBitmap(BitmapFactory.decodeFile(mDiaryPic));

        if (bitmap != null) {

            final AlertDialog dialog = DialogShower.showPending(this);

            new Thread() {
                @Override
                public void run() {

                    UMImage image = new UMImage(DiaryShareNewActivity.this, bitmap);

                    new ShareAction(DiaryShareNewActivity.this)
                            .setPlatform(shareList[index])
                            .withMedia(image)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    dialog.dismiss();
                                    CustomToask.showToast(getString(R.string.share_success));

                                    // After recycling, the bitmap must not be drawn again; finish
                                    // follows right away.
                                    recycleBitmap(bitmap);
                                    finish();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    dialog.dismiss();
                                    CustomToask.showToast(getString(R.string.share_fail));

                                    recycleBitmap(bitmap);
                                    finish();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    dialog.dismiss();
                                    CustomToask.showToast(getString(R.string.share_cancel));

                                    recycleBitmap(bitmap);
                                    finish();
                                }

                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }
                            }).share();
                }
            }.start();

        } else {
            CustomToask.showToast(getString(R.string.share_fail));
            finish();
        }
    }

    /**
     * Skips a null bitmap and one that has already been recycled, so a second call does nothing.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Builds a web-link share: a cropped remote image as the thumbnail, the title in corner
     * brackets, and a randomly chosen share text as the description.
     */
    private void share(final int index) {

        // The random index picks which share text resource getRandomShareContent returns.
        int randIndex = com.melratec.mate.utils.Utils.getRandom(3);
        UMImage thumb = new UMImage(this, "http://images.diary.example/" + mDiaryImg + "?imageMogr2/auto-orient/crop/x1080/quality/90");
        UMImage previewImage = new UMImage(this, "http://images.diary.example/" + mDiaryImg);
        String title = "\u300e" + mTitle + "\u300f";
        String desc = getResources().getString(com.melratec.mate.utils.Utils.getRandomShareContent(randIndex));
        String url = "https://share.diary.example/share/diary.html?id=" + mDiaryId + "&os=android&pkgname=" + getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(desc);

        // web3 differs from web only in that its title also contains the description; it is used
        // for index 0, QZONE.
        UMWeb web3 = new UMWeb(url);
        web3.setTitle(title + desc);
        web3.setThumb(thumb);
        web3.setDescription(desc);

        // SINA (index 2) gets plain text made of title, description and link, plus the full remote
        // image, instead of a web card.
        if (index == 2) {
            new ShareAction(DiaryShareNewActivity.this)
                    .setPlatform(shareList[index])
                    .withText(title + desc + url)
                    .withMedia(previewImage)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            CustomToask.showToast(getString(R.string.share_success));
                            finish();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            CustomToask.showToast(getString(R.string.share_fail));
                            finish();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            CustomToask.showToast(getString(R.string.share_cancel));
                            finish();
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }
                    }).share();
        } else {
            // Other indices share a web card. There is no pending dialog or bitmap to release
            // here, but every result still finishes the activity.
            new ShareAction(DiaryShareNewActivity.this)
                    .setPlatform(shareList[index])
                    .withMedia(index == 0 ? web3 : web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            CustomToask.showToast(getString(R.string.share_success));
                            finish();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            CustomToask.showToast(getString(R.string.share_fail));
                            finish();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            CustomToask.showToast(getString(R.string.share_cancel));
                            finish();
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }
                    }).share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to UMShareAPI so the share library can complete a share that returned
        // from another app and fire the callbacks above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the local page image however the screen was closed, including through the close
        // button.
        FileUtils.deleteFile(mDiaryPic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause both use this class's name, so the analytics
        // page time covers the span while the screen is in the foreground.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}

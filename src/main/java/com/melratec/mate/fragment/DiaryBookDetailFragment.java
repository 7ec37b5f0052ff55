/*
 * Shows one diary book as a page-curl reader with looping background music and sharing. The book's
 * detail entries are fetched from the diary API, and each entry's rendered image is cut into
 * page-sized slices whose URLs follow the cover URL in mImgUrls. PageProvider hands CurlView a
 * white texture at once, then swaps in the cached or downloaded bitmap and asks for a redraw
 * through mHandler. A MediaPlayer plays the book's track; start and pause follow the play button,
 * onResume/onPause and the visible hint, coordinated by mIsPause, mIsLeave and mCanPlay. RxBus
 * events reload the pages, swap the book or close the activity, and results from the started
 * activities change the music or jump to a page.
 */
package com.melratec.mate.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.activity.AddMusicActivity;
import com.melratec.mate.activity.MuluActivity;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.DiaryBookDetailEntity;
import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.ACache;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.QiniuUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.CloseBookEvent;
import com.melratec.mate.utils.rx.DiaryBookEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.widget.SquareMoreDialog;
import com.melratec.mate.widget.curl.CurlPage;
import com.melratec.mate.widget.curl.CurlView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Arguments must carry "userid", "diarybook" and "is_share" before init() runs, because init reads
 * them straight from getArguments().
 */
public class DiaryBookDetailFragment extends BaseFragment implements View.OnClickListener {
    private CurlView mCurlView;
    private TextView mMulu;
    private TextView mPagenum;
    private SeekBar mSeekBar;
    private ImageView mBack;
    private ImageView mBookplay;
    private ImageView mBookmusic;
    private ImageView mBookshare;
    private ImageView mBg;
    /**
     * The book being shown, from the arguments or the latest DiaryBookEvent; getData,
     * getBookMusic, getCoverBitmap and share all dereference it.
     */
    private DiaryBookEntity.DataBean mDiaryBook;
    /**
     * Detail entries that had a usable size, each with pagenum set to the number of slices it
     * added; passed whole to MuluActivity.
     */
    private ArrayList<DiaryBookDetailEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * One URL per displayed page: index 0 is the cover (albumImgUrl), then the slices in entry
     * order. The page count and the seekbar maximum both come from its size.
     */
    private ArrayList<String> mImgUrls = new ArrayList<>();
    /**
     * Counts failed detail requests; while it is below three, a failure requests again.
     */
    private int mRetryTimes = 0;
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Set when playback is paused by a tap, a book swap or a removed track; onResume and the
     * visible hint do not restart the player while it is set.
     */
    private boolean mIsPause = false;
    private String mQueryUserid;
    private Animation mOperatingAnim;
    private ACache mACache;
    private RelativeLayout.LayoutParams mCurlParams;
    private RelativeLayout.LayoutParams params;
    /**
     * URL of the book's track; empty means no music, so the play button shows a toast instead of
     * toggling.
     */
    private String mQiniuUrl = "";
    /**
     * True while the fragment is not on screen. onPrepared starts playback only when it is false,
     * so a track that finishes buffering in the background stays silent.
     */
    private boolean mIsLeave = true;
    private Subscription mUpdateDiarySub;
    private Subscription mCloseSub;
    private Subscription mBookSub;
    /**
     * Last page progress reported by CurlView in updatePage, mirrored onto the seekbar.
     */
    private int mCurrentProgress = 0;
    /**
     * False from each player reset until onPrepared; start() is only called while it is true,
     * because MediaPlayer cannot start before it is prepared.
     */
    private Boolean mCanPlay = false;
    /**
     * Latest value from setUserVisibleHint; onPause and onResume only touch the player while it is
     * true.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * From the arguments; selects the share description and adds "&share=1" to every shared or
     * copied link.
     */
    private boolean is_share;
    /**
     * Main-thread handler. What 0 redraws CurlView after a background thread set a page texture;
     * what 1 hides the page-number bubble.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mCurlView.requestRender();
                    break;
                case 1:
                    // Every seekbar move posts another delayed 1, so hiding only when no further 1
                    // is queued makes the bubble vanish one second after the last move rather than
                    // the first.
                    if (!mHandler.hasMessages(1)) {
                        mPagenum.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Retry counter for loadBitmap(String), reset to 0 after a successful download.
     */
    private int mRetryBitmapTimes = 0;

    public static DiaryBookDetailFragment newInstance() {
        Bundle args = new Bundle();
        DiaryBookDetailFragment fragment = new DiaryBookDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_detail;
    }

    @Override
    protected void init() {
        // Read before initView, which compares mQueryUserid with the signed-in user to decide
        // which buttons appear.
        mQueryUserid = getArguments().getString("userid");
        mDiaryBook = (DiaryBookEntity.DataBean) getArguments().getSerializable("diarybook");
        is_share = getArguments().getBoolean("is_share",false);
        // Page bitmaps are cached here keyed by their URL; the size argument is 1024 × 1024 × 50 =
        // 52,428,800.
        mACache = ACache.get(mContext, 1024 * 1024 * 50, Integer.MAX_VALUE);
        initView();
        // Without a book nothing is requested, since both loaders read mDiaryBook.albumId.
        if (mDiaryBook != null) {
            getData();
            getBookMusic();
        }
        // The three subscriptions made here are released in onDestroy.
        initRxBus();
    }

    private void initRxBus() {
        // Each event is observed on the main thread because every handler touches views or the
        // page lists.
        mUpdateDiarySub = RxBus.getInstance().toObserverable(DiaryBookPageUpdateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDiaryEvent);
        mCloseSub = RxBus.getInstance().toObserverable(CloseBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::closeEvent);
        mBookSub = RxBus.getInstance().toObserverable(DiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateBook);
    }

    private void updateDiaryEvent(DiaryBookPageUpdateEvent event) {
        // Both lists are cleared first because getData appends the cover and slices; without this
        // every page would appear twice.
        mImgUrls.clear();
        mDatas.clear();
        getData();
    }

    private void closeEvent(CloseBookEvent event) {
        // The curl view is hidden before the activity finishes.
        mCurlView.setVisibility(View.GONE);
        ((Activity) mContext).finish();
    }

    private void updateBook(DiaryBookEvent event) {
        // A null bean still replaces the current book but starts no reload.
        mDiaryBook = event.bean;
        if (mDiaryBook != null) {
            mImgUrls.clear();
            mDatas.clear();
            if (mMediaPlayer != null && !TextUtils.isEmpty(mQiniuUrl)) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        // Marking the pause keeps onResume from restarting the old track;
                        // getBookMusic then resets the player for the new book.
                        mIsPause = true;
                        mMediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBookplay.clearAnimation();
            }
            getData();
            getBookMusic();
        }
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mBookplay = (ImageView) findViewById(R.id.book_play);
        mBookmusic = (ImageView) findViewById(R.id.book_music);
        mBookshare = (ImageView) findViewById(R.id.book_share);
        mBg = (ImageView) findViewById(R.id.bg);
        mCurlView = (CurlView) findViewById(R.id.curlView);
        mMulu = (TextView) findViewById(R.id.mulu);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mPagenum = (TextView) findViewById(R.id.page);
        Utils.setZHFont(getActivity(), mMulu);
        // The share button is shown only when the book belongs to the signed-in user.
        if (TextUtils.equals(mQueryUserid, SPUtils.getUserId())) {
            mBookshare.setVisibility(View.VISIBLE);
        } else {
            mBookshare.setVisibility(View.GONE);
        }
        // For other users, or when nobody is signed in, the music button is hidden and the play
        // button is pinned to the right edge with a 17dp margin to take its place.
        if (TextUtils.isEmpty(SPUtils.getUserId()) || !SPUtils.getUserId().equals(mQueryUserid)) {
            mBookmusic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mBookplay.getLayoutParams();
            p.rightMargin = DensityUtil.dip2px(17);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mBookplay.setLayoutParams(p);
        }
        mBack.setOnClickListener(this);
        mBookplay.setOnClickListener(this);
        mBookmusic.setOnClickListener(this);
        mBookshare.setOnClickListener(this);
        mMulu.setOnClickListener(this);
        mCurlParams = (RelativeLayout.LayoutParams) mCurlView.getLayoutParams();
        // The page height is the screen height less 157dp, and the width keeps the printed page
        // ratio: a height of 1600px with a scale of 1.4 gives 1600 / 1.4 = 1142.86, truncated to
        // 1142px.
        mCurlParams.height = DiaryApplication.getHeight() - DensityUtil.dip2px(157);
        mCurlParams.width = (int) (mCurlParams.height / Utils.getPrintDiaryPageScale());
        mCurlView.setLayoutParams(mCurlParams);

        // A linear interpolator keeps the spinning play icon at a constant speed while music
        // plays.
        mOperatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is the cover, which shows no page-number bubble.
                if (progress < 1) {
                    mSeekBar.setProgress(0);
                } else {
                    mPagenum.setVisibility(View.VISIBLE);
                    mPagenum.setText(String.valueOf(progress));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPagenum.getLayoutParams();
                    // Bubble x = 96dp − 12dp + (track width − 20dp) / max × progress. At density
                    // 2, a 1000px track, max 10 and progress 3: 192 − 24 + (960 / 10) × 3 = 456px.
                    params.setMargins(DensityUtil.dip2px(96) - DensityUtil.dip2px(12) + (int) ((float) (mSeekBar.getWidth() - DensityUtil.dip2px(20)) / seekBar.getMax() * progress), 0, 0, 0);
                    mPagenum.setLayoutParams(params);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The page only jumps when the thumb is released, so dragging does not load every
                // page it passes.
                setIndexBitmap(mSeekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mulu:
                // The entries (with their pagenum counts) go to MuluActivity; it answers with
                // result code 2 and a "position" extra handled in onActivityResult.
                Intent intent = new Intent(mContext, MuluActivity.class);
                intent.putExtra("data", mDatas);
                startActivityForResult(intent, 0);
                break;
            case R.id.book_play:
                // Tapping pauses a playing track, or starts a paused one once it is prepared;
                // while the track is still buffering (mCanPlay false) a tap does nothing.
                if (mMediaPlayer != null && !TextUtils.isEmpty(mQiniuUrl)) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            mIsPause = true;
                            mMediaPlayer.pause();
                            mBookplay.clearAnimation();
                        } else {
                            if (mCanPlay) {
                                mIsPause = false;
                                mMediaPlayer.start();
                                mBookplay.startAnimation(mOperatingAnim);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToask.showToast(getString(R.string.please_add_music));
                }
                break;
            case R.id.book_music:
                if (mDiaryBook != null) {
                    // AddMusicActivity receives the current track URL; result code 1 with a
                    // "qiniuurl" extra comes back to onActivityResult.
                    Intent i = new Intent(mContext, AddMusicActivity.class);
                    i.putExtra("albumid", mDiaryBook.albumId);
                    i.putExtra("url", mQiniuUrl);
                    startActivityForResult(i, 0);
                }
                break;
            case R.id.back:
                ((Activity) mContext).finish();
                break;
            case R.id.book_share:
                share();
                break;
        }
    }

    private void getData() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // views and the page lists are changed.
        RetrofitHelper.getDiaryApi().getBookDetail(mDiaryBook.albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseListBean -> {
                    // reCode "0" means success; other codes still show the book, with the cover as
                    // its only page.
                    if ("0".equals(baseListBean.reCode)) {
                        mBg.setVisibility(View.GONE);
                        if (baseListBean.data != null && baseListBean.data.size() > 0) {
                            // The cover goes first so that index 0 is the cover page, which
                            // setBitmap and loadBitmap treat specially.
                            mImgUrls.add(mDiaryBook.albumImgUrl);
                            addDiaryPage(baseListBean.data);
                        } else {
                            mImgUrls.add(mDiaryBook.albumImgUrl);
                        }
                        // The maximum is the last index, so seekbar progress equals the page
                        // index.
                        mSeekBar.setMax(mImgUrls.size() - 1);
                        // A new provider is set on every load so CurlView picks up the new page
                        // count.
                        mCurlView.setPageProvider(new PageProvider());
                        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                        // Loads the cover and moves the view to page 0.
                        setIndexBitmap(0);
                        mCurlView.setBackgroundColor(0xFFffffff);
                    } else {
                        mBg.setVisibility(View.GONE);
                        mImgUrls.add(mDiaryBook.albumImgUrl);
                        mSeekBar.setMax(mImgUrls.size() - 1);
                        mCurlView.setPageProvider(new PageProvider());
                        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                        setIndexBitmap(0);
                        mCurlView.setBackgroundColor(0xFFffffff);
                    }}
                , throwable -> {
                    // With the counter starting at 0, the first two failures request again and the
                    // third falls back to a cover-only book.
                    mRetryTimes++;
                    if (mRetryTimes < 3) {
                        getData();
                    }else{
                        mBg.setVisibility(View.GONE);
                        mImgUrls.add(mDiaryBook.albumImgUrl);
                        mSeekBar.setMax(mImgUrls.size() - 1);
                        mCurlView.setPageProvider(new PageProvider());
                        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
                        setIndexBitmap(0);
                        mCurlView.setBackgroundColor(0xFFffffff);
                    }
                });
    }

    /**
     * Each entry's rendered image is a tall strip; it is cut into slices with the printed page
     * ratio, and each slice URL becomes one page.
     */
    private void addDiaryPage(List<DiaryBookDetailEntity.DataBean> data) {
        for (DiaryBookDetailEntity.DataBean mBean : data) {
            // Entries with a zero width or height are skipped, which keeps the division pageheight
            // / height away from a zero width.
            if (mBean != null && mBean.pageheight != 0 && mBean.pagewidth != 0) {
                int i, pagenum = 0;
                // Example with scale 1.4: width 1080 gives a slice height of 1512; a 4000px strip
                // gives num = 2 full slices at offsets 0 and 1512, and the remainder 976 adds a
                // third slice below.
                int height = (int) (mBean.pagewidth * Utils.getPrintDiaryPageScale());
                int num = mBean.pageheight / height;
                for (i = 0; i < num; i++) {
                    // Entries without a rendered image add no pages but are still kept in mDatas
                    // with pagenum 0.
                    if (!TextUtils.isEmpty(mBean.renderimg)) {
                        String url = mBean.renderimg;
                        // Relative paths are joined to DiaryApplication.referer to make a full
                        // URL.
                        if (!url.contains("http")) {
                            url = DiaryApplication.referer + "/" + url;
                        }
                        // Crop parameters for this slice are appended unless the URL already
                        // contains "imageMogr2".
                        if (!url.contains("imageMogr2")) {
                            url += QiniuUtils.getNewCorpParams(mBean.pagewidth, height, 0, height * i, DiaryApplication.mImgParam);
                        }
                        mImgUrls.add(url);
                        pagenum++;
                    }
                }
                // A remainder of two pixels or less is dropped. Otherwise one more full-height
                // slice starts at pageheight − remainder, which is 4000 − 976 = 3024 in the
                // example above.
                if (mBean.pageheight % height > 2 && !TextUtils.isEmpty(mBean.renderimg)) {
                    String url = mBean.renderimg;
                    if (!url.contains("http")) {
                        url = DiaryApplication.referer + "/" + url;
                    }
                    if (!url.contains("imageMogr2")) {
                        url += QiniuUtils.getNewCorpParams(mBean.pagewidth, height, 0, mBean.pageheight - mBean.pageheight % height, DiaryApplication.mImgParam);
                    }
                    mImgUrls.add(url);
                    pagenum++;
                }
                // pagenum holds how many slices this entry produced.
                mBean.pagenum = pagenum;
                mDatas.add(mBean);
            }
        }
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        /**
         * On every size change the view is put back into one-page mode with 10% margins on each
         * side.
         */
        @Override
        public void onSizeChanged(int w, int h) {
            mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
            mCurlView.setMargins(.1f, .1f, .1f, .1f);
        }
    }

    private class PageProvider implements CurlView.PageProvider {
        @Override
        public int getPageCount() {
            // One page per URL, so the book has as many pages as mImgUrls has entries.
            return mImgUrls.size();
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index, int progress) {
            mCurrentProgress = progress;
            // setProgress also runs onProgressChanged, so a page turn shows the page-number bubble
            // as well.
            mSeekBar.setProgress(mCurrentProgress);
            // The size CurlView passes in is replaced by the view's layout size.
            width = mCurlParams.width;
            height = mCurlParams.height;
            // A white texture is set first, so the page shows blank while its image loads.
            Bitmap front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            front.eraseColor(0xFFffffff);
            page.setTexture(front, CurlPage.SIDE_BOTH);
            setBitmap(page, width, height, index);
        }

        private void setBitmap(CurlPage page, int width, int height, int index) {
            // Indices outside mImgUrls leave the white texture in place.
            if (mImgUrls != null && mImgUrls.size() > 0 && index < mImgUrls.size() && index >= 0) {
                Bitmap mfront = mACache.getAsBitmap(mImgUrls.get(index));
                if (mfront != null) {
                    // On a cache hit the texture is built at once; page 0 first gets the title
                    // band from getCoverBitmap. The back side is tinted white at alpha 127.
                    page.setTexture(loadBitmap(width, height, index == 0 ? getCoverBitmap(mfront) : mfront, index), CurlPage.SIDE_BOTH);
                    page.setColor(Color.argb(127, 255, 255, 255), CurlPage.SIDE_BACK);
                } else {
                    final String url = mImgUrls.get(index);
                    // On a miss the download runs on a new thread; after the texture is set,
                    // message 0 asks the main thread to redraw the view.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap mfront = loadBitmap(url);
                            if (mfront != null) {
                                Bitmap texture = loadBitmap(width, height, index == 0 ? getCoverBitmap(mfront) : mfront, index);
                                page.setTexture(texture, CurlPage.SIDE_BOTH);
                                page.setColor(Color.argb(127, 255, 255, 255), CurlPage.SIDE_BACK);
                                mHandler.sendEmptyMessage(0);
                                // The raw download is stored before it is recycled; recycling
                                // first would leave nothing to store.
                                mACache.put(url, mfront);
                                mfront.recycle();
                            }
                        }
                    }).start();
                }
            }
        }
    };

    private void setIndexBitmap(final int position) {
        // Positions past the last page are ignored.
        if (position >= mImgUrls.size()) {
            return;
        }
        final String url = mImgUrls.get(position);
        // The cached bitmap only proves the page is cached; it is recycled right after the jump.
        Bitmap mfront = mACache.getAsBitmap(url);
        if (mfront == null) {
            ThreadPoolUtils.execute(() -> {
                Bitmap image = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(url));
                // Unlike setBitmap, this caches the image already fitted to the view size. A failed
                // download is not cached, so the page is fetched again when it is shown.
                Bitmap front = loadBitmap(mCurlView.getWidth(), mCurlView.getHeight(), image, position);
                if (front != null) {
                    if (image != null) {
                        mACache.put(url, front);
                    }
                    // The index changes once the view has a size, also after a failed download.
                    mCurlView.setCurrentIndex(position);
                    front.recycle();
                }
            });
        } else {
            mCurlView.setCurrentIndex(position);
            mfront.recycle();
        }
    }

    //加载bitmap
    private Bitmap loadBitmap(int width, int height, Bitmap bitMap, int index) {
        // A target without a size, for example a view not yet laid out, gives null, and callers
        // then skip the page.
        if (width > 0 && height > 0) {
            // A white canvas of the target size; areas the image does not cover stay white.
            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(0xFFffffff);
            Canvas canvas = new Canvas(mBitmap);
            Drawable drawable = new BitmapDrawable(bitMap);
            Rect rect = new Rect(0, 0, width - 0, height - 0);
            try {
                // 考虑到边距情况，当图片缩放后大小与预定义的大小不等即存在边距
                int w = (rect.width() - 0);

                // The image is first fitted to the full width; if that makes it too tall, it is
                // fitted to the height instead. Target 1000×1400 with a 500×1000 image: h = 2000 >
                // 1400, so h = 1400 and w = 700.
                int h = drawable.getIntrinsicHeight() * w / drawable.getIntrinsicWidth();
                if (h > rect.height() - 0) {
                    h = rect.height() + 0;
                    w = drawable.getIntrinsicWidth() * h / drawable.getIntrinsicHeight();
                }
                rect.left += 0;
                rect.right = rect.left + w + 0 + 0;
                // Only the cover (index 0) is centred vertically: a 1000×500 image on a 1000×1400
                // target gets h = 500 and top = (1400 − 500) / 2 = 450. Other pages sit at the
                // top.
                if (index == 0) {
                    rect.top += (rect.height() - h) / 2 - 0;
                } else {
                    rect.top += 0;
                }
                rect.bottom = rect.top + h + 0 + 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Paint paint = new Paint();
            paint.setColor(0xFFffffff);
            canvas.drawRect(rect, paint);
            rect.left += 0;
            rect.right -= 0;
            rect.top += 0;
            rect.bottom -= 0;
            // The image is drawn into the fitted rectangle over a white fill of the same area.
            drawable.setBounds(rect);
            drawable.draw(canvas);
            return mBitmap;
        }
        return null;
    }

    private Bitmap getCoverBitmap(Bitmap bitMap) {
        Bitmap bitmap = null;
        if (bitMap != null) {
            // The canvas is at least the size of the page layout in each dimension, so the band
            // and text sit at the bottom of whichever is larger.
            int width = bitMap.getWidth() > mCurlParams.width ? bitMap.getWidth() : mCurlParams.width;
            int height = bitMap.getHeight() > mCurlParams.height ? bitMap.getHeight() : mCurlParams.height;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint paint = new Paint();
            // getResources and getString need an attached fragment; when it is detached, the
            // result is a blank bitmap of the same size.
            if (isAdded()) {
                c.drawBitmap(bitMap, 0, 0, paint);
                // The white band is 76dp tall and starts 100dp above the bottom; the album name
                // sits on it in 18sp bold, 21dp from the left and 66dp above the bottom.
                c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.white_bg), width, DensityUtil.dip2px(76), true), 0, height - DensityUtil.dip2px(100), paint);
                TextPaint txtPaint = new TextPaint();
                txtPaint.setColor(getResources().getColor(R.color.second_page_textcolor));
                txtPaint.setStyle(Paint.Style.FILL);
                txtPaint.setFakeBoldText(true);
                txtPaint.setTextSize(DensityUtil.sp2px(mContext, 18));
                Point center = new Point(width / 2, height / 2);
                c.drawText(mDiaryBook.albumName, DensityUtil.dip2px(21), height - DensityUtil.dip2px(66), txtPaint);
                txtPaint.setColor(getResources().getColor(R.color.second_page_textcolor2));
                txtPaint.setFakeBoldText(false);
                txtPaint.setTextSize(DensityUtil.sp2px(mContext, 14));
                // The second line shows the diary count and the book's open or private label in
                // 14sp, 43dp above the bottom.
                c.drawText(mDiaryBook.diaryNum + getString(R.string.num_diary) + "      " + getString("0".equals(mDiaryBook.isPublic) ? R.string.private_ : R.string.open), DensityUtil.dip2px(21), height - DensityUtil.dip2px(43), txtPaint);
                // Private books (isPublic "0") also get the lock image, 44dp from the right edge
                // and 70dp above the bottom.
                if ("0".equals(mDiaryBook.isPublic)) {
                    c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.diary_book_unlock_bg_new), width - DensityUtil.dip2px(44), height - DensityUtil.dip2px(70), paint);
                }
                c.save();
                c.restore();
            }
        }
        return bitmap;
    }

    private void textCenter(String txt, TextPaint paint, Canvas canvas, Point center, int textWidth, Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad) {
        StaticLayout layout = new StaticLayout(txt, paint, textWidth, align, spacingMult, spacingAdd, includePad );
        canvas.save();
        // Moving the canvas by half the layout's width and height places the wrapped text's centre
        // on the given point.
        canvas.translate(- layout.getWidth() / 2 + center.x, - layout.getHeight() / 2 + center.y);
        layout.draw(canvas);
        canvas.restore();
    }

    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        // Downloads the image with the app's referer; a null result counts as a failure.
        bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(url));
        if (bitmap != null) {
            mRetryBitmapTimes = 0;
        } else {
            // While the counter is below three, a failure downloads again, so a call starting with
            // the counter at 0 makes at most four attempts.
            if (mRetryBitmapTimes < 3) {
                mRetryBitmapTimes += 1;
                bitmap = loadBitmap(url);
            }
        }
        return bitmap;
    }

    private void getBookMusic() {
        RetrofitHelper.getDiaryApi().getBookMusic(mDiaryBook.albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookMusicBean -> {
                    if ("0".equals(bookMusicBean.reCode)) {
                        if (bookMusicBean.data != null) {
                            // On success the icon starts spinning and the track is prepared;
                            // playback itself waits for onPrepared and the fragment being on
                            // screen.
                            mQiniuUrl = bookMusicBean.data.musicres;
                            mBookplay.startAnimation(mOperatingAnim);
                            playQiniuMusic(mQiniuUrl);
                        }
                    }
                }, throwable -> throwable.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes from the music screen. An empty URL means the track was removed, so
        // mIsPause keeps the old player from resuming.
        if (resultCode == 1 && data != null) {
            mQiniuUrl = data.getStringExtra("qiniuurl");
            if (TextUtils.isEmpty(mQiniuUrl)) {
                if (mMediaPlayer != null) {
                    mIsPause = true;
                }
            } else {
                CustomToask.showToast(getString(R.string.buffering));
                mBookplay.startAnimation(mOperatingAnim);
                playQiniuMusic(mQiniuUrl);
            }
        } else if (resultCode == 2 && data != null) {
            // Result code 2 carries a page position that is shifted down by one before being used
            // as an index into mImgUrls.
            setIndexBitmap(data.getIntExtra("position", 0) - 1);
        }
    }

    private void playQiniuMusic(String url) {
        // An empty URL leaves the player as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Cleared before the reset so that taps, onResume and the visible hint cannot start
            // the player while the new track buffers.
            mCanPlay = false;
            mMediaPlayer.reset();
            HashMap<String, String> map = new HashMap<>();
            // The stream is requested with the app's Referer header.
            map.put("Referer", Constants.LEKU_REFERER);
            mMediaPlayer.setDataSource(mContext, Uri.parse(url), map);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mCanPlay = true;
                    mMediaPlayer.setLooping(true);
                    // If the fragment is hidden when buffering finishes, mCanPlay is still set,
                    // and onResume or the visible hint starts the track later.
                    if (!mIsLeave) {
                        mMediaPlayer.start();
                    }
                    // 加载监听完成后才能开始播放声音
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
        } catch (Exception e) {
            // A failure here leaves mCanPlay false, so play taps do nothing until another track is
            // prepared.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only a fragment on screen pauses here; this pause does not set mIsPause, so onResume
            // plays the track again.
            if (mIsVisibleToUser) {
                mIsLeave = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    mBookplay.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the analytics page view that onResume began.
        MobclickAgent.onPageEnd("DiaryBookDetailFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mIsVisibleToUser) {
                mIsLeave = false;
                // Resumes only if the user had not paused playback and the track is prepared.
                if (mMediaPlayer != null && !mIsPause && mCanPlay) {
                    mMediaPlayer.start();
                    mBookplay.startAnimation(mOperatingAnim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart("DiaryBookDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Pausing a player that is not yet prepared throws IllegalStateException; the catch
            // keeps that from escaping this callback.
            mIsVisibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                // Becoming visible allows onPrepared to start playback and resumes a prepared,
                // unpaused track.
                mIsLeave = false;
                if (mMediaPlayer != null && !mIsPause && mCanPlay) {
                    mMediaPlayer.start();
                    mBookplay.startAnimation(mOperatingAnim);
                }
            } else {
                // Becoming hidden pauses the player and stops the spinning icon.
                mIsLeave = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    mBookplay.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // stop throws before a track is prepared, and the player must still be released.
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
        }
        // Unsubscribing stops RxBus events from reaching the destroyed fragment.
        if (mUpdateDiarySub != null && !mUpdateDiarySub.isUnsubscribed()) {
            mUpdateDiarySub.unsubscribe();
        }
        if (mCloseSub != null && !mCloseSub.isUnsubscribed()) {
            mCloseSub.unsubscribe();
        }
        if (mBookSub != null && !mBookSub.isUnsubscribed()) {
            mBookSub.unsubscribe();
        }
    }

    private void share() {
        // The dialog's callbacks capture the title, thumbnails, descriptions and web objects built
        // below.
        final SquareMoreDialog dialog = new SquareMoreDialog(mContext, false);
        dialog.setShareBook(true);
        String title = "《" + mDiaryBook.albumName + "》";
        // Two thumbnails: the first appends image-processing parameters for the web cards, and the
        // second, unmodified, goes with the Sina post.
        UMImage image = new UMImage(getActivity(), "http://images.notebook.example/" + Utils.getImage(mDiaryBook.albumImgUrl) + "?imageMogr2/auto-orient/crop/x1080/quality/90");
        UMImage imageSina = new UMImage(getActivity(), "http://images.notebook.example/" +Utils.getImage(mDiaryBook.albumImgUrl) );
        String desc;
        // Shared links and copied URLs add "&share=1" when is_share is set, and the description
        // string changes with it.
        if(is_share){
            desc = getActivity().getResources().getString(R.string.share_diarybook);
        }else{
            desc = getActivity().getResources().getString(R.string.diarybook);
        }
        String url;
        if(!is_share)
            {url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId;}
        else
            {url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId+"&share=1";}

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(desc);//描述

        // A second card whose title also includes the description, used only for WeChat Moments.
        UMWeb webWx = new UMWeb(url);
        webWx.setTitle(title+desc);//标题
        webWx.setThumb(image);  //缩略图
        webWx.setDescription(desc);//描述

        dialog.setClicklistener(new SquareMoreDialog.ClickListenerInterface() {
            @Override
            public void shareWxCircle() {
                new ShareAction(DiaryBookDetailFragment.this.getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(webWx).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The share is counted in statistics when it starts; success dismisses the
                        // dialog, while an error or a cancel only shows a toast and leaves it
                        // open.
                        StatisticsUtils.StatisticsFour("sharediarybook",mDiaryBook.albumId,1);
                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_success));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getActivity().getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_cancel));
                    }
                }).share();
            }

            @Override
            public void shareQQZone() {
                // QZone, WeChat and QQ share the same web card and callbacks.
                new ShareAction(DiaryBookDetailFragment.this.getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        StatisticsUtils.StatisticsFour("sharediarybook",mDiaryBook.albumId,1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_success));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getActivity().getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_cancel));
                    }
                }).share();
            }

            @Override
            public void shareWx() {
                new ShareAction(DiaryBookDetailFragment.this.getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        StatisticsUtils.StatisticsFour("sharediarybook",mDiaryBook.albumId,1);
                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                        CustomToask.showToast(getActivity().getString(R.string.share_success));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getActivity().getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_cancel));
                    }
                }).share();
            }

            @Override
            public void shareQQ() {
                new ShareAction(DiaryBookDetailFragment.this.getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        StatisticsUtils.StatisticsFour("sharediarybook",mDiaryBook.albumId,1);
                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_success));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getActivity().getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_cancel));
                    }
                }).share();
            }

            @Override
            public void shareSina() {
                String url;
                // Rebuilds the same link and description as above; Sina gets a text post made of
                // title, description and link, with the plain thumbnail, and its start is not
                // counted.
                if(!is_share)
                { url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId;}
                else
                {url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId+"&share=1";}
                String desc;
                if(is_share)
                {desc = getActivity().getResources().getString(R.string.share_diarybook);}
                else
                {desc = getActivity().getResources().getString(R.string.diarybook);}
                new ShareAction(DiaryBookDetailFragment.this.getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .withText(title+desc+url).withMedia(imageSina).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_success));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getActivity().getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getActivity().getString(R.string.share_cancel));
                    }
                }).share();
            }

            @Override
            public void deleteDiary() {

            }

            @Override
            public void savePic() {

            }

            @Override
            public void copyUrl() {
                String url;
                // Puts the same link that the shares use onto the clipboard.
                if(!is_share)
                    {url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId;}
                else
                    {url = "https://h5.notebook.example/app/sharealbum.html?id=" + mDiaryBook.albumId+"&share=1";}
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                cm.setText(url);
                CustomToask.showToast(getActivity().getString(R.string.share_link_copy_success));
            }

            @Override
            public void jubao() {

            }
        });
        dialog.show();

    }

}

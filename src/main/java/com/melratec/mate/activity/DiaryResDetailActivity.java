/*
 * Shows a swipeable detail pager for one kind of diary resource (template, background, sticker or
 * lace, picked by the "type" extra) with one button that downloads the current page's item or
 * hands it back for use. onCreate loads the list and builds the pager, whose page listener keeps
 * mPosition and the button in step through changePage. onClick acts on mPosition. Downloaded items
 * are returned or opened. Others start a DownLoaderTask, or for templates the chain downloadTemp,
 * getData, addDownloadFile, then downFile and download, which fetches each missing file in turn. A
 * share-locked sticker unlocks after a share, stored in mPrefs under its id.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerTabItem;
import com.melratec.mate.adapter.DownloadMessage;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.bean.common.TemplateDataBean;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.fragment.BgDetailFragment;
import com.melratec.mate.fragment.LaceDetailFragment;
import com.melratec.mate.fragment.StickerDetailFragment;
import com.melratec.mate.fragment.TemplateDetailFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.ConverterUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DiaryResTempUtil;
import com.melratec.mate.utils.DownLoaderFileTask;
import com.melratec.mate.utils.DownLoaderTask;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.GZipUtil;
import com.melratec.mate.utils.JSONUtils;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.StatisticsUtils;
import com.melratec.mate.utils.StringUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateResEvent;
import com.melratec.mate.widget.carousellayoutmanager.ZoomOutPageTransformer;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日记素材详情页面
 */
public class DiaryResDetailActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * ButterKnife.bind(this) in onCreate assigns these from the inflated layout. They are null
     * before that call, and the binder's unbind sets them back to null.
     */
    @Bind(R.id.back) ImageView mBack;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.scrollIndicatorView) ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.viewPager) ViewPager mViewPager;
    @Bind(R.id.download) TextView mDownload;
    @Bind(R.id.progressbar) ProgressBar mProgressBar;
    /**
     * mContext and mActivity both point at this activity; they are set at the start of onCreate.
     */
    private Context mContext;
    private IndicatorViewPager mIndicatorViewPager;
    private ResFragmentAdapter mResFragmentAdapter;
    /**
     * Index of the page shown. It starts from the "position" extra and is rewritten by the
     * page-change listener. onClick and the template download chain read it as the current item.
     */
    private int mPosition = 0;
    /**
     * 0 is template, 1 background, 2 sticker and 3 lace. The same number selects the list, the
     * fragment class in ResFragmentAdapter and the branch taken in onCreate, changePage and
     * onClick.
     */
    private int mType;// 素材类型(模板，背景，贴纸，花边)
    /**
     * Template mode replaces the first list with the shared list from DiaryResTempUtil, and
     * background mode replaces the second with the "diaryBgList" extra. In every other mode each
     * stays the empty list created here.
     */
    private ArrayList<DiaryTemplateCache> mDiaryTemplateList = new ArrayList<>();
    private ArrayList<DiaryBgCache> mDiaryBgList = new ArrayList<>();
    /**
     * These stay null unless mType is 2 or 3 respectively, when they are filled from the
     * "diaryStickerList" or "diaryLaceList" extra.
     */
    private ArrayList<DiaryStickerTabItem> mDiaryStickerList;
    private ArrayList<DiaryLaceCache> mDiaryLaceList;
    private Activity mActivity;
    /**
     * Share-resource preferences. A true boolean stored under a sticker id means that sticker's
     * share unlock is done; mEditor writes it in shareApp.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * From the "from_init_page" extra. When true, using a downloaded template opens
     * CreateOrModifyDiaryActivity instead of returning a result to the caller.
     */
    private boolean mIsFromDiaryBtn = false;
    /**
     * From the "isArtist" extra. It is passed to the background and lace DownLoaderTasks, and when
     * true the Utils.downloadRes report after a DownLoaderTask completes is skipped.
     */
    private boolean mIsArtist;
    /**
     * Read only in lace mode. The values 0 and 2 choose the "pic" or "tape" statistics and report
     * names, and the value goes back to the caller as the "type" extra. Other values send no
     * statistics.
     */
    private int mCategoryType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_diary_res_detail);
        mContext = this;
        mActivity = this;
        // Must come after setContentView so the bound ids exist in the view tree; every mTitle and
        // mDownload access below depends on it.
        ButterKnife.bind(this);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registered here and unregistered in onDestroy, so changePraiseState receives
        // DownloadMessage posts while the page is alive.
        EventBus.getDefault().register(this);
        mPrefs = PrefUtils.getShareResPrefs(mContext);
        mEditor = mPrefs.edit();
        // Missing extras fall back to defaults: position 0, type 0 (templates), category 0, and
        // both flags false.
        mIsFromDiaryBtn = this.getIntent().getBooleanExtra("from_init_page", false);
        mPosition = this.getIntent().getIntExtra("position", 0);
        mType = this.getIntent().getIntExtra("type", 0);
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        mCategoryType = getIntent().getIntExtra("category_type", 0);
        //设置默认字体
        Utils.setZHFont(mContext, mTitle);
        // For templates, backgrounds and laces the button has two looks: green "use" when the item
        // is downloaded, gradient "download" otherwise. Stickers change only the text: "close"
        // when downloaded, "share" when unlockType is "share" and mPrefs has no true flag for the
        // id, else "download".
        switch (mType) {
            case 0://模板
                // 进入列表获取是否安装状态
                mDiaryTemplateList.clear();
                // Templates come from the list DiaryResTempUtil holds rather than from the intent;
                // onDestroy clears that list in this mode.
                mDiaryTemplateList = DiaryResTempUtil.getmDiaryTemplateList();
                // With an empty list or a position past the end, onCreate returns here, before the
                // click listeners and the pager below are set up.
                if (mPosition > mDiaryTemplateList.size()-1) {
                    return;
                }
                if (mDiaryTemplateList.get(mPosition).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryTemplateList.get(mPosition).name);
                break;
            case 1://背景
                // The cast expects an ArrayList of DiaryBgCache under "diaryBgList". mPosition
                // indexes it directly, so the position has to fall within it.
                mDiaryBgList = (ArrayList<DiaryBgCache>) getIntent().getExtras().getSerializable("diaryBgList");// 获得列表
                if (mDiaryBgList.get(mPosition).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryBgList.get(mPosition).name);
                break;
            case 2://贴纸
                // Same rule for stickers: the "diaryStickerList" extra is read and indexed by
                // mPosition with no range check.
                mDiaryStickerList = (ArrayList<DiaryStickerTabItem>) getIntent().getExtras().getSerializable("diaryStickerList");// 获得列表
                if (mDiaryStickerList.get(mPosition).isDownload) {
                    mDownload.setText(getString(R.string.close));
                } else if ("share".equals(mDiaryStickerList.get(mPosition).unlockType)
                        && !mPrefs.getBoolean(mDiaryStickerList.get(mPosition).id, false)) {
                    mDownload.setText(getString(R.string.share));
                } else {
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryStickerList.get(mPosition).name);
                break;
            case 3://花边
                // Laces come from the "diaryLaceList" extra and are indexed the same way.
                mDiaryLaceList = (ArrayList<DiaryLaceCache>) getIntent().getExtras().getSerializable("diaryLaceList");// 获得列表
                if (mDiaryLaceList.get(mPosition).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                } else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                mTitle.setText(mDiaryLaceList.get(mPosition).name);
                break;
        }
        // Both views route to onClick, which switches on the view id.
        mBack.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        // Keeps up to three pages on each side of the current one alive, so nearby detail
        // fragments are not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mViewPager.getLayoutParams();
        // Example: if getWidth() returns 1080 and dip2px(70) returns 210, the pager is 870px wide
        // and centred, leaving 105px on each side.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(70);//空出左右两边距离
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);
        // The true argument reverses the order in which pages are drawn while
        // ZoomOutPageTransformer is applied.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // IndicatorViewPager ties the tab strip to the pager. The adapter has to be created after
        // the list above is loaded, because it fixes its page count in its constructor.
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mResFragmentAdapter = new ResFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mResFragmentAdapter);
        // Opens on the page given by the "position" extra.
        mIndicatorViewPager.setCurrentItem(mPosition, true);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // mPosition is set before changePage, so a later tap on the button acts on the
                // page now shown.
                mPosition = currentItem;
                changePage(currentItem);
            }
        });
    }

    /**
     * Redraws the title and button for the page at the given index using the same rules as
     * onCreate. It also makes the button clickable again, which undoes the disabled state set when
     * a template download starts. downloadTemp and getData call it with mPosition to put the
     * button back after a failed template step.
     */
    private void changePage(int preItem) {
        mDownload.setClickable(true);
        switch (mType) {
            case 0://模板
                // An index past the end redraws nothing, but the button has already been made
                // clickable.
                if (preItem >= mDiaryTemplateList.size()) {
                    return;
                }
                mTitle.setText(mDiaryTemplateList.get(preItem).name);
                if (mDiaryTemplateList.get(preItem).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                }
                else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                break;
            case 1://背景
                if (preItem >= mDiaryBgList.size()) {
                    return;
                }
                mTitle.setText(mDiaryBgList.get(preItem).name);
                if (mDiaryBgList.get(preItem).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                }
                else {
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                    mDownload.setText(getString(R.string.download_immediate));
                }
                break;
            case 2://贴纸
                if (preItem >= mDiaryStickerList.size()) {
                    return;
                }
                mTitle.setText(mDiaryStickerList.get(preItem).name);
                // Only the download branch sets a background; the close and share branches keep
                // whatever background the button already had.
                if (mDiaryStickerList.get(preItem).isDownload) {
                    mDownload.setText(getString(R.string.close));
                } else if ("share".equals(mDiaryStickerList.get(preItem).unlockType)
                        && !mPrefs.getBoolean(mDiaryStickerList.get(preItem).id, false)) {
                    mDownload.setText(getString(R.string.share));
                } else {
                    mDownload.setText(getString(R.string.download_immediate));
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                }
                break;
            case 3://花边
                if (mPosition >= mDiaryLaceList.size()) {
                    return;
                }
                mTitle.setText(mDiaryLaceList.get(preItem).name);
                if (mDiaryLaceList.get(preItem).isDownload) {
                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                    mDownload.setText(getString(R.string.use_immediate));
                }
                else {
                    mDownload.setText(getString(R.string.download_immediate));
                    mDownload.setBackgroundResource(R.drawable.round_24_gradient_bg);
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Every branch below works on mPosition, the page currently shown.
            case R.id.download:
                switch (mType) {
                    case 0://模板
                        if (mPosition < mDiaryTemplateList.size()) {
                            // A downloaded template is used right away; otherwise its download
                            // starts.
                            if (mDiaryTemplateList.get(mPosition).isDownload) {
                                StatisticsUtils.StatisticsFour("tempuse",
                                        mDiaryTemplateList.get(mPosition).id, 0);
                                if (mIsFromDiaryBtn) {//从默认的日记按钮进入商店，直接选择模板后跳入日记详情页
                                    // The template is handed over through the TemplateDataBean
                                    // singleton map, not through intent extras; the "type" extra
                                    // sent is 10.
                                    Intent i = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                                    i.putExtra("type", 10);
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("template_id", mDiaryTemplateList.get(mPosition).id);
                                    map.put("diaryTemplate", mDiaryTemplateList.get(mPosition));
                                    TemplateDataBean.getInstance().setMap(map);
                                    startActivity(i);
                                    finish();
                                } else {
                                    // Reuses the intent that started this page, so its original
                                    // extras go back along with the template. The result code sent
                                    // is RESULT_CANCELED.
                                    Intent intent = getIntent();
                                    intent.putExtra("diaryTemplate", mDiaryTemplateList.get(mPosition));
                                    intent.putExtra("template_id", mDiaryTemplateList.get(mPosition).id);
                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                }
                            } else {
                                // The button stays disabled until changePage runs or download
                                // finishes on this page, so repeated taps cannot start a second
                                // chain for the same template.
                                mDownload.setClickable(false);
                                mDownload.setText(getString(R.string.downloading1));
                                downloadTemp(mDiaryTemplateList.get(mPosition));
                                StatisticsUtils.StatisticsFour("tempdown",
                                        mDiaryTemplateList.get(mPosition).id, 0);
                            }
                        }
                        if (mPosition < mDiaryBgList.size()) {
                            if (mDiaryBgList.get(mPosition).isDownload) {
                                StatisticsUtils.StatisticsFour("bguse",mDiaryBgList.get(mPosition).id, 0);
                                Intent intent = getIntent();
                                intent.putExtra("diarybg", ConverterUtils.bgCache2Common(mDiaryBgList.get(mPosition)));
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            } else {
                                mDownload.setText(getString(R.string.downloading1));
                                StatisticsUtils.StatisticsFour("bgdown",
                                        mDiaryBgList.get(mPosition).id, 0);
                                DownLoaderTask task = new DownLoaderTask(mDiaryBgList.get(mPosition), mContext,1,mIsArtist);
                                task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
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
                                        mDownload.setText(getString(R.string.use_immediate));
                                        mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                                        mDownload.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                                        mProgressBar.setVisibility(View.GONE);
                                        mDiaryBgList.get(mPosition).isDownload = true;
                                        if(!mIsArtist){
                                            Utils.downloadRes("bg",mDiaryBgList.get(mPosition).id,"");
                                        }
                                        RxBus.getInstance().post(new UpdateResEvent(mDiaryBgList.get(mPosition), "bg",mPosition));
                                    }

                                    @Override
                                    public void setMaxProgress(int maxProgress) {
                                        mProgressBar.setMax(maxProgress);
                                    }

                                    @Override
                                    public void onError() {
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                });
                                task.execute();
                            }
                        }
                        break;
                    case 1://背景
                        if (mPosition >= mDiaryBgList.size()) {
                            return;
                        }
                        // A downloaded background is converted with ConverterUtils.bgCache2Common
                        // and returned under "diarybg", the same way a template is returned.
                        if (mDiaryBgList.get(mPosition).isDownload) {
                            StatisticsUtils.StatisticsFour("bguse",mDiaryBgList.get(mPosition).id, 0);
                            Intent intent = getIntent();
                            intent.putExtra("diarybg", ConverterUtils.bgCache2Common(mDiaryBgList.get(mPosition)));
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        } else {
                            mDownload.setText(getString(R.string.downloading1));
                            StatisticsUtils.StatisticsFour("bgdown",
                                    mDiaryBgList.get(mPosition).id, 0);
                            // Captured so the callbacks mark and announce the item that was
                            // tapped, even if the user swipes to another page before the download
                            // ends.
                            final int position = mPosition;
                            DownLoaderTask task = new DownLoaderTask(mDiaryBgList.get(mPosition), mContext,1,mIsArtist);
                            // DownLoaderTask drives the progress bar through these callbacks.
                            // onStart shows it, setMaxProgress and setProgress fill it, and
                            // onComplete and onError hide it.
                            task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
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
                                    mDownload.setText(getString(R.string.use_immediate));
                                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                                    mDownload.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                                    mProgressBar.setVisibility(View.GONE);
                                    // Setting isDownload on the list item makes changePage show
                                    // "use" when the user comes back to this page. The RxBus
                                    // UpdateResEvent carries the item, the kind "bg" and its
                                    // position to the bus's subscribers.
                                    mDiaryBgList.get(position).isDownload = true;
                                    if (!mIsArtist) {
                                        Utils.downloadRes("bg",mDiaryBgList.get(position).id,"");
                                    }
                                    RxBus.getInstance().post(new UpdateResEvent(mDiaryBgList.get(position), "bg",position));
                                }

                                @Override
                                public void setMaxProgress(int maxProgress) {
                                    mProgressBar.setMax(maxProgress);
                                }

                                @Override
                                public void onError() {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            task.execute();
                        }
                        break;
                    case 2://贴纸
                        if (mPosition >= mDiaryStickerList.size()) {
                            return;
                        }
                        if (mDiaryStickerList.get(mPosition).isDownload) {
                            // The button reads "close" for a downloaded sticker, so tapping it
                            // just leaves the page.
                            finish();
                        } else if ("share".equals(mDiaryStickerList.get(mPosition).unlockType)
                                && !mPrefs.getBoolean(mDiaryStickerList.get(mPosition).id, false)) {
                            // For a locked sticker the share panel opens. A successful share
                            // stores the unlock flag and turns the button to download, so the next
                            // tap takes the download branch.
                            shareApp(mDiaryStickerList.get(mPosition).id);
                        } else {
                            mDownload.setText(getString(R.string.downloading1));
                            final int position = mPosition;
                            // Stickers use the three-argument DownLoaderTask, without mIsArtist,
                            // and their onComplete posts no RxBus event.
                            DownLoaderTask task = new DownLoaderTask(mDiaryStickerList.get(mPosition), mContext,1);
                            task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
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
                                    // After a sticker download the button reads "close", which the
                                    // branch above turns into finishing the page.
                                    mDownload.setText(getString(R.string.close));
                                    mDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                                    mProgressBar.setVisibility(View.GONE);
                                    mDiaryStickerList.get(position).isDownload = true;
                                    if (!mIsArtist) {
                                        Utils.downloadRes("paster",mDiaryStickerList.get(position).id,"");
                                    }
                                }

                                @Override
                                public void setMaxProgress(int maxProgress) {
                                    mProgressBar.setMax(maxProgress);
                                }

                                @Override
                                public void onError() {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            task.execute();
                        }
                        break;
                    case 3://花边
                        if (mPosition >= mDiaryLaceList.size()) {
                            return;
                        }
                        // A downloaded lace is returned only when it has a non-empty iconSign
                        // array and a non-empty imageSign. Otherwise a toast reports a material
                        // problem and the page stays open.
                        if (mDiaryLaceList.get(mPosition).isDownload) {
                            if (mDiaryLaceList.get(mPosition).iconSign != null && mDiaryLaceList.get(mPosition).iconSign.length != 0
                                    && !TextUtils.isEmpty(mDiaryLaceList.get(mPosition).imageSign)){
                                if(mCategoryType == 0){
                                    StatisticsUtils.StatisticsFour("picuse",mDiaryLaceList.get(mPosition).id, 0);
                                } else if(mCategoryType == 2){
                                    StatisticsUtils.StatisticsFour("tapeuse",mDiaryLaceList.get(mPosition).id, 0);
                                }
                                Intent intent = getIntent();
                                // The lace goes back converted under "lace", with mCategoryType
                                // under "type" and the result code RESULT_CANCELED, as in the
                                // other modes.
                                intent.putExtra("lace", ConverterUtils.laceCache2Common(mDiaryLaceList.get(mPosition)));
                                intent.putExtra("type", mCategoryType);
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            } else {
                                CustomToask.showToast(mActivity.getString(R.string.material_problem));
                            }
                        } else {
                            mDownload.setText(getString(R.string.downloading1));
                            if(mCategoryType == 0){
                                StatisticsUtils.StatisticsFour("picdown",mDiaryLaceList.get(mPosition).id, 0);
                            } else if(mCategoryType == 2){
                                StatisticsUtils.StatisticsFour("tapedown",mDiaryLaceList.get(mPosition).id, 0);
                            }
                            final int position = mPosition;
                            DownLoaderTask task = new DownLoaderTask(mDiaryLaceList.get(mPosition), mContext,1,mIsArtist);
                            task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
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
                                    mDownload.setText(getString(R.string.use_immediate));
                                    mDownload.setBackgroundResource(R.drawable.round_24_green_bg);
                                    mDownload.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                                    mProgressBar.setVisibility(View.GONE);
                                    mDiaryLaceList.get(position).isDownload = true;
                                    if (!mIsArtist) {
                                        // The report name follows mCategoryType: "lace" for 0 and
                                        // "tape" for 2. Any other value sends no report.
                                        if (mCategoryType == 0) {
                                            Utils.downloadRes("lace", mDiaryLaceList.get(position).id, "");
                                        } else if (mCategoryType == 2) {
                                            Utils.downloadRes("tape", mDiaryLaceList.get(position).id, "");
                                        }
                                    }
                                    // This UpdateResEvent uses the constructor taking kind 3, the
                                    // category type and the position, unlike the background event,
                                    // which is built from a string kind.
                                    RxBus.getInstance().post(new UpdateResEvent(mDiaryLaceList.get(position),3,mCategoryType,position));
                                }

                                @Override
                                public void setMaxProgress(int maxProgress) {
                                    mProgressBar.setMax(maxProgress);
                                }

                                @Override
                                public void onError() {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            task.execute();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Report the template download to the server first, and fetch its content only when the reply
     * code is "0". On any other code or an error the button is restored for the current page.
     */
    private void downloadTemp(DiaryTemplateCache diaryTemplateItem){
        // The request runs on the IO scheduler and the reply is handled on the Android main
        // thread, so both handlers may touch views.
        RetrofitHelper.getDiaryApi().downloadRes("temp", diaryTemplateItem.id, "template")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.reCode)){
                        getData(diaryTemplateItem);
                    } else {
                        changePage(mPosition);
                    }

                }, e -> {
                    e.printStackTrace();
                    changePage(mPosition);
                });
    }


    /**
     * Fetches the template body. It continues only when both the outer reCode and the nested
     * busCode are "0" and data is not null. The body is stored in contentJson, then the item goes
     * to addDownloadFile, which collects the files the template needs. A request error only prints
     * its stack trace.
     */
    private void getData(DiaryTemplateCache diaryTemplateItem) {
        RetrofitHelper.getDiaryApi().downTemp(diaryTemplateItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.reCode) && null != entity.data){
                        if("0".equals(entity.data.busCode)){
                            // A compressFlag of "1" means tempData.data is gzip content;
                            // GZipUtil.uncompress turns it into the JSON text stored in
                            // contentJson.
                            if ("1".equals(entity.data.tempData.getCompressFlag())) {
                                try {
                                    // If decompression throws, the button is restored and
                                    // nothing is parsed.
                                    diaryTemplateItem.contentJson = GZipUtil.uncompress(entity.data.tempData.data);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    changePage(mPosition);
                                    return;
                                }
                            } else {
                                // Content without that flag is stored exactly as received.
                                diaryTemplateItem.contentJson = entity.data.tempData.data;
                            }
                            // contentJson now holds the template body that addDownloadFile parses.
                            addDownloadFile(Utils.getImage(diaryTemplateItem.imageSign),diaryTemplateItem);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Builds two parallel lists: URLs to fetch, and local file names under
     * Constants.DIARY_SD_DOWNLOAD. It adds one entry per needed file that is not on disk: the
     * thumbnail, the background's body, foot and head images, photo and sticker images, fonts for
     * text items and every lace sign. A non-empty list starts the download chain through downFile;
     * an empty one finishes the template at once. Any exception, including JSON parse errors, is
     * caught and printed.
     */
    private void addDownloadFile(String template_image,DiaryTemplateCache diaryTemplateItem) {
        ArrayList<Integer> lengths = new ArrayList<>();
        // needDownloadList and nameList must stay the same length with matching indexes, because
        // downFile and download read entry i from each.
        ArrayList<String> needDownloadList = new ArrayList<>();
        final ArrayList<String> nameList = new ArrayList<>();
        try
        {
            if (!TextUtils.isEmpty(template_image) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(template_image)))
            { // 缩略图
                needDownloadList.add(Utils.getAbsoluteUrl(template_image));
                nameList.add(Utils.getImage(template_image));
            }
            JSONObject object = new JSONObject(diaryTemplateItem.contentJson);
            JSONObject diaryBg = JSONUtils.getJSONObject(object, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            // An existing body image of size zero is deleted and fetched again, a missing one is
            // fetched, and a non-empty existing one is left alone. The foot and head images below
            // follow the same three cases.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD
                            + Utils.getImage(bodyImageSign), 1) == 0) {
                        new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(bodyImageSign)).delete();
                        // A sign containing ".jpeg" is passed through StringUtils.getFileNameNoEx
                        // before its URL and file name are built.
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        nameList.add(Utils.getImage(bodyImageSign));
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    nameList.add(Utils.getImage(bodyImageSign));
                }
            }
            if (!TextUtils.isEmpty(footImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD
                            + Utils.getImage(footImageSign), 1) == 0) {
                        new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footImageSign)).delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        nameList.add(Utils.getImage(footImageSign));
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    nameList.add(Utils.getImage(footImageSign));
                }
            }
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign))) {
                    if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD
                            + Utils.getImage(headImageSign), 1) == 0) {
                        new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(headImageSign)).delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        nameList.add(Utils.getImage(headImageSign));
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    nameList.add(Utils.getImage(headImageSign));
                }
            }
            JSONArray dataArr = JSONUtils.getJSONArray(object, "data", null);
            for (int i = 0; i < dataArr.length(); i++)
            {
                JSONObject o = dataArr.getJSONObject(i);
                String type = JSONUtils.getString(o, "type", "");
                String image = JSONUtils.getString(o, "image", "");
                String fontType = JSONUtils.getString(o, "fontType", "");
                // Photo images go into the URL list exactly as the JSON stores them, while sticker
                // images go through Utils.getAbsoluteUrl first.
                if ("photo".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image)))
                {
                    needDownloadList.add(image);
                    nameList.add(Utils.getImage(image));
                }
                else if ("sticker".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image)))
                {
                    needDownloadList.add(Utils.getAbsoluteUrl(image));
                    nameList.add(Utils.getImage(image));
                }
                else if ("text".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf")&& !getString(R.string.default_font).equals(fontType))
                {
                    needDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
                    nameList.add(fontType + ".ttf");
                }
            }
            // Each entry in every lace's "signs" array that is not on disk is added.
            JSONArray laces = JSONUtils.getJSONArray(object, "laces", null);
            for (int i = 0; i < laces.length(); i++)
            {
                JSONObject o = laces.getJSONObject(i);
                JSONArray images = JSONUtils.getJSONArray(o, "signs", null);
                for (int j = 0; j < images.length(); j++)
                {
                    if (!Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(images.getString(j))))
                    {
                        needDownloadList.add(Utils.getAbsoluteUrl(images.getString(j)));
                        nameList.add(Utils.getImage(images.getString(j)));
                    }
                }
            }
            // The bar's maximum is the number of files, and downFile reports the index of the file
            // being fetched. With 5 files the maximum is 5, and the bar shows 0 while the first
            // file loads and 4 while the last one does.
            if (needDownloadList.size() > 0){
                // The chain starts at index 0, with length equal to the file count.
                DownloadItem temp = new DownloadItem(diaryTemplateItem.id, lengths, needDownloadList, nameList, 0, needDownloadList.size());
                downFile(temp,diaryTemplateItem);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setMax(needDownloadList.size());
            }
            else {
                // Nothing to fetch: the button turns to "use" and the template is marked, recorded
                // and announced right away, with the same steps download runs after the last file.
                mDownload.setText(getString(R.string.use_immediate));
                mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                mDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                mProgressBar.setVisibility(View.GONE);
                if (mPosition < mDiaryTemplateList.size()) {
                    mDiaryTemplateList.get(mPosition).isDownload = true;
                }
                Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
                Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
                Utils.downloadRes("temp", mDiaryTemplateList.get(mPosition).id, "");
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
                // Three notifications go out: a DownloadMessage on EventBus, an UpdateResEvent on
                // RxBus, and a broadcast carrying the download-completion action.
                EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true,0));
                //刷新页面：下载完成，改变按钮状态
                RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
                //通知：下载完成
                Intent i = new Intent();
                i.setAction("com.melratec.mate.download.completion.action");
                mContext.sendBroadcast(i);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 下载模板所需的当前文件，完成后继续下载下一个文件
     */
    private void downFile(DownloadItem item,DiaryTemplateCache diaryTemplateItem)
    {
        int index = item.currentDownloadIndex;
        // An empty URL starts no task: the index moves on and the next entry is tried directly.
        if (!TextUtils.isEmpty(item.needDownloadList.get(index)))
        {
            DownLoaderFileTask task = new DownLoaderFileTask(item.needDownloadList.get(index),
                    mContext, item.nameList.get(index));
            task.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener()
            {

                @Override
                public void setProgress(int progress)
                {
                    // Reports the file index rather than the task's own progress, because
                    // addDownloadFile set the bar's maximum to the file count.
                    mProgressBar.setProgress(index);
                }

                @Override
                public void onStart()
                {
                }

                @Override
                public void onError()
                {
                    // A failed file does not stop the chain; download moves to the next entry the
                    // same way it does on success.
                    download(item, diaryTemplateItem);// 当一个文件下载结束后，再下载其他的文件
                }

                @Override
                public void onComplete()
                {
                    download(item, diaryTemplateItem);// 当一个文件下载结束后，再下载其他的文件
                }

                @Override
                public void setMaxProgress(int max)
                {
                }
            });
            // Each file gets its own single-thread executor, shut down once its task is queued,
            // while the chain itself stays sequential because the next file starts only from a callback.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            task.executeOnExecutor(executor);
            executor.shutdown();
        }
        else
        {
            item.currentDownloadIndex++;
            if (item.currentDownloadIndex < item.needDownloadList.size())
            {
                downFile(item,diaryTemplateItem);
            }
        }

    }

    /**
     * Advances the cursor after a file ends. The next entry is skipped, recursively, when a file
     * with that name already exists in DIARY_SD_DOWNLOAD, which also covers a name listed twice
     * once the first copy is there; otherwise downFile fetches it. When the cursor reaches the
     * list size, the template is finished. Example with three files where the second is already
     * present: after file 0 the index goes to 1 and skips to 2, file 2 is fetched, and after it
     * the index equals 3 and completion runs.
     */
    private void download(DownloadItem item,DiaryTemplateCache diaryTemplateItem)
    {
        item.currentDownloadIndex++;
        if (item.currentDownloadIndex < item.needDownloadList.size())
        {
            File file = new File(Constants.DIARY_SD_DOWNLOAD + item.nameList.get(item.currentDownloadIndex));
            if (file.exists())
            {
                download(item,diaryTemplateItem);
            }
            else
            {
                downFile(item,diaryTemplateItem);
            }

        }
        else if (item.currentDownloadIndex == item.needDownloadList.size())
        {
            // The view changes are handed to DiaryApplication.mApplication.post, while the state
            // changes below run straight away in this call.
            DiaryApplication.mApplication.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only the page of the finished template turns to "use"; after a swipe the
                    // button belongs to another page.
                    if (mPosition < mDiaryTemplateList.size() && mDiaryTemplateList.get(mPosition) == diaryTemplateItem) {
                        mDownload.setText(getString(R.string.use_immediate));
                        mDownload.setClickable(true);
                        mDownload.setBackground(getResources().getDrawable(R.drawable.round_24_green_bg));
                        mDownload.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // isDownload is set on the downloaded item itself, not on the current page's item.
            // When mPosition is past the list end, nothing is marked, recorded or announced.
            if (mPosition < mDiaryTemplateList.size()) {
                diaryTemplateItem.isDownload = true;
            }
            if (mPosition >= mDiaryTemplateList.size()) {
                return;
            }
            // Recorded the same way as the nothing-to-fetch case in addDownloadFile, followed by
            // the same three notifications.
            Utils.downloadRes("temp", diaryTemplateItem.id,"template");
            Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 1);
            Utils.parseTemplateJson(diaryTemplateItem.contentJson, 1);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 1), "id", diaryTemplateItem.id);
            EventBus.getDefault().post(new DownloadMessage(diaryTemplateItem.id, true,0));
            //刷新页面：下载完成，改变按钮状态
            RxBus.getInstance().post(new UpdateResEvent(diaryTemplateItem, "temp"));
            //通知：下载完成
            Intent i = new Intent();
            i.setAction("com.melratec.mate.download.completion.action");
            mContext.sendBroadcast(i);
        }
    }

    /**
     * Supplies one detail fragment per item of the list chosen by mType. The page count is read
     * once in the constructor, so later changes in the list's length do not change getCount.
     */
    private class ResFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private int size = 0;
        public ResFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            switch (mType) {
                case 0: //模板
                    size = mDiaryTemplateList.size();
                    break;
                case 1://背景
                    size = mDiaryBgList.size();
                    break;
                case 2://贴纸
                    size = mDiaryStickerList.size();
                    break;
                case 3://花边
                    size = mDiaryLaceList.size();
                    break;
            }
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the recycled tab view when there is one, and returns the inflated tab layout
            // with no per-item content.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab, container, false);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (mType == 0) {
                fragment = new TemplateDetailFragment();
                bundle.putSerializable("diaryTemplateList", mDiaryTemplateList);
            } else if (mType == 1) {
                fragment = new BgDetailFragment();
                bundle.putSerializable("diaryBgList", mDiaryBgList);
            } else if (mType == 2) {
                fragment = new StickerDetailFragment();
                bundle.putSerializable("diaryStickerList", mDiaryStickerList);
            } else if (mType == 3) {
                fragment = new LaceDetailFragment();
                bundle.putSerializable("diaryLaceList", mDiaryLaceList);
            }
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * EventBus delivers this on the main thread. Only messages of type 1 are handled: each
     * background in mDiaryBgList whose id matches takes the message's isDownload value, so
     * changePage draws the new state the next time that page is shown. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePraiseState(DownloadMessage message) {
        if (message.type == 1) {//背景
            for (DiaryBgCache bean : mDiaryBgList) {
                if (bean.id.equals(message.id)) {
                    bean.isDownload = message.isDownload;
                }
            }
        }
    }

    /**
     * 下载item类
     */
    class DownloadItem
    {
        /**
         * Cursor state for one template's file chain. needDownloadList and nameList hold matching
         * entries, currentDownloadIndex is the entry being fetched and is advanced by downFile and
         * download, and length records the file count given at creation.
         */
        String id;
        ArrayList<String> needDownloadList;
        ArrayList<Integer> lengthList;
        ArrayList<String> nameList;
        int currentDownloadIndex;
        int length;

        public DownloadItem(String id, ArrayList<Integer> li, ArrayList<String> nd,
                            ArrayList<String> nl, int cdi, int length)
        {
            this.id = id;
            this.lengthList = li;
            this.needDownloadList = nd;
            this.nameList = nl;
            this.currentDownloadIndex = cdi;
            this.length = length;
        }
    }

    /**
     * Platforms offered in the share panel opened by shareApp, in this order.
     */
    private SHARE_MEDIA[] shareList = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE , SHARE_MEDIA.SINA};

    /**
     * Opens the share panel with a link card titled with the app name, using a share image and a
     * description chosen through Utils.getRandom. Only onResult changes state: it stores true
     * under the sticker id in the share-resource preferences, the flag that onCreate, changePage
     * and onClick check, and sets the button text to download. Errors and cancels only show a
     * toast, so the sticker stays locked.
     */
    private void shareApp(final String id) {
        int randomContent = Utils.getRandom(3);
        int randomImg = Utils.getRandom(4);
        UMImage image = new UMImage(mContext, Utils.getRandomShareImg(randomImg));
        String title = getResources().getString(R.string.app_name);
        String content = getResources().getString(Utils.getRandomShareContent(randomContent));
        String url = "http://www.diary.example?pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(content);
        // The cast holds because mContext is this activity, set in onCreate.
        new ShareAction((Activity)mContext).setDisplayList(shareList).withMedia(web).setListenerList(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                CustomToask.showToast(getString(R.string.share_success));
                mEditor.putBoolean(id, true);
                // commit writes synchronously, so the flag is in the preferences before the button
                // text changes.
                mEditor.commit();
                mDownload.setText(getString(R.string.download_immediate));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                CustomToask.showToast(getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                CustomToask.showToast(getString(R.string.share_cancel));
            }
        }).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result on to UMShareAPI as well, which the share listener in
        // shareApp depends on to receive outcomes from the screens the share SDK opens.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so each visit is counted as
        // one page view.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would keep a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        //退出页面时，清空数据，精简内存使用
        if(mType == 0){
            // Only template mode reads the shared list from DiaryResTempUtil, so only that mode
            // clears the list here.
            DiaryResTempUtil.clearDiaryTemplateList();
        }
    }
}

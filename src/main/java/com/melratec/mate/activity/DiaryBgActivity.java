/*
 * Shows a half-height background picker and hands the user's choice back to the calling screen
 * through setResult and finish. Tag tabs come from the launch intent or, when absent, from a
 * network request, and they fill one shared list that drives both the top tab strip and a pager of
 * background fragments. Album, crop and app-store results arrive in onActivityResult and are told
 * apart by request code and extras; images on the common path are compressed before their path is
 * returned. An overlay covers tabs whose isclassic is "1" until a stored rating flag is set.
 */
package com.melratec.mate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CreateDiaryBottomTabAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.db.CustomBgTable;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.fragment.CollectBgChildFragment;
import com.melratec.mate.fragment.IntergralBackFragment;
import com.melratec.mate.fragment.MoreBgChildFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.MoreBgResEntity;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DeviceUtils;
import com.melratec.mate.utils.FileUtils;
import com.melratec.mate.utils.GlideEngine;
import com.melratec.mate.utils.NotchScreenUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateEditorTagEvent;
import com.melratec.mate.widget.dialog.DialogShower;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.huantansheng.easyphotos.EasyPhotos;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DiaryBgActivity extends BaseFragmentActivity {
    /**
     * Value of a tag's isclassic field that puts the rating overlay over that tab.
     */
    private static final String CLASSIC = "1";
    /**
     * Written into the returned intent's type extra; only the common value also saves the image to
     * the custom background table.
     */
    private static final String COMMON_CUSTOM = "common_custom";
    private static final String ARTIST_CUSTOM = "artist_custom";

    /**
     * Assigned by the generated binder during ButterKnife.bind in onCreate; they are null before
     * that call and after unbind.
     */
    ImageView mBack;
    TextView mTitle;
    ImageView mBgImg;
    ImageView mUpArrow;
    MagicIndicator mScrollIndicatorView;
    ViewPager mViewPager;
    ScrollIndicatorView mBottomScrollIndicatorView;
    RelativeLayout mHighPraiseUnlockRL;
    ImageView mUnlockIv;
    TextView mTvCustom;
    /**
     * One list instance shared with the pager adapter; it is cleared and refilled in place rather
     * than replaced, so the adapter and the navigator see each update once notifyDataSetChanged
     * runs.
     */
    private List<MoreBgResEntity.TagBean> mTabList = new ArrayList<>();
    private CommonNavigator mCommonNavigator;
    private ScrollIndicatorViewAdapter mScrollIndicatorViewAdapter;
    /**
     * Set once the up arrow expands the sheet; initHighPraiseUI reads it to choose the full-screen
     * unlock image.
     */
    public boolean mIsFullScreen = false;
    private boolean mIsArtist;
    private static final int REQUEST_CODE_CHOOSE_SINGLE_COMMON = 0;
    private static final int REQUEST_CODE_CHOOSE_SINGLE_ARTIST = 1;
    /**
     * Created on the first compression start and reused, so repeated onStart calls show a single
     * dialog.
     */
    private AlertDialog mLoadDialog = null;
    /**
     * True from launching the crop until a result without data arrives; it stops a second crop
     * from starting and routes the next plain result to compression.
     */
    private boolean mIsCroped = false;
    /**
     * Output file for the crop intent and input to compress; it is assigned before cropImageUri
     * runs.
     */
    private File mCropFile;
    private Context mContext;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    /**
     * Set when go-now is tapped, so onResume records the rating flag once the user comes back.
     */
    private boolean isClickHaoPing = false;
    /**
     * Kept so onDestroy can cancel a tag request still in flight.
     */
    private Subscription mTagSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_bg);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        ButterKnife.bind(this);
        mContext = this;
        mPrefs = PrefUtils.getHaopingPrefs(mContext);
        mEditor = mPrefs.edit();
        // The window takes the app's full width and half the screen height and is pinned to the
        // bottom, making a half-height sheet until the up arrow expands it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DiaryApplication.getWidth();
        lp.height = DeviceUtils.getScreenHeight() / 2;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        List<MoreBgResEntity.TagBean> tagList = (List<MoreBgResEntity.TagBean>) getIntent().getSerializableExtra("tagList");
        // The custom button exists only in artist mode.
        mTvCustom.setVisibility(mIsArtist ? View.VISIBLE : View.GONE);
        // A non-empty list from the launcher is copied in; otherwise the tags are fetched. The
        // fetch result is delivered on the main thread, so it cannot arrive before initView below
        // has created the adapter and navigator it refreshes.
        if (tagList != null && tagList.size() > 0) {
            mTabList.clear();
            mTabList.addAll(tagList);
        }
        if (tagList == null || tagList.size() == 0) {
            requestTag();
        }
        initView();
        initBottomTab();
    }

    /**
     * Builds the top tab strip from mTabList and links it to the pager, so swipes move the
     * indicator and tab taps move the pager.
     */
    private void initIndicator() {
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Replaces a null list with an empty one; with an empty list the strip shows no
                // tabs.
                if (mTabList == null) {
                    mTabList = new ArrayList<>();
                }
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
                final ImageView tabImg = (ImageView) customLayout.findViewById(R.id.tab_img);
                final TextView tabText = (TextView) customLayout.findViewById(R.id.tab_name);
                // Artist mode always shows the tab name; otherwise a tab keyed vip shows an icon
                // in place of its name.
                if (mIsArtist) {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(mTabList.get(position).value);
                } else {
                    if ("vip".equals(mTabList.get(position).key)) {
                        tabImg.setVisibility(View.VISIBLE);
                        tabImg.setImageResource(R.mipmap.ic_vip_title);
                        tabText.setVisibility(View.GONE);
                    } else {
                        tabImg.setVisibility(View.GONE);
                        tabText.setVisibility(View.VISIBLE);
                        tabText.setText(mTabList.get(position).value);
                    }
                }
                commonPagerTitleView.setContentView(customLayout);
                // The selected tab's text turns bold and deselected text returns to normal weight;
                // enter and leave progress are ignored.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        if (mIsArtist) {
                            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (mIsArtist) {
                            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        } else {
                            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // position is captured per title view, so a tap jumps the pager to that tab.
                commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(position));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws the colorbar drawable at 30 by 15 dp as the selection marker.
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(2);
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(mContext, R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(15));
                indicator.setDrawableWidth(DensityUtil.dip2px(30));
                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * Bottom strip for switching to another editor panel; every selection ends this screen.
     */
    private void initBottomTab() {
        mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, mIsArtist ? 1 : 2, mIsArtist));
        // The result code tells the caller which bottom tab was picked
        mBottomScrollIndicatorView.setOnItemSelectListener((selectItemView, select, preSelect) -> {
            // Artist positions 0, 2, 3 and 4 map to codes 10, 13, 14 and 15; otherwise positions
            // 0, 1, 3, 4 and 5 map to 10, 11, 13, 14 and 15. For example, picking position 4
            // outside artist mode returns 14. Positions with no case finish without setting a new
            // result.
            if (mIsArtist) {
                switch (select) {
                    case 0:
                        setResult(10);
                        break;

                    case 2:
                        setResult(13);
                        break;
                    case 3:
                        setResult(14);
                        break;

                    case 4:
                        setResult(15);
                        break;

                    default:
                        break;
                }
            } else {
                switch (select) {
                    case 0:
                        setResult(10);
                        break;

                    case 1:
                        setResult(11);
                        break;

                    case 3:
                        setResult(13);
                        break;
                    case 4:
                        setResult(14);
                        break;

                    case 5:
                        setResult(15);
                        break;

                    default:
                        break;
                }
            }
            finish();
        });
    }


    /**
     * Attaches the adapter over the shared tab list, then builds the indicator bound to this
     * pager, then chooses the starting page.
     */
    private void initView() {
        mScrollIndicatorViewAdapter = new ScrollIndicatorViewAdapter(getSupportFragmentManager(), mIsArtist, mTabList);
        mViewPager.setAdapter(mScrollIndicatorViewAdapter);
        initIndicator();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on each scroll step, so the overlay follows the tab at position while
                // swiping; in artist mode it stays hidden.
                if (mIsArtist) {
                    mHighPraiseUnlockRL.setVisibility(View.GONE);
                } else {
                    initHighPraiseUI(mTabList.get(position).isclassic);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (!mIsArtist) {
            // Outside artist mode, a user with no saved custom backgrounds and more than two tabs
            // starts on page 1 instead of the collect tab at 0; for example an empty custom list
            // with three tabs opens page 1.
            if (DatabaseBusiness.getMyBgList().size() == 0 && mTabList != null && mTabList.size() > 2) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Shows the overlay only when the tab's isclassic is "1" and the haoping preference is still
     * false; every other case hides it.
     */
    private void initHighPraiseUI(String isClassic) {
        if (CLASSIC.equals(isClassic)) {
            if (!mPrefs.getBoolean("haoping", false)) {
                mHighPraiseUnlockRL.setVisibility(View.VISIBLE);
                mHighPraiseUnlockRL.requestFocus();
                // A clickable overlay takes the taps itself, so the page beneath cannot be used
                // while it is shown.
                mHighPraiseUnlockRL.setClickable(true);
                if (mIsFullScreen) {
                    mUnlockIv.setImageDrawable(getResources().getDrawable(R.mipmap.high_praise_unlock));
                }
            } else {
                mHighPraiseUnlockRL.setVisibility(View.GONE);
            }
        } else {
            mHighPraiseUnlockRL.setVisibility(View.GONE);
        }
    }


    /**
     * Single click handler for the four views wired by the binder, dispatched on view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.up_arrow:
                // Expands the sheet to full screen with a transparent, light status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                float screenWidth = Utils.getScreenWidth(this);
                float screenHeight = Utils.getScreenHeight(this);
                // The height-to-width ratio decides the height. Up to 1.86 the window takes the
                // full app height; taller screens also take it unless there is no notch and the
                // manufacturer matches the checked string, in which case the status bar height is
                // subtracted. For example, 2340 by 1080 gives about 2.17, so the notch check runs.
                float rate = screenHeight / screenWidth;
                if (rate <= 1.86) {
                    wl.height = DiaryApplication.getHeight();
                } else {
                    if (NotchScreenUtil.checkNotchScreen(this)) {
                        wl.height = DiaryApplication.getHeight();
                    } else {
                        if (TextUtils.equals(Build.MANUFACTURER, "vivo")) {
                            wl.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                        } else {
                            wl.height = DiaryApplication.getHeight();
                        }
                    }
                }
                getWindow().setAttributes(wl);
                // After expanding, back and title appear, the arrow hides, the background changes
                // and the pager gets a 20 dp top margin.
                mIsFullScreen = true;
                mUnlockIv.setImageDrawable(getResources().getDrawable(R.mipmap.high_praise_unlock));
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mUpArrow.setVisibility(View.GONE);
                mBgImg.setBackground(getResources().getDrawable(R.mipmap.bg_bg));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
                params.topMargin = DensityUtil.dip2px(20);
                mViewPager.setLayoutParams(params);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_custom:
                // The custom button uses the artist request code, so its result returns under
                // REQUEST_CODE_CHOOSE_SINGLE_ARTIST.
                openAlbum(REQUEST_CODE_CHOOSE_SINGLE_ARTIST);
                break;

            case R.id.tv_go_now:
                // The flag is set before launching, so onResume records the rating even if the
                // store returns no result.
                isClickHaoPing = true;
                jumpToMarket();
                break;
            default:
                break;
        }
    }

    /**
     * Without the write storage permission it only requests permission and opens nothing; with it,
     * a one-image album opens and its result returns under the given request code.
     */
    private void openAlbum(int requestCodeArtist) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            int code = 0;
            if (requestCodeArtist == 10) {
                code = 10;
            } else if (requestCodeArtist == 11) {
                code = 11;
            }
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, code);
        } else {
            // setCount(1) limits the pick to one image, which onActivityResult reads as element 0
            // of the result paths.
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.melratec.mate.fileProvider")
                    .setCount(1)
                    .setMode(1)
                    .start(requestCodeArtist);
        }
    }


    /**
     * Opens this package's store page with request code 100; when nothing handles the market
     * scheme, startActivityForResult throws and a failure toast is shown instead.
     */
    private void jumpToMarket() {
        Uri uri;
        try {
            uri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(marketIntent, 100);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_SINGLE_COMMON:
                // Request code 0 is shared by the common album result and the crop started by
                // cropImageUri, so the branches separate them by extras and by mIsCroped.
                if (null != data) {
                    // A preset background is handed back inside the launch intent, under
                    // RESULT_CANCELED.
                    if (data.getSerializableExtra("diarybg") != null) {
                        Intent intent = getIntent();
                        intent.putExtra("diarybg", data.getSerializableExtra("diarybg"));
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    } else if (!TextUtils.isEmpty(data.getStringExtra("img"))) {
                        // A picked image starts a crop into a fresh file in the app's pictures
                        // directory; mIsCroped keeps a second result from starting another crop.
                        if (!mIsCroped) {
                            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            mCropFile = new File(externalFilesDir, Utils.generateFileName("png"));
                            List<String> selectedList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                            if (selectedList != null && selectedList.size() > 0) {
                                String originalPath = selectedList.get(0);
                                if (!TextUtils.isEmpty(originalPath)) {
                                    mIsCroped = true;
                                    Uri uri = Uri.fromFile(new File(originalPath));
                                    cropImageUri(uri, 0);
                                }
                            }
                        }
                    } else {
                        // A result with neither extra while mIsCroped is set is taken as the
                        // finished crop, and its output file is compressed.
                        if (mIsCroped) {
                            compress(mCropFile.getAbsolutePath(), COMMON_CUSTOM);
                        }
                    }
                } else {
                    // A result without data resets the crop state so the next pick can crop again.
                    mIsCroped = false;
                }
                break;

            case REQUEST_CODE_CHOOSE_SINGLE_ARTIST:
                // The artist path returns the picked file's path directly, without crop or
                // compression.
                if (mIsArtist && data != null) {
                    List<String> selectList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    if (selectList != null && selectList.size() > 0) {
                        String ossUrl = selectList.get(0);
                        if (!TextUtils.isEmpty(ossUrl)) {
                            Intent intent = getIntent();
                            intent.putExtra("img", ossUrl);
                            intent.putExtra("type", ARTIST_CUSTOM);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                break;
            case 100:
                // Returning from the store page hides the overlay and stores the rating flag.
                mHighPraiseUnlockRL.setVisibility(View.GONE);
                mEditor.putBoolean("haoping", true);
                mEditor.commit();
                break;

            default:
                break;
        }
    }

    /**
     * Compresses with Luban into the app's pictures directory, or the diary album path when that
     * directory is null, then returns the result. ignoreBy(100) leaves files of 100 KB or less
     * uncompressed, and the filter skips GIFs and empty paths.
     */
    private void compress(final String imgPath, final String type) {
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Luban.with(this)
                .load(imgPath)
                .ignoreBy(100)
                .setTargetDir(externalFilesDir != null ? externalFilesDir.getAbsolutePath() :
                        FileUtils.getDiaryAlbumPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        if (mLoadDialog == null) {
                            mLoadDialog = DialogShower.showPending(DiaryBgActivity.this, getString(R.string.compressing), false);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The dialog is dismissed before the result is set and the screen
                        // finishes.
                        if (mLoadDialog != null && mLoadDialog.isShowing()) {
                            mLoadDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.exists()) {
                            Intent intent = getIntent();
                            intent.putExtra("img", file.getAbsolutePath());
                            // Only the common type is saved to the custom background table, tagged
                            // with the current user id.
                            if (COMMON_CUSTOM.equals(type)) {
                                DatabaseBusiness.addCustomBg(new CustomBgTable(file.getAbsolutePath(), SPUtils.getUserId()));
                            }
                            intent.putExtra("type", type);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (mLoadDialog != null && mLoadDialog.isShowing()) {
                            mLoadDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(imgPath)) {
                            Intent intent = getIntent();
                            intent.putExtra("img", imgPath);
                            if (COMMON_CUSTOM.equals(type)) {
                                DatabaseBusiness.addCustomBg(new CustomBgTable(imgPath, SPUtils.getUserId()));
                            }
                            intent.putExtra("type", type);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }).launch();
    }

    /**
     * Asks a system crop activity for a crop in the ratio of screen width to diary page height,
     * output at those pixel sizes as JPEG into mCropFile rather than as bitmap data. For example,
     * width 1080 and page height 1500 give a 1080 by 1500 image.
     */
    private void cropImageUri(Uri uri, int requestCode) {
        int width = Utils.getScreenWidth(mContext);
        int height = Utils.getPrintDiaryPageHeight();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Pager adapter that maps each tag in the shared list to a fragment.
     */
    public static class ScrollIndicatorViewAdapter extends FragmentPagerAdapter {
        private boolean mIsArtist;
        private List<MoreBgResEntity.TagBean> mTabList;

        public ScrollIndicatorViewAdapter(FragmentManager fm, boolean isArtist, List<MoreBgResEntity.TagBean> dataList) {
            super(fm);
            this.mIsArtist = isArtist;
            // Holds the caller's list by reference, so refills done by requestTag show up here
            // after notifyDataSetChanged.
            this.mTabList = dataList;
        }

        @Override
        public Fragment getItem(int position) {
            // Artist mode uses the generic child fragment for every tab. Otherwise position 0 is
            // always the collect fragment, a tab keyed score gets the points fragment, and all
            // others get the generic one.
            if (mIsArtist) {
                return MoreBgChildFragment.newInstance(mTabList.get(position), null, mIsArtist);
            } else {
                if (position == 0) {
                    return CollectBgChildFragment.newInstance(mTabList.get(position), mIsArtist);
                }
                if (mTabList.get(position).key.equals("score")) {
                    return IntergralBackFragment.newInstance(true);
                } else {
                    return MoreBgChildFragment.newInstance(mTabList.get(position), null, mIsArtist);
                }
            }
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }
    }

    @Override
    protected void onPause() {
        // Clearing the transition here suppresses the exit animation when the screen leaves.
        overridePendingTransition(0, 0);
        super.onPause();
        // Analytics page timing, paired with the start call in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        // Coming back after go-now sets the flag whether or not a rating was made, the same write
        // as case 100 in onActivityResult.
        if (isClickHaoPing) {
            mHighPraiseUnlockRL.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending tag request so its callback cannot touch this screen's views after
        // destruction.
        if (mTagSubscription != null && !mTagSubscription.isUnsubscribed()) {
            mTagSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Fetches background tags, runs the request on an io thread, and delivers the result on the
     * main thread to refill mTabList and refresh both the tab strip and the pager.
     */
    private void requestTag() {
        Map<String, String> params = new HashMap<>();
        params.put("needtag", "yes");
        params.put("page", "1");
        params.put("count", "0");
        if (mIsArtist) {
            // Artist mode asks only for the art type.
            params.put("type", "art");
        }

        mTagSubscription = RetrofitHelper.getDiaryResApi().getMoreBgRes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resEntity -> {
                    mTabList.clear();
                    // Outside artist mode a collect tab keyed keep always comes first, matching
                    // the adapter's use of position 0 for the collect fragment.
                    if (!mIsArtist) {
                        mTabList.add(new MoreBgResEntity.TagBean("keep", getString(R.string.collect), ""));
                    }
                    // Server tags are added only when reCode is "0"; any other code leaves just
                    // the collect tab, or an empty list in artist mode.
                    if ("0".equals(resEntity.reCode)) {
                        mTabList.addAll(resEntity.tag);
                    }
                    // The event carries this same list instance to its subscribers.
                    RxBus.getInstance().post(new UpdateEditorTagEvent(2, mTabList));
                    mCommonNavigator.notifyDataSetChanged();
                    mScrollIndicatorViewAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // On error the non-artist list falls back to the collect tab alone; in artist
                    // mode the list and views are left as they were.
                    if (!mIsArtist) {
                        mTabList.clear();
                        mTabList.add(new MoreBgResEntity.TagBean("keep", getString(R.string.collect), ""));
                        RxBus.getInstance().post(new UpdateEditorTagEvent(2, mTabList));
                        mCommonNavigator.notifyDataSetChanged();
                        mScrollIndicatorViewAdapter.notifyDataSetChanged();
                    }
                    throwable.printStackTrace();
                });
    }
}

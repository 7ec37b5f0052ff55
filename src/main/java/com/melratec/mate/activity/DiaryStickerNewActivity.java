/*
 * Shows a sticker picker in a window that covers the bottom half of the screen and can be expanded
 * to full height, with one pager page per sticker tag and a bottom tab bar that hands control back
 * to the caller. Tags come either from the launching intent or from a network request. The same
 * mTabList instance feeds the top indicator, the fragment adapter and the page-change listener, so
 * it is changed in place and both adapters are notified afterwards. Selections collect in
 * mSelectData, and RxBus events keep the insert count and child pages in step. The caller learns
 * the outcome through result codes and the sticker_list extra, while a praise-to-unlock overlay
 * covers classic tabs until a flag in the praise preferences is set.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.db.cache.page.DiaryResPageCache;
import com.melratec.mate.fragment.CollectStcikerChildFragment;
import com.melratec.mate.fragment.IntegralStickerFragment;
import com.melratec.mate.fragment.MarketVipStickerFragment;
import com.melratec.mate.fragment.MoreStickerChildFragment;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.StickerResEntity;
import com.melratec.mate.utils.ConverterUtils;
import com.melratec.mate.utils.CustomToask;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DeviceUtils;
import com.melratec.mate.utils.NotchScreenUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.ThreadPoolUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.utils.rx.MyStickerItemSelectEvent;
import com.melratec.mate.utils.rx.MyStickerSelectEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateEditorTagEvent;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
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

public class DiaryStickerNewActivity extends BaseFragmentActivity {
    ImageView mBack;  //返回按钮
    TextView mTitle;
    ImageView mBgImg;
    ImageView mUpArrow;
    MagicIndicator mScrollIndicatorView;
    TextView mSelectTV;
    ViewPager mViewPager;
    ScrollIndicatorView mBottomScrollIndicatorView;
    RelativeLayout mCountLayout;
    TextView mCountTv;
    RelativeLayout mHighPraiseUnlockRL;
    ImageView mUnlockIv;
    private FragmentAdapter mFragmentAdapter;
    private CommonNavigatorAdapter mIndicatorAdapter;
    private Subscription subscription;
    private Subscription mTagSubscription;
    /**
     * Toggled by tv_select; when it goes back to false, multipleUI also empties mSelectData.
     */
    public boolean mIsMultiple = false; //是否是多选
    /**
     * Stickers chosen in multi-select mode; its size drives the count label, and each entry is
     * converted for the sticker_list result.
     */
    public ArrayList<DiaryStickerCache> mSelectData = new ArrayList<>();
    private boolean mIsArtist; //是不是美术馆进入的
    /**
     * Shared by reference with FragmentAdapter and read by the indicator, so it is cleared and
     * refilled in place rather than reassigned.
     */
    ArrayList<StickerResEntity.TagBean> mTabList = new ArrayList<>();
    /**
     * Page to show once requested tags have loaded; defaults to 2 when the intent carries no
     * position.
     */
    private int mPosition;  //标签分类
    private Context mContext;
    /**
     * Set once up_arrow expands the window; initHighPraiseUI then loads the overlay picture
     * itself.
     */
    public boolean mIsFullScreen = false; //是否是全屏
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private String mStickerId;
    private String mType;
    /**
     * Set when the user taps go-now; onResume then treats the praise as given.
     */
    private boolean isClickHaoPing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_sticker_new);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        mContext = this;
        ButterKnife.bind(this);
        mPrefs = PrefUtils.getHaopingPrefs(mContext);
        mEditor = mPrefs.edit();
        // Sizes the window to the app width and half the screen height, pinned to the bottom, so
        // the activity opens as a half-height panel that up_arrow later grows.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DiaryApplication.getWidth();
        layoutParams.height = DeviceUtils.getScreenHeight() / 2;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        // A non-empty tag list from the caller is copied in and skips the network request; a null
        // or empty one leaves mTabList empty until requestTag answers.
        ArrayList<StickerResEntity.TagBean> tagList = (ArrayList<StickerResEntity.TagBean>) getIntent().getSerializableExtra("tagList");
        mPosition = getIntent().getIntExtra("position", 2);
        mStickerId = getIntent().getStringExtra("sticker_id");
        mType = getIntent().getStringExtra("type");
        if (tagList != null && tagList.size() > 0) {
            mTabList.clear();
            mTabList.addAll(tagList);
        }
        // The item-select subscription is set up before initUI, whose call to multipleUI posts a
        // MyStickerItemSelectEvent after emptying the selection.
        initRxBus();
        initUI();
        if (tagList == null || tagList.size() == 0) {
            requestTag();
        }
        // Restores the last tab only when no specific sticker was asked for and tags are already
        // known. A stored value such as "more,vip" jumps without animation to the tab whose key is
        // vip, and anything not of the form "more,<key>" is ignored. While tags are still being
        // requested the list is empty, so this step does nothing.
        if (TextUtils.isEmpty(mStickerId)) {
            // 确定上次进入的是哪一个子fragment，并跳转到该fragment
            if (mTabList != null && mTabList.size() > 0) {
                SharedPreferences prefs = PrefUtils.getLastUseStickerPrefs(mContext);
                String lastUseSticker = prefs.getString("last_use_sticker", "");
                if (!TextUtils.isEmpty(lastUseSticker)) {
                    String[] arr = lastUseSticker.split(",");
                    if (arr.length == 2 && "more".equals(arr[0]) && !TextUtils.isEmpty(arr[1])) {
                        for (int k = 0; k < mTabList.size(); k++) {
                            if (arr[1].equals(mTabList.get(k).key)) {
                                mViewPager.setCurrentItem(k, false);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Set up last; picking any bottom tab ends this activity with a result code.
        initBottomTab();
    }

    private void initRxBus() {
        subscription = RxBus.getInstance().toObserverable(MyStickerItemSelectEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemSelectEvent);
    }

    /**
     * Runs on the main thread and only reads the list size; for example, three selected stickers
     * give the insert label followed by (3).
     */
    private void onItemSelectEvent(MyStickerItemSelectEvent event) {
        mCountTv.setText(getString(R.string.insert_sticker) + "(" + mSelectData.size() + ")");
    }

    private void initBottomTab() {
        // When mIsArtist is set the bar has four tabs, otherwise five.
        CreateDiaryBottomTabAdapter bottomTabAdapter = new CreateDiaryBottomTabAdapter(true, mIsArtist ? 4 : 5, mIsArtist);
        mBottomScrollIndicatorView.setAdapter(bottomTabAdapter);
        mBottomScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // 通过返回码告诉调用方选中了底部哪个tab
                if (mIsArtist) {  //美术馆进入
                    // With mIsArtist set, tabs 0 to 3 map to codes 10, 12, 13 and 14, skipping 11.
                    // Otherwise tabs 0 to 4 map to 10 through 14, so tab 2 yields 13 in one mode
                    // and 12 in the other.
                    switch (select) {
                        case 0:
                            setResult(10);
                            break;
                        case 1:
                            setResult(12);
                            break;
                        case 2:
                            setResult(13);
                            break;
                        case 3:
                            setResult(14);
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
                        case 2:
                            setResult(12);
                            break;
                        case 3:
                            setResult(13);
                            break;
                        case 4:
                            setResult(14);
                            break;
                    }
                }
                // Finishes on every selection; an index with no matching case leaves the result as
                // it was.
                finish();
            }
        });
    }

    private void initUI() {
        // The adapter receives the live mTabList, so later in-place changes followed by
        // notifyDataSetChanged are enough to rebuild the pages.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mIsArtist, mStickerId, mType, mTabList);
        mViewPager.setAdapter(mFragmentAdapter);
        initIndicator();
        // Applies the starting single-select look, which hides the count bar and clears any
        // selection.
        multipleUI();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The select button appears on page 0 only after expansion has made the title
                // visible, and only when mIsArtist is false and no type was passed. Every other
                // case decides the praise overlay from that tab's isclassic value.
                if (position == 0 && mTitle.getVisibility() == View.VISIBLE && !mIsArtist && TextUtils.isEmpty(mType)) {
                    mSelectTV.setVisibility(View.VISIBLE);
                    if (mIsMultiple) {
                        mCountLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    initHighPraiseUI(mTabList.get(position).isclassic);
                }
                // Records the tab key on every scroll callback, not just when scrolling settles,
                // using the "more,<key>" format that onCreate parses next time; commit writes
                // synchronously.
                SharedPreferences.Editor prefs = PrefUtils.getLastUseStickerPrefs(mContext).edit();
                prefs.putString("last_use_sticker", "more" + "," + mTabList.get(position).key);
                prefs.commit();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the overlay only for tabs whose isclassic is "1" while the haoping preference is still
     * false; any other value, including null, hides it.
     */
    private void initHighPraiseUI(String isClassic) {
        if ("1".equals(isClassic)) {
            boolean mPraise = mPrefs.getBoolean("haoping", false);
            if (!mPraise) {
                mHighPraiseUnlockRL.setVisibility(View.VISIBLE);
                // In half-height mode the picture is not set here; up_arrow sets it from the
                // resource when expanding.
                if (mIsFullScreen) {
                    Bitmap bitmap = readBitMap(mContext, R.mipmap.high_praise_unlock);
                    mUnlockIv.setImageBitmap(bitmap);
                }
            } else {
                mHighPraiseUnlockRL.setVisibility(View.GONE);
            }
        } else {
            mHighPraiseUnlockRL.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of four, so a
     * 1000x1000 image takes about 2 MB rather than 4 MB. Returns null if the data cannot be
     * decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // inPurgeable and inInputShareable are only hints and are ignored on newer platform
        // versions.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds the top tab strip, where each tab is a custom layout inside a CommonPagerTitleView;
     * ViewPagerHelper.bind makes pager scrolls move the indicator.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        mIndicatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guards against a null list so the navigator always gets a count, which stays
                // zero until tags exist.
                if (mTabList == null) {
                    mTabList = new ArrayList<>();
                }
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
                final ImageView tabImg = (ImageView) customLayout.findViewById(R.id.tab_img);
                final TextView tabText = (TextView) customLayout.findViewById(R.id.tab_name);
                // Tabs show their value text, except that when mIsArtist is false the tab keyed
                // vip shows an image instead. Its hidden text view still receives the bold or
                // normal typeface on selection.
                if (mIsArtist) {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(mTabList.get(index).value);
                } else {
                    if ("vip".equals(mTabList.get(index).key)) {
                        tabImg.setVisibility(View.VISIBLE);
                        tabImg.setImageResource(R.mipmap.ic_vip_title);
                        tabText.setVisibility(View.GONE);
                    } else {
                        tabImg.setVisibility(View.GONE);
                        tabText.setVisibility(View.VISIBLE);
                        tabText.setText(mTabList.get(index).value);
                    }
                }

                final Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
                final Typeface normal = Typeface.defaultFromStyle(Typeface.NORMAL);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        if (mIsArtist) {
                            tabText.setTypeface(bold);
                        } else {
                            tabText.setTypeface(bold);
                        }
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        if (mIsArtist) {
                            tabText.setTypeface(normal);
                        } else {
                            tabText.setTypeface(normal);
                        }
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }
                });
                // Tapping a tab pages with animation, and the page listener then saves it as the
                // last used tab.
                commonPagerTitleView.setOnClickListener(v ->
                        mViewPager.setCurrentItem(index));

                return commonPagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // Mode 2 and the 30x15 dp drawable are handed to CommonPagerIndicator as they are;
                // dip2px converts dp to pixels for the current density.
                indicator.setMode(2);
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(mContext, R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(15));
                indicator.setDrawableWidth(DensityUtil.dip2px(30));
                return indicator;
            }
        };
        commonNavigator.setAdapter(mIndicatorAdapter);
        mScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }


    /**
     * Builds each page's fragment from its tag; as a FragmentStatePagerAdapter it may destroy
     * off-screen fragments and keep only their saved state.
     */
    private static class FragmentAdapter extends FragmentStatePagerAdapter {
        private boolean mIsArtist;
        private String mStickerId;
        private String mType;
        private List<StickerResEntity.TagBean> mTabList;

        public FragmentAdapter(FragmentManager fm, boolean isArtist, String stickerId, String type, List<StickerResEntity.TagBean> tabList) {
            super(fm);
            mIsArtist = isArtist;
            mStickerId = stickerId;
            mType = type;
            mTabList = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            // The order of checks matters. With mIsArtist every page is a
            // MoreStickerChildFragment; otherwise page 0 is the collection page, where requestTag
            // puts the keep tag. After that, key vip or score picks its own fragment, and any
            // other key falls back to MoreStickerChildFragment.
            if (mIsArtist) {
                return MoreStickerChildFragment.newInstance(mTabList.get(position), null,
                        mIsArtist, mStickerId, mType);
            }
            if (position == 0) {
                return CollectStcikerChildFragment.newInstance(mTabList.get(position), null,
                        mIsArtist, mStickerId, mType);
            }
            if (mTabList.get(position).key.equals("vip")) {
                return MarketVipStickerFragment.newInstance(mStickerId, mType);
            }
            if (mTabList.get(position).key.equals("score")) {
                return IntegralStickerFragment.newInstance(mType, true);
            }
            return MoreStickerChildFragment.newInstance(mTabList.get(position), null,
                    mIsArtist, mStickerId, mType);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }
    }

    /**
     * 请求标签tab
     */
    private void requestTag() {
        // needtag yes, page 1 and count 0 are sent as they are; with mIsArtist the query also adds
        // type art and source 1.
        Map<String, String> params = new HashMap<>();
        params.put("needtag", "yes");
        params.put("page", "1");
        params.put("count", "0");
        if (mIsArtist) {  //查询美术馆里的
            params.put("type", "art");
            params.put("source", "1");
        }
        // The request runs on an io thread and its result is handled on the main thread, where the
        // shared list and the adapters can be touched.
        mTagSubscription = RetrofitHelper.getDiaryResApi().getStickerRes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only reCode "0" counts as success; any other code leaves the tabs as they
                    // were.
                    if ("0".equals(bean.reCode)) {
                        mTabList.clear();
                        // When mIsArtist is false a keep tab is put first, so server tag k ends up
                        // on page k+1, matching the adapter's rule for page 0.
                        if (!mIsArtist) {
                            mTabList.add(new StickerResEntity.TagBean("keep", getString(R.string.collect)));
                        }
                        mTabList.addAll(bean.tag);
                        // Sends the new list, tagged with 1, to other RxBus listeners.
                        RxBus.getInstance().post(new UpdateEditorTagEvent(1, mTabList));
                        // Stores one page-cache row per tag off the main thread, with id
                        // "sticker_"+key and page 1; for example, key vip gives sticker_vip.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<DiaryResPageCache> diaryResPageCaches = new ArrayList<>();
                                for (int k = 0; k < mTabList.size(); k++) {
                                    DiaryResPageCache cache = new DiaryResPageCache("sticker_"+mTabList.get(k).key, mTabList.get(k).key, 1);
                                    diaryResPageCaches.add(cache);
                                }
                                DatabaseBusiness.insertDiaryResPageCacheList(diaryResPageCaches);
                            }
                        });
                        // Both adapters are notified after the list changes, and then mPosition
                        // picks the starting page.
                        mIndicatorAdapter.notifyDataSetChanged();
                        mFragmentAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(mPosition);
                    }
                }, throwable -> {
                    // On failure when mIsArtist is false, only the keep tab is kept and cached;
                    // with mIsArtist the list and adapters stay untouched.
                    if (!mIsArtist) {
                        mTabList.clear();
                        mTabList.add(new StickerResEntity.TagBean("keep", getString(R.string.collect)));
                        RxBus.getInstance().post(new UpdateEditorTagEvent(1, mTabList));
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<DiaryResPageCache> diaryResPageCaches = new ArrayList<>();
                                DiaryResPageCache cache = new DiaryResPageCache("sticker_keep", "keep", 1);
                                diaryResPageCaches.add(cache);
                                DatabaseBusiness.insertDiaryResPageCacheList(diaryResPageCaches);
                            }
                        });
                        mIndicatorAdapter.notifyDataSetChanged();
                        mFragmentAdapter.notifyDataSetChanged();
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * Sets the select button's look for the current mode; the label text is set only when
     * multi-select is switched on.
     */
    private void multipleUI() {
        if (mIsMultiple) {
            mSelectTV.setText(getString(R.string.multi_select));
            mSelectTV.setTextColor(getResources().getColor(R.color.diary_text68));
            mSelectTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.select_sticker), null);
            mSelectTV.setCompoundDrawablePadding(DensityUtil.dip2px(7));
            mCountLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectTV.setTextColor(getResources().getColor(R.color.diary_text64));
            mSelectTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.unselect_sticker), null);
            mSelectTV.setCompoundDrawablePadding(DensityUtil.dip2px(7));
            mCountLayout.setVisibility(View.GONE);
            // 清空
            mSelectData.clear();
            // Posting after the list is cleared makes onItemSelectEvent reset the count label to
            // (0).
            RxBus.getInstance().post(new MyStickerItemSelectEvent());
        }
    }

    /**
     * Single click entry for all bound views, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_now:
                // The flag is set before leaving so that onResume marks the praise as given on
                // return, whatever the store does.
                isClickHaoPing = true;
                jumpToMarket();
                break;
            case R.id.tv_select:
                // Flips the mode, updates this screen, then tells listening pages the new mode
                // through MyStickerSelectEvent.
                mIsMultiple = !mIsMultiple;
                multipleUI();
                RxBus.getInstance().post(new MyStickerSelectEvent(mIsMultiple));
                break;
            case R.id.tv_sticker_count:
                // Returns the launching intent with each selected cache converted into
                // sticker_list. Result 0 has the same value as Activity.RESULT_CANCELED, and it
                // differs from the bottom-tab codes 10 to 14.
                Intent intent = getIntent();
                ArrayList stickerList = new ArrayList<>();
                for (int k = 0; k< mSelectData.size(); k++) {
                    stickerList.add(ConverterUtils.stickerCache2Common(mSelectData.get(k)));
                }
                intent.putExtra("sticker_list", stickerList);
                setResult(0, intent);
                finish();
                break;
            case R.id.up_arrow:
                getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                // Height over width picks the expanded height. For example, 1920x1080 gives 1.78,
                // which is at most 1.86, so the window takes the full app height. 2340x1080 gives
                // 2.17, and then only a device without a notch whose manufacturer is vivo loses
                // the status-bar height.
                float width = Utils.getScreenWidth(this);
                float height = Utils.getScreenHeight(this);
                double aspectRatio = height / width;
                if (aspectRatio <= 1.86) {
                    lp.height = DiaryApplication.getHeight();
                } else {
                    if (NotchScreenUtil.checkNotchScreen(this)) {
                        lp.height = DiaryApplication.getHeight();
                    } else {
                        if (TextUtils.equals(Build.MANUFACTURER, "vivo")) {
                            lp.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                        } else {
                            lp.height = DiaryApplication.getHeight();
                        }
                    }
                }

                getWindow().setAttributes(lp);
                // Marks full-screen mode so later overlay checks load the picture, and shows the
                // title and back button so the page-0 rule in onPageScrolled can apply.
                mIsFullScreen = true;
                mUnlockIv.setImageResource(R.mipmap.high_praise_unlock);
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mUpArrow.setVisibility(View.GONE);
                mBgImg.setBackground(getResources().getDrawable(R.mipmap.sticker_bg));
                // When mIsArtist is false, the select button becomes visible whichever page is
                // showing.
                if (mIsArtist == false) {//如果不是从美术馆进来，
                    mSelectTV.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store page for this app's package with request code 100; if no activity can handle
     * the market URI, startActivityForResult throws and a toast is shown instead.
     */
    private void jumpToMarket() {
        Uri uri;
        try {
            String marketUrl = "market://details?id=" + getPackageName();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            uri = Uri.parse(marketUrl);
            marketIntent.setData(uri);
            startActivityForResult(marketIntent, 100);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }


    @Override
    protected void onPause() {
        // 取消界面切换动画
        overridePendingTransition(0, 0);
        super.onPause();
        // Ends the analytics page started in onResume, keyed by class name.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the store launch; any result code marks the praise as given and hides the
        // overlay.
        if (requestCode == 100) {
            mHighPraiseUnlockRL.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        // Sets the same flag on every resume after go-now was tapped, independent of
        // onActivityResult.
        if (isClickHaoPing) {
            mHighPraiseUnlockRL.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are released so that late bus events or a late tag response do not
        // touch the views of a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (mTagSubscription != null && !mTagSubscription.isUnsubscribed()) {
            mTagSubscription.unsubscribe();
        }
    }
}

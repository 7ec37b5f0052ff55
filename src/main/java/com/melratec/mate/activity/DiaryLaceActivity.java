/*
 * Shows a bottom-anchored, half-height picker window with three top tabs whose pages come from
 * FragmentAdapter, plus a top indicator kept in step with the pager. A bottom tab strip closes the
 * screen with a result code. onCreate runs initView before initBottomTab because both read
 * mIsArtist. It then restores the last top tab, which the indicator's selection callback saved in
 * SPUtils. The up arrow grows the window to full height, and a lace returned by a started activity
 * is passed back to the caller.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CreateDiaryBottomTabAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseFragmentActivity;
import com.melratec.mate.fragment.MorePatternTapeChildFragment;
import com.melratec.mate.fragment.NiteWriterPenFragment;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DeviceUtils;
import com.melratec.mate.utils.NotchScreenUtil;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DiaryLaceActivity extends BaseFragmentActivity {

    /**
     * 返回
     */
    ImageView mBack;

    /**
     * 花边
     */
    TextView mTitle;

    /**
     * 背景图
     */
    ImageView mBgImg;

    /**
     * up_arrow
     */
    ImageView mUpArrow;

    /**
     * 顶部Tab
     */
    MagicIndicator mScrollIndicatorView;

    /**
     * fragments
     */
    ViewPager mViewPager;

    /**
     * 底部Tab
     */
    ScrollIndicatorView mBottomScrollIndicatorView;

    private Context mContext;

    /**
     * Read from the isArtist extra in initView. It chooses the bottom tab setup and result
     * mapping, and it is passed to every page fragment.
     */
    private boolean mIsArtist;
    /**
     * Set in initView to three titles. Its length is the count for both the indicator and the
     * pager.
     */
    private String[] mTopTabs = null;

    /**
     * Last selected top tab, read from SPUtils in onCreate, with 0 on first launch.
     */
    private int mIndex;

    private FragmentAdapter mFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_lace);
        // Slides in from the bottom. onPause clears the transition again.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        // Binding must come before initView, which uses the bound pager and indicator views.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initBottomTab();

        // SPUtils returns an Object that is cast to int. The stored value is the index written by
        // onSelected, so reopening the screen lands on the last chosen tab.
        mIndex = (int) SPUtils.get("lace_index", 0);
        mViewPager.setCurrentItem(mIndex);
    }

    private void initBottomTab() {
        // Passes 3 when mIsArtist is true and 4 otherwise. mIsArtist is only correct here because
        // initView has already read it.
        mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, mIsArtist ? 3 : 4, mIsArtist));
        // 根据选中的底部Tab返回对应的结果码并关闭页面
        mBottomScrollIndicatorView.setOnItemSelectListener((selectItemView, currentItem, preItem) -> {
            // In artist mode, indexes 0, 1, 2 and 4 give results 10, 12, 13 and 15, and index 3
            // sets nothing.
            if (mIsArtist) {
                switch (currentItem) {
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
                        break;
                    case 4:
                        setResult(15);
                        break;
                }
            } else {
                // Otherwise, indexes 0 to 3 give 10 to 13, index 5 gives 15, and index 4 sets
                // nothing.
                switch (currentItem) {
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
                        break;
                    case 5:
                        setResult(15);
                        break;
                }
            }
            // Finishes on any selection. Where no case set a code, the result stays as it was
            // before.
            finish();
        });
    }

    private void initView() {
        // Read first, because the titles, adapter, indicator and bottom tab setup all branch on
        // it.
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);

        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.width = DiaryApplication.getWidth();
        // Half the screen height, so a 1920 px screen gives a 960 px window. The up arrow later
        // grows it to full height.
        mParams.height = DeviceUtils.getScreenHeight() / 2;

        // Bottom gravity pins the half-height window to the bottom edge. setAttributes then pushes
        // the changed attributes to the window.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(mParams);

        // Both modes use the same three titles, so FragmentAdapter and the indicator each report a
        // count of 3.
        if (mIsArtist) {
            mTopTabs = new String[]{getString(R.string.pattern), getString(R.string.tape), getString(R.string.pen)};
        } else {
            mTopTabs = new String[]{getString(R.string.pattern), getString(R.string.tape), getString(R.string.pen)};
        }

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mIsArtist, mTopTabs);
        mViewPager.setAdapter(mFragmentAdapter);
        initIndicator();
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * onViewClicked
     *
     * @param view
     */
    public void onViewClicked(View view) {
        // Back closes the screen. The up arrow turns the half-height picker into a full-height
        // page with a visible back button and title.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.up_arrow:
                getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                //获取屏幕的高宽
                float screenWidth = Utils.getScreenWidth(this);
                // screenWidth is a float, so this is float division. For example, 1920/1080 ≈ 1.78
                // is at or below 1.86 and takes the full height, while 2340/1080 ≈ 2.17 moves on
                // to the notch check.
                if (Utils.getScreenHeight(this) / screenWidth <= 1.86) {
                    attrs.height = DiaryApplication.getHeight();
                } else {
                    if (NotchScreenUtil.checkNotchScreen(this)) {
                        attrs.height = DiaryApplication.getHeight();
                    } else {
                        // Only a tall, notch-free screen whose manufacturer string matches
                        // subtracts the status bar height. Every other path uses the full
                        // application height.
                        if (TextUtils.equals(Build.MANUFACTURER, "vivo")) {
                            attrs.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                        } else {
                            attrs.height = DiaryApplication.getHeight();
                        }
                    }
                }
                getWindow().setAttributes(attrs);
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                // The arrow is hidden, so the expand step can only be triggered once per opening.
                mUpArrow.setVisibility(View.GONE);
                mBgImg.setBackground(getResources().getDrawable(R.mipmap.lace_bg));
                // Re-anchors the pager's top to bg_layout with a 20 dp margin. setLayoutParams is
                // needed for the change to take effect.
                ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams(); //取控件viewPager当前的布局参数
                tabLayoutParams.topToTop = R.id.bg_layout;
                tabLayoutParams.topMargin = DensityUtil.dip2px(20);
                mViewPager.setLayoutParams(tabLayoutParams);
                break;
        }
    }

    /**
     * 顶部Tab切换
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The indicator adapter builds one text title per entry in mTopTabs and a drawable
        // indicator under the selected one.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTopTabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title inflates template_tab, hides its image and shows this index's text.
                // Both branches do the same thing.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
                final ImageView tabImg = customLayout.findViewById(R.id.tab_img);
                final TextView tabText = customLayout.findViewById(R.id.tab_name);
                if (mIsArtist) {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(mTopTabs[index]);
                } else {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(mTopTabs[index]);
                }
                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Saving the index here is what lets onCreate reopen on the last tab.
                        // Because of the pager binding below, this runs for taps and swipes alike.
                        SPUtils.put("lace_index", index);
                        if (mIsArtist) {
                            // The selected title turns bold, and onDeselected sets it back to
                            // normal.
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
                // A tap only moves the pager. The selection callback then fires through the
                // binding made below.
                commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(2);
                // The indicator draws the colorbar image at 30 dp by 15 dp instead of a plain
                // line.
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(mContext, R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(15));
                indicator.setDrawableWidth(DensityUtil.dip2px(30));
                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // highlight and triggers onSelected.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries a lace extra is acted on. The request code is not checked, so
        // a lace from any started activity is handled.
        if (data != null && data.getSerializableExtra("lace") != null) {
            // The lace and its type (0 when absent) are added to this activity's own launch
            // intent. That intent goes back to the caller with result code 0 before the screen
            // closes.
            Intent intent = getIntent();
            intent.putExtra("lace", data.getSerializableExtra("lace"));
            intent.putExtra("type", data.getIntExtra("type", 0));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Clearing the transition before super.onPause stops an exit animation from playing.
        overridePendingTransition(0, 0);
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers each visible
        // period.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * Supplies the page fragment for each top tab, and reports the tab title count as its size.
     * FragmentPagerAdapter calls getItem only when no fragment yet exists for a position.
     */
    private static class FragmentAdapter extends FragmentPagerAdapter {

        private boolean mIsArtist;
        private String[] mTopTabs;

        public FragmentAdapter(FragmentManager fm, boolean isArtist, String[] topTabs) {
            super(fm);
            mIsArtist = isArtist;
            mTopTabs = topTabs;
        }

        @Override
        public Fragment getItem(int i) {
            // In both modes, position 0 builds MorePatternTapeChildFragment with 0, position 1
            // builds it with 2, and position 2 builds NiteWriterPenFragment. Each one receives
            // mIsArtist.
            if (mIsArtist) {
                if (i == 0) {
                    return MorePatternTapeChildFragment.newInstance(0, mIsArtist);
                } else if (i == 1) {
                    return MorePatternTapeChildFragment.newInstance(2, mIsArtist);
                } else if (i == 2) {
                    return NiteWriterPenFragment.newInstance(mIsArtist);
                } else {
                    return NiteWriterPenFragment.newInstance(mIsArtist);
                }
            } else {
                if (i == 0) {
                    return MorePatternTapeChildFragment.newInstance(0, mIsArtist);
                } else if (i == 1) {
                    return MorePatternTapeChildFragment.newInstance(2, mIsArtist);
                } else {
                    return NiteWriterPenFragment.newInstance(mIsArtist);
                }
            }
        }

        @Override
        public int getCount() {
            return mTopTabs.length;
        }
    }
}

/*
 * Shows diary templates in a window anchored to the bottom of the screen at half the screen
 * height, with two pager tabs backed by EditTemplateFragment. The top indicator and the pager both
 * take their counts from mTopTabs, and the second tab opens first when the user has no saved
 * templates. Tapping the up arrow expands the window to full height and reveals the back button
 * and title. Picking a bottom tab, or receiving a chosen template from a started activity, sets a
 * result and finishes, so the caller learns what to do next from the result code and extras.
 */
package com.melratec.mate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.adapter.CreateDiaryBottomTabAdapter;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.fragment.EditTemplateFragment;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.DeviceUtils;
import com.melratec.mate.utils.NotchScreenUtil;
import com.melratec.mate.utils.StatusBarUtil;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DiaryTemplateActivity extends FragmentActivity {

    ImageView mBack;
    TextView mTitle;
    RelativeLayout mRootLayout;
    ImageView mBgImg;
    MagicIndicator mScrollIndicatorView;
    ViewPager mViewPager;
    ScrollIndicatorView mBottomScrollIndicatorView;
    ImageView mUpArrow;

    /**
     * Set in initView before the adapter or indicator is created, both of which read its length;
     * it holds two titles.
     */
    private String[] mTopTabs = null;
    private FragmentAdapter mFragmentAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_template);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        ButterKnife.bind(this);
        mContext = this;
        initView();

        initBottomTab();

    }

    private void initBottomTab() {
        mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, 1, false));
        // Any tab selection ends this screen; the switch only decides which result code the caller
        // receives.
        mBottomScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // the second tab only closes this screen without a result code
                switch (select) {
                    case 0:
                        // Each code is 10 plus the tab index, for example tab 3 yields 13.
                        setResult(10);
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
                    case 5:
                        setResult(15);
                        break;
                }
                finish();
            }
        });
    }

    private void initView() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Width comes from the application's stored width and height is half the screen height,
        // for example a 1920 px tall screen gives a 960 px window.
        lp.width = DiaryApplication.getWidth();
        lp.height = DeviceUtils.getScreenHeight() / 2;
        // Gravity BOTTOM anchors the shortened window to the screen's lower edge before the
        // attributes are applied.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);


        // Two titles, in the same order that FragmentAdapter uses for its pages and the indicator
        // uses for its titles.
        mTopTabs = new String[]{getString(R.string.my), getString(R.string.template_jingxuan)};

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        initIndicator();
        // With an empty list from getMyTemplateList the pager opens on the second tab, otherwise
        // on the first; this runs after setAdapter so the pages exist.
        if (DatabaseBusiness.getMyTemplateList().size() == 0)
            mViewPager.setCurrentItem(1);
        else
            mViewPager.setCurrentItem(0);
    }

    private void initIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTopTabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View customLayout = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
                ImageView img = customLayout.findViewById(R.id.tab_img);
                TextView txt = customLayout.findViewById(R.id.tab_name);


                // Tab 0 shows only the layout's image; tab 1 hides the image and shows its title
                // text with icon_edit_cart drawn at the text's start, 6 dp from it.
                if (index == 0) {
                    txt.setVisibility(View.GONE);
                } else {
                    img.setImageResource(R.mipmap.icon_edit_cart);
                    txt.setVisibility(View.VISIBLE);
                    txt.setText(mTopTabs[index]);
                    img.setVisibility(View.GONE);
                    txt.setCompoundDrawablePadding(DensityUtil.dip2px(6));
                    txt.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_edit_cart), null, null, null);
                }

                commonPagerTitleView.setContentView(customLayout);
                // onSelected and onDeselected receive their own index; only non-zero tabs toggle
                // bold, because tab 0 has no visible text.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        if (index != 0) {
                            txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        }

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (index != 0)
                            txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }


                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // Tapping a title moves the pager, and ViewPagerHelper then keeps the indicator in
                // step.
                commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The marker is the colorbar drawable, sized 30 dp wide by 15 dp high.
                indicator.setMode(2);
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(mContext, R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(15));
                indicator.setDrawableWidth(DensityUtil.dip2px(30));
                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }


    /**
     * Handles the clicks routed from the view binder for the back and up-arrow views; any other id
     * does nothing.
     */
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.up_arrow:
                // The status bar is hidden with the fullscreen flag and then styled by
                // StatusBarUtil before the window is resized.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                StatusBarUtil.transparencyBar(this);    //使状态栏透明
                StatusBarUtil.StatusBarLightMode(this);  //修改状态栏字体为黑色


                float screenWidth = Utils.getScreenWidth(this);
                float screenHeight = Utils.getScreenHeight(this);
                // Height-to-width ratio; for example, 1920 by 1080 gives about 1.78, which takes
                // the first branch.
                float scale = screenHeight / screenWidth;


                // Every branch uses the application's full height except one case: a screen taller
                // than 1.86 with no notch whose Build.MANUFACTURER equals the checked string,
                // which subtracts the status bar height.
                if (scale <= 1.86) {
                    lp.height = DiaryApplication.getHeight();

                } else if (NotchScreenUtil.checkNotchScreen(this)) {
                    lp.height = DiaryApplication.getHeight();
                } else if (TextUtils.equals(Build.MANUFACTURER, "vivo")) {
                    lp.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                } else {
                    lp.height = DiaryApplication.getHeight();
                }
                getWindow().setAttributes(lp);
                // In expanded mode the back button and title appear and the arrow hides, so it
                // can't be tapped again.
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mUpArrow.setVisibility(View.GONE);
                mBgImg.setBackgroundResource(R.mipmap.template_bg);
                // The cast requires the pager's parent to be a LinearLayout; the 20 dp top margin
                // is added only after expansion.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(20);
                mViewPager.setLayoutParams(layoutParams);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the returned intent carries a diaryTemplate extra; other results are
        // ignored.
        if (data != null && data.getSerializableExtra("diaryTemplate") != null) {
            // The template's id and the returned template_id are added to this screen's own launch
            // intent, which is passed back to the caller with result code 0 before the screen
            // closes.
            Intent intent = getIntent();
            intent.putExtra("id", ((DiaryTemplateCache) data.getSerializableExtra("diaryTemplate")).id);
            intent.putExtra("template_id", data.getStringExtra("template_id"));

            setResult(0, intent);
            finish();
        }

    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
        // Page end is reported on pause and page start on resume, both keyed by the class name.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    /**
     * Creates a fresh EditTemplateFragment for each position; position 0 passes 1 and position 1
     * passes 2 as the first argument, with the same false and null for the rest.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return EditTemplateFragment.newInstance(1, false, null);
            } else {
                return EditTemplateFragment.newInstance(2, false, null);
            }
        }

        @Override
        public int getCount() {
            return mTopTabs.length;
        }

    }
}

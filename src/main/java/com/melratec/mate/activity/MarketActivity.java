/*
 * Shows a five-tab market screen: a MagicIndicator strip of tab titles above a ViewPager whose
 * pages are the template, VIP, sticker, background and exchange fragments. onCreate makes the
 * system bars transparent and binds views through the view binder. init then reads the launch
 * intent, fills tabList, builds the adapter and indicator, and picks the starting tab from the
 * "id" extra. tabList is one list read by both the navigator adapter and MyAdapter, and the
 * intent's child_key and from_edit values travel through MyAdapter into each page fragment's
 * arguments.
 */
package com.melratec.mate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.fragment.MarketBackgroundFragment;
import com.melratec.mate.fragment.MarketExchangeFragment;
import com.melratec.mate.fragment.MarketStickerFragment;
import com.melratec.mate.fragment.MarketTemplateFragment;
import com.melratec.mate.fragment.MarketVipFragment;
import com.melratec.mate.lib.app.SwipeBaseActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.widget.indicator.CommonPagerIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MarketActivity extends SwipeBaseActivity implements View.OnClickListener {
    /**
     * Filled by the view binder during ButterKnife.bind; null before that and after unbind.
     */
    ImageView back;
    LinearLayout material_layout;
    MagicIndicator mScrollIndicatorView;
    ViewPager mViewPager;

    private MyAdapter mAdapter;
    /**
     * Holds the five tab titles in page order; the navigator adapter and MyAdapter both read this
     * same instance.
     */
    private List<String> tabList = new ArrayList<>();

    private Context mContext;
    /**
     * Stays -1 until init reads the "id" extra; any value outside 0 to 4 selects the first tab.
     */
    private int mIntentId = -1;
    private String mIntentChildKey;
    private boolean mIsFromEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除白色
        Window window = getWindow();
        // Clearing the translucent flags and asking for a layout that extends under the status and
        // navigation bars lets content show through. The window draws the bar backgrounds itself,
        // and they are set transparent below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor and setNavigationBarColor exist only from Lollipop on, so older
        // devices keep their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_market);
        mContext = this;
        // Binding must come after setContentView, since the binder looks views up in the inflated
        // layout, and before init, which uses mViewPager and mScrollIndicatorView.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        mIntentId = getIntent().getIntExtra("id", -1);
        mIntentChildKey = getIntent().getStringExtra("child_key");
        mIsFromEdit = getIntent().getBooleanExtra("from_edit", false);
        tabList.clear();
        // The order here must match the position cases in MyAdapter.getItem. Index 1 is the VIP
        // page, whose tab shows an icon instead of this text, and index 4 is the exchange page,
        // whose title is a literal rather than a string resource.
        tabList.add(getResources().getString(R.string.template));
        tabList.add(getResources().getString(R.string.vip_handpick));
        tabList.add(getResources().getString(R.string.sticker));
        tabList.add(getResources().getString(R.string.background));
        tabList.add("兑换");

        // MyAdapter is given this same tabList instance rather than a copy, so its page count
        // follows the list's size.
        mAdapter = new MyAdapter(getSupportFragmentManager(), this, tabList, mIntentChildKey, mIsFromEdit);
        // The navigator is set up before the adapter is attached; its tab count comes from
        // tabList, not from the pager.
        initIndicator();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Cases 0 to 4 select the tab with the same index, and default covers everything else. The
        // -1 returned when the intent has no "id" therefore opens the template tab; for example,
        // id 3 opens the background tab.
        switch (mIntentId) {
            case 0:
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                break;
            case 3:
                mViewPager.setCurrentItem(3);
                break;
            case 4:
                mViewPager.setCurrentItem(4);
                break;

            default:
                mViewPager.setCurrentItem(0);
                break;
        }

    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // market_tab is inflated with no parent, so it is a standalone view handed to
                // CommonPagerTitleView as its content.
                View tabView = LayoutInflater.from(context).inflate(R.layout.market_tab, null);
                ImageView imageView = tabView.findViewById(R.id.tab_img);
                final TextView textView = tabView.findViewById(R.id.tab_name);
                // Position 1 is the VIP tab: it shows the ic_vip_handpick image and hides the
                // text, so the title string at that index is never displayed.
                if (position == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_vip_handpick);
                    textView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(tabList.get(position));
                }
                titleView.setContentView(tabView);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The VIP tab's text is hidden, so only the other tabs switch to bold when
                        // selected and back to normal when deselected.
                        if (index != 1)
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (index != 1)
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // Tapping a title moves the pager to that page. notifyDataSetChanged does not
                // rebuild existing pages here, because FragmentPagerAdapter keeps each fragment
                // once created and reports positions as unchanged by default.
                titleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(position);
                    mAdapter.notifyDataSetChanged();
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The bar under the selected title is the colorbar image, sized by the values
                // DensityUtil.dip2px returns for 10 and 28.
                indicator.setIndicatorDrawable(MarketActivity.this.getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(10.0f));
                indicator.setDrawableWidth(DensityUtil.dip2px(28.0f));
                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // so the bar and title states follow swipes.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Handles the ids wired up by the view binder: back and back_layout both finish the
        // screen, material_layout opens MaterialManagementActivity, and any other id does nothing.
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.material_layout: {
                Intent mIntent = new Intent(mContext, MaterialManagementActivity.class);
                startActivity(mIntent);
            }
            break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Static, and holding the activity only through a WeakReference, so the adapter does not keep
     * the activity reachable. Once that reference is cleared, getItem returns null, getCount
     * returns 0 and getPageTitle returns null.
     */
    static class MyAdapter extends FragmentPagerAdapter {
        private WeakReference<Activity> mActivity;

        private List<String> tabList;

        private String mIntentChildKey;
        private boolean mIsFromEdit;

        public MyAdapter(FragmentManager fm, Activity mActivity, List<String> tabList, String mIntentChildKey, boolean mIsFromEdit) {
            super(fm);
            this.mActivity = new WeakReference<>(mActivity);
            this.tabList = tabList;
            this.mIntentChildKey = mIntentChildKey;
            this.mIsFromEdit = mIsFromEdit;
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager has no fragment yet for
         * the position; positions outside 0 to 4 leave fragment null.
         */
        @Override
        public Fragment getItem(int position) {
            Activity activity = mActivity.get();
            Fragment fragment = null;
            if (activity == null) return fragment;
            switch (position) {
                case 0: {
                    fragment = MarketTemplateFragment.newInstance();
                    // child_key and from_edit are written into the bundle that newInstance already
                    // attached; if newInstance set no arguments, the page gets neither value.
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putString("child_key", mIntentChildKey);
                        bundle.putBoolean("from_edit", mIsFromEdit);
                    }
                }
                break;
                case 1: {
                    // The VIP page also receives child_key directly through newInstance, before
                    // the same bundle update.
                    fragment = MarketVipFragment.newInstance(mIntentChildKey);
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putString("child_key", mIntentChildKey);
                        bundle.putBoolean("from_edit", mIsFromEdit);
                    }
                }
                break;
                case 2: {
                    fragment = MarketStickerFragment.newInstance();
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putString("child_key", mIntentChildKey);
                        bundle.putBoolean("from_edit", mIsFromEdit);
                    }
                }
                break;
                case 3: {
                    fragment = MarketBackgroundFragment.newInstance();
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putString("child_key", mIntentChildKey);
                        bundle.putBoolean("from_edit", mIsFromEdit);
                    }
                }
                break;
                case 4: {
                    fragment = MarketExchangeFragment.newInstance();
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putString("child_key", mIntentChildKey);
                        bundle.putBoolean("from_edit", mIsFromEdit);
                    }
                }
                break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads tabList's live size, so the page count is five while the activity is
            // reachable.
            if (mActivity.get() != null)
                return tabList.size();
            else
                return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mActivity.get() != null)
                return tabList.get(position);
            else
                return null;
        }
    }


}

/*
 * Hosts four VIP market pages (stickers, backgrounds, colours and laces) behind a scrollable tab
 * strip, with a bottom bar that opens VipActivity when the stored is_vip flag is false. initViews
 * binds the views and shows or hides that bar, and initData calls init and then sets the bar's
 * click handler. init reads child_key and from_edit and builds the four child fragments,
 * forwarding from_edit into the arguments of the first three. It then fills the parallel fragment
 * and tab lists, wires the IndicatorViewPager to MyPagerAdapter and selects the starting page from
 * child_key.
 */
package com.melratec.mate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.activity.VipActivity;
import com.melratec.mate.utils.DensityUtil;
import com.melratec.mate.utils.SPUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MarketVipFragment extends LazyFragment {

    ScrollIndicatorView mScrollIndicatorView;
    ViewPager mViewPager;
    View mBottomVip;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter mAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Read by the adapter below through its host fragment when drawing tabs. Each instance keeps
     * its own selection, reset to 0 in init.
     */
    private int mCurrentItem;

    private MarketVipStickerFragment mStickerFragment;
    private MarketBgChildFragment mBackFragment;
    private MarketVipColorFragment mVipColorFragment;
    private MarketVipLaceFragment mVipLaceFragment;

    /**
     * These two lists run in parallel: fragmentList index i is the page for title i in tabList,
     * and the adapter reads both.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private String mIntentChildKey;
    private boolean mIsFromEdit; //是否从图片编辑页面跳转过来

    /**
     * child_key selects the starting page in init. from_edit is not put here, so init reads it as
     * false for instances made only through this method.
     */
    public static MarketVipFragment newInstance(String childKey) {

        Bundle args = new Bundle();
        args.putString("child_key", childKey);
        MarketVipFragment fragment = new MarketVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market_vip, container, false);
        ButterKnife.bind(this, rootView);
        // The bar is hidden only when SPUtils reports is_vip as true. The check runs each time the
        // view is created.
        if (SPUtils.getBoolean("is_vip", false)) {
            mBottomVip.setVisibility(View.GONE);
        } else {
            mBottomVip.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        init();
        mBottomVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds both lists from scratch, since each is cleared first, so calling init again does
     * not duplicate tabs or pages.
     */
    protected void init() {
        mCurrentItem = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIntentChildKey = arguments.getString("child_key");
            mIsFromEdit = arguments.getBoolean("from_edit", false);
        }
        mStickerFragment = MarketVipStickerFragment.newInstance("market_vip", "");
        // from_edit is added to the bundle that newInstance created, and the null checks skip it
        // if no bundle exists. The lace fragment is not given from_edit.
        Bundle fragmentArguments = mStickerFragment.getArguments();
        if (fragmentArguments != null) {
            fragmentArguments.putBoolean("from_edit", mIsFromEdit);
        }
        mBackFragment = MarketBgChildFragment.newInstance("vip", "", false);
        Bundle backFragmentArguments = mBackFragment.getArguments();
        if (backFragmentArguments != null) {
            backFragmentArguments.putBoolean("from_edit", mIsFromEdit);
        }
        mVipColorFragment = MarketVipColorFragment.newInstance();
        Bundle colorFragmentArguments = mVipColorFragment.getArguments();
        if (colorFragmentArguments != null) {
            colorFragmentArguments.putBoolean("from_edit", mIsFromEdit);
        }
        mVipLaceFragment = MarketVipLaceFragment.newInstance();
        fragmentList.clear();
        fragmentList.add(mStickerFragment);
        fragmentList.add(mBackFragment);
        fragmentList.add(mVipColorFragment);
        fragmentList.add(mVipLaceFragment);

        tabList.clear();
        tabList.add(getResources().getString(R.string.sticker));
        tabList.add(getResources().getString(R.string.background));
        tabList.add(getResources().getString(R.string.color));
        tabList.add(getResources().getString(R.string.lace));

        mScrollIndicatorView.setSplitAuto(false);
        // The scroll bar uses the same selected-tab drawable as the tab views.
        DrawableBar drawableBar = new DrawableBar(getActivity(), R.drawable.market_tab_select_bg);
        mScrollIndicatorView.setScrollBar(drawableBar);
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        // The adapter receives this fragment so it can read mCurrentItem. The lists are passed by
        // reference, so any later change to them shows through the adapter.
        mAdapter = new MyPagerAdapter(getActivity(), getChildFragmentManager(), MarketVipFragment.this, fragmentList, tabList);
        // An offscreen limit of 3 with four pages keeps every page alive once it has been created,
        // so switching tabs does not recreate them.
        mIndicatorViewPager.setPageOffscreenLimit(3);
        mIndicatorViewPager.setAdapter(mAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Storing the index before notifyDataSetChanged is what lets getViewForTab restyle
                // the new tab as selected.
                mCurrentItem = currentItem;
                mAdapter.notifyDataSetChanged();
            }
        });
        // Maps child_key to a page: paster 0, bg 1, color 2, brush 3. Any other key, or an empty
        // one, opens page 0.
        if (!TextUtils.isEmpty(mIntentChildKey)) {
            switch (mIntentChildKey) {
                case "paster":
                    mViewPager.setCurrentItem(0);
                    break;
                case "bg":
                    mViewPager.setCurrentItem(1);
                    break;
                case "color":
                    mViewPager.setCurrentItem(2);
                    break;
                case "brush":
                    mViewPager.setCurrentItem(3);
                    break;
                default:
                    mViewPager.setCurrentItem(0);
                    break;
            }
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the host fragment only weakly, so the adapter does not keep it reachable. Once the
     * host is collected, the adapter reports zero tabs and returns null for views and pages.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private WeakReference<Fragment> mFragment;
        private List<String> tabList;
        private List<Fragment> fragmentList;
        private Context context;

        public MyPagerAdapter(Context context, FragmentManager fragmentManager, Fragment fragment, List<Fragment> fragmentList, List<String> tabList) {
            super(fragmentManager);
            mFragment = new WeakReference<>(fragment);
            this.fragmentList = fragmentList;
            this.tabList = tabList;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) {
                return 0;
            }
            return tabList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (mFragment.get() == null) {
                return null;
            }
            TextView textView;
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.integral_exchange_tab, container, false);
            } else {
                textView = (TextView) convertView;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Tabs 1 to 3 get a 35dp left margin and tab 0 gets none, so of the four tabs only the
            // first sits flush.
            if (position == 1 || position == 2 || position == 3) {
                params.setMargins(DensityUtil.dip2px(35), 0, 0, 0);
            }
            textView.setText(tabList.get(position));
            textView.setLayoutParams(params);
            // Reads the host's private mCurrentItem through the weak referent, which is allowed
            // because this nested class is declared inside MarketVipFragment.
            if (((MarketVipFragment) mFragment.get()).mCurrentItem == position) {
                textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                textView.setBackgroundResource(R.drawable.market_tab_bg);
            }
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (mFragment.get() == null) {
                return null;
            }
            // Returns the same prebuilt instances from fragmentList rather than creating new ones.
            Fragment fragment = fragmentList.get(position);
            return fragment;
        }
    }

}

/*
 * Shows a screen with two swipeable tabs, income and expenditure, each backed by its own fragment.
 * onCreate inflates the layout, binds the views through ButterKnife and then calls initUI. initUI
 * fills mTabs, styles the tab indicator and joins it to the ViewPager through an
 * IndicatorViewPager using MyAdapter. MyAdapter reads mTabs for the tab count and labels, so mTabs
 * must be set before the adapter is attached. The back button finishes the activity, and onResume
 * and onPause report page start and end to analytics.
 */
package com.melratec.mate.activity.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.IntegralExpenditureFragment;
import com.melratec.mate.fragment.IntegralIncomeFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

// 积分明细
public class IntegralDetailActivity extends SwipeBackActivity {

    /**
     * Package-private so the view binder can assign it; it stays null until ButterKnife.bind runs
     * in onCreate.
     */
    TextView mTitleTV;
    ScrollIndicatorView mScrollIndicatorView;
    ViewPager mViewPager;
    private Context mContext;
    /**
     * ViewPager页面适配器需要用到的数据
     */
    private String[] mTabs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout. initUI, called after it, relies on the bound fields and on mContext.
        ButterKnife.bind(this);
        mContext = this;
        initUI();
    }

    private void initUI() {
        mTitleTV.setText(getString(R.string.record_of_conversion));
        mTabs = new String[]{getString(R.string.income), getString(R.string.expenditure)};
        int selectColor = ContextCompat.getColor(mContext, R.color.diary_text68);
        int normalColor = ContextCompat.getColor(mContext, R.color.item_title_font_color);
        // Selected and unselected text sizes are both 15, matching the 15 sp tab labels, so a tab
        // change only shifts the text colour.
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(15f, 15f, selectColor, normalColor));

        ColorBar colorBar = new ColorBar(this, selectColor, DensityUtil.dip2px(2f));
        colorBar.setWidth(DensityUtil.dip2px(56f));
        mScrollIndicatorView.setScrollBar(colorBar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyAdapter adapter = new MyAdapter(fragmentManager);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        indicatorViewPager.setAdapter(adapter);
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * Supplies one text tab and one fragment per entry in mTabs; getCount is mTabs.length, which
     * is 2.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is not reused; a new label is built on each call.
            TextView textView = new TextView(IntegralDetailActivity.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mTabs[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 gives the income fragment. Every other position, which with two tabs is
            // only 1, gives the expenditure fragment.
            if (position == 0) {
                return IntegralIncomeFragment.newInstance();
            }

            return IntegralExpenditureFragment.newInstance();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}

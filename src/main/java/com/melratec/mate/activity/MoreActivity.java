/*
 * Shows two swipeable pages under a scrollable tab strip. init builds the tab titles and the
 * matching fragment list in the same order, styles the strip with a selected color, black for
 * unselected tabs and a colored underline bar, and joins strip and ViewPager through
 * IndicatorViewPager with MyAdapter. The adapter takes titles from mTabs and fragments from
 * mListFragment by position, so both must keep the same length and order. The back icon's click,
 * wired by the view binder, calls onViewClicked, which closes the screen.
 */
package com.melratec.mate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.fragment.ActionFragment;
import com.melratec.mate.fragment.SpecialTopicFragment;
import com.melratec.mate.lib.app.SwipeBackActivity;
import com.melratec.mate.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends SwipeBackActivity {

    ScrollIndicatorView mScrollIndicatorView;
    ViewPager mViewPager;

    /**
     * Index i holds the page for the tab titled mTabs[i]; filled once in init.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Null until init runs; getCount reads its length.
     */
    private String[] mTabs = null;
    private IndicatorViewPager mIndicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);

        init();

    }

    private void init() {
        mTabs = new String[]{getString(R.string.subject), getString(R.string.activity)};

        mListFragment.add(SpecialTopicFragment.newInstance());
        mListFragment.add(ActionFragment.newInstance());

        int selectColor = Color.parseColor("#7ab084");
        int unSelectColor = this.getResources().getColor(R.color.black);
        // Equal sizes of 18 for both states mean only the text color changes as the selection
        // moves.
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(18.0F, 18.0F, selectColor, unSelectColor));
        // The bar is 2 dp tall and 42 dp wide, with both values converted to pixels through
        // DensityUtil.
        ColorBar colorBar = new ColorBar(this, selectColor, DensityUtil.dip2px(2));
        colorBar.setWidth(DensityUtil.dip2px(42));
        mScrollIndicatorView.setScrollBar(colorBar);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(myAdapter);

    }

    /**
     * Public because the generated binder calls it from the back icon's click.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }


    /**
     * Non-static, so it reads the activity's mTabs and mListFragment directly.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The count comes from mTabs, so mListFragment needs at least as many entries for
            // getFragmentForPage to succeed.
            return mTabs.length;
        }

        @Override
        public View getViewForTab(int position, View contentView, ViewGroup container) {
            // A new TextView is built on each call; contentView is not reused.
            TextView textView = new TextView(MoreActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mTabs[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the fragment created in init rather than a new one.
            return mListFragment.get(position);
        }
    }
}

/*
 * Supplies tab headers for an IndicatorViewPager. Each label in the given array gets one centered
 * 15sp TextView that fills its slot and is coloured from item_des_font_color. The tab count equals
 * the number of labels, and getFragmentForPage returns null for every position.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * Tab适配器
 */
public class ScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Replaced by the constructor's array, whose length becomes the tab count.
     */
    private String[] mTabs = new String[0];
    private Activity mActivity;

    public ScrollIndicatorViewAdapter(FragmentManager fragmentManager, Activity a, String[] tabs) {
        super(fragmentManager);
        mTabs = tabs;
        mActivity = a;
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A new TextView is built on every call; convertView is not reused.
        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The size is in scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mActivity.getResources().getColor(R.color.item_des_font_color));
        textView.setText(mTabs[position]);

        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return null;
    }
}

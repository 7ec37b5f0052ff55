/*
 * Supplies tab headers for an IndicatorViewPager from a fixed array of names. The tab count is the
 * array length, and each tab is a bold, centered 17sp TextView showing the name at that index.
 * getFragmentForPage returns null for every position, so the adapter provides only tab views.
 */
package com.melratec.mate.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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

public class HomeScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] mTabs = new String[]{};
    private Activity mActivity;

    public HomeScrollIndicatorViewAdapter(FragmentManager mFragmentManager, Activity activity, String[] names) {
        super(mFragmentManager);
        // Keeps the caller's array; a null array would make getCount throw.
        mTabs = names;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The recycled convertView is discarded, and a new TextView is built on every call.
        convertView = new TextView(mActivity);
        // The label fills its tab cell so that its centered gravity applies across the whole tab.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((TextView) convertView).setTypeface(Typeface.DEFAULT_BOLD);
        ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        ((TextView) convertView).setGravity(Gravity.CENTER);
        ((TextView) convertView).setTextColor(mActivity.getResources().getColor(R.color.second_page_textcolor3));
        ((TextView) convertView).setText(mTabs[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return null;
    }
}

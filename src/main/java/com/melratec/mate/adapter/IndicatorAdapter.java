/*
 * Supplies tab views for an indicator-driven view pager, one centred text label for each entry of
 * the given list, while subclasses provide the page fragments. The list is held rather than
 * copied, so the tab count follows its current size whenever the pager is refreshed.
 */
package com.melratec.mate.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.List;

/**
 * Tab adapter whose tabs are text labels taken from a list the caller keeps filling; the caller
 * supplies the page fragments.
 */
public abstract class IndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context mContext;
    private List<String> mTabs;

    public IndicatorAdapter(Context context, FragmentManager fragmentManager, List<String> tabs, ScrollIndicatorView indicatorView) {
        super(fragmentManager);
        mContext = context;
        mTabs = tabs;
    }

    @Override
    public int getCount() {
        // Read live from the caller's list, so entries added later count once the indicator is
        // notified.
        return mTabs.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A new label is built on every call and convertView is not reused. Each tab therefore
        // gets its own TextView with a fixed 15sp size, centred text and the description colour.
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mContext.getResources().getColor(R.color.item_des_font_color));
        textView.setText(mTabs.get(position));
        return textView;
    }
}

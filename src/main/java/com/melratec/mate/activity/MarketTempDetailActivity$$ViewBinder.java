/*
 * Connects MarketTempDetailActivity to its layout. It finds the back icon, detail pager, left and
 * right arrows, ad container and ad root by id, and casts each into the matching activity field.
 * Clicks on back and on both arrows go to onViewClicked, and unbind sets all six fields back to
 * null.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MarketTempDetailActivity$$ViewBinder<T extends MarketTempDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing, so
        // activity_market_temp_detail must contain all six ids.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
        // The debouncing listener drops a click that comes in while the one before it is still
        // being processed, so a rapid double tap on back or an arrow does not reach onViewClicked
        // twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.arrowLeftIV, "field 'mArrowLeftIv' and method 'onViewClicked'");
        target.mArrowLeftIv = (ImageView) finder.castView(view, R.id.arrowLeftIV, "field 'mArrowLeftIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.arrowRightIV, "field 'mArrowRightIv' and method 'onViewClicked'");
        target.mArrowRightIv = (ImageView) finder.castView(view, R.id.arrowRightIV, "field 'mArrowRightIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The two ad views are only stored and get no listeners; onCreate hands both to the banner
        // ad.
        view = (View) finder.findRequiredView(source, R.id.fl_ad_container, "field 'mAdContainerFL'");
        target.mAdContainerFL = (FrameLayout) finder.castView(view, R.id.fl_ad_container, "field 'mAdContainerFL'");
        view = (View) finder.findRequiredView(source, R.id.rl_ad_root, "field 'mAdRootRL'");
        target.mAdRootRL = (RelativeLayout) finder.castView(view, R.id.rl_ad_root, "field 'mAdRootRL'");
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mViewPager = null;
        target.mArrowLeftIv = null;
        target.mArrowRightIv = null;
        target.mAdContainerFL = null;
        target.mAdRootRL = null;
    }
}

/*
 * Connects MarketActivity to its layout. It looks up the back icon, the material entry row, the
 * tab indicator and the pager by id, and casts each into the activity's field. Clicks on back,
 * material_layout and back_layout go to the activity's onClick, and unbind clears the four fields
 * again.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MarketActivity$$ViewBinder<T extends MarketActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // inflated layout, so each of these ids must exist in activity_market.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener drops a click that comes in while the one before it is still
        // being processed, so a rapid double tap does not reach onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.material_layout, "field 'material_layout' and method 'onClick'");
        target.material_layout = (LinearLayout) finder.castView(view, R.id.material_layout, "field 'material_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.scroll_indicator, "field 'mScrollIndicatorView'");
        target.mScrollIndicatorView = (MagicIndicator) finder.castView(view, R.id.scroll_indicator, "field 'mScrollIndicatorView'");
        view = (View) finder.findRequiredView(source, R.id.mPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.mPager, "field 'mViewPager'");
        // back_layout gets only a listener and no field, so onClick must recognise its id itself;
        // there it shares the finish branch with back.
        view = (View) finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // back_layout is not cleared here because it was never stored in a field.
        target.back = null;
        target.material_layout = null;
        target.mScrollIndicatorView = null;
        target.mViewPager = null;
    }
}

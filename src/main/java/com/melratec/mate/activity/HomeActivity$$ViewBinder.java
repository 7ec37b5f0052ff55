/*
 * Binds HomeActivity's fields and click handling to views from the inflated layout. bind looks up
 * each required view by id, casts it to the field's type and stores it on the target. For the five
 * image buttons and the sign view it also attaches a listener that forwards every click to
 * target.onViewClicked, so the activity tells views apart by id in one switch. unbind clears the
 * same ten fields that bind assigned, so the two calls pair up over one view lifetime.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.banner.BannerView;
import com.melratec.mate.widget.banner.ViewPagerIndicator;

/**
 * Generic over T so that a HomeActivity subclass can be bound too. The fields it writes are
 * package-private in HomeActivity, which lets this binder in the same package assign them
 * directly.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each element that needs both a field and a listener, so the listener goes
        // onto the same instance that was just stored.
        View view;
        // findRequiredView fails with this description when the id is missing from source, so
        // every id used here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onViewClicked'");
        target.mIvMessage = finder.castView(view, R.id.iv_message, "field 'mIvMessage'");
        // The debouncing base class filters rapid repeat taps before doClick runs, so one quick
        // double tap does not start the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views such as the count badge, banner, indicator and grid are cast and
        // stored without a listener.
        target.mTvMessageCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_message_count, "field 'mTvMessageCount'"), R.id.tv_message_count, "field 'mTvMessageCount'");
        view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
        target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mBannerView = finder.castView((View) finder.findRequiredView(source, R.id.banner_view, "field 'mBannerView'"), R.id.banner_view, "field 'mBannerView'");
        target.mIndicator = finder.castView((View) finder.findRequiredView(source, R.id.indicator_circle_line, "field 'mIndicator'"), R.id.indicator_circle_line, "field 'mIndicator'");
        view = finder.findRequiredView(source, R.id.iv_square, "field 'mIvSquare' and method 'onViewClicked'");
        target.mIvSquare = finder.castView(view, R.id.iv_square, "field 'mIvSquare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_write_diary, "field 'mIvWriteDiary' and method 'onViewClicked'");
        target.mIvWriteDiary = finder.castView(view, R.id.iv_write_diary, "field 'mIvWriteDiary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_my, "field 'mIvMy' and method 'onViewClicked'");
        target.mIvMy = finder.castView(view, R.id.iv_my, "field 'mIvMy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.img_sign, "field 'mSignView' and method 'onViewClicked'");
        // mSignView is declared as a plain View, so it is stored as found, with no castView.
        target.mSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind remain on the views and
        // still point at target.
        target.mIvMessage = null;
        target.mTvMessageCount = null;
        target.mIvSearch = null;
        target.mBannerView = null;
        target.mIndicator = null;
        target.mIvSquare = null;
        target.mIvWriteDiary = null;
        target.mIvMy = null;
        target.mRecyclerView = null;
        target.mSignView = null;
    }
}

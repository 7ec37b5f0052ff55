/*
 * Binds IntegralBackDetailActivity's view fields to layout views by id and routes clicks on the
 * back and download views to the activity's onClick; unbind clears the fields again. bind needs
 * the layout already set, because each lookup expects its view to be present.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class IntegralBackDetailActivity$$ViewBinder<T extends IntegralBackDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is absent from the layout. The
        // text names both the field and the click method, so the error shows what could not be
        // bound.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // Clicks pass through ButterKnife's debouncing listener before reaching target.onClick,
        // which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.download, "field 'mDownload' and method 'onClick'");
        target.mDownload = finder.castView(view, R.id.download, "field 'mDownload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references means the activity no longer holds the views after unbinding.
        target.mBack = null;
        target.mTitle = null;
        target.mViewPager = null;
        target.mDownload = null;
        target.mProgressBar = null;
    }
}

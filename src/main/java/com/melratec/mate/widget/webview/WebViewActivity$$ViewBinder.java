/*
 * Connects WebViewActivity's view fields to the inflated layout and routes its clickable icons to
 * one handler. bind looks up each id in source through the Finder, casts the view into the
 * matching field of the target, and for the back, share, close and floating back views installs a
 * debouncing listener that calls target.onViewClicked, which tells them apart by view id. unbind
 * clears the same nine fields so the activity no longer holds the views. bind has to run before
 * the activity reads any of these fields.
 */
package com.melratec.mate.widget.webview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each findRequiredView it holds the raw view,
        // and that view gets its click listener, if any, before the next lookup replaces it.
        View view;
        // findRequiredView fails with an exception naming the field, rather than returning null,
        // when the id is absent from the layout, so a missing id shows up at bind time.
        view = (View) finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
        target.mTitleBarLayout = finder.castView(view, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
        view = (View) finder.findRequiredView(source, R.id.back, "field 'mIvback' and method 'onViewClicked'");
        target.mIvback = finder.castView(view, R.id.back, "field 'mIvback'");
        // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables
        // itself, so a quick double tap cannot run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'mShare' and method 'onViewClicked'");
        target.mShare = finder.castView(view, R.id.iv_share, "field 'mShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = finder.castView(view, R.id.close, "field 'mIvClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.webview_container, "field 'mViewParent'");
        target.mViewParent = finder.castView(view, R.id.webview_container, "field 'mViewParent'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_float_back, "field 'mIvFloatBack' and method 'onViewClicked'");
        target.mIvFloatBack = finder.castView(view, R.id.iv_float_back, "field 'mIvFloatBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears exactly the fields bind assigned; the click listeners stay on the views themselves.
     */
    @Override
    public void unbind(final T target) {
        target.mTitleBarLayout = null;
        target.mIvback = null;
        target.mShare = null;
        target.mIvClose = null;
        target.mTvTitle = null;
        target.mProgressBar = null;
        target.mViewParent = null;
        target.mEmptyLayout = null;
        target.mIvFloatBack = null;
    }
}

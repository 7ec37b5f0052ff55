/*
 * Connects the sticker activity's widget fields to views in its layout and sends clicks to one
 * handler. bind looks up each view by id and casts it into the matching field on the target. For
 * five views (back, up arrow, select, count and go-now) it also installs a click listener that
 * passes the clicked view to target.onViewClicked, which tells them apart by id. unbind nulls the
 * twelve fields again so the activity no longer holds those views.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class DiaryStickerNewActivity$$ViewBinder<T extends com.melratec.mate.activity.DiaryStickerNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an exception naming the quoted field or method when an id is
        // missing from the layout, so every id used here must exist in the layout this activity
        // inflates.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap on back or insert does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.bg_img, "field 'mBgImg'");
        target.mBgImg = finder.castView(view, R.id.bg_img, "field 'mBgImg'");
        view = finder.findRequiredView(source, R.id.up_arrow, "field 'mUpArrow' and method 'onViewClicked'");
        target.mUpArrow = finder.castView(view, R.id.up_arrow, "field 'mUpArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
        target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
        view = finder.findRequiredView(source, R.id.tv_select, "field 'mSelectTV' and method 'onViewClicked'");
        target.mSelectTV = finder.castView(view, R.id.tv_select, "field 'mSelectTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
        target.mBottomScrollIndicatorView = finder.castView(view, R.id.bottom_scrollIndicatorView, "field 'mBottomScrollIndicatorView'");
        view = finder.findRequiredView(source, R.id.rl_sticker_count_layout, "field 'mCountLayout'");
        target.mCountLayout = finder.castView(view, R.id.rl_sticker_count_layout, "field 'mCountLayout'");
        view = finder.findRequiredView(source, R.id.tv_sticker_count, "field 'mCountTv' and method 'onViewClicked'");
        target.mCountTv = finder.castView(view, R.id.tv_sticker_count, "field 'mCountTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_high_praise_unlock, "field 'mHighPraiseUnlockRL'");
        target.mHighPraiseUnlockRL = finder.castView(view, R.id.rl_high_praise_unlock, "field 'mHighPraiseUnlockRL'");
        // mUnlockIv is bound to the iv_classic id, not to an id named after the field; the picture
        // on the praise-unlock overlay is set through this field.
        view = finder.findRequiredView(source, R.id.iv_classic, "field 'mUnlockIv'");
        target.mUnlockIv = finder.castView(view, R.id.iv_classic, "field 'mUnlockIv'");
        // tv_go_now gets only a listener and no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_go_now, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay installed on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mBgImg = null;
        target.mUpArrow = null;
        target.mScrollIndicatorView = null;
        target.mSelectTV = null;
        target.mViewPager = null;
        target.mBottomScrollIndicatorView = null;
        target.mCountLayout = null;
        target.mCountTv = null;
        target.mHighPraiseUnlockRL = null;
        target.mUnlockIv = null;
    }
}

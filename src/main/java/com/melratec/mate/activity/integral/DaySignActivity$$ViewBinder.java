/*
 * Connects DaySignActivity's view fields and click handling to the views in an inflated layout.
 * bind looks up each view by id in source, stores it in the matching field on target, and for
 * clickable views attaches a listener that forwards the click to target.onViewClicked, which then
 * switches on the view id. unbind clears the same fields afterwards so the activity stops holding
 * those views. The quoted strings passed with each lookup only name the field or method that needs
 * the view, for use in an error message.
 */
package com.melratec.mate.activity.integral;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * The type bound lets this binder fill the package-visible fields of DaySignActivity or of any
 * subclass of it.
 */
public class DaySignActivity$$ViewBinder<T extends DaySignActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs every lookup in a fixed sequence; with ButterKnife's findRequiredView, a missing id
     * makes binding fail at that view, so a layout change that drops any of these ids breaks
     * opening the screen.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own lookup and before the next one reassigns it.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so every field
        // below is non-null once bind returns.
        view = (View) finder.findRequiredView(source, R.id.iv_bg, "field 'mBgIV'");
        // castView converts the found view to the declared field type, here ImageView, and fails
        // if the layout holds some other widget class under this id.
        target.mBgIV = finder.castView(view, R.id.iv_bg, "field 'mBgIV'");
        // This view is both stored in a field and made clickable; the description names both uses
        // for the error message.
        view = (View) finder.findRequiredView(source, R.id.iv_calendar, "field 'mTitleRightIV' and method 'onViewClicked'");
        target.mTitleRightIV = finder.castView(view, R.id.iv_calendar, "field 'mTitleRightIV'");
        // ButterKnife's debouncing listener ignores a second click that arrives before the main
        // thread has run again, so a fast double tap does not start the action twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view in this binder calls the same onViewClicked, which picks
                // the action from the clicked view's id.
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_integral, "field 'mIntegralImg' and method 'onViewClicked'");
        target.mIntegralImg = finder.castView(view, R.id.iv_integral, "field 'mIntegralImg'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_share_save, "field 'mShareSaveTV' and method 'onViewClicked'");
        target.mShareSaveTV = finder.castView(view, R.id.tv_share_save, "field 'mShareSaveTV'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, views are bound for field access only and get no click listener.
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.rl_share_save_layout, "field 'mShareSaveLayoutRL'");
        target.mShareSaveLayoutRL = finder.castView(view, R.id.rl_share_save_layout, "field 'mShareSaveLayoutRL'");
        view = (View) finder.findRequiredView(source, R.id.tv_share_save_date, "field 'mShareSaveDateTV'");
        target.mShareSaveDateTV = finder.castView(view, R.id.tv_share_save_date, "field 'mShareSaveDateTV'");
        view = (View) finder.findRequiredView(source, R.id.rl_calendar_layout, "field 'mCalendarLayoutRL'");
        target.mCalendarLayoutRL = finder.castView(view, R.id.rl_calendar_layout, "field 'mCalendarLayoutRL'");
        view = (View) finder.findRequiredView(source, R.id.tv_month, "field 'mMonthTV'");
        target.mMonthTV = finder.castView(view, R.id.tv_month, "field 'mMonthTV'");
        view = (View) finder.findRequiredView(source, R.id.tv_year, "field 'mYearTV'");
        target.mYearTV = finder.castView(view, R.id.tv_year, "field 'mYearTV'");
        view = (View) finder.findRequiredView(source, R.id.tv_integral, "field 'mIntegralTV'");
        target.mIntegralTV = finder.castView(view, R.id.tv_integral, "field 'mIntegralTV'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_sign_days, "field 'mSignDaysTV'");
        target.mSignDaysTV = finder.castView(view, R.id.tv_sign_days, "field 'mSignDaysTV'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_sign_days, "field 'mTvTotalSignDays'");
        target.mTvTotalSignDays = finder.castView(view, R.id.tv_total_sign_days, "field 'mTvTotalSignDays'");
        view = (View) finder.findRequiredView(source, R.id.tv_calendar_date, "field 'mCalendarDateTV'");
        target.mCalendarDateTV = finder.castView(view, R.id.tv_calendar_date, "field 'mCalendarDateTV'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        // The field is declared as a plain View, so the found view is stored directly with no
        // castView step.
        view = (View) finder.findRequiredView(source, R.id.rl_watch_video, "field 'mWatchVideoView'");
        target.mWatchVideoView = view;
        view = (View) finder.findRequiredView(source, R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        target.mWatchScoreTv = finder.castView(view, R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        view = (View) finder.findRequiredView(source, R.id.rl_get_score, "field 'mGetScore'");
        target.mGetScore = view;
        view = (View) finder.findRequiredView(source, R.id.tv_extra_score, "field 'mExtraScoreTv'");
        target.mExtraScoreTv = finder.castView(view, R.id.tv_extra_score, "field 'mExtraScoreTv'");
        // The sign-video text is both a field and a click source; its click starts the reward-ad
        // flow in the activity.
        view = (View) finder.findRequiredView(source, R.id.tv_sign_video, "field 'mSignVideoTv' and method 'onViewClicked'");
        target.mSignVideoTv = finder.castView(view, R.id.tv_sign_video, "field 'mSignVideoTv'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_sign_video, "field 'mSignView'");
        target.mSignView = view;
        // Views from here on are looked up only to attach a click listener; the activity keeps no
        // field for them.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_qq_zone, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_wei_bo, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_wei_xin_circle, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_save, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_exchange and iv_integral both reach onViewClicked, which sends each of them to the
        // same points screen.
        view = (View) finder.findRequiredView(source, R.id.tv_exchange, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This tv_get_score click target is a separate id from rl_get_score above, which is bound
        // to mGetScore with no listener.
        view = (View) finder.findRequiredView(source, R.id.tv_get_score, "method 'onViewClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Sets every field that bind assigned back to null; listeners stay on the views, but once the
     * views are dropped nothing in the activity refers to them.
     */
    @Override
    public void unbind(T target) {
        target.mBgIV = null;
        target.mTitleRightIV = null;
        target.mIntegralImg = null;
        target.mShareSaveTV = null;
        target.mEmptyLayout = null;
        target.mShareSaveLayoutRL = null;
        target.mShareSaveDateTV = null;
        target.mCalendarLayoutRL = null;
        target.mMonthTV = null;
        target.mYearTV = null;
        target.mIntegralTV = null;
        target.mRecyclerView = null;
        target.mSignDaysTV = null;
        target.mTvTotalSignDays = null;
        target.mCalendarDateTV = null;
        target.mViewPager = null;
        target.mWatchVideoView = null;
        target.mWatchScoreTv = null;
        target.mGetScore = null;
        target.mExtraScoreTv = null;
        target.mSignVideoTv = null;
        target.mSignView = null;
    }
}

/*
 * Binds the detail screen's layout views to the activity's fields and later clears them. bind
 * looks up each view id in the given source, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same eighteen fields back to null. bind must run after
 * the layout is in place, because every lookup is required. Any code that reads these fields after
 * unbind sees null.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * T is bounded by TopicDetailActivity so the binder can write the activity's package-private view
 * fields directly. The same binder also serves subclasses.
 */
public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field \'mAppBarLayout\'");
        // castView converts the found View to the field's type. A layout view of an incompatible
        // class fails here, with the field name in the message.
        target.mAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field \'mAppBarLayout\'");
        view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field \'mTopLayout\'");
        target.mTopLayout = finder.castView(view, R.id.id_stickynavlayout_topview, "field \'mTopLayout\'");
        view = (View) finder.findRequiredView(source, R.id.top_title, "field \'mDetailTitle\'");
        target.mDetailTitle = finder.castView(view, R.id.top_title, "field \'mDetailTitle\'");
        view = (View) finder.findRequiredView(source, R.id.topic_image, "field \'mTopicImage\'");
        target.mTopicImage = finder.castView(view, R.id.topic_image, "field \'mTopicImage\'");
        view = (View) finder.findRequiredView(source, R.id.title, "field \'mTitle\'");
        target.mTitle = finder.castView(view, R.id.title, "field \'mTitle\'");
        view = (View) finder.findRequiredView(source, R.id.act_num, "field \'mActNum\'");
        target.mActNum = finder.castView(view, R.id.act_num, "field \'mActNum\'");
        view = (View) finder.findRequiredView(source, R.id.scrollIndicatorView, "field \'mScrollIndicatorView\'");
        target.mScrollIndicatorView = finder.castView(view, R.id.scrollIndicatorView, "field \'mScrollIndicatorView\'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field \'mViewPager\'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field \'mViewPager\'");
        view = (View) finder.findRequiredView(source, R.id.back, "field \'mBack\'");
        target.mBack = finder.castView(view, R.id.back, "field \'mBack\'");
        view = (View) finder.findRequiredView(source, R.id.share, "field \'mShare\'");
        target.mShare = finder.castView(view, R.id.share, "field \'mShare\'");
        view = (View) finder.findRequiredView(source, R.id.add_topic, "field \'mAddTopic\'");
        target.mAddTopic = finder.castView(view, R.id.add_topic, "field \'mAddTopic\'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field \'mEmptyLayout\'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field \'mEmptyLayout\'");
        view = (View) finder.findRequiredView(source, R.id.like_view, "field \'mLikeAnimView\'");
        target.mLikeAnimView = finder.castView(view, R.id.like_view, "field \'mLikeAnimView\'");
        view = (View) finder.findRequiredView(source, R.id.detail_desc, "field \'mDetailDesc\'");
        target.mDetailDesc = finder.castView(view, R.id.detail_desc, "field \'mDetailDesc\'");
        view = (View) finder.findRequiredView(source, R.id.detail_up, "field \'mDetailUp\'");
        target.mDetailUp = finder.castView(view, R.id.detail_up, "field \'mDetailUp\'");
        view = (View) finder.findRequiredView(source, R.id.white_arrow, "field \'mWhiteArrow\'");
        target.mWhiteArrow = finder.castView(view, R.id.white_arrow, "field \'mWhiteArrow\'");
        view = (View) finder.findRequiredView(source, R.id.detail_white, "field \'mDetailWhite\'");
        target.mDetailWhite = finder.castView(view, R.id.detail_white, "field \'mDetailWhite\'");
        view = (View) finder.findRequiredView(source, R.id.desc_layout, "field \'mDescLayout\'");
        target.mDescLayout = finder.castView(view, R.id.desc_layout, "field \'mDescLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.mAppBarLayout = null;
        target.mTopLayout = null;
        target.mDetailTitle = null;
        target.mTopicImage = null;
        target.mTitle = null;
        target.mActNum = null;
        target.mScrollIndicatorView = null;
        target.mViewPager = null;
        target.mBack = null;
        target.mShare = null;
        target.mAddTopic = null;
        target.mEmptyLayout = null;
        target.mLikeAnimView = null;
        target.mDetailDesc = null;
        target.mDetailUp = null;
        target.mWhiteArrow = null;
        target.mDetailWhite = null;
        target.mDescLayout = null;
    }
}

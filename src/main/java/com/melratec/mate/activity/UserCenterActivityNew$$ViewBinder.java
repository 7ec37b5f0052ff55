/*
 * Connects the user center screen's views to the activity's fields and later releases them. bind
 * looks up each view by resource id in source through the Finder, casts it to the declared type of
 * the field and stores it on target; unbind sets those same fields back to null. Every lookup is
 * required, so bind can only run once the layout holding all of these ids has been set. The
 * activity calls ButterKnife.bind(this) right after setContentView for this reason.
 */
package com.melratec.mate.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * Typed to UserCenterActivityNew or a subclass so it can write the activity's package-private view
 * fields directly; it keeps no state of its own between bind and unbind.
 */
public class UserCenterActivityNew$$ViewBinder<T extends UserCenterActivityNew> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field takes two calls with the same id. findRequiredView fails when source has no view
   * with that id. castView converts the found view to the field's type. The quoted text only names
   * the field when either step fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup; each result is stored in its field before the next
    // lookup overwrites it.
    View view;
    // The app bar is bound first, but the order has no effect here because every field is filled
    // before bind returns.
    view = finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.top_background, "field 'mTopImageView'");
    target.mTopImageView = finder.castView(view, R.id.top_background, "field 'mTopImageView'");
    view = finder.findRequiredView(source, R.id.title_avater, "field 'mTitleAvatar'");
    target.mTitleAvatar = finder.castView(view, R.id.title_avater, "field 'mTitleAvatar'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_layout, "field 'mTitleContainer'");
    view = finder.findRequiredView(source, R.id.add_care_layout, "field 'mAddCareLayout'");
    target.mAddCareLayout = finder.castView(view, R.id.add_care_layout, "field 'mAddCareLayout'");
    view = finder.findRequiredView(source, R.id.add_care_img, "field 'mAddCareImg'");
    target.mAddCareImg = finder.castView(view, R.id.add_care_img, "field 'mAddCareImg'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'mAttention'");
    target.mAttention = finder.castView(view, R.id.tv_attention, "field 'mAttention'");
    // Both this indicator and mArtistIndicatorView below are required and bound. The activity
    // later attaches the pager to only one of them, chosen by the profile's art flag.
    view = finder.findRequiredView(source, R.id.indicatorView, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.indicatorView, "field 'mIndicatorView'");
    // The pager has no adapter yet; the activity gives it one only after the profile reply
    // arrives.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.care_layout, "field 'mCareLayout'");
    target.mCareLayout = finder.castView(view, R.id.care_layout, "field 'mCareLayout'");
    view = finder.findRequiredView(source, R.id.fans_layout, "field 'mFansLayout'");
    target.mFansLayout = finder.castView(view, R.id.fans_layout, "field 'mFansLayout'");
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'");
    target.mLikeLayout = finder.castView(view, R.id.like_layout, "field 'mLikeLayout'");
    view = finder.findRequiredView(source, R.id.tv_care_num, "field 'mTvCareNum'");
    target.mTvCareNum = finder.castView(view, R.id.tv_care_num, "field 'mTvCareNum'");
    view = finder.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum'");
    target.mTvFansNum = finder.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'mTvLikeNum'");
    target.mTvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'mTvLikeNum'");
    // The visitor text, the row that holds it and the visitor avatar container are bound
    // separately because the activity hides, sizes and refills them independently.
    view = finder.findRequiredView(source, R.id.visitor, "field 'mVisitor'");
    target.mVisitor = finder.castView(view, R.id.visitor, "field 'mVisitor'");
    view = finder.findRequiredView(source, R.id.bg_transparent_layout, "field 'mBgTransparentLayout'");
    target.mBgTransparentLayout = finder.castView(view, R.id.bg_transparent_layout, "field 'mBgTransparentLayout'");
    view = finder.findRequiredView(source, R.id.visitor_layout, "field 'mVisitorLayout'");
    target.mVisitorLayout = finder.castView(view, R.id.visitor_layout, "field 'mVisitorLayout'");
    view = finder.findRequiredView(source, R.id.rl_visitor_head, "field 'mVisitorHeadRL'");
    target.mVisitorHeadRL = finder.castView(view, R.id.rl_visitor_head, "field 'mVisitorHeadRL'");
    // The like popup's layout, description and confirm button are separate fields because the
    // layout and the button are both clickable and the description is filled with text.
    view = finder.findRequiredView(source, R.id.like_window_layout, "field 'mLikeWindowLayout'");
    target.mLikeWindowLayout = finder.castView(view, R.id.like_window_layout, "field 'mLikeWindowLayout'");
    view = finder.findRequiredView(source, R.id.tv_like_window_desc, "field 'mLikeWindowDesc'");
    target.mLikeWindowDesc = finder.castView(view, R.id.tv_like_window_desc, "field 'mLikeWindowDesc'");
    view = finder.findRequiredView(source, R.id.tv_like_window_confirm, "field 'mLikeWindowConfirm'");
    target.mLikeWindowConfirm = finder.castView(view, R.id.tv_like_window_confirm, "field 'mLikeWindowConfirm'");
    view = finder.findRequiredView(source, R.id.userimg_layout, "field 'mUserImgLayout'");
    target.mUserImgLayout = finder.castView(view, R.id.userimg_layout, "field 'mUserImgLayout'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'");
    target.mMedalImg = finder.castView(view, R.id.medal_img, "field 'mMedalImg'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'mSexRL'");
    target.mSexRL = finder.castView(view, R.id.rl_sex, "field 'mSexRL'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mSexIV'");
    target.mSexIV = finder.castView(view, R.id.iv_sex, "field 'mSexIV'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mAgeTV'");
    target.mAgeTV = finder.castView(view, R.id.tv_age, "field 'mAgeTV'");
    view = finder.findRequiredView(source, R.id.iv_sex_2_age, "field 'mSex2AgeIV'");
    target.mSex2AgeIV = finder.castView(view, R.id.iv_sex_2_age, "field 'mSex2AgeIV'");
    view = finder.findRequiredView(source, R.id.ll_age, "field 'mAgeLL'");
    target.mAgeLL = finder.castView(view, R.id.ll_age, "field 'mAgeLL'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.tv_address, "field 'mAddressTV'");
    // The collapsing toolbar layout and the bottom bar are required even though the activity only
    // adjusts them in some cases.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    // mScrollLayout and mArtistScrollLayout are both bound so the activity can show one and hide
    // the other depending on the profile.
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'mScrollLayout'");
    target.mScrollLayout = finder.castView(view, R.id.scroll_layout, "field 'mScrollLayout'");
    view = finder.findRequiredView(source, R.id.artist_indicatorView, "field 'mArtistIndicatorView'");
    target.mArtistIndicatorView = finder.castView(view, R.id.artist_indicatorView, "field 'mArtistIndicatorView'");
    view = finder.findRequiredView(source, R.id.tv_artist_score, "field 'mTvArtistScore'");
    target.mTvArtistScore = finder.castView(view, R.id.tv_artist_score, "field 'mTvArtistScore'");
    view = finder.findRequiredView(source, R.id.artist_scroll_layout, "field 'mArtistScrollLayout'");
    target.mArtistScrollLayout = finder.castView(view, R.id.artist_scroll_layout, "field 'mArtistScrollLayout'");
  }

  /**
   * Nulls every field set in bind, in the same order, so the activity stops holding its views; the
   * views themselves are left untouched. Any activity code that runs after this and reads these
   * fields will see null.
   */
  @Override
  public void unbind(T target) {
    // A field added to bind must also be cleared in this list, or the activity keeps that view
    // after unbind.
    target.mAppBarLayout = null;
    target.mBack = null;
    target.mTopImageView = null;
    target.mTitleAvatar = null;
    target.mTitleContainer = null;
    target.mAddCareLayout = null;
    target.mAddCareImg = null;
    target.mAttention = null;
    target.mIndicatorView = null;
    target.mViewPager = null;
    target.mToolbar = null;
    target.mCareLayout = null;
    target.mFansLayout = null;
    target.mLikeLayout = null;
    target.mTvCareNum = null;
    target.mTvFansNum = null;
    target.mTvLikeNum = null;
    target.mVisitor = null;
    target.mBgTransparentLayout = null;
    target.mVisitorLayout = null;
    target.mVisitorHeadRL = null;
    target.mLikeWindowLayout = null;
    target.mLikeWindowDesc = null;
    target.mLikeWindowConfirm = null;
    target.mUserImgLayout = null;
    target.mMedalImg = null;
    target.mUserHead = null;
    target.mUserName = null;
    target.mSign = null;
    target.mSexRL = null;
    target.mSexIV = null;
    target.mAgeTV = null;
    target.mSex2AgeIV = null;
    target.mAgeLL = null;
    target.mAddressTV = null;
    target.mCollapsingToolbarLayout = null;
    target.mBottomLayout = null;
    target.mScrollLayout = null;
    target.mArtistIndicatorView = null;
    target.mTvArtistScore = null;
    target.mArtistScrollLayout = null;
  }
}

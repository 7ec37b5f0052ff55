/*
 * Connects UserCenterActivity's view fields to the views of its layout and sends clicks on chosen
 * views to its onViewClicked. bind looks up each id in source through the Finder, casts the view
 * to the field's declared type and stores it on the target. For views that also take clicks, bind
 * then attaches a debouncing listener that passes the clicked View on. unbind clears every field
 * that bind set, so the activity's views read as null afterwards. The fields are written directly,
 * so they must stay non-private in the activity and keep the types cast to here.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * T is bounded by UserCenterActivity so the binder can write that class's package-visible view
 * fields and call its onViewClicked without casts.
 */
public class UserCenterActivity$$ViewBinder<T extends com.melratec.mate.activity.UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is not found in source, and castView throws when the found
   * view has another type. Both messages carry the quoted description, so a broken layout names
   * the binding that failed. Binding stops at the first failure, and every field after it stays
   * unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id. Each setOnClickListener must come right after the
    // findRequiredView for its own id, before view is reassigned; otherwise the listener would
    // land on the next view.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The description names both the field and the click method, because without this view neither
    // of them can be bound.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // Butter Knife's debouncing listener disables all such listeners after a click until a
    // re-enable step posted to the main thread runs. A double tap therefore reaches onViewClicked
    // once, and a tap on another bound view in that same window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the one onViewClicked, which switches on the view's id.
        // The clicked View is passed through rather than a fixed action.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_transparent_layout, "field 'mBgTransparentLayout'");
    target.mBgTransparentLayout = finder.castView(view, R.id.bg_transparent_layout, "field 'mBgTransparentLayout'");
    view = finder.findRequiredView(source, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.smooth_app_bar_layout, "field 'mAppBarLayout'");
    // The avatar is clickable. onViewClicked acts on it only for the signed-in user's own profile.
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead' and method 'onViewClicked'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'");
    target.mMedalImg = finder.castView(view, R.id.medal_img, "field 'mMedalImg'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleContainer'");
    target.mTitleContainer = finder.castView(view, R.id.title_layout, "field 'mTitleContainer'");
    view = finder.findRequiredView(source, R.id.top_background, "field 'mTopImageView'");
    target.mTopImageView = finder.castView(view, R.id.top_background, "field 'mTopImageView'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'");
    target.mTvAttention = finder.castView(view, R.id.tv_attention, "field 'mTvAttention'");
    view = finder.findRequiredView(source, R.id.add_care_layout, "field 'mAddCardLayout' and method 'onViewClicked'");
    target.mAddCardLayout = finder.castView(view, R.id.add_care_layout, "field 'mAddCardLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_care_img, "field 'mIvAddCareImg'");
    target.mIvAddCareImg = finder.castView(view, R.id.add_care_img, "field 'mIvAddCareImg'");
    // The login button and the "like" window views below share the same handler. Which action runs
    // depends only on the id of the view passed in.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = finder.castView(view, R.id.login_btn, "field 'mLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
    view = finder.findRequiredView(source, R.id.shadow_bg, "field 'mShadowBg'");
    target.mShadowBg = finder.castView(view, R.id.shadow_bg, "field 'mShadowBg'");
    view = finder.findRequiredView(source, R.id.visitor_layout, "field 'mVisitorLayout' and method 'onViewClicked'");
    target.mVisitorLayout = finder.castView(view, R.id.visitor_layout, "field 'mVisitorLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both the like window and its confirm text are bound to onViewClicked. That method treats
    // either id as a request to close the window.
    view = finder.findRequiredView(source, R.id.like_window_layout, "field 'mLikeWindowLayout' and method 'onViewClicked'");
    target.mLikeWindowLayout = finder.castView(view, R.id.like_window_layout, "field 'mLikeWindowLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_like_window_desc, "field 'mLikeWindowDesc'");
    target.mLikeWindowDesc = finder.castView(view, R.id.tv_like_window_desc, "field 'mLikeWindowDesc'");
    view = finder.findRequiredView(source, R.id.tv_like_window_confirm, "field 'mLikeWindowConfirm' and method 'onViewClicked'");
    target.mLikeWindowConfirm = finder.castView(view, R.id.tv_like_window_confirm, "field 'mLikeWindowConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The care, fans and like counters each get a click listener here, while their number
    // TextViews further down are bound without one.
    view = finder.findRequiredView(source, R.id.care_layout, "field 'mCareLayout' and method 'onViewClicked'");
    target.mCareLayout = finder.castView(view, R.id.care_layout, "field 'mCareLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fans_layout, "field 'mFansLayout' and method 'onViewClicked'");
    target.mFansLayout = finder.castView(view, R.id.fans_layout, "field 'mFansLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout' and method 'onViewClicked'");
    target.mLikeLayout = finder.castView(view, R.id.like_layout, "field 'mLikeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_care_num, "field 'mTvCareNum'");
    target.mTvCareNum = finder.castView(view, R.id.tv_care_num, "field 'mTvCareNum'");
    view = finder.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum'");
    target.mTvFansNum = finder.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'mTvLikeNum'");
    target.mTvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'mTvLikeNum'");
    // The print, score and vip entries are clickable here. setUI hides them when another user's
    // profile is shown.
    view = finder.findRequiredView(source, R.id.tv_print, "field 'mTvPrint' and method 'onViewClicked'");
    target.mTvPrint = finder.castView(view, R.id.tv_print, "field 'mTvPrint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore' and method 'onViewClicked'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
    target.mTvVip = finder.castView(view, R.id.tv_vip, "field 'mTvVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_avater, "field 'mTitleAvatar'");
    target.mTitleAvatar = finder.castView(view, R.id.title_avater, "field 'mTitleAvatar'");
    view = finder.findRequiredView(source, R.id.visitor, "field 'mTvVisitor'");
    target.mTvVisitor = finder.castView(view, R.id.visitor, "field 'mTvVisitor'");
    view = finder.findRequiredView(source, R.id.rl_visitor_head, "field 'mVisitorHeadRL'");
    target.mVisitorHeadRL = finder.castView(view, R.id.rl_visitor_head, "field 'mVisitorHeadRL'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mAgeTV'");
    target.mAgeTV = finder.castView(view, R.id.tv_age, "field 'mAgeTV'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'");
    target.mAddressTV = finder.castView(view, R.id.tv_address, "field 'mAddressTV'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'mSexRL'");
    target.mSexRL = finder.castView(view, R.id.rl_sex, "field 'mSexRL'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mSexIV'");
    target.mSexIV = finder.castView(view, R.id.iv_sex, "field 'mSexIV'");
    view = finder.findRequiredView(source, R.id.iv_sex_2_age, "field 'mSex2AgeIV'");
    target.mSex2AgeIV = finder.castView(view, R.id.iv_sex_2_age, "field 'mSex2AgeIV'");
    view = finder.findRequiredView(source, R.id.ll_age, "field 'mAgeLL'");
    target.mAgeLL = finder.castView(view, R.id.ll_age, "field 'mAgeLL'");
    view = finder.findRequiredView(source, R.id.indicatorView, "field 'mIndicatorView'");
    target.mIndicatorView = finder.castView(view, R.id.indicatorView, "field 'mIndicatorView'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.right_layout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'tvTopic'");
    target.tvTopic = finder.castView(view, R.id.tv_topic, "field 'tvTopic'");
    view = finder.findRequiredView(source, R.id.middle_layout, "field 'middleLayout'");
    target.middleLayout = finder.castView(view, R.id.middle_layout, "field 'middleLayout'");
    // The settings icon is bound with a click listener. The activity also toggles its visibility
    // as the header collapses and expands.
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'mIvSettings' and method 'onViewClicked'");
    target.mIvSettings = finder.castView(view, R.id.iv_settings, "field 'mIvSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This field is declared as a plain View in the activity, so the found view is stored without
    // a castView step. It is the container that the activity scales and moves as the app bar
    // scrolls.
    view = finder.findRequiredView(source, R.id.userimg_layout, "field 'mUserImgLayout'");
    target.mUserImgLayout = view;
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.user_achieve, "field 'achieve'");
    target.achieve = finder.castView(view, R.id.user_achieve, "field 'achieve'");
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mIvBack = null;
    target.mBgTransparentLayout = null;
    target.mAppBarLayout = null;
    target.mUserHead = null;
    target.mMedalImg = null;
    target.mTitleContainer = null;
    target.mTopImageView = null;
    target.mUserName = null;
    target.mSign = null;
    target.mTvAttention = null;
    target.mAddCardLayout = null;
    target.mIvAddCareImg = null;
    target.mLoginBtn = null;
    target.mViewPager = null;
    target.mContentLayout = null;
    target.mLoginLayout = null;
    target.mShadowBg = null;
    target.mVisitorLayout = null;
    target.mLikeWindowLayout = null;
    target.mLikeWindowDesc = null;
    target.mLikeWindowConfirm = null;
    target.mCareLayout = null;
    target.mFansLayout = null;
    target.mLikeLayout = null;
    target.mTvCareNum = null;
    target.mTvFansNum = null;
    target.mTvLikeNum = null;
    target.mTvPrint = null;
    target.mTvScore = null;
    target.mTvVip = null;
    target.mTitleAvatar = null;
    target.mTvVisitor = null;
    target.mVisitorHeadRL = null;
    target.mAgeTV = null;
    target.mAddressTV = null;
    target.mSexRL = null;
    target.mSexIV = null;
    target.mSex2AgeIV = null;
    target.mAgeLL = null;
    target.mIndicatorView = null;
    target.mRightLayout = null;
    target.tvTopic = null;
    target.middleLayout = null;
    target.mIvSettings = null;
    target.mUserImgLayout = null;
    target.mLikeAnimView = null;
    target.mBottomLayout = null;
    target.achieve = null;
    target.mVipIdentifyImg = null;
  }
}

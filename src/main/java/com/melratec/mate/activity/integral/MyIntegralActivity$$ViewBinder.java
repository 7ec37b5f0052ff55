/*
 * Connects MyIntegralActivity's view fields to its inflated layout and sends taps to its
 * onViewClicked. bind looks up each view by resource id in source through the ButterKnife Finder,
 * casts it to the field's type and stores it on target. For views that take taps it also installs
 * a listener that passes the tapped view to onViewClicked. unbind clears the same fields, so bind
 * has to run after the layout is set and before any field is read.
 */
package com.melratec.mate.activity.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MyIntegralActivity$$ViewBinder<T extends MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures the final target, not this
    // variable, so reassigning it does not change what earlier listeners call.
    View view;
    // findRequiredView throws with the description string in its message when the id is absent
    // from source, so every id here must exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mLlContentLayout'");
    // castView converts to the field's declared type, so a view whose class does not match the
    // field fails here at bind time rather than at first use.
    target.mLlContentLayout = finder.castView(view, R.id.content_layout, "field 'mLlContentLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener filters out rapid repeat taps before calling doClick, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sign, "field 'mIvSign' and method 'onViewClicked'");
    target.mIvSign = finder.castView(view, R.id.iv_sign, "field 'mIvSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar and the balance text are wired to onViewClicked too, but its switch has no case
    // for these ids, so their taps end in the default branch.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_integral_count, "field 'mTvIntegralCount' and method 'onViewClicked'");
    target.mTvIntegralCount = finder.castView(view, R.id.tv_integral_count, "field 'mTvIntegralCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_integral_detail, "field 'mllIntegralDetail' and method 'onViewClicked'");
    target.mllIntegralDetail = finder.castView(view, R.id.ll_integral_detail, "field 'mllIntegralDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lists and plain labels only get their field assigned and take no click listener.
    view = finder.findRequiredView(source, R.id.rv_daily_integral, "field 'mRvDailyIntegral'");
    target.mRvDailyIntegral = finder.castView(view, R.id.rv_daily_integral, "field 'mRvDailyIntegral'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign' and method 'onViewClicked'");
    target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.integral_layout, "field 'mIntegralLayout'");
    target.mIntegralLayout = finder.castView(view, R.id.integral_layout, "field 'mIntegralLayout'");
    view = finder.findRequiredView(source, R.id.rv_integral_exchange, "field 'mRvIntegralExchange'");
    target.mRvIntegralExchange = finder.castView(view, R.id.rv_integral_exchange, "field 'mRvIntegralExchange'");
    view = finder.findRequiredView(source, R.id.tv_tasks_num, "field 'mTvTasksNum'");
    target.mTvTasksNum = finder.castView(view, R.id.tv_tasks_num, "field 'mTvTasksNum'");
    view = finder.findRequiredView(source, R.id.tv_tasks_all_num, "field 'mTvTasksAll'");
    target.mTvTasksAll = finder.castView(view, R.id.tv_tasks_all_num, "field 'mTvTasksAll'");
    view = finder.findRequiredView(source, R.id.rv_tasks, "field 'mRvTasks'");
    target.mRvTasks = finder.castView(view, R.id.rv_tasks, "field 'mRvTasks'");
    view = finder.findRequiredView(source, R.id.rl_invite, "field 'mRlInvite' and method 'onViewClicked'");
    target.mRlInvite = finder.castView(view, R.id.rl_invite, "field 'mRlInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.rl_my_activity_score, "field 'mScoreBgView'");
    // mScoreBgView is declared as plain View, so the found view is stored without a cast.
    target.mScoreBgView = view;
    view = finder.findRequiredView(source, R.id.img_my_activity_score, "field 'mScoreImg'");
    target.mScoreImg = finder.castView(view, R.id.img_my_activity_score, "field 'mScoreImg'");
    view = finder.findRequiredView(source, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
    target.mScoreTwoImg = finder.castView(view, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
    view = finder.findRequiredView(source, R.id.tv_my_activity_score, "field 'mScoreTv'");
    target.mScoreTv = finder.castView(view, R.id.tv_my_activity_score, "field 'mScoreTv'");
  }

  @Override
  public void unbind(T target) {
    // Setting every bound field to null drops the activity's references to the views, so any read
    // after unbind sees null.
    target.mLlContentLayout = null;
    target.mIvBack = null;
    target.mIvSign = null;
    target.mIvAvatar = null;
    target.mTvIntegralCount = null;
    target.mllIntegralDetail = null;
    target.mRvDailyIntegral = null;
    target.mTvSign = null;
    target.mIntegralLayout = null;
    target.mRvIntegralExchange = null;
    target.mTvTasksNum = null;
    target.mTvTasksAll = null;
    target.mRvTasks = null;
    target.mRlInvite = null;
    target.mEmptyLayout = null;
    target.mScoreBgView = null;
    target.mScoreImg = null;
    target.mScoreTwoImg = null;
    target.mScoreTv = null;
  }
}

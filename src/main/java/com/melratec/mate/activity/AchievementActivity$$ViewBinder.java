/*
 * Binds the achievement screen's views by resource id into the target activity's fields and wires
 * the back arrow and the rules text to the target's shared onViewClicked handler. bind must run
 * before the activity reads any of these fields, and unbind clears them again.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class AchievementActivity$$ViewBinder<T extends com.melratec.mate.activity.AchievementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent from the inflated layout, the finder throws
    // using the quoted description instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
    // This view supplies both a field and a click target, so the same view reference gets the
    // listener right after the cast.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a second tap that follows too soon, so a double tap cannot
    // call finish or open the rules page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'mTvRule' and method 'onViewClicked'");
    target.mTvRule = finder.castView(view, R.id.tv_rule, "field 'mTvRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nick, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.tv_achievement, "field 'mTvAchievement'");
    target.mTvAchievement = finder.castView(view, R.id.tv_achievement, "field 'mTvAchievement'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.mRootLayout = null;
    target.mHeaderLayout = null;
    target.ivBack = null;
    target.mTvRule = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;
    target.mTvAchievement = null;
    target.mRecyclerView = null;
  }
}

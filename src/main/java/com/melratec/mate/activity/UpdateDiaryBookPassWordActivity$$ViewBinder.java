/*
 * Copies the views of the password-change activity's layout into that activity's fields, and makes
 * the back button call onViewClicked. bind fills every field and attaches the click listener, and
 * unbind clears those same fields. Each field is found with findRequiredView and then cast with
 * castView to the field's declared type.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class UpdateDiaryBookPassWordActivity$$ViewBinder<T extends com.melratec.mate.activity.UpdateDiaryBookPassWordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup searches source by id, and the quoted text names the field in ButterKnife's error
   * if the id is missing. castView turns the found view into the type of the field it is assigned
   * to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_pwd_tip, "field 'tvPwdTip'");
    target.tvPwdTip = finder.castView(view, R.id.tv_pwd_tip, "field 'tvPwdTip'");
    view = finder.findRequiredView(source, R.id.iv_pw1, "field 'ivPw1'");
    target.ivPw1 = finder.castView(view, R.id.iv_pw1, "field 'ivPw1'");
    view = finder.findRequiredView(source, R.id.iv_pw2, "field 'ivPw2'");
    target.ivPw2 = finder.castView(view, R.id.iv_pw2, "field 'ivPw2'");
    view = finder.findRequiredView(source, R.id.iv_pw3, "field 'ivPw3'");
    target.ivPw3 = finder.castView(view, R.id.iv_pw3, "field 'ivPw3'");
    view = finder.findRequiredView(source, R.id.iv_pw4, "field 'ivPw4'");
    target.ivPw4 = finder.castView(view, R.id.iv_pw4, "field 'ivPw4'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
    target.mTitleBarLayout = finder.castView(view, R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
    // The back view is bound twice: its ivBack field is set, and it gets a debouncing click
    // listener. That listener calls onViewClicked, which finishes the activity.
    view = finder.findRequiredView(source, R.id.back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Sets to null every field that bind assigned, so the target no longer holds references to those
   * views. It does not remove the back button's click listener.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.tvPwdTip = null;
    target.ivPw1 = null;
    target.ivPw2 = null;
    target.ivPw3 = null;
    target.ivPw4 = null;
    target.etPwd = null;
    target.mTitleBarLayout = null;
    target.ivBack = null;
  }
}

/*
 * Binds the password-setting screen's views from the given source into the activity's fields,
 * looking each one up by resource id. It also sets the back view to call onViewClicked through a
 * debouncing listener. unbind clears the bound fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SettingDiaryBookPassWordActivity$$ViewBinder<T extends com.melratec.mate.activity.SettingDiaryBookPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, and the quoted string names
    // the field in that error. castView then casts the found view to the field's type.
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
    // The back view is not kept in a field. It is looked up only so the click listener can be
    // attached to it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the seven view fields so the activity no longer holds the views. The back view's
    // listener is not touched here.
    target.title = null;
    target.tvPwdTip = null;
    target.ivPw1 = null;
    target.ivPw2 = null;
    target.ivPw3 = null;
    target.ivPw4 = null;
    target.etPwd = null;
  }
}

/*
 * Binds the register screen's views into the target activity's fields and sends their clicks to
 * the activity's single onClick method. bind finds each id under source through the finder, casts
 * the view to the field's type and stores it. Ids that have a click handler get a
 * DebouncingOnClickListener, which passes the clicked view to target.onClick, so that method must
 * tell the buttons apart by view id. unbind clears the same sixteen fields afterwards, but it
 * leaves the listeners on the views.
 */
package com.melratec.mate.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that the finder searches, usually the activity itself. The description
   * strings name the field and method for the finder's error when a required view is missing, so
   * each id used here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every id that needs both a field and a listener, so each listener goes
    // onto the same object that was stored in the field just before.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing wrapper drops rapid repeat clicks, so a quick double tap on back or register
    // reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views without a handler are only looked up and cast. castView checks the view against the
    // declared type of mobile, which is an EditText in the activity.
    target.mobile = finder.castView((View) finder.findRequiredView(source, R.id.mobile, "field 'mobile'"), R.id.mobile, "field 'mobile'");
    target.code = finder.castView((View) finder.findRequiredView(source, R.id.code, "field 'code'"), R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.password = finder.castView((View) finder.findRequiredView(source, R.id.password, "field 'password'"), R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.see_pwd, "field 'see_pwd' and method 'onClick'");
    target.see_pwd = finder.castView(view, R.id.see_pwd, "field 'see_pwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The shortcut layouts and avatar images bound here are shown, hidden or filled by the
    // activity's initView, depending on the last login type.
    target.mWxLayout = finder.castView((View) finder.findRequiredView(source, R.id.wx_layout, "field 'mWxLayout'"), R.id.wx_layout, "field 'mWxLayout'");
    target.mWxUserimg = finder.castView((View) finder.findRequiredView(source, R.id.wx_userimg, "field 'mWxUserimg'"), R.id.wx_userimg, "field 'mWxUserimg'");
    target.mQqLayout = finder.castView((View) finder.findRequiredView(source, R.id.qq_layout, "field 'mQqLayout'"), R.id.qq_layout, "field 'mQqLayout'");
    target.mQqUserimg = finder.castView((View) finder.findRequiredView(source, R.id.qq_userimg, "field 'mQqUserimg'"), R.id.qq_userimg, "field 'mQqUserimg'");
    target.mSinaLayout = finder.castView((View) finder.findRequiredView(source, R.id.sina_layout, "field 'mSinaLayout'"), R.id.sina_layout, "field 'mSinaLayout'");
    target.mSinaUserimg = finder.castView((View) finder.findRequiredView(source, R.id.sina_userimg, "field 'mSinaUserimg'"), R.id.sina_userimg, "field 'mSinaUserimg'");
    target.divider = finder.castView((View) finder.findRequiredView(source, R.id.divider, "field 'divider'"), R.id.divider, "field 'divider'");
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules' and method 'onClick'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // weixin, qq and weibo get a listener but no field, so the activity holds no reference to
    // these three views and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.weixin, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qq, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the sixteen fields that bind assigned, so the activity must not touch them after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.mobile = null;
    target.code = null;
    target.getcode = null;
    target.password = null;
    target.see_pwd = null;
    target.register = null;
    target.mWxLayout = null;
    target.mWxUserimg = null;
    target.mQqLayout = null;
    target.mQqUserimg = null;
    target.mSinaLayout = null;
    target.mSinaUserimg = null;
    target.divider = null;
    target.mRules = null;
    target.login = null;
  }
}

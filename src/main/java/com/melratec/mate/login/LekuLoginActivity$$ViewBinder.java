/*
 * Copies the login screen's views into LekuLoginActivity's fields and clears them again. bind
 * looks up each view in the source by resource id, requires it to be present and casts it to the
 * type of the field it is stored in. unbind sets the same fields back to null. The activity's
 * onCreate calls ButterKnife.bind(this) right after setContentView, so these lookups run against
 * the inflated activity_login layout.
 */
package com.melratec.mate.login;

import android.view.View;

import com.melratec.mate.R;

/**
 * T is bounded by LekuLoginActivity, so subclasses can use this binder too. Fields are assigned
 * directly on target, which is why the activity keeps them package-private rather than private.
 */
public class LekuLoginActivity$$ViewBinder<T extends com.melratec.mate.login.LekuLoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each view is found first and then cast into
    // its field.
    View view;
    // Each pair of lines handles one field. The quoted description names the field in any lookup
    // or cast failure, so keep it in step with the field name when renaming.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.weixin_icon, "field 'weixin_icon'");
    target.weixin_icon = finder.castView(view, R.id.weixin_icon, "field 'weixin_icon'");
    view = finder.findRequiredView(source, R.id.qq_icon, "field 'qq_icon'");
    target.qq_icon = finder.castView(view, R.id.qq_icon, "field 'qq_icon'");
    view = finder.findRequiredView(source, R.id.sina_icon, "field 'sina_icon'");
    target.sina_icon = finder.castView(view, R.id.sina_icon, "field 'sina_icon'");
    // Resource ids and field names differ here: sina_platform_btn fills mWeiboLayout. These three
    // button layouts are separate from mWxLayout, mQqLayout and mSinaLayout below, and mQQLayout
    // differs from mQqLayout only in letter case.
    view = finder.findRequiredView(source, R.id.sina_platform_btn, "field 'mWeiboLayout'");
    target.mWeiboLayout = finder.castView(view, R.id.sina_platform_btn, "field 'mWeiboLayout'");
    view = finder.findRequiredView(source, R.id.qq_platform_btn, "field 'mQQLayout'");
    target.mQQLayout = finder.castView(view, R.id.qq_platform_btn, "field 'mQQLayout'");
    view = finder.findRequiredView(source, R.id.weixin_platform_btn, "field 'mWeixinLayout'");
    target.mWeixinLayout = finder.castView(view, R.id.weixin_platform_btn, "field 'mWeixinLayout'");
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'mPolicy'");
    target.mPolicy = finder.castView(view, R.id.privacy_policy, "field 'mPolicy'");
    // These six views are the last-login badges, a layout plus an avatar image for each platform,
    // which initView shows or hides.
    view = finder.findRequiredView(source, R.id.wx_layout, "field 'mWxLayout'");
    target.mWxLayout = finder.castView(view, R.id.wx_layout, "field 'mWxLayout'");
    view = finder.findRequiredView(source, R.id.wx_userimg, "field 'mWxUserimg'");
    target.mWxUserimg = finder.castView(view, R.id.wx_userimg, "field 'mWxUserimg'");
    view = finder.findRequiredView(source, R.id.qq_layout, "field 'mQqLayout'");
    target.mQqLayout = finder.castView(view, R.id.qq_layout, "field 'mQqLayout'");
    view = finder.findRequiredView(source, R.id.qq_userimg, "field 'mQqUserimg'");
    target.mQqUserimg = finder.castView(view, R.id.qq_userimg, "field 'mQqUserimg'");
    view = finder.findRequiredView(source, R.id.sina_layout, "field 'mSinaLayout'");
    target.mSinaLayout = finder.castView(view, R.id.sina_layout, "field 'mSinaLayout'");
    view = finder.findRequiredView(source, R.id.sina_userimg, "field 'mSinaUserimg'");
    target.mSinaUserimg = finder.castView(view, R.id.sina_userimg, "field 'mSinaUserimg'");
    // The pager that initView fills with the register and login fragments.
    view = finder.findRequiredView(source, R.id.loginPager, "field 'loginPager'");
    target.loginPager = finder.castView(view, R.id.loginPager, "field 'loginPager'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
    // The agreement tick image uses the id select but is stored in mSelectImg.
    view = finder.findRequiredView(source, R.id.select, "field 'mSelectImg'");
    target.mSelectImg = finder.castView(view, R.id.select, "field 'mSelectImg'");
  }

  @Override
  public void unbind(final T target) {
    // Every field assigned in bind is nulled here, so the activity stops holding the views. A
    // field added to bind needs a matching line in this method.
    target.mBack = null;
    target.mTitle = null;
    target.weixin_icon = null;
    target.qq_icon = null;
    target.sina_icon = null;
    target.mWeiboLayout = null;
    target.mQQLayout = null;
    target.mWeixinLayout = null;
    target.mRules = null;
    target.mPolicy = null;
    target.mWxLayout = null;
    target.mWxUserimg = null;
    target.mQqLayout = null;
    target.mQqUserimg = null;
    target.mSinaLayout = null;
    target.mSinaUserimg = null;
    target.loginPager = null;
    target.register = null;
    target.login = null;
    target.agreement = null;
    target.mSelectImg = null;
  }
}

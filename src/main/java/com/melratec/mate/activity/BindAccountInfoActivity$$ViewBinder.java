/*
 * Connects the account-binding detail screen's layout views to BindAccountInfoActivity's fields in
 * bind, and clears the same eleven fields in unbind. bind has to run after the content view is
 * set, because every lookup searches the inflated hierarchy; no click listeners are attached here.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class BindAccountInfoActivity$$ViewBinder<T extends com.melratec.mate.activity.BindAccountInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair looks a view up by id and casts it to the field's type. findRequiredView throws,
    // naming the quoted field, when an id is absent, so every id here must exist in the layout,
    // including those of the section the activity later hides.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.mobile_layout, "field 'mMobileLayout'");
    target.mMobileLayout = finder.castView(view, R.id.mobile_layout, "field 'mMobileLayout'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetPwd'");
    target.mResetPwd = finder.castView(view, R.id.reset_pwd, "field 'mResetPwd'");
    view = finder.findRequiredView(source, R.id.third_layout, "field 'mThirdLayout'");
    target.mThirdLayout = finder.castView(view, R.id.third_layout, "field 'mThirdLayout'");
    view = finder.findRequiredView(source, R.id.third_img, "field 'mThirdImg'");
    target.mThirdImg = finder.castView(view, R.id.third_img, "field 'mThirdImg'");
    view = finder.findRequiredView(source, R.id.bind_type, "field 'mBindType'");
    target.mBindType = finder.castView(view, R.id.bind_type, "field 'mBindType'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.third_bind_tip, "field 'mThirdBindTip'");
    target.mThirdBindTip = finder.castView(view, R.id.third_bind_tip, "field 'mThirdBindTip'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views. Nothing else needs
    // undoing, because bind attached no listeners.
    target.mBack = null;
    target.mTitle = null;
    target.mMore = null;
    target.mMobileLayout = null;
    target.mMobile = null;
    target.mResetPwd = null;
    target.mThirdLayout = null;
    target.mThirdImg = null;
    target.mBindType = null;
    target.mUserName = null;
    target.mThirdBindTip = null;
  }
}

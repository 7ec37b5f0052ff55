/*
 * Binds an attention row's avatar image, user name text and background layout onto the
 * AttentionHolder fields by id, each one required and cast to its field's type, and unbind sets
 * all three fields back to null so the holder drops its view references.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyAttentionAdapter$AttentionHolder$$ViewBinder<T extends MyAttentionAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_img, "field 'mUserImg'");
    target.mUserImg = finder.castView(view, R.id.user_img, "field 'mUserImg'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
    target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mUserImg = null;
    target.mUserName = null;
    target.mBgLayout = null;
  }
}

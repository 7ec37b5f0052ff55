/*
 * Connects BoundAlipayActivity to its layout. bind looks up each id as a required view and stores
 * user_account, full_name, next_step and mDelete in the activity's fields. It also routes clicks
 * on next_step, delete, back and back_layout to the activity's single onClick, which switches on
 * the view id. Each click goes through the library's DebouncingOnClickListener, so rapid repeat
 * taps collapse into one call rather than several.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class BoundAlipayActivity$$ViewBinder<T extends com.melratec.mate.activity.BoundAlipayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_account, "field 'user_account'");
    target.user_account = finder.castView(view, R.id.user_account, "field 'user_account'");
    view = finder.findRequiredView(source, R.id.full_name, "field 'full_name'");
    target.full_name = finder.castView(view, R.id.full_name, "field 'full_name'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'next_step' and method 'onClick'");
    target.next_step = finder.castView(view, R.id.next_step, "field 'next_step'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // back and back_layout have no field in the activity; they are bound only for their clicks,
    // and both lead to finish() there.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.user_account = null;
    target.full_name = null;
    target.next_step = null;
    target.mDelete = null;
  }
}

/*
 * Binds IntegralUnlockDialog's views with Butter Knife. bind looks up each required view in the
 * inflated layout and casts it into the dialog's package-private field. For the close and unlock
 * views, it also routes clicks to the dialog's onClick through a debouncing listener. unbind
 * clears the same four fields.
 */
package com.melratec.mate.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class IntegralUnlockDialog$$ViewBinder<T extends IntegralUnlockDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.integral_unlock, "field 'mUnlock' and method 'onClick'");
    target.mUnlock = finder.castView(view, R.id.integral_unlock, "field 'mUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.integral, "field 'mIntegral'");
    target.mIntegral = finder.castView(view, R.id.integral, "field 'mIntegral'");
    view = finder.findRequiredView(source, R.id.integral_text, "field 'mIntegralText'");
    target.mIntegralText = finder.castView(view, R.id.integral_text, "field 'mIntegralText'");
  }

  @Override
  public void unbind(T target) {
    target.mClose = null;
    target.mUnlock = null;
    target.mIntegral = null;
    target.mIntegralText = null;
  }
}

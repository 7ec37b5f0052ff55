/*
 * Binds PutforwardDialog's views with Butter Knife. The amount text, close icon, password input
 * and forget-password link go into the dialog's fields. The close icon, forget-password link and
 * back_layout all send clicks to the dialog's onClick through debouncing listeners. back_layout
 * gets a click handler but no field, which is why unbind clears only four fields.
 */
package com.melratec.mate.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.PswText;

public class PutforwardDialog$$ViewBinder<T extends PutforwardDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with its quoted description if its id is missing, so all
    // five ids must be present in the bound layout.
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.psw_text, "field 'mPswText'");
    target.mPswText = finder.castView(view, R.id.psw_text, "field 'mPswText'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'mForgetPwd' and method 'onClick'");
    target.mForgetPwd = finder.castView(view, R.id.forget_pwd, "field 'mForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a click handler is attached here, and the dialog keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAmount = null;
    target.mClose = null;
    target.mPswText = null;
    target.mForgetPwd = null;
  }
}

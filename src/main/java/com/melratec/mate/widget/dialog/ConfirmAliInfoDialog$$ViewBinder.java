/*
 * ButterKnife binding for ConfirmAliInfoDialog. bind looks up four required views in the inflated
 * layout, assigns them to the dialog's fields and routes taps on cancel and confirm to its onClick
 * through debouncing listeners. unbind clears the fields again.
 */
package com.melratec.mate.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ConfirmAliInfoDialog$$ViewBinder<T extends ConfirmAliInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error that names the field when the id is missing, rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'alipay_account'");
    target.alipay_account = finder.castView(view, R.id.alipay_account, "field 'alipay_account'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'real_name'");
    target.real_name = finder.castView(view, R.id.real_name, "field 'real_name'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.alipay_account = null;
    target.real_name = null;
    target.cancel = null;
    target.confirm = null;
  }
}

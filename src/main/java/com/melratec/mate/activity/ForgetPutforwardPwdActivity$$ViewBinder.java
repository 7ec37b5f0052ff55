/*
 * Looks up the activity's views by resource id, stores them in its fields, and sends clicks on the
 * back icon, the confirm button and the back layout to the activity's onClick; unbind clears the
 * same fields again. bind has to run before the activity reads any of these fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ForgetPutforwardPwdActivity$$ViewBinder<T extends com.melratec.mate.activity.ForgetPutforwardPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout; the quoted text is used
    // only in that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a fast double tap on confirm does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIdNumber = finder.castView(finder.findRequiredView(source, R.id.id_card_number, "field 'mIdNumber'"), R.id.id_card_number, "field 'mIdNumber'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.idCardBefore = finder.castView(finder.findRequiredView(source, R.id.id_card_before, "field 'idCardBefore'"), R.id.id_card_before, "field 'idCardBefore'");
    // back_layout gets a listener but no field, and it goes to the same onClick as the back icon.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mIdNumber = null;
    target.mConfirm = null;
    target.title = null;
    target.idCardBefore = null;
  }
}

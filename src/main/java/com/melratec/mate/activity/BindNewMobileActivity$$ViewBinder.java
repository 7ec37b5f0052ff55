/*
 * Connects the new-mobile form's views to BindNewMobileActivity's fields and sends clicks on
 * get-code, next and back to its onClick, where the clicked view's id selects the action.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class BindNewMobileActivity$$ViewBinder<T extends com.melratec.mate.activity.BindNewMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The phone EditText has the id mobile and is stored in the activity as mMobileEt.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobileEt'");
    target.mMobileEt = finder.castView(view, R.id.mobile, "field 'mMobileEt'");
    view = finder.findRequiredView(source, R.id.code_et, "field 'mCodeEt'");
    target.mCodeEt = finder.castView(view, R.id.code_et, "field 'mCodeEt'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onClick'");
    target.mGetCode = finder.castView(view, R.id.get_code, "field 'mGetCode'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Back gets only a click listener and is not stored in any field, which is why unbind does not
    // clear it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to their views.
    target.mTitle = null;
    target.mMobileEt = null;
    target.mCodeEt = null;
    target.mGetCode = null;
    target.mNext = null;
  }
}

/*
 * Wires CheckOldMobileActivity's views: bind finds five views by id and casts them into the
 * target's fields. It attaches a debounced click listener to the get-code, next and back views,
 * and each forwards to target.onClick, which switches on the view id. Every lookup is required, so
 * a layout missing any of these ids fails at bind time rather than later. unbind clears the five
 * fields; the back view is never stored in a field.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class CheckOldMobileActivity$$ViewBinder<T extends com.melratec.mate.activity.CheckOldMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobileTv'");
    target.mMobileTv = (TextView) finder.castView(view, R.id.mobile, "field 'mMobileTv'");
    view = finder.findRequiredView(source, R.id.code_et, "field 'mCodeEt'");
    target.mCodeEt = (EditText) finder.castView(view, R.id.code_et, "field 'mCodeEt'");
    // get_code and next are both stored and clickable; the same view variable is reused for the
    // listener right after the cast, before it is reassigned.
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode' and method 'onClick'");
    target.mGetCode = (TextView) finder.castView(view, R.id.get_code, "field 'mGetCode'");
    // The debouncing listener drops rapid repeat taps, so a double tap on get-code reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = (TextView) finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click listener is needed for back, so no cast or field assignment follows the lookup.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mMobileTv = null;
    target.mCodeEt = null;
    target.mGetCode = null;
    target.mNext = null;
  }
}

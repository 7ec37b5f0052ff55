/*
 * Binds the views of a CommitTempActivity layout into that activity's fields by view id and wires
 * click handling. bind fills ten fields and puts a debounced click listener on four views, and
 * each of those listeners forwards to target.onClick. unbind clears the ten fields but leaves the
 * listeners attached to their views. bind has to run before the activity reads any bound field.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class CommitTempActivity$$ViewBinder<T extends com.melratec.mate.activity.CommitTempActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView or castView call gets a description of the field or method it serves, so
   * a missing or wrongly typed view fails with a message that names it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave' and method 'onClick'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    // The debouncing wrapper drops a click that arrives before the previous one's reset has run on
    // the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_et, "field 'mTitleEt'");
    target.mTitleEt = finder.castView(view, R.id.title_et, "field 'mTitleEt'");
    view = finder.findRequiredView(source, R.id.desc_et, "field 'mDescEt'");
    target.mDescEt = finder.castView(view, R.id.desc_et, "field 'mDescEt'");
    view = finder.findRequiredView(source, R.id.price_recyclerview, "field 'mPriceRecyclerView'");
    target.mPriceRecyclerView = finder.castView(view, R.id.price_recyclerview, "field 'mPriceRecyclerView'");
    view = finder.findRequiredView(source, R.id.category_recyclerview, "field 'mCategoryRecyclerView'");
    target.mCategoryRecyclerView = finder.castView(view, R.id.category_recyclerview, "field 'mCategoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.style_recyclerview, "field 'mStyleRecyclerView'");
    target.mStyleRecyclerView = finder.castView(view, R.id.style_recyclerview, "field 'mStyleRecyclerView'");
    view = finder.findRequiredView(source, R.id.select, "field 'mSelectImg' and method 'onClick'");
    target.mSelectImg = finder.castView(view, R.id.select, "field 'mSelectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view only gets a listener and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSave = null;
    target.mTitleEt = null;
    target.mDescEt = null;
    target.mPriceRecyclerView = null;
    target.mCategoryRecyclerView = null;
    target.mStyleRecyclerView = null;
    target.mSelectImg = null;
    target.mRules = null;
    target.mSubmit = null;
  }
}

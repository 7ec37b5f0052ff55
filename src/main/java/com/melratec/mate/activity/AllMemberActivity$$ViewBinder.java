/*
 * Connects AllMemberActivity's view fields to the views of its layout and sends clicks on the
 * shift-work text and on the back view to the activity's onClick; unbind later clears the four
 * fields again.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class AllMemberActivity$$ViewBinder<T extends AllMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_shift_work, "field 'mShiftTv' and method 'onClick'");
    target.mShiftTv = finder.castView(view, R.id.tv_shift_work, "field 'mShiftTv'");
    // DebouncingOnClickListener collapses rapid repeated taps, so onClick does not start the
    // shift-or-exit flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back view gets a listener but no field, which is why unbind does not touch it.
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
    target.mTitleTV = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mShiftTv = null;
  }
}

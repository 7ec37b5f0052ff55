/*
 * Connects the exchange-record layout to ExchangeRecordActivity: the title, list, no-data and
 * error views are looked up by id and cast into their fields, and each must exist and have the
 * field's type. A debounced click on back calls the activity's onViewClicked, which takes no
 * arguments. unbind nulls the four fields.
 */
package com.melratec.mate.activity.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ExchangeRecordActivity$$ViewBinder<T extends ExchangeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitleTV = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleTV'"), R.id.title, "field 'mTitleTV'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mNoDataLayoutRL = finder.castView(finder.findRequiredView(source, R.id.rl_no_data_layout, "field 'mNoDataLayoutRL'"), R.id.rl_no_data_layout, "field 'mNoDataLayoutRL'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because the target's handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mRecyclerView = null;
    target.mNoDataLayoutRL = null;
    target.mEmptyLayout = null;
  }
}

/*
 * Connects the address-selection screen's title bar, list and empty-state views to fields through
 * ButterKnife. It sends clicks on the title's right text, the back button and the add-address row
 * to onViewClicked. Each required lookup fails with the quoted description if its id is missing
 * from the layout.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SelectShippingAddressActivity$$ViewBinder<T extends SelectShippingAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // Debouncing drops a rapid second tap, so the right text cannot trigger complete twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // back and rl_add_address are only click targets with no field, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

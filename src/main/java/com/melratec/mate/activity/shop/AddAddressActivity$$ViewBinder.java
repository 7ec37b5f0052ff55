/*
 * Wires AddAddressActivity's views to its fields and its clicks to a single handler. bind finds
 * each view by id in source, casts it to the field type and stores it on target. The save text,
 * the back button and the location row all call onViewClicked with the clicked view, which tells
 * them apart by id. unbind clears the six fields.
 */
package com.melratec.mate.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    // right_text is both a field and a click source, so one lookup serves both uses, and the
    // failure message names both.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mNameET'");
    target.mNameET = finder.castView(view, R.id.et_name, "field 'mNameET'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhoneET'");
    target.mPhoneET = finder.castView(view, R.id.et_phone, "field 'mPhoneET'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mLocationTV'");
    target.mLocationTV = finder.castView(view, R.id.tv_location, "field 'mLocationTV'");
    view = finder.findRequiredView(source, R.id.tv_detailed_address, "field 'mDetailedAddressET'");
    // The view with id tv_detailed_address is cast to the EditText type of mDetailedAddressET.
    target.mDetailedAddressET = finder.castView(view, R.id.tv_detailed_address, "field 'mDetailedAddressET'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mNameET = null;
    target.mPhoneET = null;
    target.mLocationTV = null;
    target.mDetailedAddressET = null;
  }
}

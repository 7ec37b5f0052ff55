/*
 * Binds the views of the amount-entry screen into an InputMoneyActivity. bind looks up each
 * required view in source by id, stores it in the matching field of the target, and gives
 * clickable ones a debouncing listener that forwards to target.onClick. unbind clears the same
 * eleven fields so the target stops holding the views.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class InputMoneyActivity$$ViewBinder<T extends InputMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so the error raised when the layout
    // lacks this id points at them.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener filters rapid repeat clicks, so one tap reaches the activity's
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount' and method 'onClick'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mRightArrow' and method 'onClick'");
    target.mRightArrow = finder.castView(view, R.id.right_arrow, "field 'mRightArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The amount field gets only a field and no listener, because its input handling is installed
    // by the activity in initView.
    view = finder.findRequiredView(source, R.id.input_amount, "field 'mInputAmount'");
    target.mInputAmount = finder.castView(view, R.id.input_amount, "field 'mInputAmount'");
    view = finder.findRequiredView(source, R.id.not_putforward_time, "field 'mPutForward' and method 'onClick'");
    target.mPutForward = finder.castView(view, R.id.not_putforward_time, "field 'mPutForward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_money, "field 'mAllMoney'");
    target.mAllMoney = finder.castView(view, R.id.all_money, "field 'mAllMoney'");
    view = finder.findRequiredView(source, R.id.all_put_forward, "field 'mAllPutforward' and method 'onClick'");
    target.mAllPutforward = finder.castView(view, R.id.all_put_forward, "field 'mAllPutforward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.put_forward_info, "field 'mPutforwardInfo'");
    target.mPutforwardInfo = finder.castView(view, R.id.put_forward_info, "field 'mPutforwardInfo'");
    view = finder.findRequiredView(source, R.id.before_text, "field 'mBeforText'");
    target.mBeforText = finder.castView(view, R.id.before_text, "field 'mBeforText'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // back_layout has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the views can be released with the layout; the
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mAccount = null;
    target.mRightArrow = null;
    target.mInputAmount = null;
    target.mPutForward = null;
    target.mAllMoney = null;
    target.mAllPutforward = null;
    target.mPutforwardInfo = null;
    target.mBeforText = null;
    target.mTitle = null;
    target.mRightText = null;
  }
}

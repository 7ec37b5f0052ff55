/*
 * Binds PayActivity's layout views to its fields and sends taps on the two payment rows, the
 * confirm button and the back view to the single onViewClicked method, which tells them apart by
 * view id; unbind clears the fields again.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is not in the source layout, and its description string
   * names the field or method in that error; castView then casts the view to the declared field
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_wei_xin_select, "field 'mWeiXinIV'");
    target.mWeiXinIV = finder.castView(view, R.id.iv_wei_xin_select, "field 'mWeiXinIV'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'mTotalMoneyTV'");
    target.mTotalMoneyTV = finder.castView(view, R.id.tv_total_money, "field 'mTotalMoneyTV'");
    view = finder.findRequiredView(source, R.id.iv_alipay_select, "field 'mAlipaySelectIV'");
    target.mAlipaySelectIV =
        finder.castView(view, R.id.iv_alipay_select, "field 'mAlipaySelectIV'");
    // The WeChat row is both stored in a field and given a click listener, so its description
    // names both uses.
    view = finder.findRequiredView(source, R.id.rl_wei_xin_pay, "field 'mWeiXinPayRL' and method 'onViewClicked'");
    target.mWeiXinPayRL = finder.castView(view, R.id.rl_wei_xin_pay, "field 'mWeiXinPayRL'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alipay_pay, "field 'mAlipayPayRL' and method 'onViewClicked'");
    target.mAlipayPayRL = finder.castView(view, R.id.rl_alipay_pay, "field 'mAlipayPayRL'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvtotal'");
    target.mTvtotal = finder.castView(view, R.id.tv_total, "field 'mTvtotal'");
    view = finder.findRequiredView(source, R.id.tv_confirm_pay, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = finder.castView(view, R.id.tv_confirm_pay, "field 'mConfirm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view only gets a listener and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mWeiXinIV = null;
    target.mTotalMoneyTV = null;
    target.mAlipaySelectIV = null;
    target.mWeiXinPayRL = null;
    target.mAlipayPayRL = null;
    target.mTvtotal = null;
    target.mConfirm = null;
  }
}

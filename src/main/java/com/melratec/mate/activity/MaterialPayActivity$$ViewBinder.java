/*
 * Connects the pay screen's layout to MaterialPayActivity. bind looks up nine views by id, stores
 * each in the matching activity field, and sends clicks on the back, WeChat, Alipay and pay views
 * to onViewClicked. unbind clears the fields again.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MaterialPayActivity$$ViewBinder<T extends MaterialPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain all nine
   * ids. castView converts each found View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops a click that arrives right after an earlier one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single expression.
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mIvSelectWeiXin = finder.castView(finder.findRequiredView(source, R.id.iv_select_wei_xin, "field 'mIvSelectWeiXin'"), R.id.iv_select_wei_xin, "field 'mIvSelectWeiXin'");
    view = finder.findRequiredView(source, R.id.ll_wei_xin, "field 'mLlWeiXin' and method 'onViewClicked'");
    target.mLlWeiXin = finder.castView(view, R.id.ll_wei_xin, "field 'mLlWeiXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvSelectAlipay = finder.castView(finder.findRequiredView(source, R.id.iv_select_alipay, "field 'mIvSelectAlipay'"), R.id.iv_select_alipay, "field 'mIvSelectAlipay'");
    view = finder.findRequiredView(source, R.id.ll_alipay, "field 'mLlAlipay' and method 'onViewClicked'");
    target.mLlAlipay = finder.castView(view, R.id.ll_alipay, "field 'mLlAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pay button shares onViewClicked with the other three clickable views, and the handler
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = finder.castView(view, R.id.tv_pay, "field 'mTvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvBg = finder.castView(finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'"), R.id.iv_bg, "field 'mIvBg'");
  }

  /**
   * Nulls every field set in bind, so the activity holds no view references after unbinding. The
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mIvSelectWeiXin = null;
    target.mLlWeiXin = null;
    target.mIvSelectAlipay = null;
    target.mLlAlipay = null;
    target.mTvPay = null;
    target.mIvBg = null;
  }
}

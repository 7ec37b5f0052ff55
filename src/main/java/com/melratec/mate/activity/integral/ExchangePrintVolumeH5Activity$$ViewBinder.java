/*
 * Connects the exchange screen's layout to ExchangePrintVolumeH5Activity. bind looks up each view
 * by id and casts it into the matching field. Clicks on the exchange, back, go-home and use-now
 * views all go to the single onViewClicked(View) handler, which tells them apart by id. unbind
 * clears the ten view fields that bind set and leaves the click listeners on the views.
 */
package com.melratec.mate.activity.integral;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ExchangePrintVolumeH5Activity$$ViewBinder<T extends ExchangePrintVolumeH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for views that also get a listener, so the same looked-up view is both stored in its
    // field and given the click handler.
    View view;
    target.mTitleTV = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleTV'"), R.id.title, "field 'mTitleTV'");
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
    // The description string is what ButterKnife puts in the exception when the id is missing from
    // the layout; castView likewise throws if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.tv_immediately_exchange, "field 'mImmediatelyExchange' and method 'onViewClicked'");
    target.mImmediatelyExchange = finder.castView(view, R.id.tv_immediately_exchange, "field 'mImmediatelyExchange'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on exchange reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBottomLayoutLL = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_layout, "field 'mBottomLayoutLL'"), R.id.ll_bottom_layout, "field 'mBottomLayoutLL'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mExchangeSuccessLayoutLL = finder.castView(finder.findRequiredView(source, R.id.ll_exchange_success_layout, "field 'mExchangeSuccessLayoutLL'"), R.id.ll_exchange_success_layout, "field 'mExchangeSuccessLayoutLL'");
    target.mPriceTV = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'mPriceTV'"), R.id.tv_price, "field 'mPriceTV'");
    target.mNameTV = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'"), R.id.tv_name, "field 'mNameTV'");
    target.mPriceCouponTV = finder.castView(finder.findRequiredView(source, R.id.tv_price_coupon, "field 'mPriceCouponTV'"), R.id.tv_price_coupon, "field 'mPriceCouponTV'");
    target.mTimeTV = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTV'"), R.id.tv_time, "field 'mTimeTV'");
    // Back, go-home and use-now have no field: they are looked up only to attach the listener, but
    // they must still exist in the layout or bind throws.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_go_home, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_immediately_use, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the target must not use these views after unbind.
    target.mTitleTV = null;
    target.mWebView = null;
    target.mImmediatelyExchange = null;
    target.mBottomLayoutLL = null;
    target.mEmptyLayout = null;
    target.mExchangeSuccessLayoutLL = null;
    target.mPriceTV = null;
    target.mNameTV = null;
    target.mPriceCouponTV = null;
    target.mTimeTV = null;
  }
}

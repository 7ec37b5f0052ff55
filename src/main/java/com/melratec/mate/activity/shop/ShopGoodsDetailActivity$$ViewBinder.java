/*
 * Binds the shop goods detail screen's root layout, WebView and empty layout into the activity's
 * fields, and sends back-button clicks to its onViewClicked. bind finds each required id, casts
 * the view into the matching field and attaches a debouncing click listener where needed; unbind
 * nulls the same three fields again.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ShopGoodsDetailActivity$$ViewBinder<T extends com.melratec.mate.activity.shop.ShopGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.rl_root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back button gets no field. Only its click is routed, and onViewClicked finishes the
    // activity for the iv_back id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRootLayout = null;
    target.mWebView = null;
    target.mEmptyLayout = null;
  }
}

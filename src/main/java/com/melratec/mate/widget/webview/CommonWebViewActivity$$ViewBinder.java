/*
 * Generated ButterKnife binder for CommonWebViewActivity. bind looks up each required view by id
 * inside source, casts it, and stores it in the activity's package-private fields. It also routes
 * clicks on both back views to onViewClicked. unbind sets those fields back to null.
 */
package com.melratec.mate.widget.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;

public class CommonWebViewActivity$$ViewBinder<T extends CommonWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted description names the field
    // in that error. castView throws when the view is not of the expected class.
    target.mRootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'"), R.id.ll_root_layout, "field 'mRootLayout'");
    target.mStatusBar = (View) finder.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBar'");
    target.mTitleBarRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarRL'"), R.id.mTitleBarLayout, "field 'mTitleBarRL'");
    target.mTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTV'"), R.id.title, "field 'mTitleTV'");
    target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'"), R.id.webview, "field 'mWebView'");
    // The same found view is both stored as mBackIV and given a click listener, so it is looked up
    // once.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV' and method 'onViewClicked'");
    target.mBackIV = (ImageView) finder.castView(view, R.id.iv_back, "field 'mBackIV'");
    // DebouncingOnClickListener drops further clicks until the next main-thread frame, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    // R.id.back only gets a listener and no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mStatusBar = null;
    target.mTitleBarRL = null;
    target.mTitleTV = null;
    target.mWebView = null;
    target.mBackIV = null;
    target.mEmptyLayout = null;
  }
}

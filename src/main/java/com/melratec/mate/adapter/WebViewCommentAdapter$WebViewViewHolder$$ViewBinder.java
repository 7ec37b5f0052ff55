/*
 * Implements ButterKnife.ViewBinder for WebViewViewHolder: bind finds the required progressbar and
 * webView views in source, casts them to ProgressBar and WebView and stores them on the holder,
 * and unbind sets both fields to null. The adapter hands both views to the host's loadHtml call
 * when the web row binds.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class WebViewCommentAdapter$WebViewViewHolder$$ViewBinder<T extends WebViewCommentAdapter.WebViewViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.progressbar = null;
    target.webView = null;
  }
}

/*
 * Implements ButterKnife.ViewBinder for FootViewHolder: bind finds the required no_more view in
 * source, casts it to TextView and stores it, and unbind clears the field. If no_more is missing
 * or is not a TextView, bind fails.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class WebViewCommentAdapter$FootViewHolder$$ViewBinder<T extends WebViewCommentAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
    target.no_more = (TextView) finder.castView(view, R.id.no_more, "field 'no_more'");
  }

  @Override
  public void unbind(T target) {
    target.no_more = null;
  }
}

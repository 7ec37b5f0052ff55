/*
 * Looks up each view that TemplateHolder needs in a bound row layout, casts it to the field's type
 * and stores it on the holder, then clears those fields again on unbind. ButterKnife.bind in
 * TemplateHolder's constructor drives bind, and the text passed with each id names the field in
 * the error raised when that view is missing.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class IntergralTemplateAdapter$TemplateHolder$$ViewBinder<T extends IntergralTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws when its id is absent from source, so a layout missing any of
   * these nine ids fails here rather than later with a null field. R.id.integral_num fills the
   * field integral_number.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.template, "field 'template'");
    target.template = finder.castView(view, R.id.template, "field 'template'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'not_exchange'");
    target.not_exchange = finder.castView(view, R.id.not_exchange, "field 'not_exchange'");
    view = finder.findRequiredView(source, R.id.already_exchange, "field 'already_exchange'");
    target.already_exchange = finder.castView(view, R.id.already_exchange, "field 'already_exchange'");
    view = finder.findRequiredView(source, R.id.integral_num, "field 'integral_number'");
    target.integral_number = finder.castView(view, R.id.integral_num, "field 'integral_number'");
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'");
    target.iv_new = finder.castView(view, R.id.iv_new, "field 'iv_new'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
    target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  /**
   * Nulling all nine view references lets the holder drop its views; bind has to run again before
   * any of these fields is used.
   */
  @Override public void unbind(T target) {
    target.template = null;
    target.title = null;
    target.not_exchange = null;
    target.already_exchange = null;
    target.integral_number = null;
    target.iv_new = null;
    target.download = null;
    target.mBgLayout = null;
    target.mProgressBar = null;
  }
}

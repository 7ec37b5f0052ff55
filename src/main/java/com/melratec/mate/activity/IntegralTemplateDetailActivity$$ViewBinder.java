/*
 * Binds the detail screen's views to the activity's fields by resource id and sends clicks on the
 * back arrow and the download button to the activity's onClick. bind must run after the content
 * view is set, because each lookup is required. unbind nulls the same five fields, so the activity
 * keeps no views afterward.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class IntegralTemplateDetailActivity$$ViewBinder<T extends IntegralTemplateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so a layout without R.id.back fails here with the quoted
    // description instead of leaving mBack null.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.download, "field 'mDownload' and method 'onClick'");
    target.mDownload = (TextView) finder.castView(view, R.id.download, "field 'mDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // This clears only the fields that bind set; the click listeners stay on the views themselves.
    target.mBack = null;
    target.mTitle = null;
    target.mViewPager = null;
    target.mDownload = null;
    target.mProgressBar = null;
  }
}

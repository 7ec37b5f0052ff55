/*
 * ButterKnife binder that assigns four views of the tape item layout (the row container, the
 * image, the download icon and the progress bar) to fields of a PatternTapeAdapter target. unbind
 * clears them. Each id is looked up and cast to the field type, and ButterKnife fails with the
 * quoted field name when an id is missing or its type does not match.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PatternTapeAdapter$$ViewBinder<T extends PatternTapeAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = (RelativeLayout) finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = (ImageView) finder.castView(view, R.id.download, "field 'download'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressBar) finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  /**
   * Resets the same four fields set in bind, so the target stops holding the views.
   */
  @Override
  public void unbind(T target) {
    target.rlItem = null;
    target.iv = null;
    target.download = null;
    target.progressbar = null;
  }
}

/*
 * Binds the two image views of one frame-grid cell to its view holder by resource id. unbind
 * clears both fields again.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PhotoFrameActivity$FrameImageAdapter$ViewHolder$$ViewBinder<T extends PhotoFrameActivity.FrameImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.frame_select, "field 'frame_select'");
    target.frame_select = (ImageView) finder.castView(view, R.id.frame_select, "field 'frame_select'");
  }

  /**
   * Clears the fields set in bind, so the holder drops its views.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.frame_select = null;
  }
}

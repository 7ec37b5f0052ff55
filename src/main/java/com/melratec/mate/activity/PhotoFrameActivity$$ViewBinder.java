/*
 * Binds the photo-frame screen's views to the activity's fields and clears them again. bind looks
 * up each view by resource id in the source and casts it to the field's type. findRequiredView
 * fails with an exception naming the field if an id is missing, so every one of the seven views
 * must exist in the layout. unbind sets the same fields to null so the activity no longer holds
 * the views.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.DragScaleView;
import com.melratec.mate.widget.GridViewOnScrollView;

public class PhotoFrameActivity$$ViewBinder<T extends PhotoFrameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field gets two steps: the lookup, which fails if the id is absent, then castView, which
   * fails with the field name if the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mPhotoFrameLayout'");
    target.mPhotoFrameLayout = (RelativeLayout) finder.castView(view, R.id.frame_layout, "field 'mPhotoFrameLayout'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (DragScaleView) finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.frame_img, "field 'mFrameImg'");
    target.mFrameImg = (ImageView) finder.castView(view, R.id.frame_img, "field 'mFrameImg'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mTagRecyclerView'");
    target.mTagRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mTagRecyclerView'");
    view = finder.findRequiredView(source, R.id.frame_gridview, "field 'mFrameGridView'");
    target.mFrameGridView = (GridViewOnScrollView) finder.castView(view, R.id.frame_gridview, "field 'mFrameGridView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (ImageView) finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = (ImageView) finder.castView(view, R.id.next, "field 'mNext'");
  }

  /**
   * Drops the references that bind stored, field for field, so unbind and bind must keep the same
   * set of fields.
   */
  @Override public void unbind(T target) {
    target.mPhotoFrameLayout = null;
    target.mImage = null;
    target.mFrameImg = null;
    target.mTagRecyclerView = null;
    target.mFrameGridView = null;
    target.mCancel = null;
    target.mNext = null;
  }
}

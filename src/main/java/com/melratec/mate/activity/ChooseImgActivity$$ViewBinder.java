/*
 * Fills the activity's seven view fields from the inflated layout, and clears them again. bind
 * looks up each required view by its resource id through the Finder and casts it to the field's
 * type. The description string goes into the failure message when a view is missing or has the
 * wrong type. unbind nulls the same fields so the activity no longer holds the views.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChooseImgActivity$$ViewBinder<T extends ChooseImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
    target.mChooseFile = finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPictureGridView'");
    target.mPictureGridView = finder.castView(view, R.id.gridview, "field 'mPictureGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
    target.mFileListView = finder.castView(view, R.id.listview, "field 'mFileListView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
  }

  /**
   * Must null exactly the fields set in bind; a field left out here keeps its view referenced
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mChooseFile = null;
    target.mArrow = null;
    target.mPictureGridView = null;
    target.mFileListView = null;
    target.mBottomLayout = null;
    target.mFinish = null;
  }
}

/*
 * Connects the picture chooser screen's six view fields to their layout views and clears them
 * again. bind looks up each id under source, failing through the finder if a required view is
 * absent, and casts it to the field's type. unbind sets the same six fields to null so the target
 * no longer holds the views.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

// Generated code from Butter Knife. Do not modify!
public class ChooseTopicImgActivity$$ViewBinder<T extends com.melratec.mate.activity.ChooseTopicImgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description, which the finder uses in its error text when the id is
   * missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
    target.mChooseFile = finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPictureGridView'");
    target.mPictureGridView = finder.castView(view, R.id.gridview, "field 'mPictureGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
    target.mFileListView = finder.castView(view, R.id.listview, "field 'mFileListView'");
  }

  /**
   * After this the six fields stay null until bind runs again with a new source.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mChooseFile = null;
    target.mArrow = null;
    target.mFinish = null;
    target.mPictureGridView = null;
    target.mFileListView = null;
  }
}

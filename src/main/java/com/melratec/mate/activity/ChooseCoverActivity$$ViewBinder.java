/*
 * Binds the six views of the cover-choosing screen into ChooseCoverActivity's fields, and clears
 * them again on unbind. For each id, bind finds the view in the source through the Finder and
 * casts it to the field's widget type. unbind nulls the same six fields. ButterKnife.bind(this) in
 * the activity's onCreate runs bind before initView uses the fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChooseCoverActivity$$ViewBinder<T extends ChooseCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only to describe the failure when the view is absent or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
    target.mChooseFile = (TextView) finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = (ImageView) finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPictureGridView'");
    target.mPictureGridView = (GridView) finder.castView(view, R.id.gridview, "field 'mPictureGridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mFileListView'");
    target.mFileListView = (ListView) finder.castView(view, R.id.listview, "field 'mFileListView'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (TextView) finder.castView(view, R.id.cancel, "field 'mCancel'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mChooseFile = null;
    target.mArrow = null;
    target.mPictureGridView = null;
    target.mFileListView = null;
    target.mCancel = null;
  }
}

/*
 * Wires the six views of the image-edit screen into the fields of an ImageEditActivity and clears
 * them again. bind looks up each view id in the source and casts it to its field's type. unbind
 * nulls the same six fields so the views can be released.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ImageEditActivity$$ViewBinder<T extends com.melratec.mate.activity.ImageEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so
    // every id bound here must exist in the image_edit layout.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.right_text, "field 'mFinish'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.photo_frame, "field 'mPhotoFrame'");
    target.mPhotoFrame = finder.castView(view, R.id.photo_frame, "field 'mPhotoFrame'");
    view = finder.findRequiredView(source, R.id.cutpic, "field 'mCutPic'");
    target.mCutPic = finder.castView(view, R.id.cutpic, "field 'mCutPic'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mFinish = null;
    target.mImage = null;
    target.mPhotoFrame = null;
    target.mCutPic = null;
  }
}

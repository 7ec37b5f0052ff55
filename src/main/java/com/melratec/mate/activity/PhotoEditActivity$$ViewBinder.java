/*
 * Attaches the ten view fields of a PhotoEditActivity to views found by id in the given source,
 * and clears them again on unbind. bind fills each field before the activity uses it, and unbind
 * sets each one back to null so the activity stops holding its views.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PhotoEditActivity$$ViewBinder<T extends PhotoEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one field. findRequiredView looks the id up in the source and
   * throws if it is absent, with the quoted field description in the message. castView then
   * converts the View to the field's declared type, so a layout missing any of these ids stops
   * binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
    view = finder.findRequiredView(source, R.id.recyclerview_layout, "field 'mRecyclerViewLayout'");
    target.mRecyclerViewLayout = finder.castView(view, R.id.recyclerview_layout, "field 'mRecyclerViewLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'mAddImg'");
    target.mAddImg = finder.castView(view, R.id.add_img, "field 'mAddImg'");
    view = finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.img_layout, "field 'mImgLayout'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.photo_frame, "field 'mPhotoFrame'");
    target.mPhotoFrame = finder.castView(view, R.id.photo_frame, "field 'mPhotoFrame'");
    view = finder.findRequiredView(source, R.id.photo_cut, "field 'mPhotoCut'");
    target.mPhotoCut = finder.castView(view, R.id.photo_cut, "field 'mPhotoCut'");
  }

  /**
   * Clears exactly the fields that bind sets. A field added to bind but not cleared here would
   * keep its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.mClose = null;
    target.mTitle = null;
    target.mFinish = null;
    target.mRecyclerViewLayout = null;
    target.mRecyclerView = null;
    target.mAddImg = null;
    target.mImgLayout = null;
    target.mImage = null;
    target.mPhotoFrame = null;
    target.mPhotoCut = null;
  }
}

/*
 * Wires the six views of the initial tag-picking screen, among them the tag grid and the skip,
 * select-all and finish buttons, into an InitSelectTagsActivity's fields. bind finds each id in
 * the source and casts it to the field's type. unbind nulls the same fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class InitSelectTagsActivity$$ViewBinder<T extends com.melratec.mate.activity.InitSelectTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The title bar's right_text view is bound to mSkip, so that right-hand text serves as this
    // screen's skip button.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSkip'");
    target.mSkip = finder.castView(view, R.id.right_text, "field 'mSkip'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.select_all, "field 'mSelectAll'");
    target.mSelectAll = finder.castView(view, R.id.select_all, "field 'mSelectAll'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSkip = null;
    target.mGridView = null;
    target.mSelectAll = null;
    target.mFinish = null;
  }
}

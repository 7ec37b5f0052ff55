/*
 * Binds DiaryFontsActivity's back button, title, font grid and empty layout by id into its fields,
 * and unbind sets those four fields back to null. No listeners are attached here; the activity
 * registers its own.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;

public class DiaryFontsActivity$$ViewBinder<T extends DiaryFontsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted field name when the layout lacks that id.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.gridview, "field 'mFontGridView'");
    target.mFontGridView = (GridView) finder.castView(view, R.id.gridview, "field 'mFontGridView'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mFontGridView = null;
    target.mEmptyLayout = null;
  }
}

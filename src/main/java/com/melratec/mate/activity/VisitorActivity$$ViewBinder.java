/*
 * Binds the four views the visitor screen needs, looking each up by id in the source and casting
 * it into the activity's package-private fields. unbind clears the same four fields. The activity
 * reads these fields in its setup code, so bind has to run first.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class VisitorActivity$$ViewBinder<T extends VisitorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // that lacks any of these ids fails here at bind time, not later on first use.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared, so the fields must not be read after unbind.
    target.mBack = null;
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

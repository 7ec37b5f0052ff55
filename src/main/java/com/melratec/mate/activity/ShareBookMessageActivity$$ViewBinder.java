/*
 * Binds the message list screen's title, recycler view and empty layout from the source by
 * resource id into the activity's fields. It also routes clicks on the back view to the activity's
 * onClick with the clicked view.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ShareBookMessageActivity$$ViewBinder<T extends com.melratec.mate.activity.ShareBookMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.xrecyclerView, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrecyclerView, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // Passes the clicked view through, and onClick switches on its id. The back view itself is not
    // stored in a field.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the three view fields; the back listener stays attached.
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

/*
 * Attaches the message screen's title, recycler and empty-layout views to its fields, failing with
 * the quoted text if an id is missing, and routes clicks on the back view to the activity's
 * onClick.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ShareMessageActivity$$ViewBinder<T extends com.melratec.mate.activity.ShareMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override @SuppressWarnings("unchecked") public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back view gets no field, only a DebouncingOnClickListener, which drops a click that
    // arrives right after another one.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Clears only the three fields; the click listener stays on the back view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

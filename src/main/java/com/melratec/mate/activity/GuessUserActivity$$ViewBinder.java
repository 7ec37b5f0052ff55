/*
 * Looks up the activity's five view fields by id and sends clicks on the back icon and the three
 * share targets (wx, qq, sina) to onViewClicked, which picks the action from the clicked view's
 * id. unbind clears only the fields. bind must run before the activity reads the fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class GuessUserActivity$$ViewBinder<T extends com.melratec.mate.activity.GuessUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // shareLayout is bound only as a field; no listener is attached to it.
    target.shareLayout = finder.castView(finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'"), R.id.share_layout, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mXRecyclerView = finder.castView(finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'"), R.id.xrecyclerview, "field 'mXRecyclerView'");
    // wx, qq and sina have no fields, only listeners, so unbind leaves nothing to clear for them.
    view = finder.findRequiredView(source, R.id.wx, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sina, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The listeners set in bind remain on the views after this runs.
   */
  @Override public void unbind(T target) {
    target.shareLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mEmptyLayout = null;
    target.mXRecyclerView = null;
  }
}

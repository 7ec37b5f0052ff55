/*
 * Binds LikeActivity's back, title, recycler and empty-layout views into the target's fields, and
 * makes the back view call onViewClicked through a debouncing listener. unbind nulls all four
 * fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LikeActivity$$ViewBinder<T extends LikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is both a field and a click source, so one lookup feeds both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
  }
}

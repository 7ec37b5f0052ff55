/*
 * Wires CampaignActivity's views: bind finds the recycler view and empty layout in the source by
 * id and casts them into the target's fields. It also sends debounced clicks on the back view to
 * target.onClick. unbind clears the two fields again.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CampaignActivity$$ViewBinder<T extends com.melratec.mate.activity.CampaignActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.square_recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = (XRecyclerView) finder.castView(view, R.id.square_recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    // The back view is looked up only to attach its click listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerview = null;
    target.mEmptyLayout = null;
  }
}

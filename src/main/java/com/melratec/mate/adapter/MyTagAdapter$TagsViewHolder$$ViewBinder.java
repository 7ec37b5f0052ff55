/*
 * Wires the three views of one tag grid cell into its holder: bind looks up each view by id in the
 * source, fails if one is absent, and casts it into the matching holder field, while unbind sets
 * those fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyTagAdapter$TagsViewHolder$$ViewBinder<T extends MyTagAdapter.TagsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_layout, "field 'tag_layout'");
    target.tag_layout = finder.castView(view, R.id.tag_layout, "field 'tag_layout'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
  }

  /**
   * Called when the holder is released, so the cell's views are no longer referenced through these
   * fields.
   */
  @Override
  public void unbind(T target) {
    target.tag_layout = null;
    target.tag = null;
    target.delete = null;
  }
}

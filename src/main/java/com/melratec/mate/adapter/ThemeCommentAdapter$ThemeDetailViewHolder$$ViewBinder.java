/*
 * Sets the header holder's image, description and grid fields from its layout through ButterKnife,
 * throwing if any of the three ids is missing. unbind sets the same three fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ThemeCommentAdapter$ThemeDetailViewHolder$$ViewBinder<T extends ThemeCommentAdapter.ThemeDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.desc = null;
    target.gridview = null;
  }
}

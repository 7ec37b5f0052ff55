/*
 * Looks up each view of a recommended-user row by its resource id and stores it in the matching
 * AttentionHolder field, then clears those fields again on unbind. findRequiredView raises an
 * error when an id is missing from the inflated layout, and the quoted field name passed with each
 * lookup is used in that error.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class HomeRecommendUserAdapter$AttentionHolder$$ViewBinder<T extends HomeRecommendUserAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.fans, "field 'fans'");
    target.fans = finder.castView(view, R.id.fans, "field 'fans'");
    // The tv_care id fills the field named tvCare, so the quoted name must follow the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'");
    target.tvCare = finder.castView(view, R.id.tv_care, "field 'tvCare'");
  }

  /**
   * Nulling all seven fields drops the holder's references to the row views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.delete = null;
    target.userimg = null;
    target.medal_img = null;
    target.username = null;
    target.fans = null;
    target.tvCare = null;
  }
}

/*
 * Fills every view field of a FavoritesAdapter.ZanHolder from the inflated row when ButterKnife
 * binds it. Unbind nulls the same fields, so the holder lets go of its views.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class FavoritesAdapter$ZanHolder$$ViewBinder<T extends FavoritesAdapter.ZanHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout lacking any of these ids fails at bind time with
    // the quoted field name in the message, rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    // rootLayout, zanLayout and imageLayout are plain View fields, so they take the found view
    // without a cast; the others are cast to their declared ImageView or TextView type.
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'");
    target.squareItemImage = finder.castView(view, R.id.square_item_image, "field 'squareItemImage'");
    view = finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'");
    target.squareItemTitle = finder.castView(view, R.id.square_item_title, "field 'squareItemTitle'");
    view = finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'");
    target.squareItemAvatar = finder.castView(view, R.id.square_item_avatar, "field 'squareItemAvatar'");
    view = finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'");
    target.squareItemUsername = finder.castView(view, R.id.square_item_username, "field 'squareItemUsername'");
    view = finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'");
    target.squareItemZan = finder.castView(view, R.id.square_item_zan, "field 'squareItemZan'");
    view = finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'");
    target.squareAixin = finder.castView(view, R.id.square_aixin, "field 'squareAixin'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
    target.zanLayout = view;
    view = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    target.imageLayout = view;
  }

  @Override
  public void unbind(T target) {
    // Clears the same nine fields that bind set.
    target.rootLayout = null;
    target.squareItemImage = null;
    target.squareItemTitle = null;
    target.squareItemAvatar = null;
    target.squareItemUsername = null;
    target.squareItemZan = null;
    target.squareAixin = null;
    target.zanLayout = null;
    target.imageLayout = null;
  }
}

/*
 * Connects a RelatedDiaryAdapter.ZanHolder to the views of its item layout and later detaches
 * them. bind looks up each of ten ids in source through the ButterKnife finder and stores each
 * view in the matching holder field. unbind sets the same ten fields back to null. ZanHolder's
 * constructor calls ButterKnife.bind, which reaches this binder.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class RelatedDiaryAdapter$ZanHolder$$ViewBinder<T extends RelatedDiaryAdapter.ZanHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. findRequiredView fails with the quoted field
    // description when an id is absent, so the item layout must contain all ten ids.
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    // rootLayout, zanLayout and imageLayout are typed as plain View, so they take the found view
    // without castView. The other fields go through castView to reach their ImageView or TextView
    // type.
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'");
    target.squareItemImage = finder.castView(view, R.id.square_item_image, "field 'squareItemImage'");
    view = finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'");
    target.squareItemTitle = finder.castView(view, R.id.square_item_title, "field 'squareItemTitle'");
    view = finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'");
    target.squareItemAvatar = finder.castView(view, R.id.square_item_avatar, "field 'squareItemAvatar'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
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
    // Clears each reference set in bind, so the holder keeps no views after unbinding. This list
    // must stay in step with bind.
    target.rootLayout = null;
    target.squareItemImage = null;
    target.squareItemTitle = null;
    target.squareItemAvatar = null;
    target.medal_img = null;
    target.squareItemUsername = null;
    target.squareItemZan = null;
    target.squareAixin = null;
    target.zanLayout = null;
    target.imageLayout = null;
  }
}

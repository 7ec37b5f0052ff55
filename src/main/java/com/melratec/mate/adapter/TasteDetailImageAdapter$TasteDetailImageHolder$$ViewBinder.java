/*
 * Looks up each view of a diary card by id, stores it in the matching TasteDetailImageHolder
 * field, and sets every one of those fields back to null on unbind. bind runs from the holder
 * constructor through ButterKnife.bind. Every id must therefore exist in the inflated card layout,
 * or building the holder fails with ButterKnife's required-view error naming the field.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.special_anim.FallingView;

@SuppressWarnings("all")
public class TasteDetailImageAdapter$TasteDetailImageHolder$$ViewBinder<T extends TasteDetailImageAdapter.TasteDetailImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first requires the view, failing with the quoted field name when the id is absent,
    // and then casts it to the field's declared type.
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
    // zanLayout, imageLayout and mVipIdentifyImg are declared as plain View, so they are assigned
    // without a cast. The adapter only sets a listener, layout params or visibility on them.
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
    target.zanLayout = view;
    view = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    target.imageLayout = view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.root_layout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    // fallingview must really be a FallingView, because the adapter adds fall objects to it and
    // tags it with the diary whose effect it holds.
    view = finder.findRequiredView(source, R.id.fallingview, "field 'fallingview'");
    target.fallingview = finder.castView(view, R.id.fallingview, "field 'fallingview'");
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = view;
  }

  @Override
  public void unbind(T target) {
    // Clears all twelve references set in bind, so the holder no longer points at the card's views
    // once it is unbound.
    target.squareItemImage = null;
    target.squareItemTitle = null;
    target.squareItemAvatar = null;
    target.squareItemUsername = null;
    target.squareItemZan = null;
    target.squareAixin = null;
    target.zanLayout = null;
    target.imageLayout = null;
    target.linearLayout = null;
    target.medal_img = null;
    target.fallingview = null;
    target.mVipIdentifyImg = null;
  }
}

/*
 * Fills the view fields of a RecyZanAdapter.ZanHolder from a zan_item row when ButterKnife.bind
 * runs in the holder's constructor, and nulls them again on unbind. The ids are the same as in the
 * template row, so both layouts must declare all nine of them.
 */
package com.melratec.mate.adapter;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class RecyZanAdapter$ZanHolder$$ViewBinder<T extends RecyZanAdapter.ZanHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // rootLayout and zanLayout are kept as plain Views because they are used only as click
        // targets, so no cast is needed.
        target.rootLayout = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        // Each castView call reports the quoted field if the view under that id is not of the
        // field's type.
        target.squareItemImage = finder.castView(finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'"), R.id.square_item_image, "field 'squareItemImage'");
        target.squareItemTitle = finder.castView(finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'"), R.id.square_item_title, "field 'squareItemTitle'");
        target.squareItemAvatar = finder.castView(finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'"), R.id.square_item_avatar, "field 'squareItemAvatar'");
        target.squareItemUsername = finder.castView(finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'"), R.id.square_item_username, "field 'squareItemUsername'");
        target.squareItemZan = finder.castView(finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'"), R.id.square_item_zan, "field 'squareItemZan'");
        target.squareAixin = finder.castView(finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'"), R.id.square_aixin, "field 'squareAixin'");
        target.zanLayout = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
        // imageLayout is read from the square_item_layout id, not from an id matching its name.
        target.imageLayout = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    }

    @Override
    public void unbind(T target) {
        // Until bind runs again, every field is null.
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

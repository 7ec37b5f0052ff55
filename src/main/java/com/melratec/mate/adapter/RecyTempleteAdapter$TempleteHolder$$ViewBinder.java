/*
 * Looks up the nine views of one template row by id and stores each one in the matching field of a
 * RecyTempleteAdapter.TempleteHolder, then sets them back to null on unbind. ButterKnife.bind in
 * the holder's constructor finds this binder by the holder's class name and calls bind with the
 * row view as the source.
 */
package com.melratec.mate.adapter;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class RecyTempleteAdapter$TempleteHolder$$ViewBinder<T extends RecyTempleteAdapter.TempleteHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error that quotes the field text when the id is not in
        // the row, so every one of these ids must exist in square_item.
        target.rootLayout = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        // castView gives the found view the field's declared type, here ImageView, and reports the
        // same field text if the view has another type.
        target.squareItemImage = finder.castView(finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'"), R.id.square_item_image, "field 'squareItemImage'");
        target.squareItemTitle = finder.castView(finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'"), R.id.square_item_title, "field 'squareItemTitle'");
        target.squareItemAvatar = finder.castView(finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'"), R.id.square_item_avatar, "field 'squareItemAvatar'");
        target.squareItemUsername = finder.castView(finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'"), R.id.square_item_username, "field 'squareItemUsername'");
        target.squareItemZan = finder.castView(finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'"), R.id.square_item_zan, "field 'squareItemZan'");
        target.squareAixin = finder.castView(finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'"), R.id.square_aixin, "field 'squareAixin'");
        target.zanLayout = finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
        // The field and its id have different names: imageLayout comes from square_item_layout,
        // the area whose height the adapter resizes.
        target.imageLayout = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every field is null, so the holder's views cannot be used until bind runs
        // again.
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

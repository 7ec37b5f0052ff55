/*
 * Fills a SquareAdapter.SquareHolder with the views of one square_item row. bind finds each
 * required view by id and assigns it to the matching holder field, and unbind nulls all eight
 * fields. SquareAdapter's binding code and the holder's click handlers read these fields, so bind
 * must run before a holder is used.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SquareAdapter$SquareHolder$$ViewBinder<T extends SquareAdapter.SquareHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails if its id is missing from the inflated row, and quotes the field name
        // in the error.
        target.squareItemImage = finder.castView((View) finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'"), R.id.square_item_image, "field 'squareItemImage'");
        target.squareItemTitle = finder.castView((View) finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'"), R.id.square_item_title, "field 'squareItemTitle'");
        target.squareItemAvatar = finder.castView((View) finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'"), R.id.square_item_avatar, "field 'squareItemAvatar'");
        target.squareItemUsername = finder.castView((View) finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'"), R.id.square_item_username, "field 'squareItemUsername'");
        target.squareItemZan = finder.castView((View) finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'"), R.id.square_item_zan, "field 'squareItemZan'");
        target.squareAixin = finder.castView((View) finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'"), R.id.square_aixin, "field 'squareAixin'");
        // zanLayout and imageLayout are kept as plain View, so no cast is done. imageLayout comes
        // from the square_item_layout id.
        target.zanLayout = (View) finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
        target.imageLayout = (View) finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
    }

    @Override
    public void unbind(T target) {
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

/*
 * Connects the nine view fields of a SeacchDiaryHolder to the ids in its item layout for
 * ButterKnife, and nulls them all on unbind. Each lookup goes through findRequiredView, which
 * fails with the field name in its message when the id is missing. The three fields typed as plain
 * View (rootLayout, zanLayout and imageLayout) are assigned directly. The typed image and text
 * fields pass through castView to reach their declared types.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SearchDiaryAdapter$SeacchDiaryHolder$$ViewBinder<T extends SearchDiaryAdapter.SeacchDiaryHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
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
        // The field name and the id differ here: imageLayout is bound to square_item_layout.
        view = finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
        target.imageLayout = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing all nine fields drops the holder's references to the inflated views.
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

/*
 * Connects a SpecialTopicAdapter.ViewHolder1 to its row. bind fills rlItem and iv from the row's
 * views, and unbind clears both fields.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SpecialTopicAdapter$ViewHolder1$$ViewBinder<T extends SpecialTopicAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is missing from the row, and names the quoted field in
        // its error.
        target.rlItem = finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'"), R.id.rl_item, "field 'rlItem'");
        target.iv = finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
    }

    @Override
    public void unbind(T target) {
        target.rlItem = null;
        target.iv = null;
    }

}

/*
 * Binds the five view fields of a TagsViewHolder by resource id and clears them again.
 * findRequiredView fails with a message naming the field when the id is missing from the layout,
 * and castView checks that the view has the field's type. unbind sets each of those fields back to
 * null so the holder stops referencing the views.
 */
package com.melratec.mate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DragAndSetHomeTagAdapter$TagsViewHolder$$ViewBinder<T extends DragAndSetHomeTagAdapter.TagsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each target field is written directly from this class, so it needs at least package
        // access.
        target.root_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
        target.tags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tags, "field 'tags'"), R.id.tags, "field 'tags'");
        target.tags_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tags_tip, "field 'tags_tip'"), R.id.tags_tip, "field 'tags_tip'");
        target.edit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit, "field 'edit'"), R.id.edit, "field 'edit'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // gridItemDecoration is not a bound view and keeps its value after unbind.
        target.root_layout = null;
        target.tags = null;
        target.tags_tip = null;
        target.edit = null;
        target.recyclerView = null;
    }
}

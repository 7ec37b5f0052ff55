/*
 * Binds the RecyclerView of a RelatedDiaryViewHolder by id, failing through the finder when the
 * view is absent or of another type, and nulls the field on unbind. The adapter then sets a grid
 * layout and the shared related-diary adapter on that list.
 */
package com.melratec.mate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBurstShowAdapter$RelatedDiaryViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.RelatedDiaryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.xrecyclerview, "field 'xrecyclerview'");
        target.xrecyclerview = (RecyclerView) finder.castView(view, R.id.xrecyclerview, "field 'xrecyclerview'");
    }

    @Override
    public void unbind(T target) {
        target.xrecyclerview = null;
    }
}

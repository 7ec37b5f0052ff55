/*
 * Looks up the date label and the nested list view of a diary group row by id, casts them into the
 * holder's fields, and sets both fields back to null on unbind. The views are required, so the
 * lookup fails if the row layout lacks either id.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SelectDiaryNew2Adapter$DiaryViewHolder$$ViewBinder<T extends SelectDiaryNew2Adapter.DiaryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    /**
     * Clears the same two fields that bind sets, so a holder that is no longer in use does not
     * keep its inflated row views.
     */
    @Override public void unbind(T target) {
        target.tvDate = null;
        target.recyclerView = null;
    }
}

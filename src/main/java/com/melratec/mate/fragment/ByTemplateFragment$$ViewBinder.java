/*
 * Binds ByTemplateFragment's recycler view and empty layout fields to their views through
 * ButterKnife's Finder, and sets both back to null in unbind.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ByTemplateFragment$$ViewBinder<T extends ByTemplateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fragment's views are null, so anything that touches them afterwards
        // must check first.
        target.mRecyclerview = null;
        target.mEmptyLayout = null;
    }
}

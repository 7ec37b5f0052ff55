/*
 * Binds the template fragment's recycler view and empty-state layout fields to the views with
 * those ids in the inflated layout, and clears both on unbind.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class IntergralTemplateFragment$$ViewBinder<T extends IntergralTemplateFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when no view with the id is found, so the layout must contain both
     * ids.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
        target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}

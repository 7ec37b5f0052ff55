/*
 * Binds the two views that ArtistTemplateFragment uses by resource id into its package-private
 * fields, and clears them again on unbind. The fields are not private so this class can write to
 * them directly.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ArtistTemplateFragment$$ViewBinder<T extends ArtistTemplateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        // findRequiredView fails with an exception naming the field if the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the views when the fragment unbinds.
        target.recyclerView = null;
        target.mEmptyLayout = null;
    }
}

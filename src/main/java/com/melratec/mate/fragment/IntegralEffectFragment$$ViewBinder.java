/*
 * Copies the recycler view and the empty layout from the fragment's inflated layout into the
 * fragment's fields on bind, and nulls both on unbind.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class IntegralEffectFragment$$ViewBinder<T extends com.melratec.mate.fragment.IntegralEffectFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// field 'mRecyclerView'
		view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
		// findRequiredView fails rather than returning null when the id is absent, so both fields
		// are non-null after bind.
		target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
		// field 'mEmptyLayout'
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
		target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
	}

	@Override
	public void unbind(T target) {
		target.mRecyclerView = null;
		target.mEmptyLayout = null;
	}
}

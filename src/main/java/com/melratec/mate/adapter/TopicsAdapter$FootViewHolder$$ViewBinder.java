/*
 * Connects the footer holder to its layout. bind looks up the required no_more view in the source
 * and stores it in the holder's field, and unbind clears that field again.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class TopicsAdapter$FootViewHolder$$ViewBinder<T extends TopicsAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T>{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.no_more, "field 'no_more'");
		target.no_more = finder.castView(view, R.id.no_more, "field 'no_more'");
	}

	@Override
	public void unbind(T target) {
		target.no_more = null;
	}
}

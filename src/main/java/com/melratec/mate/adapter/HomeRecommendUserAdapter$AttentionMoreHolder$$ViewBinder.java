/*
 * Binds the single more_user image of the trailing "more users" row into AttentionMoreHolder and
 * clears it on unbind, raising an error that names the field if the id is absent.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class HomeRecommendUserAdapter$AttentionMoreHolder$$ViewBinder<T extends HomeRecommendUserAdapter.AttentionMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_user, "field 'more_user'");
    target.more_user = finder.castView(view, R.id.more_user, "field 'more_user'");
  }

  @Override public void unbind(T target) {
    target.more_user = null;
  }
}

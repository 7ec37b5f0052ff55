/*
 * Connects the six views of a GuessUserAdapter.AttentionHolder for ButterKnife: bind finds each as
 * a required view by id and casts it to the field's type, and unbind sets all six fields back to
 * null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class GuessUserAdapter$AttentionHolder$$ViewBinder<T extends GuessUserAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // In every lookup, the quoted text names the field in the error ButterKnife raises when the id
    // is missing from the inflated item layout.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.fans, "field 'fans'");
    target.fans = finder.castView(view, R.id.fans, "field 'fans'");
    view = finder.findRequiredView(source, R.id.like, "field 'like'");
    target.like = finder.castView(view, R.id.like, "field 'like'");
    view = finder.findRequiredView(source, R.id.care, "field 'care'");
    target.care = finder.castView(view, R.id.care, "field 'care'");
  }

  /**
   * Clearing the fields drops the holder's references to the views once the binding is released.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.userimg = null;
    target.username = null;
    target.fans = null;
    target.like = null;
    target.care = null;
  }
}

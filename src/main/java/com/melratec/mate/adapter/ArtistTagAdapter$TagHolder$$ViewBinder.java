/*
 * Binds the single name TextView of an ArtistTagAdapter.TagHolder: bind finds the required view
 * with id name and casts it into the field, and unbind sets the field back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ArtistTagAdapter$TagHolder$$ViewBinder<T extends ArtistTagAdapter.TagHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}

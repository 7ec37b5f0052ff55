/*
 * Connects the single tag_name view of a FrameTagAdapter.ViewHolder for ButterKnife: bind finds it
 * as a required view by id and casts it to TextView, and unbind clears the field.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class FrameTagAdapter$ViewHolder$$ViewBinder<T extends FrameTagAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_name, "field 'tag_name'");
    target.tag_name = finder.castView(view, R.id.tag_name, "field 'tag_name'");
  }

  @Override public void unbind(T target) {
    target.tag_name = null;
  }
}

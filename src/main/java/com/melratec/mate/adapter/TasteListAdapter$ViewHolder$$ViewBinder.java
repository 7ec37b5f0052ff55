/*
 * Finds the root_view, title and selected views of a taste list row by id and casts each to the
 * RelativeLayout, TextView or ImageView type of its ViewHolder field. unbind sets those three
 * fields back to null. A missing id or a wrong view type makes bind fail with a message naming the
 * field.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

@SuppressWarnings("all")
public class TasteListAdapter$ViewHolder$$ViewBinder<T extends TasteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
  }

  @Override
  public void unbind(T target) {
    target.root_view = null;
    target.title = null;
    target.selected = null;
  }
}

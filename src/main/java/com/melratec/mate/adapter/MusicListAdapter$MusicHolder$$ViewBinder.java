/*
 * Looks up the four views of a music row by id and casts each one onto the matching MusicHolder
 * field, and unbind nulls the same four fields. Each id goes through findRequiredView, so a row
 * layout that lacks any of them fails when it is bound rather than later, when the field is used.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MusicListAdapter$MusicHolder$$ViewBinder<T extends MusicListAdapter.MusicHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.music, "field 'music'");
    target.music = finder.castView(view, R.id.music, "field 'music'");
  }

  @Override
  public void unbind(T target) {
    target.root_layout = null;
    target.select = null;
    target.name = null;
    target.music = null;
  }
}

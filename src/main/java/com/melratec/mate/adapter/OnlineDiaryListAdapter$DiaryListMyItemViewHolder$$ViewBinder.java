/*
 * Generated-style ButterKnife binder that fills the view fields of the "my diary" row holder from
 * its inflated layout and clears them again. bind looks up each id in source through the Finder,
 * casts the view to the field's declared type and stores it on the target. unbind nulls the same
 * ten fields so the holder no longer keeps the views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.sliderlayout.SwipeMenuLayout;

public class OnlineDiaryListAdapter$DiaryListMyItemViewHolder$$ViewBinder<T extends OnlineDiaryListAdapter.DiaryListMyItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fetches the view by id, then castView checks it
    // against the field type. The quoted field description is the text ButterKnife puts in its
    // error when the id is absent from the layout or the view has another type, so every id here
    // must exist in the row layout.
    view = finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'");
    target.top_bg = (ImageView) finder.castView(view, R.id.top_bg, "field 'top_bg'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = (RelativeLayout) finder.castView(view, R.id.content_layout, "field 'content_layout'");
    view = finder.findRequiredView(source, R.id.slideLayout, "field 'slideLayout'");
    target.slideLayout = (SwipeMenuLayout) finder.castView(view, R.id.slideLayout, "field 'slideLayout'");
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = (TextView) finder.castView(view, R.id.month, "field 'month'");
    view = finder.findRequiredView(source, R.id.day, "field 'day'");
    target.day = (TextView) finder.castView(view, R.id.day, "field 'day'");
    view = finder.findRequiredView(source, R.id.weekday, "field 'weekday'");
    target.weekday = (TextView) finder.castView(view, R.id.weekday, "field 'weekday'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = (TextView) finder.castView(view, R.id.edit, "field 'edit'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order. Any field added to bind also needs
   * a line here, or the holder keeps that view.
   */
  @Override
  public void unbind(T target) {
    target.top_bg = null;
    target.content_layout = null;
    target.slideLayout = null;
    target.month = null;
    target.day = null;
    target.weekday = null;
    target.time = null;
    target.title = null;
    target.img = null;
    target.edit = null;
  }
}

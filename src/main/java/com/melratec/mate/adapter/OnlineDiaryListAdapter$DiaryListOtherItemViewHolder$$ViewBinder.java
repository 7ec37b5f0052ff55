/*
 * ButterKnife binder for the row holder used for diaries by other users. bind resolves seven views
 * by id from the source, casts each one to the type of its field and stores it on the target.
 * unbind sets those seven fields back to null. Unlike the "my diary" binder, it has no top banner,
 * swipe layout or edit button, because this row's layout has none.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class OnlineDiaryListAdapter$DiaryListOtherItemViewHolder$$ViewBinder<T extends OnlineDiaryListAdapter.DiaryListOtherItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the Finder fail with an error that names the
    // quoted field, so diary_other_item must contain every id bound here.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = (RelativeLayout) finder.castView(view, R.id.content_layout, "field 'content_layout'");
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
  }

  /**
   * Clears the same seven references that bind set, so the holder drops its views.
   */
  @Override
  public void unbind(T target) {
    target.content_layout = null;
    target.month = null;
    target.day = null;
    target.weekday = null;
    target.time = null;
    target.title = null;
    target.img = null;
  }
}

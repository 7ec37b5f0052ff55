/*
 * ButterKnife binder for the grid diary cell. bind looks up root_layout, diaryimg, title and time
 * in the source, casts each to its field type and assigns it to the target holder. unbind nulls
 * those four fields again.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class OnlineDiaryListGridAdapter$DiaryListViewHolder$$ViewBinder<T extends OnlineDiaryListGridAdapter.DiaryListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if diary_my_grid_item does not contain the
    // id. castView fails the same way if the view has another type.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.diaryimg, "field 'diaryimg'");
    target.diaryimg = (ImageView) finder.castView(view, R.id.diaryimg, "field 'diaryimg'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
  }

  @Override
  public void unbind(T target) {
    target.root_layout = null;
    target.diaryimg = null;
    target.title = null;
    target.time = null;
  }
}

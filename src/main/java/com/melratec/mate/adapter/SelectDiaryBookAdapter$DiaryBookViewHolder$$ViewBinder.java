/*
 * Fills and clears the six view fields of a SelectDiaryBookAdapter row holder. ButterKnife.bind,
 * called from the holder's constructor, uses this class to look up each id and cast the view to
 * the field's type. It throws, naming the field, when an id is missing.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SelectDiaryBookAdapter$DiaryBookViewHolder$$ViewBinder<T extends SelectDiaryBookAdapter.DiaryBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cover view iv_cover goes into the field named iv, which is a RoundRectImageView, so the
    // view under that id must be of that type for the cast to succeed.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_cover, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    target.tvDiaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    view = finder.findRequiredView(source, R.id.book_layout, "field 'bookLayout'");
    target.bookLayout = finder.castView(view, R.id.book_layout, "field 'bookLayout'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'");
    target.ivSelected = finder.castView(view, R.id.iv_selected, "field 'ivSelected'");
    view = finder.findRequiredView(source, R.id.lock_img, "field 'lockImg'");
    target.lockImg = finder.castView(view, R.id.lock_img, "field 'lockImg'");
  }

  /**
   * Releases all six view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.ivLock = null;
    target.tvDiaryBookName = null;
    target.bookLayout = null;
    target.ivSelected = null;
    target.lockImg = null;
  }
}

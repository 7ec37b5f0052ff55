/*
 * Fills the six view fields of SaveDiaryDiaryBookAdapter.CoverViewHolder from its item layout and
 * clears them again. bind finds each id through the finder, casts the view to the field's type and
 * assigns it. unbind sets the same six fields to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SaveDiaryDiaryBookAdapter$CoverViewHolder$$ViewBinder<T extends SaveDiaryDiaryBookAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required: a missing id fails with the quoted field description, so the cover
    // layout needs all six ids. castView fails if a view's type does not match its field.
    View view;
    view = finder.findRequiredView(source, R.id.book_layout, "field 'book_layout'");
    target.book_layout = finder.castView(view, R.id.book_layout, "field 'book_layout'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'diaryBookName'");
    target.diaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'diaryBookName'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
    view = finder.findRequiredView(source, R.id.lock_img, "field 'lock_img'");
    target.lock_img = finder.castView(view, R.id.lock_img, "field 'lock_img'");
  }

  @Override
  public void unbind(T target) {
    // This list must name exactly the fields set in bind, so no view reference survives unbinding.
    target.book_layout = null;
    target.ivCover = null;
    target.ivLock = null;
    target.diaryBookName = null;
    target.selected = null;
    target.lock_img = null;
  }
}

/*
 * Fills the five view fields of ShiftMyDiaryBookAdapter.CoverViewHolder from an inflated row. The
 * holder's ButterKnife.bind call runs bind, and unbind clears those fields.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShiftMyDiaryBookAdapter$CoverViewHolder$$ViewBinder<T extends ShiftMyDiaryBookAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.select_img, "field 'select_img'");
    target.select_img = finder.castView(view, R.id.select_img, "field 'select_img'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'diaryBookName'");
    target.diaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'diaryBookName'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.select_img = null;
    target.rlItem = null;
    target.ivLock = null;
    target.diaryBookName = null;
  }
}

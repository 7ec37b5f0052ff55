/*
 * Fills the five view fields of ShiftMyDiaryBookAdapter2.CoverViewHolder from an inflated row.
 * ButterKnife.bind in the holder's constructor runs bind, and unbind clears the fields.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShiftMyDiaryBookAdapter2$CoverViewHolder$$ViewBinder<T extends ShiftMyDiaryBookAdapter2.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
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

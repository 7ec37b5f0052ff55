/*
 * Binds the six view fields of a SelectDiaryBookNew2Adapter.DiaryBookViewHolder to the views of an
 * inflated item layout, and releases them again. bind is reached through ButterKnife.bind in the
 * holder's constructor, and unbind clears the same fields.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.RoundRectImageView;

public class SelectDiaryBookNew2Adapter$DiaryBookViewHolder$$ViewBinder<T extends SelectDiaryBookNew2Adapter.DiaryBookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is looked up by its resource id with findRequiredView, which fails with an error
    // naming the quoted field when the layout lacks that id. castView then casts the view to the
    // declared widget type, using the same id and name in its error if the type does not match.
    target.iv = (RoundRectImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'iv'"), R.id.iv_cover, "field 'iv'");
    target.ivLock = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'"), R.id.iv_lock, "field 'ivLock'");
    target.tvDiaryBookName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'tvDiaryBookName'"), R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    target.bookLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.book_layout, "field 'bookLayout'"), R.id.book_layout, "field 'bookLayout'");
    target.ivSelected = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'"), R.id.iv_selected, "field 'ivSelected'");
    target.lockImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lock_img, "field 'lockImg'"), R.id.lock_img, "field 'lockImg'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the holder's references to the item views.
    target.iv = null;
    target.ivLock = null;
    target.tvDiaryBookName = null;
    target.bookLayout = null;
    target.ivSelected = null;
    target.lockImg = null;
  }
}

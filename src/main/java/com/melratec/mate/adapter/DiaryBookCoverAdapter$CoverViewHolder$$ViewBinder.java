/*
 * Connects each field of a DiaryBookCoverAdapter.CoverViewHolder to the view with the matching id
 * in the item layout, and releases those references on unbind. ButterKnife.bind in the holder's
 * constructor runs bind with the item view as the source.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.RoundRectImageView;

public class DiaryBookCoverAdapter$CoverViewHolder$$ViewBinder<T extends DiaryBookCoverAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if the id is not in
    // item_diary_book_cover, so every one of these ids must exist there; castView then casts the
    // view to the field's declared type.
    target.ivCover = finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'"), R.id.iv_cover, "field 'ivCover'");
    target.rlCoverLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_cover_layout, "field 'rlCoverLayout'"), R.id.rl_cover_layout, "field 'rlCoverLayout'");
    target.rlItem = finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'"), R.id.rl_item, "field 'rlItem'");
    target.rl_plus = finder.castView((View) finder.findRequiredView(source, R.id.rl_plus, "field 'rl_plus'"), R.id.rl_plus, "field 'rl_plus'");
    target.select_bg = finder.castView((View) finder.findRequiredView(source, R.id.select_bg, "field 'select_bg'"), R.id.select_bg, "field 'select_bg'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
    target.rlCoverLayout = null;
    target.rlItem = null;
    target.rl_plus = null;
    target.select_bg = null;
  }
}

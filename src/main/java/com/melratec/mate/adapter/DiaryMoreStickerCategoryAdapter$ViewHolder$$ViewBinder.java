/*
 * Fills the name TextView of a DiaryMoreStickerCategoryAdapter.ViewHolder from the row's
 * R.id.name, failing with the quoted field description if that id is missing, and nulls it on
 * unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryMoreStickerCategoryAdapter$ViewHolder$$ViewBinder<T extends DiaryMoreStickerCategoryAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"),
        R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}

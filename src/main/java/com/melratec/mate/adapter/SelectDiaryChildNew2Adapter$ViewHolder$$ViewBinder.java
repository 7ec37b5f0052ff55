/*
 * Binds ivDiary, ivSelect and tvDiaryName of SelectDiaryChildNew2Adapter.ViewHolder to an inflated
 * item view by resource id, and nulls them on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SelectDiaryChildNew2Adapter$ViewHolder$$ViewBinder<T extends SelectDiaryChildNew2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type, so the item layout must provide all three ids.
    target.ivDiary = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_diary, "field 'ivDiary'"), R.id.iv_diary, "field 'ivDiary'");
    target.ivSelect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
    target.tvDiaryName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_diary_name, "field 'tvDiaryName'"), R.id.tv_diary_name, "field 'tvDiaryName'");
  }

  @Override
  public void unbind(T target) {
    target.ivDiary = null;
    target.ivSelect = null;
    target.tvDiaryName = null;
  }
}

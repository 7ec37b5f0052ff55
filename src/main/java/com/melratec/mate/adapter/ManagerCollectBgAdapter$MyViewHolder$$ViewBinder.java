/*
 * Binds the background image, selection mark and clickable container of a
 * ManagerCollectBgAdapter.MyViewHolder, and nulls all three in unbind. A missing id throws through
 * findRequiredView.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ManagerCollectBgAdapter$MyViewHolder$$ViewBinder<T extends ManagerCollectBgAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = (View) finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    // llItem is the view that ManagerCollectBgAdapter gives the select-toggle click to.
    view = (View) finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.ivSelect = null;
    target.llItem = null;
  }
}

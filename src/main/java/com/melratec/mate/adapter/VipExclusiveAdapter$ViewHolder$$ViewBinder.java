/*
 * Connects a VIP section row's views to the fields of VipExclusiveAdapter.ViewHolder. bind finds
 * the nested RecyclerView, the section name and the "more" text by id and casts them to the field
 * types, and unbind sets all three back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class VipExclusiveAdapter$ViewHolder$$ViewBinder<T extends VipExclusiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, naming the field in the message.
    view = finder.findRequiredView(source, R.id.recycler_item_vip_exclusive, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_item_vip_exclusive, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_item_exclusive_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_item_exclusive_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_vip_exclusive_more, "field 'mMoreTv'");
    target.mMoreTv = finder.castView(view, R.id.tv_vip_exclusive_more, "field 'mMoreTv'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mNameTv = null;
    target.mMoreTv = null;
  }
}

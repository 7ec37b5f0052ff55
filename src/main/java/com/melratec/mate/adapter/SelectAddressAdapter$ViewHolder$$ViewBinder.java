/*
 * Fills the nine view fields of a SelectAddressAdapter row holder from its inflated row layout,
 * and clears them again. ButterKnife.bind, called from the holder's constructor, finds this class
 * by its name and calls bind with the row view as source. unbind is the reverse step.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SelectAddressAdapter$ViewHolder$$ViewBinder<T extends SelectAddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one id under source and casts the view to the type of the target
   * field. findRequiredView throws if the id is absent, and the quoted text names the field in
   * that error. A layout that lacks any of these nine ids therefore fails as soon as the holder is
   * created.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_select_item, "field 'ivSelectItem'");
    target.ivSelectItem = finder.castView(view, R.id.iv_select_item, "field 'ivSelectItem'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddressLayout'");
    target.rlAddressLayout = finder.castView(view, R.id.rl_address, "field 'rlAddressLayout'");
    view = finder.findRequiredView(source, R.id.ll_select_default, "field 'llSelectDefault'");
    target.llSelectDefault = finder.castView(view, R.id.ll_select_default, "field 'llSelectDefault'");
    view = finder.findRequiredView(source, R.id.iv_select_default, "field 'ivSelectDefault'");
    target.ivSelectDefault = finder.castView(view, R.id.iv_select_default, "field 'ivSelectDefault'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
    target.llEdit = finder.castView(view, R.id.ll_edit, "field 'llEdit'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
  }

  /**
   * Nulls the same nine fields so the holder no longer keeps references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.ivSelectItem = null;
    target.rlAddressLayout = null;
    target.llSelectDefault = null;
    target.ivSelectDefault = null;
    target.llEdit = null;
    target.llDelete = null;
  }
}

/*
 * Wires the three views of a lace item row to the fields of MaterialLaceAdapter.MyViewHolder: bind
 * looks up each id under the source view through the ButterKnife finder and casts it to the
 * field's type, and unbind sets the same fields back to null so the holder stops referencing the
 * row's views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MaterialLaceAdapter$MyViewHolder$$ViewBinder<T extends MaterialLaceAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent, and
    // the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivPic = null;
    target.ivSelect = null;
    target.rlItem = null;
  }
}

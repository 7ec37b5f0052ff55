/*
 * Connects the template row's image, selection marker, title and clickable container to the fields
 * of MaterialTemplateAdapter.MyViewHolder. bind finds each id under the source view and casts it
 * to the declared widget type. unbind nulls all four fields, so the holder drops its view
 * references once the row is released.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MaterialTemplateAdapter$MyViewHolder$$ViewBinder<T extends MaterialTemplateAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    // The title field is looked up by the id R.id.title, not an id that matches the field name, so
    // renaming that layout id must be done here too.
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    // llItem is the view that receives taps in the adapter, so it must be a LinearLayout in
    // item_material_template.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivPic = null;
    target.ivSelect = null;
    target.tvTitle = null;
    target.llItem = null;
  }
}

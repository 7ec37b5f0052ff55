/*
 * Looks up the background picture, the selection marker and the clickable row container of a
 * background material item by id and stores them in the holder. Each lookup is required, so a
 * missing id fails at bind time. Unbind nulls all three references.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MaterialBackgroundAdapter$MyViewHolder$$ViewBinder<T extends MaterialBackgroundAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    // llItem is the view that receives taps in the adapter.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivBackground = null;
    target.ivSelect = null;
    target.llItem = null;
  }
}

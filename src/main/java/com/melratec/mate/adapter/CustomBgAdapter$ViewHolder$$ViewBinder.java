/*
 * Binds the pic image view into the imageview field of CustomBgAdapter.ViewHolder and clears it on
 * unbind; a missing pic id fails with the quoted field name.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class CustomBgAdapter$ViewHolder$$ViewBinder<T extends CustomBgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
    target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
  }

  @Override public void unbind(T target) {
    target.imageview = null;
  }
}

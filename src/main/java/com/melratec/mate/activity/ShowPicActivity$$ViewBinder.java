/*
 * Binds the view with id iv_img from the source into ShowPicActivity's mIvImg field, failing
 * through ButterKnife if the view is absent or of the wrong type, and clears it in unbind.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShowPicActivity$$ViewBinder<T extends ShowPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
  }

  @Override public void unbind(T target) {
    target.mIvImg = null;
  }
}

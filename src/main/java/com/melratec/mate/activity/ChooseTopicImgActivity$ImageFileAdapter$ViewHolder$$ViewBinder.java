/*
 * Fills a folder row holder's image, name and count fields from a row view, and clears them again;
 * bind requires all three ids under source and casts each one, while unbind sets the three fields
 * to null.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

// Generated code from Butter Knife. Do not modify!
public class ChooseTopicImgActivity$ImageFileAdapter$ViewHolder$$ViewBinder<T extends com.melratec.mate.activity.ChooseTopicImgActivity.ImageFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.num = null;
  }
}

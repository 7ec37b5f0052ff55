/*
 * Fills the seven view fields of AttentionAdapter.AttentionHolder, each by a required lookup.
 * root_layout, medal_img, user_img, username and sign use ids of the same names, and care uses
 * tv_care. Each of these six is cast to its field's declared type, while mVipIdentifyImg, found by
 * img_vip_identify, is stored as a plain View. unbind sets all seven back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AttentionAdapter$AttentionHolder$$ViewBinder<T extends AttentionAdapter.AttentionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'care'");
    target.care = finder.castView(view, R.id.tv_care, "field 'care'");
    // No cast is needed here because the field is declared as View.
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = view;
  }

  @Override
  public void unbind(T target) {
    target.root_layout = null;
    target.medal_img = null;
    target.user_img = null;
    target.username = null;
    target.sign = null;
    target.care = null;
    target.mVipIdentifyImg = null;
  }
}

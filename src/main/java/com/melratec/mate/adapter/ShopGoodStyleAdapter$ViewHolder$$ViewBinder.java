/*
 * Connects the bg_layout container, image and name views of one style row to the fields of a
 * ShopGoodStyleAdapter.ViewHolder in bind, and sets those three fields back to null in unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShopGoodStyleAdapter$ViewHolder$$ViewBinder<T extends ShopGoodStyleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, so bind fails unless the row layout contains all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    target.bg_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bg_layout, "field 'bg_layout'"), R.id.bg_layout, "field 'bg_layout'");
    
    target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    
  }

  @Override public void unbind(T target) {

    target.bg_layout = null;
    target.image = null;
    target.name = null;
    
  }

}

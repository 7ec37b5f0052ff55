/*
 * Binds the three child views of a keyboard key's holder by resource id and clears them again on
 * unbind.
 */
package com.melratec.mate.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class NumericKeyboardView$MyAdapter$ViewHolder$$ViewBinder<T extends NumericKeyboardView.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.<RelativeLayout>castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.<TextView>castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.<ImageView>castView(view, R.id.iv, "field 'iv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the item's views.
    target.rlItem = null;
    target.tv = null;
    target.iv = null;
  }
}

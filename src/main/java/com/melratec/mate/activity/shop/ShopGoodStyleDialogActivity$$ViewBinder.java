/*
 * Binds the style panel's grid, empty layout, confirm text and close image to their fields by id,
 * and nulls those fields on unbind. Each lookup is required, so a layout that lacks any of these
 * ids fails binding with an error instead of leaving a field null.
 */
package com.melratec.mate.activity.shop;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;

public class ShopGoodStyleDialogActivity$$ViewBinder<T extends ShopGoodStyleDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
    target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    target.mConfirm = finder.castView((View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'"), R.id.confirm, "field 'mConfirm'");
    target.mClose = finder.castView((View) finder.findRequiredView(source, R.id.close, "field 'mClose'"), R.id.close, "field 'mClose'");
  }

  /**
   * Nulling the fields drops the activity's references to the views of its layout.
   */
  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mEmptyLayout = null;
    target.mConfirm = null;
    target.mClose = null;
  }
}

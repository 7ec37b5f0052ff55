/*
 * Binds the shop home screen's views into its fields and routes clicks from the right text, bag,
 * order, coupon and back views to one onViewClicked handler. bind finds each required id and casts
 * it into the matching field. For clickable views it also attaches a debouncing listener that
 * passes the clicked view on, so the handler can switch on its id. unbind nulls the fields again
 * but leaves the listeners on the views.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ShopHomeActivity$$ViewBinder<T extends com.melratec.mate.activity.shop.ShopHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The right text is both stored and clickable, so a single lookup feeds the field and the
    // listener. The description names both uses for the error message when the id is missing.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // The debouncing listener filters quick repeat clicks before doClick runs. The activity also
    // disables its views for a moment after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shopBannerView, "field 'mShopBannerView'");
    target.mShopBannerView = finder.castView(view, R.id.shopBannerView, "field 'mShopBannerView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_jingxuan, "field 'mJingtXuanLayout'");
    target.mJingtXuanLayout = finder.castView(view, R.id.ll_jingxuan, "field 'mJingtXuanLayout'");
    // The bag, order and coupon layouts follow the same pattern as the right text: they are stored
    // and also clickable.
    view = finder.findRequiredView(source, R.id.shopbag_layout, "field 'mShopBagLayout' and method 'onViewClicked'");
    target.mShopBagLayout = finder.castView(view, R.id.shopbag_layout, "field 'mShopBagLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout' and method 'onViewClicked'");
    target.mOrderLayout = finder.castView(view, R.id.order_layout, "field 'mOrderLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quan_layout, "field 'mQuanLayout' and method 'onViewClicked'");
    target.mQuanLayout = finder.castView(view, R.id.quan_layout, "field 'mQuanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The grid, empty layout and no-more label get fields but no listener. The activity sets grid
    // item clicks itself.
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.no_more, "field 'mNoMore'");
    target.mNoMore = finder.castView(view, R.id.no_more, "field 'mNoMore'");
    // The back view is only listened to, never stored, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears all eleven fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mRightText = null;
    target.mShopBannerView = null;
    target.mScrollView = null;
    target.mJingtXuanLayout = null;
    target.mShopBagLayout = null;
    target.mOrderLayout = null;
    target.mQuanLayout = null;
    target.mGridView = null;
    target.mEmptyLayout = null;
    target.mNoMore = null;
  }
}

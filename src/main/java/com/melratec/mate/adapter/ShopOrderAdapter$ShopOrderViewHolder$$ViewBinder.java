/*
 * Binds the thirteen views of an order row holder by resource id and clears them again. bind looks
 * up each id in the source with findRequiredView, which fails with the quoted field description if
 * the view is missing. castView then casts the view to the field's declared type, and the result
 * is assigned to the holder. unbind sets the same fields to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShopOrderAdapter$ShopOrderViewHolder$$ViewBinder<T extends ShopOrderAdapter.ShopOrderViewHolder>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks up one id and assigns it. Id and field names mostly match, but
    // tv_goods_count fills the field named tvShopCount.
    view = finder.findRequiredView(source, R.id.rl_item_layout, "field 'rlItemLayout'");
    target.rlItemLayout = finder.castView(view, R.id.rl_item_layout, "field 'rlItemLayout'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_spec, "field 'tvGoodsSpec'");
    target.tvGoodsSpec = finder.castView(view, R.id.tv_goods_spec, "field 'tvGoodsSpec'");
    view = finder.findRequiredView(source, R.id.tv_print_page, "field 'tvPrintPage'");
    target.tvPrintPage = finder.castView(view, R.id.tv_print_page, "field 'tvPrintPage'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvShopCount'");
    target.tvShopCount = finder.castView(view, R.id.tv_goods_count, "field 'tvShopCount'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_exprice, "field 'tvExprice'");
    target.tvExprice = finder.castView(view, R.id.tv_exprice, "field 'tvExprice'");
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'tvPreview'");
    target.tvPreview = finder.castView(view, R.id.tv_preview, "field 'tvPreview'");
    view = finder.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder'");
    target.tvCancelOrder = finder.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.rl_bottom_layout, "field 'rlBottomLayout'");
    target.rlBottomLayout = finder.castView(view, R.id.rl_bottom_layout, "field 'rlBottomLayout'");
  }

  /**
   * Clears every field that bind set, so the target no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.rlItemLayout = null;
    target.ivCover = null;
    target.tvGoodsName = null;
    target.tvGoodsSpec = null;
    target.tvPrintPage = null;
    target.tvShopCount = null;
    target.tvPayMoney = null;
    target.tvGoodsPrice = null;
    target.tvExprice = null;
    target.tvPreview = null;
    target.tvCancelOrder = null;
    target.tvPay = null;
    target.rlBottomLayout = null;
  }
}

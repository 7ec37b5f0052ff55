/*
 * Wires the order detail screen to its layout through ButterKnife. bind finds each view the
 * activity needs by resource id, casts it to the type of the matching field, and stores it on the
 * activity. It also attaches click handlers that all route into the activity's single
 * onViewClicked method. unbind later clears the same view fields. bind must run after the layout
 * is inflated, because every lookup is for a required view.
 */
package com.melratec.mate.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * The type bound T lets this binder write the activity's fields directly. Those fields have no
 * access modifier and sit in the same package, so they must stay non-private and keep the exact
 * names used here.
 */
public class ShopOrderDetailActivity$$ViewBinder<T extends ShopOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up views in a fixed order and reuses one local variable for each lookup. With
   * ButterKnife.bind(this), source is the activity itself and the finder searches its content
   * view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the view from the latest lookup. The three ids that have no field use it only to
    // attach a click listener.
    View view;
    // findRequiredView throws an IllegalStateException that quotes the description when the id is
    // missing from the inflated layout, so a renamed layout id fails as soon as the screen binds.
    // castView fails the same way when the view is not of the field's declared type; for example,
    // if title were an ImageView, the TextView field mTitleTV could not receive it.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field 'mTvConsignee'");
    target.mTvConsignee = finder.castView(view, R.id.tv_consignee, "field 'mTvConsignee'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_consignee_address, "field 'mConsigneeAddressTV'");
    target.mConsigneeAddressTV = finder.castView(view, R.id.tv_consignee_address, "field 'mConsigneeAddressTV'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTV'");
    target.mGoodsNameTV = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_spec, "field 'mGoodsSpecTV'");
    target.mGoodsSpecTV = finder.castView(view, R.id.tv_goods_spec, "field 'mGoodsSpecTV'");
    view = finder.findRequiredView(source, R.id.tv_print_page, "field 'mPrintPageTV'");
    target.mPrintPageTV = finder.castView(view, R.id.tv_print_page, "field 'mPrintPageTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mGoodsPriceTV'");
    target.mGoodsPriceTV = finder.castView(view, R.id.tv_goods_price, "field 'mGoodsPriceTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'mGoodsNumTV'");
    target.mGoodsNumTV = finder.castView(view, R.id.tv_goods_num, "field 'mGoodsNumTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
    target.mGoodsMoneyTV = finder.castView(view, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
    view = finder.findRequiredView(source, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
    target.mExpressDeliveryMoneyTV = finder.castView(view, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
    view = finder.findRequiredView(source, R.id.tv_exemption, "field 'mExemptionTV'");
    target.mExemptionTV = finder.castView(view, R.id.tv_exemption, "field 'mExemptionTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mGoodsCountTV'");
    target.mGoodsCountTV = finder.castView(view, R.id.tv_goods_count, "field 'mGoodsCountTV'");
    view = finder.findRequiredView(source, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
    target.mGoodsMoneyCountTV = finder.castView(view, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
    view = finder.findRequiredView(source, R.id.tv_logistics_number, "field 'mLogisticsNumberTV'");
    target.mLogisticsNumberTV = finder.castView(view, R.id.tv_logistics_number, "field 'mLogisticsNumberTV'");
    view = finder.findRequiredView(source, R.id.rl_logistics_number, "field 'mLogisticsNumberRL'");
    target.mLogisticsNumberRL = finder.castView(view, R.id.rl_logistics_number, "field 'mLogisticsNumberRL'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'mOrderNumberTV'");
    target.mOrderNumberTV = finder.castView(view, R.id.tv_order_number, "field 'mOrderNumberTV'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mCreateTimeTV'");
    target.mCreateTimeTV = finder.castView(view, R.id.tv_create_time, "field 'mCreateTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'mPayTimeTV'");
    target.mPayTimeTV = finder.castView(view, R.id.tv_pay_time, "field 'mPayTimeTV'");
    // The description names both the field and the click method, so a missing-view error reports
    // both uses of this id.
    view = finder.findRequiredView(source, R.id.tv_cancel_order, "field 'mCancelOrderTV' and method 'onViewClicked'");
    target.mCancelOrderTV = finder.castView(view, R.id.tv_cancel_order, "field 'mCancelOrderTV'");
    // DebouncingOnClickListener ignores a further click that arrives before the main thread has
    // finished handling the first one. A quick double tap on this view therefore calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The pay and cancel buttons share onViewClicked, and the activity tells them apart by view
    // id. The ids passed here must match the case labels there.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mPayTV' and method 'onViewClicked'");
    target.mPayTV = finder.castView(view, R.id.tv_pay, "field 'mPayTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_hint_info, "field 'mOrderHintInfo'");
    target.mOrderHintInfo = finder.castView(view, R.id.tv_order_hint_info, "field 'mOrderHintInfo'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mCouponLayoutRL'");
    target.mCouponLayoutRL = finder.castView(view, R.id.rl_coupon, "field 'mCouponLayoutRL'");
    view = finder.findRequiredView(source, R.id.tv_coupon_money, "field 'mCouponMoneyTV'");
    target.mCouponMoneyTV = finder.castView(view, R.id.tv_coupon_money, "field 'mCouponMoneyTV'");
    // The right-hand title text gets a field, which the activity uses to toggle its visibility,
    // and also the shared click handler.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // back, tv_copy_logistics_number and tv_copy_order_number have listeners but no fields, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy_logistics_number, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copy_order_number, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Sets to null every field that bind assigned, 27 in all, so the activity no longer holds
   * references to these views.
   */
  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mTvConsignee = null;
    target.mTvPhone = null;
    target.mConsigneeAddressTV = null;
    target.mCoverIV = null;
    target.mGoodsNameTV = null;
    target.mGoodsSpecTV = null;
    target.mPrintPageTV = null;
    target.mGoodsPriceTV = null;
    target.mGoodsNumTV = null;
    target.mGoodsMoneyTV = null;
    target.mExpressDeliveryMoneyTV = null;
    target.mExemptionTV = null;
    target.mGoodsCountTV = null;
    target.mGoodsMoneyCountTV = null;
    target.mLogisticsNumberTV = null;
    target.mLogisticsNumberRL = null;
    target.mOrderNumberTV = null;
    target.mCreateTimeTV = null;
    target.mPayTimeTV = null;
    target.mCancelOrderTV = null;
    target.mPayTV = null;
    target.mEmptyLayout = null;
    target.mOrderHintInfo = null;
    target.mCouponLayoutRL = null;
    target.mCouponMoneyTV = null;
    target.mRightText = null;
  }
}

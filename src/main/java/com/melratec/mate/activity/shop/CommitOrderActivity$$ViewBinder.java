/*
 * Wires the checkout screen's layout views into the package-visible fields of CommitOrderActivity
 * and routes nine clickable views to the activity's single onViewClicked handler. It runs when the
 * activity calls ButterKnife.bind after setContentView, with the activity as both target and
 * source. bind looks up each id, casts it to the field's declared type and, for clickable ids,
 * attaches a debouncing listener. unbind sets the 35 bound fields back to null. Field names here
 * must match those declared on the activity, and every id must exist in the inflated layout, or
 * binding throws.
 */
package com.melratec.mate.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class CommitOrderActivity$$ViewBinder<T extends CommitOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps. findRequiredView throws if the id is absent, and
   * castView throws if the view's class does not match the field type. The quoted descriptions are
   * used only in those exception messages. The local variable view is reused as scratch, so each
   * listener has to be attached right after its own lookup, before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Because source is the activity, each lookup searches the activity's content view set in
    // onCreate.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = (View) finder.findRequiredView(source, R.id.iv_title_right, "field 'mTitleRightIV' and method 'onViewClicked'");
    target.mTitleRightIV = (ImageView) finder.castView(view, R.id.iv_title_right, "field 'mTitleRightIV'");
    // Every click handler here funnels into onViewClicked, which tells the sources apart by view
    // id. The debouncing base class drops a second click that arrives before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_empty_address, "field 'mRlEmptyAddress'");
    target.mRlEmptyAddress = (RelativeLayout) finder.castView(view, R.id.rl_empty_address, "field 'mRlEmptyAddress'");
    view = (View) finder.findRequiredView(source, R.id.rl_full_address, "field 'mFullAddress'");
    target.mFullAddress = (RelativeLayout) finder.castView(view, R.id.rl_full_address, "field 'mFullAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvAddressName'");
    target.mTvAddressName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvAddressName'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'mTvAddressPhone'");
    target.mTvAddressPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'mTvAddressPhone'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'");
    target.mAddressTV = (TextView) finder.castView(view, R.id.tv_address, "field 'mAddressTV'");
    view = (View) finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = (ImageView) finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTV'");
    target.mGoodsNameTV = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_spec, "field 'mGoodsSpecTV'");
    target.mGoodsSpecTV = (TextView) finder.castView(view, R.id.tv_goods_spec, "field 'mGoodsSpecTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_print_page, "field 'mPrintPageTV'");
    target.mPrintPageTV = (TextView) finder.castView(view, R.id.tv_print_page, "field 'mPrintPageTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_price, "field 'mGoodsPriceTV'");
    target.mGoodsPriceTV = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'mGoodsPriceTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_num, "field 'mGoodsNumTV'");
    target.mGoodsNumTV = (TextView) finder.castView(view, R.id.tv_goods_num, "field 'mGoodsNumTV'");
    // The minus button is both a field and a click source. The activity's setPrice swaps its image
    // and enabled state when the quantity reaches 1, so the field is needed beyond the click.
    view = (View) finder.findRequiredView(source, R.id.iv_remove, "field 'mIvRemove' and method 'onViewClicked'");
    target.mIvRemove = (ImageView) finder.castView(view, R.id.iv_remove, "field 'mIvRemove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // setPrice writes the server's quantity into both this view and mGoodsNumTV.
    view = (View) finder.findRequiredView(source, R.id.tv_buy_count, "field 'mBuyCount'");
    target.mBuyCount = (TextView) finder.castView(view, R.id.tv_buy_count, "field 'mBuyCount'");
    // The activity attaches a text watcher to this field that caps the remark at 150 characters
    // and updates mRemarkCountTV.
    view = (View) finder.findRequiredView(source, R.id.et_remark, "field 'mRemarkET'");
    target.mRemarkET = (EditText) finder.castView(view, R.id.et_remark, "field 'mRemarkET'");
    view = (View) finder.findRequiredView(source, R.id.tv_remark_count, "field 'mRemarkCountTV'");
    target.mRemarkCountTV = (TextView) finder.castView(view, R.id.tv_remark_count, "field 'mRemarkCountTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_money, "field 'mTvCouponMoney'");
    target.mTvCouponMoney = (TextView) finder.castView(view, R.id.tv_coupon_money, "field 'mTvCouponMoney'");
    view = (View) finder.findRequiredView(source, R.id.tv_usable, "field 'mUsableTV'");
    target.mUsableTV = (TextView) finder.castView(view, R.id.tv_usable, "field 'mUsableTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
    target.mGoodsMoneyTV = (TextView) finder.castView(view, R.id.tv_goods_money, "field 'mGoodsMoneyTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_express_delivery, "field 'mTvExPressDelivery'");
    target.mTvExPressDelivery = (TextView) finder.castView(view, R.id.tv_express_delivery, "field 'mTvExPressDelivery'");
    view = (View) finder.findRequiredView(source, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
    target.mExpressDeliveryMoneyTV = (TextView) finder.castView(view, R.id.tv_express_delivery_money, "field 'mExpressDeliveryMoneyTV'");
    view = (View) finder.findRequiredView(source, R.id.rl_default_coupon, "field 'mRlDefaultCoupon'");
    target.mRlDefaultCoupon = (RelativeLayout) finder.castView(view, R.id.rl_default_coupon, "field 'mRlDefaultCoupon'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_count, "field 'mGoodsCountTV'");
    target.mGoodsCountTV = (TextView) finder.castView(view, R.id.tv_goods_count, "field 'mGoodsCountTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
    target.mGoodsMoneyCountTV = (TextView) finder.castView(view, R.id.tv_goods_money_count, "field 'mGoodsMoneyCountTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_bottom_money_count, "field 'mBottomMoneyCountTV'");
    target.mBottomMoneyCountTV = (TextView) finder.castView(view, R.id.tv_bottom_money_count, "field 'mBottomMoneyCountTV'");
    // The coupon panel's own container is clickable, so a tap on its background closes the panel.
    // The activity also shows and hides this same view.
    view = (View) finder.findRequiredView(source, R.id.rl_select_print_coupon_layout, "field 'mSelectPrintCouponLayoutRL' and method 'onViewClicked'");
    target.mSelectPrintCouponLayoutRL = (RelativeLayout) finder.castView(view, R.id.rl_select_print_coupon_layout, "field 'mSelectPrintCouponLayoutRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coupon list gets its layout manager, adapter and paging listener later from the
    // activity, when the coupon row is first clicked.
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.rl_no_data_layout, "field 'mNoPrintCouponLayoutRL'");
    target.mNoPrintCouponLayoutRL = (RelativeLayout) finder.castView(view, R.id.rl_no_data_layout, "field 'mNoPrintCouponLayoutRL'");
    view = (View) finder.findRequiredView(source, R.id.rl_print_coupon, "field 'mPrintCouponLayoutRL' and method 'onViewClicked'");
    target.mPrintCouponLayoutRL = (RelativeLayout) finder.castView(view, R.id.rl_print_coupon, "field 'mPrintCouponLayoutRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_root_layout, "field 'mRootLayoutRL'");
    target.mRootLayoutRL = (RelativeLayout) finder.castView(view, R.id.rl_root_layout, "field 'mRootLayoutRL'");
    // The activity toggles this button with setClickable while a price request is pending, so an
    // order cannot be submitted against a total that is being recalculated.
    view = (View) finder.findRequiredView(source, R.id.tv_commit_order, "field 'mCommitOrder' and method 'onViewClicked'");
    target.mCommitOrder = (TextView) finder.castView(view, R.id.tv_commit_order, "field 'mCommitOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_address, "field 'mAddressLayout' and method 'onViewClicked'");
    target.mAddressLayout = (LinearLayout) finder.castView(view, R.id.ll_address, "field 'mAddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // back and tv_confirm get no field because they are only click sources, so a lookup without
    // castView is enough.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field bound above, so the activity no longer holds these views. The click
   * listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mTitleRightIV = null;
    target.mRlEmptyAddress = null;
    target.mFullAddress = null;
    target.mTvAddressName = null;
    target.mTvAddressPhone = null;
    target.mAddressTV = null;
    target.mCoverIV = null;
    target.mGoodsNameTV = null;
    target.mGoodsSpecTV = null;
    target.mPrintPageTV = null;
    target.mGoodsPriceTV = null;
    target.mGoodsNumTV = null;
    target.mIvRemove = null;
    target.mBuyCount = null;
    target.mRemarkET = null;
    target.mRemarkCountTV = null;
    target.mTvCouponMoney = null;
    target.mUsableTV = null;
    target.mGoodsMoneyTV = null;
    target.mTvExPressDelivery = null;
    target.mExpressDeliveryMoneyTV = null;
    target.mRlDefaultCoupon = null;
    target.mGoodsCountTV = null;
    target.mGoodsMoneyCountTV = null;
    target.mBottomMoneyCountTV = null;
    target.mSelectPrintCouponLayoutRL = null;
    target.mRecyclerView = null;
    target.mNoPrintCouponLayoutRL = null;
    target.mPrintCouponLayoutRL = null;
    target.mRootLayoutRL = null;
    target.mCommitOrder = null;
    target.mIvAdd = null;
    target.mAddressLayout = null;
    target.mScrollView = null;
  }
}

/*
 * Connects the nine views of one shopping cart row to the fields of a
 * ShopCarAdapter.ShopCarsViewHolder. bind runs when the holder is built and resolves each view by
 * resource id. unbind sets the same nine fields back to null, so a field added to the holder needs
 * an entry in both methods.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShopCarAdapter$ShopCarsViewHolder$$ViewBinder<T extends ShopCarAdapter.ShopCarsViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails if the row layout lacks any of these ids. castView converts each found
   * view to its field's type (RelativeLayout, ImageView, TextView or LinearLayout), and the quoted
   * field name is used in the error text.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    target.rlSelect = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'"), R.id.rl_select, "field 'rlSelect'");
    
    target.ivSelect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
    
    target.ivCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'"), R.id.iv_cover, "field 'ivCover'");
    
    target.tvGoodsName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    
    target.tvGoodsSpec = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_spec, "field 'tvGoodsSpec'"), R.id.tv_goods_spec, "field 'tvGoodsSpec'");
    
    target.tvPrintPage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_print_page, "field 'tvPrintPage'"), R.id.tv_print_page, "field 'tvPrintPage'");
    
    target.tvGoodsPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'"), R.id.tv_goods_price, "field 'tvGoodsPrice'");
    
    target.tvGoodsNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum'"), R.id.tv_goods_num, "field 'tvGoodsNum'");
    
    // llItem is the view that ShopCarAdapter gives the row click listener to.
    target.llItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field 'llItem'"), R.id.ll_item, "field 'llItem'");
    
  }

  @Override public void unbind(T target) {

    target.rlSelect = null;
    target.ivSelect = null;
    target.ivCover = null;
    target.tvGoodsName = null;
    target.tvGoodsSpec = null;
    target.tvPrintPage = null;
    target.tvGoodsPrice = null;
    target.tvGoodsNum = null;
    target.llItem = null;
    
  }

}

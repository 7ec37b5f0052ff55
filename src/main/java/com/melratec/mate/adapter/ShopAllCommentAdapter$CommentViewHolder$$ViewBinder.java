/*
 * Attaches the seven views of one shop comment row to the matching fields of a
 * ShopAllCommentAdapter.CommentViewHolder, and detaches them again. bind runs when the holder is
 * built from its layout, and unbind clears every field that bind set, so the two methods must stay
 * in step with the holder's field list.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.NineGridShopComment;

public class ShopAllCommentAdapter$CommentViewHolder$$ViewBinder<T extends ShopAllCommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up by resource id under source through findRequiredView, so bind fails if
   * the row layout lacks any of these ids. castView then converts the view to the field's type,
   * and the quoted field name labels any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    target.ivHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    
    target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    
    // The layout_nine_grid view must be a NineGridShopComment, because the adapter passes the
    // row's image URLs to it through that type.
    target.nineGridLayout = (NineGridShopComment) finder.castView((View) finder.findRequiredView(source, R.id.layout_nine_grid, "field 'nineGridLayout'"), R.id.layout_nine_grid, "field 'nineGridLayout'");
    
    target.tvReply = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.official_reply, "field 'tvReply'"), R.id.official_reply, "field 'tvReply'");
    
    target.ivTrangle = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.trangle, "field 'ivTrangle'"), R.id.trangle, "field 'ivTrangle'");
    
  }

  @Override public void unbind(T target) {

    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.nineGridLayout = null;
    target.tvReply = null;
    target.ivTrangle = null;
    
  }

}

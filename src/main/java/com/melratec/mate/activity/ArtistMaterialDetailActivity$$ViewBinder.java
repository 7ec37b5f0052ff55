/*
 * Connects ArtistMaterialDetailActivity's view fields to its layout by resource id and sends
 * clicks to its onViewClicked method. bind looks up each required view in source, casts it to the
 * field's type and stores it on target. Four views get click listeners that all call onViewClicked
 * with the tapped view: the back button, the image and the two edit-bar layouts. unbind clears
 * every field that bind set, so it pairs with bind for the same target.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;

public class ArtistMaterialDetailActivity$$ViewBinder<T extends ArtistMaterialDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. If an id is missing from source, findRequiredView fails with
   * the quoted field or method description, and castView fails the same way when the view is not
   * of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up once and kept in view, so the same instance is used for both the field
    // and the click listener.
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.back, "field 'mIvBack'");
    // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
    // double tap runs onViewClicked once. The tapped view is passed on so the target's switch can
    // tell the click sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTvTitle'"), R.id.title, "field 'mTvTitle'");
    target.mIvState = finder.castView(finder.findRequiredView(source, R.id.iv_state, "field 'mIvState'"), R.id.iv_state, "field 'mIvState'");
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvSaleNum = finder.castView(finder.findRequiredView(source, R.id.tv_sale_num, "field 'mTvSaleNum'"), R.id.tv_sale_num, "field 'mTvSaleNum'");
    target.mTvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mTvNoPrice = finder.castView(finder.findRequiredView(source, R.id.tv_no_price, "field 'mTvNoPrice'"), R.id.tv_no_price, "field 'mTvNoPrice'");
    target.mTvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'"), R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvServiceStatement = finder.castView(finder.findRequiredView(source, R.id.tv_service_statement, "field 'mTvServiceStatement'"), R.id.tv_service_statement, "field 'mTvServiceStatement'");
    target.mTvTortComplaint = finder.castView(finder.findRequiredView(source, R.id.tv_tort_complaint, "field 'mTvTortComplaint'"), R.id.tv_tort_complaint, "field 'mTvTortComplaint'");
    target.mTvDeleteDraft = finder.castView(finder.findRequiredView(source, R.id.tv_delete_draft, "field 'mTvDeleteDraft'"), R.id.tv_delete_draft, "field 'mTvDeleteDraft'");
    target.mTvReedit = finder.castView(finder.findRequiredView(source, R.id.tv_reedit, "field 'mTvReedit'"), R.id.tv_reedit, "field 'mTvReedit'");
    target.mEditLayout = finder.castView(finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'"), R.id.edit_layout, "field 'mEditLayout'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
    target.mFontLayout = finder.castView(finder.findRequiredView(source, R.id.font_layout, "field 'mFontLayout'"), R.id.font_layout, "field 'mFontLayout'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
    // The two edit-bar layouts are looked up only to attach their click listener; no field keeps
    // them.
    view = finder.findRequiredView(source, R.id.delete_draft_Layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reedit_Layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the same seventeen fields that bind assigned. The click listeners set in bind stay on
   * the views.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvState = null;
    target.mTvName = null;
    target.mTvSaleNum = null;
    target.mTvPrice = null;
    target.mTvNoPrice = null;
    target.mTvDesc = null;
    target.mIvImage = null;
    target.mTvServiceStatement = null;
    target.mTvTortComplaint = null;
    target.mTvDeleteDraft = null;
    target.mTvReedit = null;
    target.mEditLayout = null;
    target.mRecyclerView = null;
    target.mFontLayout = null;
    target.mEmptyLayout = null;
  }
}

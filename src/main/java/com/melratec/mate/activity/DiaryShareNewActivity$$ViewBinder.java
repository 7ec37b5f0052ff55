/*
 * Binds the share screen's layout views to the activity's fields and sends eight clickable views
 * to its single onViewClicked handler. bind looks up each view by id in the given source, casts
 * six of them and stores them in fields, and gives eight of them a debouncing click listener.
 * unbind clears those six fields again and leaves the listeners on the views.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class DiaryShareNewActivity$$ViewBinder<T extends DiaryShareNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from the source, the finder fails and the quoted
   * text names the field or method it could not bind. Any layout change must therefore keep every
   * id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The save-picture icon is both stored and clickable, so its description names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.iv_save_pic, "field 'ivSavePic' and method 'onViewClicked'");
    target.ivSavePic = finder.castView(view, R.id.iv_save_pic, "field 'ivSavePic'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text labels are only stored, never clicked; the activity greys them once its save or
    // recommend action has been used.
    view = finder.findRequiredView(source, R.id.tv_save_pic, "field 'tvSavePic'");
    target.tvSavePic = finder.castView(view, R.id.tv_save_pic, "field 'tvSavePic'");
    view = finder.findRequiredView(source, R.id.iv_recommend, "field 'ivRecommend' and method 'onViewClicked'");
    target.ivRecommend = finder.castView(view, R.id.iv_recommend, "field 'ivRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'");
    target.tvRecommend = finder.castView(view, R.id.tv_recommend, "field 'tvRecommend'");
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'");
    target.mRecommendLayout = finder.castView(view, R.id.recommend_layout, "field 'mRecommendLayout'");
    view = finder.findRequiredView(source, R.id.title_num, "field 'mTitleNum'");
    target.mTitleNum = finder.castView(view, R.id.title_num, "field 'mTitleNum'");
    // The five share icons and the close button are never kept in fields. They are bound only to
    // forward clicks, and the handler tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_wei_xin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wei_xin_circle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wei_bo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq_zone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the six stored fields are cleared; listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ivSavePic = null;
    target.tvSavePic = null;
    target.ivRecommend = null;
    target.tvRecommend = null;
    target.mRecommendLayout = null;
    target.mTitleNum = null;
  }
}

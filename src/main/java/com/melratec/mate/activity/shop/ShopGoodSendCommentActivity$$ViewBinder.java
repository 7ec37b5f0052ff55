/*
 * Binds the send-comment screen's views to its fields and sends clicks on three views to its one
 * onViewClicked handler, which tells them apart by id. right_text is both a field and a click
 * source, while back and tv_look_comment are looked up only to attach listeners. Every lookup is
 * required, so a layout missing one of these ids fails binding.
 */
package com.melratec.mate.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ShopGoodSendCommentActivity$$ViewBinder<T extends ShopGoodSendCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // Butter Knife's debouncing listener ignores further clicks until the main thread runs the
    // re-enable it posts, so a quick double tap across any of the three views reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCommentET = finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'mCommentET'"), R.id.et_comment, "field 'mCommentET'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'mGridView'"), R.id.gridView, "field 'mGridView'");
    target.mCommentSuccessLayoutRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_comment_success_layout, "field 'mCommentSuccessLayoutRL'"), R.id.rl_comment_success_layout, "field 'mCommentSuccessLayoutRL'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_look_comment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the four field bindings are cleared, and the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitleRightTV = null;
    target.mCommentET = null;
    target.mGridView = null;
    target.mCommentSuccessLayoutRL = null;
  }
}

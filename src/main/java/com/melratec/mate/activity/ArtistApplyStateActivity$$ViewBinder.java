/*
 * Binds ArtistApplyStateActivity's back arrow, title, email text, state icon and state text by
 * resource id. Back-arrow clicks call onViewClicked. Long presses on the email text call
 * onLongClick, whose boolean is returned to Android as whether the press was consumed. unbind
 * nulls the five fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ArtistApplyStateActivity$$ViewBinder<T extends ArtistApplyStateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, with this description in the message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail' and method 'onLongClick'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
    // This is a plain long-click listener with no debouncing, unlike the back arrow's.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_state, "field 'mIvState'");
    target.mIvState = finder.castView(view, R.id.iv_state, "field 'mIvState'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind are left on the views.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvEmail = null;
    target.mIvState = null;
    target.mTvState = null;
  }
}

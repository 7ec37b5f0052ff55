/*
 * Wires VipActivity's layout into the activity. bind looks up each required view id in the source
 * and stores twelve of them in the target's package-visible fields. It attaches a debouncing click
 * listener to fourteen views, all forwarding to the single target.onViewClick, so that method
 * tells them apart by view id. unbind clears only the twelve field references and leaves the
 * listeners on the views. bind must run after the layout is inflated, because every lookup is
 * required.
 */
package com.melratec.mate.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

// Generated code from Butter Knife. Do not modify!
public class VipActivity$$ViewBinder<T extends com.melratec.mate.activity.VipActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so an id missing from the inflated layout stops binding
   * with an error that quotes the description string. The single local view variable is reused for
   * each lookup, so each listener has to be attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView returns the found view cast to the field's declared type, a RecyclerView here. The
    // id and description are passed again so that a type mismatch can be reported against the
    // right field.
    view = finder.findRequiredView(source, R.id.recycler_vip_options, "field 'mVipOptionsRecycler'");
    target.mVipOptionsRecycler = finder.castView(view, R.id.recycler_vip_options, "field 'mVipOptionsRecycler'");
    // mLlContentLayout is declared as a plain View, so it is assigned without a cast. VipActivity
    // later casts its layout params to RelativeLayout.LayoutParams.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mLlContentLayout'");
    target.mLlContentLayout = view;
    view = finder.findRequiredView(source, R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'");
    target.mVipExclusiveRecycler = finder.castView(view, R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'");
    view = finder.findRequiredView(source, R.id.tv_vip_name, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.tv_vip_name, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.tv_vip_info, "field 'mUserInfoTv'");
    target.mUserInfoTv = finder.castView(view, R.id.tv_vip_info, "field 'mUserInfoTv'");
    view = finder.findRequiredView(source, R.id.img_vip_avatar, "field 'mUserAvatorImg'");
    target.mUserAvatorImg = finder.castView(view, R.id.img_vip_avatar, "field 'mUserAvatorImg'");
    // The go-to-pay button is bound both ways. It is kept as a field so VipActivity can change its
    // label, and it also gets a click listener.
    view = finder.findRequiredView(source, R.id.tv_vip_go_to_pay, "field 'mToPayTv' and method 'onViewClick'");
    target.mToPayTv = finder.castView(view, R.id.tv_vip_go_to_pay, "field 'mToPayTv'");
    // DebouncingOnClickListener drops taps that arrive before the previous one is processed, so a
    // quick double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This second pay button reaches the same pay branch of onViewClick as tv_vip_go_to_pay.
    view = finder.findRequiredView(source, R.id.tv_vip_pay, "field 'mPayTv' and method 'onViewClick'");
    target.mPayTv = finder.castView(view, R.id.tv_vip_pay, "field 'mPayTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    target.mVipIdentifyImg = finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    view = finder.findRequiredView(source, R.id.img_vip_identify_2, "field 'mVipIdentifyImg2'");
    target.mVipIdentifyImg2 = finder.castView(view, R.id.img_vip_identify_2, "field 'mVipIdentifyImg2'");
    view = finder.findRequiredView(source, R.id.scroll_vip, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_vip, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.rl_title_white, "field 'mTitleView'");
    target.mTitleView = view;
    // From here on, views are bound for clicks only. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tv_exclusive_material, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exclusive_color, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remove_watermark, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remove_ad, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_immensity_works, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_identity, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_page, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_retain_dustbin_time, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_agreement, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_recharge_help, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the twelve fields that bind assigned. Listeners stay attached to the views, and
   * the target must not read these fields again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.mVipOptionsRecycler = null;
    target.mLlContentLayout = null;
    target.mVipExclusiveRecycler = null;
    target.mUserNameTv = null;
    target.mUserInfoTv = null;
    target.mUserAvatorImg = null;
    target.mToPayTv = null;
    target.mPayTv = null;
    target.mVipIdentifyImg = null;
    target.mVipIdentifyImg2 = null;
    target.mScrollView = null;
    target.mTitleView = null;
  }
}

/*
 * Connects MoreSettingActivity's layout to its fields and its click handler through ButterKnife.
 * bind looks up each view by id, stores four of them in the activity's fields, and routes taps on
 * eleven views into the single target.onClick, which decides what to do from the view id. unbind
 * clears only the four fields and leaves the listeners attached. findRequiredView throws if a view
 * is absent, using the quoted description in the message, so every id here must exist in the bound
 * layout.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class MoreSettingActivity$$ViewBinder<T extends com.melratec.mate.activity.MoreSettingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type, so the layout element must
    // really be that widget type or binding fails.
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.version_code, "field 'mVersionCode'");
    target.mVersionCode = finder.castView(view, R.id.version_code, "field 'mVersionCode'");
    // This view is both a field and a click source, which is why its lookup description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.iv_recommend_switch, "field 'mRecommendSwitchIV' and method 'onClick'");
    target.mRecommendSwitchIV = finder.castView(view, R.id.iv_recommend_switch, "field 'mRecommendSwitchIV'");
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a double tap on a switch toggles it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_push_switch, "field 'mPushSwitchIV' and method 'onClick'");
    target.mPushSwitchIV = finder.castView(view, R.id.iv_push_switch, "field 'mPushSwitchIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views have no fields; they are looked up only to attach the listener, and
    // the local view variable is reused for each.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_material, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_black_management, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_joinqq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_about_shouzhang, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields stops the activity from holding views after unbinding; the click listeners
   * set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.cacheSize = null;
    target.mVersionCode = null;
    target.mRecommendSwitchIV = null;
    target.mPushSwitchIV = null;
  }
}

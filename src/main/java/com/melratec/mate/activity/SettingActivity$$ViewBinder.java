/*
 * Connects the layout views of SettingActivity to its fields and its click handler: bind looks up
 * each view by id in the source, stores five of them in the activity's fields, and attaches a
 * debouncing click listener to thirteen of them, each forwarding to the activity's single onClick,
 * which then dispatches on the view id. unbind clears the five field references again. bind must
 * run after the activity's content view is set, since every lookup is required.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SettingActivity$$ViewBinder<T extends com.melratec.mate.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids makes bind fail with
   * the quoted field or method description instead of leaving a null field; castView likewise
   * names the field when the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    // mBack is declared as a plain View, so it needs no cast, unlike the typed fields below.
    target.mBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a re-enable
    // step posted after the first one, so a fast double tap does not fire twice; doClick passes
    // the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_tucao, "field 'mTucaoLayout' and method 'onClick'");
    target.mTucaoLayout = (RelativeLayout) finder.castView(view, R.id.user_tucao, "field 'mTucaoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two red-dot images are bound as fields only and get no listener; the activity only
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.bin_red_point, "field 'mBinRedPoint'");
    target.mBinRedPoint = (ImageView) finder.castView(view, R.id.bin_red_point, "field 'mBinRedPoint'");
    view = finder.findRequiredView(source, R.id.more_red_point, "field 'mMoreRedPoint'");
    target.mMoreRedPoint = (ImageView) finder.castView(view, R.id.more_red_point, "field 'mMoreRedPoint'");
    view = finder.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'onClick'");
    target.mLoginOut = (TextView) finder.castView(view, R.id.login_out, "field 'mLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are needed only for clicks, so the found view is not stored in any
    // field.
    view = finder.findRequiredView(source, R.id.account_and_safe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_material_management, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bin_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_setting_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_FAQ, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guli_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_recommend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.diary_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTucaoLayout = null;
    target.mBinRedPoint = null;
    target.mMoreRedPoint = null;
    target.mLoginOut = null;
  }
}

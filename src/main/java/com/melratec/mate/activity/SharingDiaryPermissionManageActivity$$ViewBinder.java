/*
 * Wires the permission screen's views into a SharingDiaryPermissionManageActivity. bind looks up
 * each required view by id and casts it into the matching target field. Clicks on the two
 * visibility labels, the back view and the shift-manage row all go through debounced listeners to
 * the target's single onClick. unbind clears only the four fields, and the click listeners stay on
 * the views.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class SharingDiaryPermissionManageActivity$$ViewBinder<T extends com.melratec.mate.activity.SharingDiaryPermissionManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so the layout must contain all six
   * ids. The back and rl_shift_manage views get no field, only a click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = (View) finder.findRequiredView(source, R.id.tv_member_visible, "field 'mMemberVisibleTV' and method 'onClick'");
    target.mMemberVisibleTV = (TextView) finder.castView(view, R.id.tv_member_visible, "field 'mMemberVisibleTV'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_all_visible, "field 'mAllVisibleTV' and method 'onClick'");
    target.mAllVisibleTV = (TextView) finder.castView(view, R.id.tv_all_visible, "field 'mAllVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mSwitch, "field 'mSwitch'");
    target.mSwitch = (Switch) finder.castView(view, R.id.mSwitch, "field 'mSwitch'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_shift_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mMemberVisibleTV = null;
    target.mAllVisibleTV = null;
    target.mSwitch = null;
  }
}

/*
 * Binds the activity's views and click handling once its layout exists. bind looks up each
 * required view by id and stores it in the target's field. Clicks on the title-bar right text, the
 * delete button and the back view all go to the target's single onViewClicked. unbind clears the
 * stored fields.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MaterialManagementActivity$$ViewBinder<T extends MaterialManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is missing, so a layout without
    // the view breaks at bind time and names the field. castView then checks the view's type
    // against the field.
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    View view;
    // One lookup serves both the field and the click listener, so one description names both.
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onViewClicked'");
    target.mRightText = (TextView) finder.castView(view, R.id.right_text, "field 'mRightText'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollIndicatorView = (ScrollIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.scrollIndicatorView, "field 'mScrollIndicatorView'"), R.id.scrollIndicatorView, "field 'mScrollIndicatorView'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.del_num, "field 'del_btn' and method 'onViewClicked'");
    target.del_btn = (Button) finder.castView(view, R.id.del_num, "field 'del_btn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view gets only a click listener and no field.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners set in bind stay on the views.
    target.mTitle = null;
    target.mRightText = null;
    target.mScrollIndicatorView = null;
    target.mViewPager = null;
    target.del_btn = null;
  }
}

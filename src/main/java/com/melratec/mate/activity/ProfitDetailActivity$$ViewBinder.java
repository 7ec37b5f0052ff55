/*
 * Binds the profit-detail screen's views to the activity's fields and routes clicks on five of
 * them to its single onClick. The back icon, the right-hand text and the back layout get both a
 * field and a listener. The template and date header rows get only a listener, and all the other
 * views are fields alone. unbind clears the thirteen fields and leaves the listeners on the views.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ProfitDetailActivity$$ViewBinder<T extends ProfitDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and its message names both the field and the
    // method.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops any click that follows another before the main thread's next
    // turn, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'onClick'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are stored as fields without click handling.
    view = finder.findRequiredView(source, R.id.userimg, "field 'mUserImg'");
    target.mUserImg = finder.castView(view, R.id.userimg, "field 'mUserImg'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.cumulative_income, "field 'mAllIncome'");
    target.mAllIncome = finder.castView(view, R.id.cumulative_income, "field 'mAllIncome'");
    view = finder.findRequiredView(source, R.id.cumulative_sales, "field 'mAllSales'");
    target.mAllSales = finder.castView(view, R.id.cumulative_sales, "field 'mAllSales'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.template, "field 'template'");
    target.template = finder.castView(view, R.id.template, "field 'template'");
    view = finder.findRequiredView(source, R.id.by_date, "field 'mByDate'");
    target.mByDate = finder.castView(view, R.id.by_date, "field 'mByDate'");
    view = finder.findRequiredView(source, R.id.by_template, "field 'mByTemplate'");
    target.mByTemplate = finder.castView(view, R.id.by_template, "field 'mByTemplate'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onClick'");
    target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // These two rows have no field; they are looked up only to attach the click handler, and
    // onClick tells them apart by id.
    view = finder.findRequiredView(source, R.id.template_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.date_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields so the activity no longer references its views after unbinding.
    target.back = null;
    target.mRightText = null;
    target.mUserImg = null;
    target.mUserName = null;
    target.mAllIncome = null;
    target.mAllSales = null;
    target.date = null;
    target.template = null;
    target.mByDate = null;
    target.mByTemplate = null;
    target.mViewPager = null;
    target.mBackLayout = null;
    target.mTitle = null;
  }
}

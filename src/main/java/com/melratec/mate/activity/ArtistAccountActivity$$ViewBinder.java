/*
 * Connects ArtistAccountActivity's eleven view fields to the views of its layout and sends clicks
 * on six of them to the activity's onClick. The six clickable views are put_forward, back,
 * right_text, profit, putforward_record and back_layout. The remaining fields, the balance,
 * income, title, profitDetails and presentRecord views, are only assigned. The activity's onClick
 * switches on the view id to decide what each click does, and unbind clears every field again.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ArtistAccountActivity$$ViewBinder<T extends ArtistAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, using the description in the
    // message. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.cumulative_income, "field 'mCumulativeIncome'");
    target.mCumulativeIncome = finder.castView(view, R.id.cumulative_income, "field 'mCumulativeIncome'");
    view = finder.findRequiredView(source, R.id.put_forward, "field 'put_forward' and method 'onClick'");
    target.put_forward = finder.castView(view, R.id.put_forward, "field 'put_forward'");
    // The debouncing listener drops rapid repeated taps, so a double tap does not start the
    // withdrawal screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // back and back_layout both reach onClick, which treats the two ids alike and finishes the
    // activity.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text' and method 'onClick'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The profit row opens the profit details screen through onClick.
    view = finder.findRequiredView(source, R.id.profit, "field 'profit' and method 'onClick'");
    target.profit = finder.castView(view, R.id.profit, "field 'profit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.putforward_record, "field 'putforward_record' and method 'onClick'");
    target.putforward_record = finder.castView(view, R.id.putforward_record, "field 'putforward_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.back_layout, "field 'mBackLayout' and method 'onClick'");
    target.mBackLayout = finder.castView(view, R.id.back_layout, "field 'mBackLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // profitDetails and presentRecord are bound without listeners. Clicks on those rows are
    // handled through their parent views, profit and putforward_record.
    view = finder.findRequiredView(source, R.id.profit_details, "field 'profitDetails'");
    target.profitDetails = finder.castView(view, R.id.profit_details, "field 'profitDetails'");
    view = finder.findRequiredView(source, R.id.present_record, "field 'presentRecord'");
    target.presentRecord = finder.castView(view, R.id.present_record, "field 'presentRecord'");
  }

  @Override
  public void unbind(T target) {
    target.mBalance = null;
    target.mCumulativeIncome = null;
    target.put_forward = null;
    target.back = null;
    target.right_text = null;
    target.title = null;
    target.profit = null;
    target.putforward_record = null;
    target.mBackLayout = null;
    target.profitDetails = null;
    target.presentRecord = null;
  }
}

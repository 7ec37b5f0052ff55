/*
 * Binds the date, amount, state and putforward text views of a record item into a RecordHolder by
 * resource id and nulls them on unbind. Each view is required, so a layout lacking one of these
 * ids makes bind fail with an error naming the field.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PutforwardRecordAdapter$RecordHolder$$ViewBinder<T extends PutforwardRecordAdapter.RecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.putforward, "field 'mPutforward'");
    target.mPutforward = finder.castView(view, R.id.putforward, "field 'mPutforward'");
  }

  @Override
  public void unbind(T target) {
    target.mDate = null;
    target.mAmount = null;
    target.mState = null;
    target.mPutforward = null;
  }
}

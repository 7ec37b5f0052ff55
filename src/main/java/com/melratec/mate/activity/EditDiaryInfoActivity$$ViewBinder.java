/*
 * Binds the six views of the diary edit screen from the inflated layout into the activity's fields
 * by id, and unbind clears those fields again. bind has to run after the activity has set its
 * content view, because each lookup is a required one and ButterKnife throws when a view is
 * missing or has the wrong type.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class EditDiaryInfoActivity$$ViewBinder<T extends EditDiaryInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up first and then cast to the type of its target field. The quoted text is
   * used only in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The title bar's right_text view serves as this screen's save button.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.name, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.diary_date, "field 'mDiaryDate'");
    target.mDiaryDate = finder.castView(view, R.id.diary_date, "field 'mDiaryDate'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'mDateLayout'");
    target.mDateLayout = finder.castView(view, R.id.date_layout, "field 'mDateLayout'");
  }

  /**
   * Only the view fields are cleared, because this binder sets no listeners. The activity attaches
   * its own listeners in initView.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSave = null;
    target.mNameEdit = null;
    target.mDiaryDate = null;
    target.mDateLayout = null;
  }
}

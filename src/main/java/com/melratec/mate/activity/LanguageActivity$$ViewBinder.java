/*
 * Binds LanguageActivity's back image, title, save text and list view by id into the target's
 * fields, with no click handlers; the activity attaches its own listeners after binding. unbind
 * nulls all four fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // mSave points at the right_text view, which is the id that LanguageActivity's onClick matches
    // for saving.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.right_text, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mSave = null;
    target.mListView = null;
  }
}
